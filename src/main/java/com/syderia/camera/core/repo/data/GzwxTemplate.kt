/*
 * Template with three input fields that all use the same placeholder prompt string.
 */
package com.syderia.camera.core.repo.data

class GzwxTemplate : TemplateData() {
    var wxr = ContentItem.create(label = "维修人员", defShow = "请输入")
    var wxnr = ContentItem.create(label = "维修内容", defShow = "请输入")
    var wydw = ContentItem.create(label = "物业单位", defShow = "请输入")
}
