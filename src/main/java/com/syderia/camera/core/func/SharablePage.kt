/*
 * Mixin for screens with a share button: implementers supply doShare and two analytics tags, and
 * injectShareButton wires each click to doShare followed by a click event, optionally logging a
 * show event once at injection time.
 */
package com.syderia.camera.core.func

import android.view.View
import app.json.ClickUtils
import com.lib.service.data.WlbEvent
import app.analytics.Analytics

/**
 * 分享功能
 */
interface SharablePage {
    val statisticsType: String?

    val tabType: String?

    fun injectShareButton(
        shareButton: View?,
        withShowEvent: Boolean = true
    ) {
        if (shareButton == null) return

        shareButton.setOnClickListener {
            // Clicks judged too rapid are dropped, so neither the share nor its click event fires.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            doShare()
            sendShareClickEvent()
        }

        if (withShowEvent) {
            sendShareShowEvent()
        }
    }

    fun doShare()

    fun sendShareClickEvent() {
        Analytics.eventService().sendEvent(
            WlbEvent(
                "click",
                "share",
                "button", statisticsType, tabType
            )
        )
    }

    fun sendShareShowEvent() {
        Analytics.eventService().sendEvent(
            WlbEvent(
                "show",
                "share", "button",
                statisticsType, tabType
            )
        )
    }
}
