// Stands in for ffmpeg-kit's FFmpegSessionCompleteCallback (com.arthenica:ffmpeg-kit, not served here).
package com.arthenica.ffmpegkit;

/** Called once when a session ends. */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
