/*
 * Registered under the route "/video/service", this creates a DefTextureView, adds it to the given
 * container and returns a VideoController bound to that view, which the caller then drives,
 * starting with prepare.
 */
package com.lib.video

import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service_video.IVideoController
import com.lib.service_video.IVideoService

@Route(path = "/video/service", name = "视频服务")
class VideoServiceImpl : IVideoService {

    override fun createVideo(context: Context, container: ViewGroup): IVideoController {
        // A new view is made on each call, so repeated calls add more children to the container.
        val videoView = DefTextureView(context)
        // The video fills the container in both directions.
        container.addView(videoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return VideoController(videoView)
    }
}
