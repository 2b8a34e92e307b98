package com.syderia.camera.core.route

import android.app.Application
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter as RouteLauncher

class RouteNavigator {

    companion object {

        @JvmStatic
        fun init(application: Application?) {
            if (application != null) {
                RouteLauncher.init(application)
            }
        }

        @JvmStatic
        fun navigate(url: String, args: Map<String, String>?) {
            try {
                val uri = Uri.parse(url) ?: return
                val cardNav = RouteLauncher.getInstance().build(uri)
                args?.let { data ->
                    data.keys.forEach { key ->
                        data[key]?.let { value ->
                            cardNav.withString(key, value)
                        }
                    }
                }
                cardNav.navigation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
