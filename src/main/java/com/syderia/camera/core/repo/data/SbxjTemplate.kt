/*
 * Adds two labelled items to TemplateData; the first item's default display repeats its label.
 */
package com.syderia.camera.core.repo.data

class SbxjTemplate : TemplateData() {
    var sbmc: ContentItem = ContentItem.create(label = "设备名称", defShow = "设备名称")
    var xjr: ContentItem = ContentItem.create(label = "巡检人", defShow = "请输入")
}
