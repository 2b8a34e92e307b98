/*
 * Template with one input field left at the default placeholder.
 */
package com.syderia.camera.core.repo.data

class JfglTemplate : TemplateData() {
    var dwmc = ContentItem.create(label = "单位名称")
}
