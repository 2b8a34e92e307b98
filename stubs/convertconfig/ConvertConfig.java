// Stands in for the ads conversion SDK (com.bytedance.ads.convert): its set-up options.
package convertconfig;

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback;
import com.bytedance.ads.convert.depend.CustomOaidCallback;

/** Four collection switches and the callbacks that give the SDK the device's ids. */
public class ConvertConfig {
    private boolean firstSwitch;
    private boolean secondSwitch;
    private boolean thirdSwitch;
    private boolean fourthSwitch;
    private CustomOaidCallback oaidCallback;
    private CustomAndroidIDCallback androidIdCallback;

    public void setFirstSwitch(boolean on) {
        firstSwitch = on;
    }

    public void setSecondSwitch(boolean on) {
        secondSwitch = on;
    }

    public void setThirdSwitch(boolean on) {
        thirdSwitch = on;
    }

    public void setFourthSwitch(boolean on) {
        fourthSwitch = on;
    }

    public void setOaidCallback(CustomOaidCallback callback) {
        oaidCallback = callback;
    }

    public void setAndroidIdCallback(CustomAndroidIDCallback callback) {
        androidIdCallback = callback;
    }
}
