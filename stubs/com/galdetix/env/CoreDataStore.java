// Stands in for the maker's environment switcher (com.galdetix.env): where the chosen environments are kept.
package com.galdetix.env;

import android.content.Context;
import android.content.SharedPreferences;

/** The environment chosen per project key, kept in SharedPreferences; unset keys give the default environment. */
public class CoreDataStore {
    private static final String PREFS = "jalvavex_env";
    private static volatile CoreDataStore instance;

    private SharedPreferences preferences;
    private String defaultEnv;

    public static CoreDataStore getInstance() {
        if (instance == null) {
            synchronized (CoreDataStore.class) {
                if (instance == null) {
                    instance = new CoreDataStore();
                }
            }
        }
        return instance;
    }

    /** Opens the store; called by setup.SetupHelper.init. */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        if (preferences == null) {
            return defaultEnv;
        }
        return preferences.getString(key, defaultEnv);
    }

    public void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setDefaultEnv(String env) {
        defaultEnv = env;
    }
}
