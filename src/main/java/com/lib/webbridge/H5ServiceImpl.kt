/*
 * Registered under the route "/web/service", this exposes the class names of the bridge and debug
 * web activities and opens the bridge activity for a URL.
 */
package com.lib.webbridge

import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service.data.WebConfig
import com.lib.service.services.IH5Service
import com.lib.webbridge.h5.BridgeWebActivity
import com.lib.webbridge.h5.DebugWebActivity

@Route(path = "/web/service", name = "Web服务")
class H5ServiceImpl : IH5Service {

    override fun getBridgeWebActivityName(): String {
        return BridgeWebActivity::class.java.name
    }

    override fun getDebugWebActivityName(): String {
        return DebugWebActivity::class.java.name
    }

    /**
     * A null config becomes a default WebConfig, so BridgeWebActivity.start always gets a non-null
     * config; the URL is passed as given.
     */
    override fun openH5Activity(url: String?, config: WebConfig?) {
        BridgeWebActivity.start(url, config ?: WebConfig())
    }
}
