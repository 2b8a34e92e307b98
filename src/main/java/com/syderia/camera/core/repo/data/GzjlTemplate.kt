/*
 * Template with a single input field using the default placeholder.
 */
package com.syderia.camera.core.repo.data

class GzjlTemplate : TemplateData() {
    var xlnr = ContentItem.create(label = "巡逻内容")
}
