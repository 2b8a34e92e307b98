/*
 * Starts ARouter after seeding its route-class cache, and turns a URL plus string arguments into
 * an ARouter navigation. Call init before navigate, because navigate goes through
 * ARouter.getInstance(). A null application makes init do nothing. Navigation errors are printed
 * and dropped.
 */
package com.syderia.camera.core.route

import android.app.Application
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

class RouteNavigator {

    companion object {

        @JvmStatic
        fun init(application: Application?) {
            if (application != null) {
                // The cache is written before ARouter.init so that init finds the seeded class
                // names and a version that matches the installed one.
                cacheRouteClasses(application)
                ARouter.init(application)
            }
        }

        /**
         * ARouter finds the route classes that its compiler generates (this app's module "app" and
         * arouter-api's own) by scanning the app's dex files; where there are none to scan, it
         * reads their names from its cache for the installed version, which this fills.
         */
        private fun cacheRouteClasses(application: Application) {
            val info = application.packageManager.getPackageInfo(application.packageName, 0)
            val prefix = "com.alibaba.android.arouter.routes.ARouter\$\$"
            val names = listOf("Root\$\$app", "Providers\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
            // apply updates the in-memory preferences at once and writes to disk later, so
            // ARouter.init, which runs next in the same process, already sees these values.
            application.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names.map { prefix + it }.toSet())
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .apply()
        }

        @JvmStatic
        fun navigate(url: String, args: Map<String, String>?) {
            try {
                val uri = Uri.parse(url) ?: return
                val postcard = ARouter.getInstance().build(uri)
                // A null map adds no extras. Entries whose value is null are skipped. Each
                // remaining pair becomes a String extra on the postcard.
                args?.let { data ->
                    data.keys.forEach { key ->
                        data[key]?.let { value ->
                            postcard.withString(key, value)
                        }
                    }
                }
                postcard.navigation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
