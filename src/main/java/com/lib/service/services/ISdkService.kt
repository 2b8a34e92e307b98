/*
 * SDK-module provider with one setup call that takes the Application.
 */
package com.lib.service.services

import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Starts the third-party SDKs once privacy is accepted.
 */
interface ISdkService : IProvider {
    fun init(application: Application)
}
