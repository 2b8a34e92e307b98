/*
 * Adds one labelled project-name text item on top of TemplateData's shared fields.
 */
package com.syderia.camera.core.repo.data

class SgjlTemplate : TemplateData() {
    var gcmc: ContentItem = ContentItem.create(label = "工程名称", defShow = "输入工程名称")
}
