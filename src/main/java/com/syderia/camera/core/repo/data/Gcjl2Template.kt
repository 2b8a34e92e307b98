/*
 * Template with two input fields, each carrying its own placeholder text.
 */
package com.syderia.camera.core.repo.data

class Gcjl2Template : TemplateData() {
    var sgqy = ContentItem.create(label = "施工区域", defShow = "输入施工区域")
    var sgnr = ContentItem.create(label = "施工内容", defShow = "输入施工内容")
}
