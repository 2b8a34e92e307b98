/*
 * Template holding two free-text input fields, each with its own placeholder prompt.
 */
package com.syderia.camera.core.repo.data

class AqjcTemplateData : TemplateData() {
    var xjmc = ContentItem.create(label = "巡检名称", defShow = "输入巡检名称")
    var yhms = ContentItem.create(label = "隐患描述", defShow = "输入隐患描述")
}
