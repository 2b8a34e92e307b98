/*
 * Route path and display name for the main activity screen.
 */
package com.syderia.camera.constants

/**
 * 路由配置
 */
interface ActivityRoute {
    companion object {

        const val PATH_MAIN = "/ar/activity/main"
        const val NAME_MAIN = "主页"

    }
}
