/*
 * Adds two text items to TemplateData, each created from a label and prompt string.
 */
package com.syderia.camera.core.repo.data

class SBXJ3TemplateData : TemplateData() {
    var sbmc: ContentItem = ContentItem.create("设备名称", "输入设备名称")
    var xjr: ContentItem = ContentItem.create("巡检人", "输入巡检人")
}
