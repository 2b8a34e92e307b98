// Stands in for the ads conversion SDK (com.bytedance.ads.convert): its set-up options.
package convertconfig;

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback;
import com.bytedance.ads.convert.depend.CustomOaidCallback;

/** Four collection switches and the callbacks that give the SDK the device's ids; the stand-in reports nothing, so it reads none. */
public class ConvertConfig {
    public void setFirstSwitch(boolean on) {
    }

    public void setSecondSwitch(boolean on) {
    }

    public void setThirdSwitch(boolean on) {
    }

    public void setFourthSwitch(boolean on) {
    }

    public void setOaidCallback(CustomOaidCallback callback) {
    }

    public void setAndroidIdCallback(CustomAndroidIDCallback callback) {
    }
}
