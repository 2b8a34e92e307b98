/*
 * Template data with two content items built from fixed label strings.
 */
package com.syderia.camera.core.repo.data

class XcjlTemplate : TemplateData() {
    var xcr : ContentItem = ContentItem.create("巡查人")
    var xczt : ContentItem = ContentItem.create("巡查主题")
}
