package oaid.fetch;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The last fetched OAID, kept as JSON under "oaid" (the keys of {@link OaidInfo#toJson()}).
 */
public final class OaidCache {
    public final SharedPreferences preferences;

    public OaidCache(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The stored info, or null when none is stored. */
    public OaidInfo load() throws Exception {
        String text = preferences.getString("oaid", null);
        if (text == null) {
            return null;
        }
        JSONObject o = new JSONObject(text);
        OaidInfo info = new OaidInfo(
                o.has("id") ? o.getString("id") : null,
                o.has("req_id") ? o.getString("req_id") : null,
                o.has("is_track_limited") ? o.getBoolean("is_track_limited") : null,
                o.has("take_ms") ? o.getLong("take_ms") : null,
                o.has("time") ? o.getLong("time") : null,
                o.has("query_times") ? o.getInt("query_times") : null,
                o.has("hw_id_version_code") ? o.getLong("hw_id_version_code") : null);
        info.errorMsg = o.has("error_msg") ? o.getString("error_msg") : null;
        return info;
    }
}
