// Stands in for the FFmpeg library behind app/watermark2/FFmpegUtils' imports: runs no command.
package o0000O0;

/**
 * There is no FFmpeg on this host: every command fails at once, so the callers' own fallbacks run.
 */
public class OooOO0O_2 {
    private static final int FAILURE = 1;

    /** Runs the command and hands its session to the callback (here at once, with a failure). */
    public static Session OooO0Oo(String command, SessionCallback callback) {
        Session session = new Session(command, new o00O0O_2(FAILURE), "FFmpeg is not available: " + command);
        if (callback != null) {
            callback.apply(session);
        }
        return session;
    }

    public interface SessionCallback {
        void apply(Session session);
    }

    /** One run of a command. */
    public static class Session {
        private final String command;
        private final o00O0O_2 returnCode;
        private final String failStackTrace;

        Session(String command, o00O0O_2 returnCode, String failStackTrace) {
            this.command = command;
            this.returnCode = returnCode;
            this.failStackTrace = failStackTrace;
        }

        public String getCommand() {
            return command;
        }

        public o00O0O_2 getReturnCode() {
            return returnCode;
        }

        public String getFailStackTrace() {
            return failStackTrace;
        }
    }
}
