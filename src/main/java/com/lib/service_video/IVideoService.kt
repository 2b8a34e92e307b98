/*
 * Video-module provider: createVideo places a player view in a container and returns its
 * controller, and getInstance asks ARouter for the provider on every call.
 */
package com.lib.service_video

import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Video playback (ARouter provider "/video/service").
 */
interface IVideoService : IProvider {
    override fun init(context: Context?) {}

    /**
     * Adds a video view filling [container] and returns its controller.
     */
    fun createVideo(context: Context, container: ViewGroup): IVideoController

    companion object {
        @JvmStatic
        fun getInstance(): IVideoService = ARouter.getInstance().navigation(IVideoService::class.java)
    }
}
