// Stands in for the maker's environment switcher (com.galdetix.env): what the switch page edits.
package page;

import android.os.Bundle;

/** The app name and project key registered through JalvaVex.register, handed to the switch page. */
public class PageRegistry {
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_PROJECT = "project";

    private static final PageRegistry instance = new PageRegistry();

    private String appName;
    private String project;

    public static PageRegistry getInstance() {
        return instance;
    }

    public void register(String appName, String project) {
        this.appName = appName;
        this.project = project;
    }

    /** Arguments of the environment switch page. */
    public Bundle getEnvPage() {
        Bundle args = new Bundle();
        args.putString(KEY_APP_NAME, appName);
        args.putString(KEY_PROJECT, project);
        return args;
    }
}
