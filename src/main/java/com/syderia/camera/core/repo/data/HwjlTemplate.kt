/*
 * Template with two input fields sharing one placeholder prompt.
 */
package com.syderia.camera.core.repo.data

class HwjlTemplate : TemplateData() {
    var hwry = ContentItem.create(label = "环卫人员", defShow = "请输入")
    var dwmc = ContentItem.create(label = "单位名称", defShow = "请输入")
}
