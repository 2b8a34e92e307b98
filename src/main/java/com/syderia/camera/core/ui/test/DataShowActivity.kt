/*
 * Debug screen that serialises the stored home info to JSON and shows it in one text view, with a
 * line break after every brace, bracket and comma.
 */
package com.syderia.camera.core.ui.test

import android.os.Bundle
import android.widget.TextView
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.bindView
import com.syderia.camera.R
import com.syderia.camera.core.storage.HomeInfoManager
import app.json.JsonUtils

class DataShowActivity : ImmersiveActivity() {

    private val textView: TextView by bindView(R.id.tv_data)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_show)
        bindData()
    }

    private fun bindData() {
        textView.text = formatJson()
    }

    /** 在括号和逗号后换行，便于阅读 */
    private fun formatJson(): String {
        val dataString = JsonUtils.toJson(HomeInfoManager.getHomeInfo())
        // Null or empty JSON shows blank text. Otherwise it is plain text replacement that ignores
        // quoting, so {"a":1,"b":[2]} becomes {⏎"a":1,⏎"b":[⏎2]⏎}⏎, and commas inside string
        // values also break lines.
        return if (dataString.isNullOrEmpty()) "" else {
            dataString
                .replace("{", "{\n")
                .replace("}", "}\n")
                .replace("[", "[\n")
                .replace("]", "]\n")
                .replace(",", ",\n")
        }
    }
}
