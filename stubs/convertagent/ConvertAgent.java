// Stands in for the ads conversion SDK (com.bytedance.ads.convert): reports nothing; only holds its set-up.
package convertagent;

import android.app.Activity;
import android.content.Context;

import convertconfig.ConvertConfig;

public class ConvertAgent {
    public static final ConvertAgent instance = new ConvertAgent();

    private Context context;
    private ConvertConfig config;

    public void initialize(Context context, ConvertConfig config, Activity activity) {
        this.context = context.getApplicationContext();
        this.config = config;
    }
}
