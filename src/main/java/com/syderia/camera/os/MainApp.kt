/*
 * Application entry point. attachBaseContext installs MultiDex and fills the global context and
 * config holders. onCreate runs the full initialisation only in the main process. initApp sets the
 * order: crash interceptor, store, prefs migration, permissions, background startup, Umeng
 * pre-init, routing, consent-gated SDK install, then a wait on AsyncStartup's lock before provider
 * config and visibility tracking.
 */
package com.syderia.camera.os

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import app.config.AppConfig
import app.json.AppContextHolder
import app.json.ProviderConfig
import app.process.ProcessHelper
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig
import com.syderia.camera.R
import com.syderia.camera.core.route.RouteNavigator
import com.syderia.camera.os.crash.CrashInterceptor
import storage.LegacyPrefsMigrator

class MainApp : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before RuntimeContext and AppContextHolder are touched.
        MultiDex.install(base)
        RuntimeContext.application = this
        initSdkConfig()
        initTracking()
    }

    fun initSdkConfig() {
        // Fills AppContextHolder; its channel is read later by both Umeng init calls.
        AppContextHolder.init(this)
        AppContextHolder.appKey = "your_app_key"
        AppContextHolder.appName = getString(R.string.app_name)
        AppContextHolder.packageName = "com.syderia.camera"
        AppContextHolder.versionCode = UserCenterConfig.versionCode
        AppContextHolder.versionName = UserCenterConfig.versionName
        AppContextHolder.channel = "gf_default"
    }

    fun initTracking() {
        AppConfig.appName = UserCenterConfig.appName
        AppConfig.debug = false
    }

    override fun onCreate() {
        super.onCreate()
        // Other processes skip initApp entirely, so they set up no store, SDKs, routing or
        // VisibleObserver.
        if (ProcessHelper.isMainProcess()) {
            initApp()
        }
    }

    fun initApp() {
        CrashInterceptor.install()
        onPreInit()
        
        AppBootstrap.initStore(this)
        LegacyPrefsMigrator.migrate()
        AppBootstrap.initPermission(this)
        AppBootstrap.reserved()
        
        // Starts the background task before the Umeng pre-init and SDK install, so that work
        // overlaps with initJalvaVex.
        AsyncStartup.start()
        
        AppBootstrap.preInitUmeng()
        RouteNavigator.init(this)
        
        AppBootstrap.installSdks(this)
        // Waits here only if the background synchronized section is still running.
        AsyncStartup.lock()
        
        ProviderConfig.configure(false, UserCenterConfig.versionMatches)
        // Creates the observer and registers its callbacks if getInstance has not created it yet;
        // otherwise it only marks the app visible.
        VisibleObserver.init()
    }

    fun onPreInit() {}
}
