/*
 * Keeps the selected template and its category, set directly or from template-changed events
 * handled on the main thread, and exposes the template as LiveData.
 */
package com.syderia.camera.core.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syderia.camera.core.repo.data.TemplateData
import app.event.TemplateChangedEvent
import app.eventbus.EventBus as EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择模板的基类
 */
abstract class SelTemplateViewModel : BaseViewModel() {
    /**
     * Registration happens on construction, so unregisterEvents must be called to stop receiving
     * events.
     */
    init {
        EventBusUtils.register(this)
    }

    val templateLiveData = MutableLiveData<TemplateData>()
    var curCategory: String = ""
        private set

    fun getCurrentTemplate(): TemplateData? = templateLiveData.value

    fun unregisterEvents() {
        EventBusUtils.unregister(this)
    }

    fun updateTemplate(template: TemplateData, category: String) {
        // The category is set first, so observers notified by the value change already read the
        // new curCategory.
        curCategory = category
        templateLiveData.value = template
    }

    fun getObservableTemplate(): LiveData<TemplateData> = templateLiveData

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEditOk(event: TemplateChangedEvent?) {
        // Null events or events without a template change nothing.
        event?.template?.let {
            updateTemplate(it, event.category)
        }
    }
}
