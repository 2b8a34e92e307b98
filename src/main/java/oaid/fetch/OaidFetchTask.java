package oaid.fetch;

import oaid.core.OaidManager;

import java.util.concurrent.Callable;

public class OaidFetchTask implements Callable {
    public final OaidManager source;

    public OaidFetchTask(OaidManager source) {
        this.source = source;
    }

    /**
     * Loads the cached OAID, queries a fresh one and persists it; on failure the
     * error message is attached to the last known info and null is returned.
     */
    @Override
    public Object call() {
        OaidManager manager = this.source;
        OaidInfo info;
        try {
            // Cached info becomes lastInfo before fetching, so a failing fetch still has an object
            // to carry the error.
            OaidInfo cached = manager.cache.load();
            if (cached != null) {
                manager.lastInfo = cached;
            }
            info = manager.fetch(manager.context, cached);
            if (info != null) {
                OaidCache cache = manager.cache;
                // SharedPreferences apply() writes asynchronously, so the save may finish after
                // call returns.
                cache.preferences.edit().putString("oaid", info.toJson().toString()).apply();
            }
            if (info != null) {
                manager.lastInfo = info;
            }
        } catch (Exception e) {
            OaidInfo last = manager.lastInfo;
            if (last != null) {
                last.errorMsg = e.getMessage();
            }
            // Null return means failure; the message is on lastInfo, not the result.
            info = null;
        }
        return info;
    }
}
