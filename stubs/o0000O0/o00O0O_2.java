// Stands in for the FFmpeg library behind app/watermark2/FFmpegUtils' imports: a command's return code.
package o0000O0;

/** A command's exit value; 0 is success. */
public class o00O0O_2 {
    private final int value;

    public o00O0O_2(int value) {
        this.value = value;
    }

    /** The exit value. */
    public int OooO00o() {
        return value;
    }

    /** Whether the command succeeded. */
    public boolean OooO0o() {
        return value == 0;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
