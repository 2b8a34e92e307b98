/*
 * Extends the template-selection model with automatic location and a throttled invite analytics
 * event. Construction calls autoLocate, which asks for location permission and, once it is
 * granted, requests location and weather. Each success updates the shared cache and replaces the
 * current template with a new one of the same type, so that template is rebuilt from the fresh
 * cache.
 */
package com.syderia.camera.core.ui.viewmodel

import com.lib.service.data.WlbEvent
import app.analytics.Analytics
import app.editor.LocationWeatherCache
import app.editor.TemplateFactory
import app.runtime.RuntimeContext
import com.syderia.camera.core.func.Location
import com.syderia.camera.core.func.LocationListener
import com.syderia.camera.core.func.WeatherListener
import com.syderia.camera.core.permission.PermissionUtil
import app.toast.ToastUtil
import kotlin.math.abs

class MainViewModel : SelTemplateViewModel() {

    private var lastInviteTime: Long = 0
    /**
     * A call that comes less than this many milliseconds after the last accepted call is dropped.
     */
    private var inviteIntervalMs: Long = 500

    init {
        autoLocate()
    }

    fun showInvite() {
        // Ignore repeated calls within the interval
        if (abs(System.currentTimeMillis() - lastInviteTime) < inviteIntervalMs) return
        lastInviteTime = System.currentTimeMillis()
        Analytics.getTracker().sendEvent(WlbEvent("show", "invite", "home"))
    }

    fun autoLocate() {
        PermissionUtil.requestLocation { granted ->
            if (granted) {
                Location.getInstance().requestLocation(
                    RuntimeContext.context,
                    true,
                    false,
                    object : LocationListener {
                        override fun onSuccess() {
                            LocationWeatherCache.setTextHolder(Location.getInstance().locationInfo)
                            val current = templateLiveData.value
                            if (current != null) {
                                // postValue can be called from any thread, and nothing is posted
                                // when no template has been set yet.
                                templateLiveData.postValue(TemplateFactory.createTemplate(current.type))
                            }
                        }

                        override fun onFailed() {
                            ToastUtil.show("定位失败")
                        }
                    },
                    object : WeatherListener {
                        override fun onSuccess() {
                            LocationWeatherCache.setWeather(Location.getWeatherText(), false)
                            val current = templateLiveData.value
                            if (current != null) {
                                templateLiveData.postValue(TemplateFactory.createTemplate(current.type))
                            }
                        }

                        override fun onFailed() {}
                    }
                )
            }
        }
    }
}
