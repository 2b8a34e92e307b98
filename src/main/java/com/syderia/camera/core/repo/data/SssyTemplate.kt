package com.syderia.camera.core.repo.data

/**
 * Both items pass only a title, so desc keeps the default from ContentItem.create.
 */
class SssyTemplate:TemplateData() {
    var psr: ContentItem = ContentItem.create(title = "拍摄人")
    var ssmz: ContentItem = ContentItem.create(title = "设施名字")
}
