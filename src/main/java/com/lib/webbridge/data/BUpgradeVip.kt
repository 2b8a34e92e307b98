package com.lib.webbridge.data

import com.lib.base.annotation.NotProguard
import app.json.builder.JsonBuilder

/**
 * The user's VIP upgrade offer, as the server sent it.
 */
@NotProguard
data class BUpgradeVip(val upgradeVip: JsonBuilder?)
