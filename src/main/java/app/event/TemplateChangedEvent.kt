package app.event

import com.syderia.camera.core.repo.data.TemplateData

/**
 * Posted when a template has been edited and saved, with the category it belongs to.
 */
data class TemplateChangedEvent(val template: TemplateData?, val category: String)
