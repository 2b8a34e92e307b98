/*
 * Serializable base for one editable text field in a template. It holds the entered value, a
 * placeholder, the edit mode and on/off state. Subclasses override the gain* hooks to read values
 * from other sources.
 */
package com.syderia.camera.core.repo.data

import java.io.Serializable

open class ContentItem : Serializable {


    var isEdited = false
    var label = ""
    var value = ""
    var defaultShow = ""
    var format = ""
    var prefix = ""
    var editLabel = ""
    var editMode = EditMode.NO
    var canOff = true
    var isOn = true

    open fun gainShowValue(): String {
        // The placeholder appears only when the item is not edited and the default is empty.
        // Otherwise the text comes from gainValue, which subclasses may point elsewhere.
        return if (gainIsEdited() || gainDefValue().isNotEmpty()) gainValue() else defaultShow
    }

    open fun gainValue(): String {
        return if (gainIsEdited()) value else gainDefValue()
    }

    open fun gainShow() = isOn

    open fun gainIsEdited() = isEdited

    open fun gainDefValue() = ""

    open fun updateValue(newValue: String, forced: Boolean = true) {
        // With forced=false a value that is already edited is kept. Any write that goes through
        // marks the item edited.
        if (forced || !gainIsEdited()) {
            this.value = newValue
            this.isEdited = true
        }
    }

    companion object {
        fun create(label: String, defShow: String = "点击编辑内容"): ContentItem {
            return ContentItem().apply {
                this.label = label
                this.defaultShow = defShow
                this.editLabel = label
                this.editMode = EditMode.INPUT
            }
        }
    }
}
