// Stands in for the statistics SDK (com.statistic2345): keeps the events it is given in memory.
package com.statistic2345;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.statistic2345.util.WlbDeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The app's statistics client, there after init. Nothing is sent anywhere: the events are kept in memory. */
public class WlbStatistic {
    private static final String TAG = "WlbStatistic";
    private static AppClient client;

    public static void init(Application application) {
        if (application != null && client == null) {
            client = new AppClient(application);
        }
    }

    /** The client, or null before init. */
    public static AppClient getAppClient(Context context) {
        return client;
    }

    public static class AppClient {
        private final Context context;
        private final List<JSONObject> events = new ArrayList<>();
        private int versionCode;
        private String versionName;

        AppClient(Context context) {
            this.context = context;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /** What goes with every event: the device's ids, screen, version and channel. */
        public JSONObject getCommonMsg() {
            JSONObject msg = new JSONObject();
            try {
                msg.put("androidId", WlbInfoUtils.getAndroidID(context, ""));
                msg.put("uid", WlbInfoUtils.getWlbUid(context, ""));
                msg.put("uuid", WlbInfoUtils.getWlbUUid(context, ""));
                msg.put("resolution", WlbDeviceUtils.getResolution(context));
                msg.put("versionCode", versionCode);
                msg.put("versionName", versionName);
                msg.put("channel", WlbConfigure.mainChannel);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return msg;
        }

        public PropEvent newPropEvent(String actionId) {
            return new PropEvent(this, actionId);
        }

        public void onSelfDefinedEvent(JSONObject event) {
            keep(event);
        }

        /** The events kept so far, oldest first. */
        public synchronized List<JSONObject> getEvents() {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }

        synchronized void keep(JSONObject event) {
            // Nothing is collected before the user agreed to the privacy policy.
            if (!WlbConfigure.policyGranted) {
                return;
            }
            if (WlbConfigure.debugEnable) {
                Log.d(TAG, "event: " + event);
            }
            events.add(event);
        }
    }

    /** An event with properties; send and sendNow both keep it. */
    public static class PropEvent {
        private final AppClient client;
        private final JSONObject props = new JSONObject();

        PropEvent(AppClient client, String actionId) {
            this.client = client;
            put("actionId", actionId);
        }

        private PropEvent put(String key, Object value) {
            try {
                props.putOpt(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public PropEvent pageName(String value) {
            return put("pageName", value);
        }

        public PropEvent position(String value) {
            return put("position", value);
        }

        public PropEvent type(String value) {
            return put("type", value);
        }

        public PropEvent adsource(String value) {
            return put("adsource", value);
        }

        public PropEvent clickRelativeCoordinate(Number left, Number top) {
            return put("left", left).put("top", top);
        }

        public PropEvent presentLink(String value) {
            return put("presentLink", value);
        }

        public PropEvent lastLink(String value) {
            return put("lastLink", value);
        }

        public PropEvent picId(String value) {
            return put("picId", value);
        }

        public PropEvent material(String value) {
            return put("material", value);
        }

        public PropEvent status(String value) {
            return put("status", value);
        }

        public PropEvent requestType(String value) {
            return put("requestType", value);
        }

        public PropEvent htmlVersion(String value) {
            return put("htmlVersion", value);
        }

        public PropEvent taskid(String value) {
            return put("taskid", value);
        }

        public PropEvent column1(String value) {
            return put("column1", value);
        }

        public PropEvent column2(String value) {
            return put("column2", value);
        }

        public PropEvent column3(String value) {
            return put("column3", value);
        }

        public PropEvent column4(String value) {
            return put("column4", value);
        }

        public PropEvent column5(String value) {
            return put("column5", value);
        }

        public PropEvent addExtendProps(Map<String, ?> extend) {
            if (extend != null) {
                for (Map.Entry<String, ?> entry : extend.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public void send() {
            client.keep(props);
        }

        public void sendNow() {
            client.keep(props);
        }
    }
}
