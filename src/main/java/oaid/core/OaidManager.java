/*
 * Holds what the OAID fetch needs: the context, a cache in the private "oaid" preferences file and
 * the last info as a volatile field, visible across threads. putJson adds optional values to a
 * JSON object without failing.
 */
package oaid.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import oaid.fetch.OaidCache;
import oaid.fetch.OaidInfo;

/**
 * Fetches the device's OAID (through OaidFetchTask) and keeps the last one.
 */
public final class OaidManager {
    public final Context context;
    public final OaidCache cache;
    public volatile OaidInfo lastInfo;

    public OaidManager(Context context) {
        this.context = context;
        this.cache = new OaidCache(context.getSharedPreferences("oaid", Context.MODE_PRIVATE));
    }

    /**
     * Asks the device's OAID provider; this host has none, so the fetch fails.
     */
    public OaidInfo fetch(Context context, OaidInfo cached) {
        throw new IllegalStateException("no OAID provider on this device");
    }

    /** Puts value under key; a null value leaves the key out. */
    public static void putJson(JSONObject json, String key, Object value) {
        // JSONObject.put with a null value removes the key, so skipping it here keeps an existing
        // value.
        if (value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
