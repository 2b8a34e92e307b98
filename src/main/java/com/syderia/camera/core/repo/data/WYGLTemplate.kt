/*
 * Adds one labelled manager text item on top of TemplateData's shared fields.
 */
package com.syderia.camera.core.repo.data

class WYGLTemplate : TemplateData() {
    var glr: ContentItem = ContentItem.create(label = "管理人", defShow = "输入管理人")

}
