/*
 * Carries the result of one OAID query: its request id, tracking-limit flag, timing, query count
 * and version code. It serializes these to JSON through OaidManager.putJson.
 */
package oaid.fetch;

import oaid.core.OaidManager;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class OaidInfo {
    public final String id;
    public final String reqId;
    public final Boolean isTrackLimited;
    public final Long takeMs;
    public final Long time;
    public final Integer queryTimes;
    public final Long hwIdVersionCode;

    public OaidInfo(String id, String reqId, Boolean isTrackLimited, Long takeMs, Long time, Integer queryTimes, Long hwIdVersionCode) {
        this.id = id;
        this.reqId = reqId;
        this.isTrackLimited = isTrackLimited;
        this.takeMs = takeMs;
        this.time = time;
        this.queryTimes = queryTimes;
        this.hwIdVersionCode = hwIdVersionCode;
    }

    /**
     * Only mutable field: it is set after construction, for example when a later fetch fails, and
     * is written as error_msg.
     */
    public String errorMsg;

    @NonNull
    public JSONObject toJson() {
        // Keys follow field order with errorMsg last; how null values are handled depends on
        // putJson.
        JSONObject json = new JSONObject();
        OaidManager.putJson(json, "id", this.id);
        OaidManager.putJson(json, "req_id", this.reqId);
        OaidManager.putJson(json, "is_track_limited", this.isTrackLimited);
        OaidManager.putJson(json, "take_ms", this.takeMs);
        OaidManager.putJson(json, "time", this.time);
        OaidManager.putJson(json, "query_times", this.queryTimes);
        OaidManager.putJson(json, "hw_id_version_code", this.hwIdVersionCode);
        OaidManager.putJson(json, "error_msg", this.errorMsg);
        return json;
    }

    @Override
    public String toString() {
        // Returns the same compact JSON text that the fetch task persists, so logs show the stored
        // form.
        return this.toJson().toString();
    }
}
