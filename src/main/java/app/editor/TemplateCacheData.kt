package app.editor

/**
 * 模板编辑缓存数据类
 * 用于保存模板值及其编辑状态
 */

/**
 * 模板缓存值持有者
 */
data class TemplateCacheData<T>(
    var value: T,
    var edited: Boolean = false
) {
    // 用户设置时总是覆盖；非用户设置仅在尚未编辑过时生效
    fun setValue(newValue: T, byUser: Boolean = true) {
        // Only a user write counts as an edit. For example, ("A", false) and then ("B", false)
        // both land, ("C") overwrites and marks the value edited, and a later ("D", false) is ignored.
        if (byUser || !edited) {
            this.value = newValue
            edited = byUser
        }
    }
}
