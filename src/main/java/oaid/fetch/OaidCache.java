/*
 * Reads the last OAID record back from one JSON string stored in preferences. A missing string
 * means nothing is cached, and each missing key becomes a null field.
 */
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
        // A null default tells "never stored" apart from any stored text.
        String text = preferences.getString("oaid", null);
        if (text == null) {
            return null;
        }
        // Malformed text throws a JSONException, which load passes on to its caller.
        JSONObject json = new JSONObject(text);
        // Each field is read only if its key is present, so a record stored with fewer keys still
        // loads with those fields null.
        OaidInfo info = new OaidInfo(
                json.has("id") ? json.getString("id") : null,
                json.has("req_id") ? json.getString("req_id") : null,
                json.has("is_track_limited") ? json.getBoolean("is_track_limited") : null,
                json.has("take_ms") ? json.getLong("take_ms") : null,
                json.has("time") ? json.getLong("time") : null,
                json.has("query_times") ? json.getInt("query_times") : null,
                json.has("hw_id_version_code") ? json.getLong("hw_id_version_code") : null);
        // errorMsg is not a constructor argument, so it is set on the built object.
        info.errorMsg = json.has("error_msg") ? json.getString("error_msg") : null;
        return info;
    }
}
