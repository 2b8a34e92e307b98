/*
 * Builds an in-memory list of template categories once, when the object is first used. It holds
 * five fixed categories filled from TemplateFactory, plus a recent-use category placed first when
 * RecentlyUsedTemplates returns any. getTemplatesByCategory hands out the live mutable lists
 * stored in categories. replaceInCategory, replaceInRecent and addToRecent edit those same lists
 * in place, so a caller holding a returned list sees later changes. Templates are matched by their
 * type field, never by object identity.
 */
package app.editor

import app.template.util.trimList
import app.watermark2.RecentlyUsedTemplates
import com.syderia.camera.core.repo.data.TemplateData
import template.TemplateCategory

object TemplateCatalog {

    /** 模板分类列表 */
    val categories = arrayListOf<TemplateCategory>()

    /**
     * categoryNames and categoryTemplates are paired by index, so their orders must match. With
     * five names and five lists each name gets its own list; a name without a list at its index
     * would make categoryTemplates[index] throw.
     */
    init {
        // 初始化系统模板分类
        val categoryNames = listOf(CATEGORY_COMMON, CATEGORY_INSPECTION, CATEGORY_WORK_RECORD, CATEGORY_ATTENDANCE, CATEGORY_NEW_YEAR)
        // Each run block calls its factory methods once, here at initialisation, so every category
        // starts with freshly created template objects.
        val categoryTemplates = listOf(
            // 常用模板（16个）
            TemplateFactory.run {
                listOf(
                    createXcpz6Data(),
                    createGcjl3Data(),
                    createNormal1Data(),
                    createNormal2Data(),
                    createNormal3Data(),
                    createDkqdData(),
                    createXcpz1Data(),
                    createXcpz2Data(),
                    createNickData(),
                    createLxjlData(),
                    createNormal4Data(),
                    createNormal5Data(),
                    createDkTemplate(),
                    createZdywzTemplate(),
                    createCalendarData(),
                    createJsxmTemplate()
                )
            },
            // 巡检执勤（23个）
            TemplateFactory.run {
                listOf(
                    createAqjcTemplate(),
                    createSbxj4Data(),
                    createSbxj3Data(),
                    createSbxj2Data(),
                    createHgData(),
                    createDkjlTemplate(),
                    createWyglTemplate(),
                    createXjzq1Template(),
                    createXjzq2Template(),
                    createSssyTemplate(),
                    createXcjlData(),
                    createGzjl1Data(),
                    createGzjl2Data(),
                    createXjzq3Data(),
                    createXjzq4Template(),
                    createXjzq5Template(),
                    createXjzq6Template(),
                    createBdxjTemplate(),
                    createXcjcTemplate(),
                    createSbxjTemplate(),
                    createXmxjData(),
                    createXfxjTemplate(),
                    createZqjlData()
                )
            },
            // 工作记录（21个）
            TemplateFactory.run {
                listOf(
                    createSgjlTemplate(),
                    createGcjl2Template(),
                    createGcjl4Template(),
                    createDk3Data(),
                    createDk4Data(),
                    createKhbfData(),
                    createGzjl3Data(),
                    createGzjl4Data(),
                    createGzjl5Data(),
                    createGzjl6Data(),
                    createXdData(),
                    createSgData(),
                    createHwjlTemplate(),
                    createRcwsData(),
                    createCgData(),
                    createPdData(),
                    createSsjcData(),
                    createDk2Data(),
                    createXcpz4Data(),
                    createGzwxTemplate(),
                    createGcjlTemplate()
                )
            },
            // 考勤记录（7个）
            TemplateFactory.run {
                listOf(
                    createCg2Data(),
                    createXcpz5Data(),
                    createXcpz3Data(),
                    createJfglData(),
                    createWghjcData(),
                    createSbdkData(),
                    createKqdkData()
                )
            },
            // 新年特辑（20个）
            TemplateFactory.run {
                listOf(
                    createNewYear1Data(),
                    createNewYear2Data(),
                    createNewYear3Data(),
                    createNewYear4Data(),
                    createNewYear5Data(),
                    createNewYear6Data(),
                    createNewYear7Data(),
                    createNewYear8Data(),
                    createNewYear9Data(),
                    createNewYear10Data(),
                    createNewYear11Data(),
                    createNewYear12Data(),
                    createNewYear13Data(),
                    createNewYear14Data(),
                    createNewYear15Data(),
                    createNewYear16Data(),
                    createNewYear17Data(),
                    createNewYear18Data(),
                    createNewYear19Data(),
                    createNewYear20Data()
                )
            }
        )

        // 构建模板分类列表
        categoryNames.forEachIndexed { index, name ->
            categories.add(
                TemplateCategory(
                    category = name,
                    templates = categoryTemplates[index].toMutableList()
                )
            )
        }

        // 添加最近使用分类
        val recentTemplates = RecentlyUsedTemplates.getRecentTemplates()
        // The recent category is inserted at index 0 only when there is something to show. This is
        // why addToRecent must check whether index 0 already holds it. ArrayList(recentTemplates)
        // copies the list, so later edits here do not touch the collection RecentlyUsedTemplates
        // returned.
        if (!recentTemplates.isNullOrEmpty()) {
            categories.add(
                0,
                TemplateCategory(CATEGORY_RECENT, ArrayList(recentTemplates))
            )
        }
    }

