package app.config;

import android.content.Context;

import app.net.listener.ResultCallback;

/**
 * Fetches the carrier id (UAID) off the main thread. No carrier id service is reachable from this
 * app, so the callback hears an empty status.
 */
public final class IdFetchTask implements Runnable {
    private final ResultCallback callback;

    public IdFetchTask(Context context, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(new StatusInfo());
    }
}
