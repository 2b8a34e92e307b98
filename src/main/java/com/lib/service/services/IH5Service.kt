/*
 * Lets other modules open H5 pages and learn the names of the activities that host them; ARouter's
 * init needs no work here.
 */
package com.lib.service.services

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.lib.service.data.WebConfig

/**
 * The H5 container (ARouter provider "/web/service").
 */
interface IH5Service : IProvider {
    override fun init(context: Context?) {}

    fun getBridgeWebActivityName(): String

    fun getDebugWebActivityName(): String

    fun openH5Activity(url: String?, config: WebConfig?)
}