    /**
     * 根据分类名称获取模板列表
     * @param category 分类名称
     * @return 模板列表
     */
    fun getTemplatesByCategory(category: String): MutableList<TemplateData> {
        // A linear scan in which the first category with an equal name wins. The returned list is
        // the stored one, not a copy.
        categories.forEach { cat ->
            if (cat.category == category) {
                return cat.templates
            }
        }
        // An unknown name gets a new empty list, so any writes a caller makes to it are lost.
        return arrayListOf()
    }

    /**
     * 在指定分类中替换模板
     * @param data 新模板
     * @param category 分类名称
     */
    fun replaceInCategory(data: TemplateData, category: String) {
        // The recent copy is refreshed first, even if the named category does not exist. When
        // category is CATEGORY_RECENT, the second pass writes the same object into the same slot
        // again.
        replaceInRecent(data)
        val templates = getTemplatesByCategory(category)
        if (templates.isEmpty()) return

        // Only the first template with a matching type is replaced. If there is no match, data is
        // not added anywhere. For example, with types [a, b, c] and data of type b, slot 1 is
        // overwritten.
        val index = templates.indexOfFirst { it.type == data.type }
        if (index >= 0) {
            templates[index] = data
        }
    }

    /**
     * 在最近使用分类中替换模板
     * @param data 新模板
     */
    fun replaceInRecent(data: TemplateData) {
        val recentTemplates = getTemplatesByCategory(CATEGORY_RECENT)
        if (recentTemplates.isEmpty()) return

        // Same type-based, first-match replacement as in replaceInCategory. A template missing
        // from the recent list is not inserted here.
        val recentIndex = recentTemplates.indexOfFirst { it.type == data.type }
        if (recentIndex >= 0) {
            recentTemplates[recentIndex] = data
        }
    }

    /**
     * 添加到最近使用
     * @param category 分类名称
     * @param template 模板数据
     */
    fun addToRecent(category: String, template: TemplateData) {

        // 检查首个分类是否为最新使用分类
        if (categories[0].category == CATEGORY_RECENT) {
            // 查找并移除重复项
            val duplicateIndex = categories[0].templates.indexOfFirst {
                // Because duplicates are matched by type, re-adding a template of an existing type
                // moves it to the front rather than listing it twice.
                it.type == template.type
            }

            // 如果找到重复项，先移除
            if (duplicateIndex >= 0) {
                categories[0].templates.removeAt(duplicateIndex)
            }

        } else {
            // Creating the category at index 0 keeps the invariant that the recent category, when
            // present, is always first.
            categories.add( // 否则在最前面创建最新使用分类
                0,
                TemplateCategory(CATEGORY_RECENT, ArrayList())
            )
        }
        // The newest entry always goes to index 0. Example: recent [A, B]; adding B2 of B's type
        // removes B, giving [A], then inserts to give [B2, A].
        categories[0].templates.add(0, template)
        // Trimming is triggered only when the size exceeds MAX_RECENT, which after one insert
        // means exactly one entry over the limit.
        if (categories[0].templates.size > RecentlyUsedTemplates.MAX_RECENT) {
            categories[0].templates.trimList()
        }
    }

    /**
     * 设置所有模板的缩放比例
     * @param scale 缩放比例
     */
    fun setAllScales(scale: Float) {
        // Scales are written in place on every template in every category, the recent one
        // included. An object reachable from two categories is simply set twice to the same value.
        categories.forEach { category ->
            category.templates.forEach { template ->
                template.scale = scale
            }
        }
    }

    // 静态常量
    const val CATEGORY_RECENT = "最新使用"
    /**
     * These strings are the lookup keys compared in getTemplatesByCategory, so changing one
     * changes which list a name resolves to.
     */
    const val CATEGORY_NEW_YEAR = "新年特辑"
    const val CATEGORY_COMMON = "常用"
    const val CATEGORY_WORK_RECORD = "工作记录"
    const val CATEGORY_INSPECTION = "巡检执勤"
    const val CATEGORY_ATTENDANCE = "考勤记录"
}
