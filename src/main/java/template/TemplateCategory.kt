/*
 * Mutable pairing of a category name with its templates, both empty by default.
 */
package template

import com.syderia.camera.core.repo.data.TemplateData

class TemplateCategory(
    var category: String = "",
    var templates: MutableList<TemplateData> = arrayListOf(),
)
