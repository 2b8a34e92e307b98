/*
 * Template data with a single content item given two strings at creation.
 */
package com.syderia.camera.core.repo.data

class ZdywzTemplate : TemplateData() {
    var zdywz : ContentItem = ContentItem.create("自定义文字" , "自定义文字...")
}
