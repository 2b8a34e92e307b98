package com.lib.video

import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service_video.IVideoController
import com.lib.service_video.IVideoService

@Route(path = "/video/service", name = "视频服务")
class VideoServiceImpl : IVideoService {

    override fun createVideo(context: Context, container: ViewGroup): IVideoController {
        val videoView = DefTextureView(context)
        // -1 is MATCH_PARENT, so the video fills the container in both directions.
        container.addView(videoView, ViewGroup.LayoutParams(-1, -1))
        return VideoController(videoView)
    }
}
