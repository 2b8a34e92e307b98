/*
 * Template with two input fields using the default placeholder; the first is explicitly typed.
 */
package com.syderia.camera.core.repo.data

class KhbfTemplate : TemplateData() {
    var bfr: ContentItem = ContentItem.create(label = "拜访人")
    var bfdx = ContentItem.create(label = "拜访对象")
}
