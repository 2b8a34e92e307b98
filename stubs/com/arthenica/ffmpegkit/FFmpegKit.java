// Stands in for ffmpeg-kit's FFmpegKit (com.arthenica:ffmpeg-kit, not served here): runs Debian's ffmpeg program.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs commands with the {@code ffmpeg} program on the PATH, in the background as ffmpeg-kit does.
 */
public class FFmpegKit {
    private static final int FAILURE = 1;

    /**
     * Runs the command on a background thread and, when it ends, hands the callback its session: the program's
     * exit code, and its output when it fails.
     */
    public static void executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        List<String> arguments = parseArguments(command);
        arguments.add(0, "ffmpeg");
        // This method returns nothing, unlike ffmpeg-kit's executeAsync, which returns the
        // FFmpegSession at once; here a caller gets the session only in the callback.
        new Thread(() -> completeCallback.apply(run(arguments)), "ffmpeg").start();
    }

    private static FFmpegSession run(List<String> arguments) {
        try {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int exitCode = process.waitFor();
            // A failed run's program output goes into failStackTrace here; ffmpeg-kit fills that
            // field only when an exception is thrown and keeps the output in the session's logs.
            return new FFmpegSession(new ReturnCode(exitCode), exitCode == 0 ? null : output);
        } catch (IOException | InterruptedException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            return new FFmpegSession(new ReturnCode(FAILURE), trace.toString());
        }
    }

    /**
     * Splits a command line at spaces as FFmpeg's command line does: a part in single or double quotes stays one
     * argument, without its quotes.
     */
    private static List<String> parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0 && c == quote) {
                quote = 0;
            } else if (quote == 0 && (c == '\'' || c == '"')) {
                quote = c;
            } else if (quote == 0 && c == ' ') {
                if (current.length() > 0) {
                    arguments.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            arguments.add(current.toString());
        }
        return arguments;
    }
}
