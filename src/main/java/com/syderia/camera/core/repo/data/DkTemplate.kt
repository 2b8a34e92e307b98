/*
 * Template with two input fields that keep the default placeholder from create.
 */
package com.syderia.camera.core.repo.data

class DkTemplate : TemplateData() {
    var sgqy = ContentItem.create(label = "施工区域")
    var sgdw = ContentItem.create(label = "施工单位")
}
