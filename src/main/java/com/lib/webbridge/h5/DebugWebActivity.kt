/*
 * A text field and a button built in code, reached by the ARouter path; nothing else is on the
 * page.
 */
package com.lib.webbridge.h5

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.textString
import com.lib.service.data.WebConfig

/**
 * Developer page: opens any typed address in [BridgeWebActivity].
 */
@Route(path = "/web/activity/debug")
class DebugWebActivity : ImmersiveActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        autoImmersive = false
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val urlInput = EditText(this)
        urlInput.hint = "https://"
        urlInput.setSingleLine()
        val openButton = Button(this)
        openButton.text = "打开"
        // A fresh default config shows the title bar and appends the app's common query
        // parameters; an empty field opens nothing, since start drops empty URLs.
        openButton.setOnClickListener { BridgeWebActivity.start(urlInput.textString(), WebConfig()) }
        val wrap = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        root.addView(urlInput, wrap)
        root.addView(openButton, wrap)
        setContentView(root)
    }
}
