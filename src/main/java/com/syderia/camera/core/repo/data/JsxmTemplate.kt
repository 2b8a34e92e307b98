/*
 * Template with three input fields; the first has its own placeholder, and the other two share
 * one.
 */
package com.syderia.camera.core.repo.data

class JsxmTemplate : TemplateData() {
    var xmmc = ContentItem.create(label = "项目名称", defShow = "建设项目")
    var sgqy = ContentItem.create(label = "施工区域", defShow = "请输入")
    var sgnr = ContentItem.create(label = "施工内容", defShow = "请输入")
}
