/*
 * Template data holding two content items, each created from a label string.
 */
package com.syderia.camera.core.repo.data

class WghjcTemplate : TemplateData() {
    var fzr1 : ContentItem = ContentItem.create("一级网格负责人")
    var fzr2 : ContentItem = ContentItem.create("二级网格负责人")
}
