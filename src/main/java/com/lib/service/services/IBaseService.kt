/*
 * Base-module provider with one setup call that takes the Application.
 */
package com.lib.service.services

import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Starts the base module once privacy is accepted.
 */
interface IBaseService : IProvider {
    fun init(application: Application)
}
