package com.syderia.camera.core.repo.data

/**
 * Holds the same two items as SBXJ3TemplateData, but with different hint text.
 */
class SbxjTemplate : TemplateData() {
    var sbmc: ContentItem = ContentItem.create(title = "设备名称", desc = "设备名称")
    var xjr: ContentItem = ContentItem.create(title = "巡检人", desc = "请输入")
}
