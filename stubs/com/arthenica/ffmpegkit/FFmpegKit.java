// Stands in for ffmpeg-kit's FFmpegKit (com.arthenica:ffmpeg-kit, not served here): runs no command.
package com.arthenica.ffmpegkit;

/**
 * There is no FFmpeg on this host: every command fails at once, so the callers' own fallbacks run.
 */
public class FFmpegKit {
    private static final int FAILURE = 1;

    /** Runs the command and hands its session to the callback (here at once, with a failure). */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(new ReturnCode(FAILURE), "FFmpeg is not available: " + command);
        completeCallback.apply(session);
        return session;
    }
}
