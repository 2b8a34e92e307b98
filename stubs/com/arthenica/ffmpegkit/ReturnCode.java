// Stands in for ffmpeg-kit's ReturnCode (com.arthenica:ffmpeg-kit, not served here).
package com.arthenica.ffmpegkit;

/** A command's exit value; 0 is success. */
public class ReturnCode {
    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isValueSuccess() {
        return value == 0;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
