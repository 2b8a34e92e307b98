/*
 * Keeps a most-recent-first list of template types, at most MAX_RECENT long, as JSON in the
 * key-value store, and mirrors each addition into TemplateCatalog. Readers turn the stored type
 * names back into TemplateType values or fresh templates.
 */
package app.watermark2

import app.collection.safeGet
import app.editor.TemplateCatalog
import app.editor.TemplateFactory
import app.json.JsonUtils
import app.json.KeyValueStore
import com.syderia.camera.core.func.RecentlyUsedData
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.TemplateType

// 最近使用的模板持久化存储。
object RecentlyUsedTemplates {

const val MAX_RECENT = 10

/** 记录模板使用（同时更新 TemplateCatalog 内存态和持久化） */
fun addRecent(category: String, templateData: TemplateData?) {
    if (templateData == null) return
    TemplateCatalog.addToRecent(category, templateData)
    val recentUsedDataList =
        JsonUtils.parseList(
            KeyValueStore.getString("main", "key_recently_used", ""),
            RecentlyUsedData::class.java
        ) ?: mutableListOf()
    // Entries are unique by type alone; re-adding a type moves it to the front with the new
    // category.
    recentUsedDataList.indexOfFirst { it.templateType == templateData.type.toString() }.let {
        if (it >= 0) {
            recentUsedDataList.removeAt(it)
        }
    }
    recentUsedDataList.add(0, RecentlyUsedData(category, templateData.type.toString()))
    // Only one entry is dropped, so a full list of 10 plus a new type goes to 11 and back to 10.
    if (recentUsedDataList.size > MAX_RECENT) {
        recentUsedDataList.removeAt(recentUsedDataList.lastIndex)
    }
    KeyValueStore.putString("main", "key_recently_used", JsonUtils.toJson(recentUsedDataList))
}

fun getRecentTypes(): List<TemplateType>? {
    val recentlyUsedData = JsonUtils.parseList(
        KeyValueStore.getString(
            "main",
            "key_recently_used",
            ""
        ), RecentlyUsedData::class.java
    )
    // A null from parseList stays null here; getRecentTemplates turns it into an empty list.
    return recentlyUsedData?.map { TemplateType.valueOf(it.templateType) }?.toMutableList()
}

/** 获取最后一次使用的类型 */
fun getLastType(): TemplateType? {
    return getRecentTypes().safeGet(0)
}

fun getRecentTemplates(): List<TemplateData> {
    return getRecentTypes()?.map { TemplateFactory.createTemplate(it) }?.toMutableList() ?: mutableListOf()
}
}
