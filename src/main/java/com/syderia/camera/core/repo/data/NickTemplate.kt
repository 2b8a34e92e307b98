package com.syderia.camera.core.repo.data

/**
 * The item passes no defShow, so it shows the generic create placeholder.
 */
class NickTemplate : TemplateData() {
    var nick = ContentItem.create(label = "昵称")
}
