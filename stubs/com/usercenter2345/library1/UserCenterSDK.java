// Stands in for the user-centre SDK (com.usercenter2345.library1): signs a user in against the
// app's backend stand-in (POST /app/user/login with phone and password) at the base URL the app's
// environment gives. No account pages: openPage does nothing here.
package com.usercenter2345.library1;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.usercenter2345.library1.model.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.remote.EnvConfig;

public class UserCenterSDK {

    public interface LoginCallback {
        void onLoginSuccess(User user, String ticket);

        void onLoginFailed(int code, String msg);
    }

    private static final UserCenterSDK INSTANCE = new UserCenterSDK();

    public static UserCenterSDK getInstance() {
        return INSTANCE;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String phone;
    private String password;
    private LoginCallback pending;

    public void init(Context context) {
    }

    public void setDarkMode(boolean darkMode) {
    }

    /** Phone and password a run or test signs in with, instead of the sign-in screen; null clears them. */
    public void setAccount(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    /**
     * Signs in with the account given to {@link #setAccount}, or else opens the sign-in screen
     * ({@link LoginActivity}); the callback hears the answer on the main thread.
     */
    public void login(Context context, LoginCallback callback) {
        if (phone != null) {
            login(phone, password, callback);
            return;
        }
        pending = callback;
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The sign-in screen's answer: the typed account, or null when the user left it. */
    void onScreenResult(String phone, String password) {
        LoginCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        if (phone == null) {
            callback.onLoginFailed(-2, "取消登录");
        } else {
            login(phone, password, callback);
        }
    }

    private void login(String phone, String password, LoginCallback callback) {
        new Thread(() -> {
            JsonObject answer;
            try {
                JsonObject body = new JsonObject();
                body.addProperty("phone", phone);
                body.addProperty("password", password);
                answer = post(EnvConfig.Companion.getHelper().getBaseUrl() + "/app/user/login", body.toString());
            } catch (Exception e) {
                mainHandler.post(() -> callback.onLoginFailed(-1, e.getMessage()));
                return;
            }
            int code = answer.get("code").getAsInt();
            String msg = answer.get("msg").getAsString();
            if (code != 200) {
                mainHandler.post(() -> callback.onLoginFailed(code, msg));
                return;
            }
            JsonObject data = answer.getAsJsonObject("data");
            User user = new User();
            user.setPassid(data.getAsJsonObject("userInfo").get("passid").getAsInt());
            user.setPhone(phone);
            String ticket = data.get("ticket").getAsString();
            mainHandler.post(() -> callback.onLoginSuccess(user, ticket));
        }).start();
    }

    private static JsonObject post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Forgets the pending sign-in; the server's session is ended by the app's own request. */
    public void logout() {
        pending = null;
    }

    /** The account pages (cancel account, bind phone, ...) are not part of this stand-in. */
    public void openPage(Context context, String page) {
    }
}
