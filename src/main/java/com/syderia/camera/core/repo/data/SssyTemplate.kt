package com.syderia.camera.core.repo.data

/**
 * Both items pass only a label, so defShow keeps the default from ContentItem.create.
 */
class SssyTemplate:TemplateData() {
    var psr: ContentItem = ContentItem.create(label = "拍摄人")
    var ssmz: ContentItem = ContentItem.create(label = "设施名字")
}
