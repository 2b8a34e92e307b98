/*
 * Holds three compile-time constant Chinese hint strings in one object.
 */
package app.editor

// 常量字符串
object PromptStrings {
    const val HINT_EDIT_CONTENT = "点击编辑内容"
    const val HINT_CONFIRM_LOCATION = "点击确认位置信息"
    const val HINT_CONFIRM_WEATHER = "点击确认天气信息"
}
