/*
 * Template with two input fields, each given a custom placeholder prompt.
 */
package com.syderia.camera.core.repo.data

class DKJLTemplate : TemplateData() {
    var sgqy = ContentItem.create(label = "施工区域", defShow = "输入施工区域")
    var sgdw= ContentItem.create(label = "施工单位", defShow = "输入施工单位")
}
