/*
 * Wires up video playback: init configures MiniVideoSDK from the application and debug flag, and
 * createVideo adds a DefTextureView filling the parent and wraps it in a VideoController.
 */
package com.lib.video;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.galdetix.minivideoplayer.MiniVideoSDK;

public class VideoHelper {
    public static VideoController createVideo(Context context, ViewGroup parent) {
        DefTextureView textureView = new DefTextureView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is attached before the controller is built, so its SurfaceTexture can become
        // available once layout runs.
        parent.addView(textureView, params);
        return new VideoController(textureView);
    }

    public static void init(Application application, boolean isDebug) {
        MiniVideoSDK.getInstance().setDebug(isDebug);
        MiniVideoSDK.getInstance().init(application, true);

    }
}
