/*
 * Template data with six content items, each built by ContentItem.create from a label.
 */
package com.syderia.camera.core.repo.data

class XjzqTemplate : TemplateData() {
    var xjlx : ContentItem = ContentItem.create("巡检类型")
    var wydw : ContentItem = ContentItem.create("物业单位")
    var xqmc : ContentItem = ContentItem.create("小区名称")
    var xcqy : ContentItem = ContentItem.create("巡查区域")
    /**
     * Unlike the other fields here, this one also passes a second string to create.
     */
    var glr : ContentItem = ContentItem.create("管理人", "输入管理人")
    var wt : ContentItem = ContentItem.create("问题")
}
