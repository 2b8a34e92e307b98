/*
 * Holds an on/off flag and one TimeoutConfig for each of three carriers. The mask constructor can
 * swap chosen arguments for built-in defaults.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class CarrierConfig {
    public boolean enable;

    @NotNull
    public TimeoutConfig chinaMobileConfig;

    @NotNull
    public TimeoutConfig chinaTelecomConfig;

    @NotNull
    public TimeoutConfig chinaUnicomConfig;

    public CarrierConfig(boolean enable, @NotNull TimeoutConfig chinaMobileConfig, @NotNull TimeoutConfig chinaTelecomConfig, @NotNull TimeoutConfig chinaUnicomConfig) {
        this.enable = enable;
        this.chinaMobileConfig = chinaMobileConfig;
        this.chinaTelecomConfig = chinaTelecomConfig;
        this.chinaUnicomConfig = chinaUnicomConfig;
    }

    /**
     * mask 中置位的参数使用默认值
     */
    public CarrierConfig(boolean enable, TimeoutConfig chinaMobileConfig, TimeoutConfig chinaTelecomConfig, TimeoutConfig chinaUnicomConfig, int mask) {
        // Each mask bit replaces one argument. Bit 1 forces enable to false. Bits 2 and 4 give the
        // second and third slots a disabled config with timeout 3300000. Bit 8 gives the fourth
        // slot a disabled config with timeout 40000. For example, mask 15 replaces all four.
        this((mask & 1) != 0 ? false : enable, (mask & 2) != 0 ? new TimeoutConfig(false, 3300000L) : chinaMobileConfig, (mask & 4) != 0 ? new TimeoutConfig(false, 3300000L) : chinaTelecomConfig, (mask & 8) != 0 ? new TimeoutConfig(false, 40000L) : chinaUnicomConfig);
    }
}
