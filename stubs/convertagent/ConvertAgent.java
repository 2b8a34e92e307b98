// Stands in for the ads conversion SDK (com.bytedance.ads.convert): reports nothing.
package convertagent;

import android.app.Activity;
import android.content.Context;

import convertconfig.ConvertConfig;

public class ConvertAgent {
    public static final ConvertAgent instance = new ConvertAgent();

    public void initialize(Context context, ConvertConfig config, Activity activity) {
    }
}
