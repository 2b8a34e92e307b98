// Stands in for ffmpeg-kit's FFmpegSession (com.arthenica:ffmpeg-kit, not served here).
package com.arthenica.ffmpegkit;

/** One run of a command. */
public class FFmpegSession {
    private final ReturnCode returnCode;
    private final String failStackTrace;

    FFmpegSession(ReturnCode returnCode, String failStackTrace) {
        this.returnCode = returnCode;
        this.failStackTrace = failStackTrace;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }
}
