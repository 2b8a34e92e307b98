/*
 * Pairs a CarrierConfig with a flag that enables the extra feature collection, and compares both
 * for equality. A mask constructor swaps chosen arguments for defaults.
 */
package app.device;

import app.config.CarrierConfig;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UaidCollectConfig {
    @NotNull
    public final CarrierConfig uaidConfig;

    public final boolean enableFeatureV2;

    public UaidCollectConfig() {
        // Mask 3 sets bits 1 and 2, so the null and false passed here are both replaced. The
        // result is a CarrierConfig built with mask 15, with the flag set to false.
        this(null, false, 3);
    }

    public UaidCollectConfig(@NotNull CarrierConfig uaidConfig, boolean enableFeatureV2) {
        this.uaidConfig = uaidConfig;
        this.enableFeatureV2 = enableFeatureV2;
    }

    /**
     * mask 中置位的参数使用默认值
     */
    public UaidCollectConfig(CarrierConfig uaidConfig, boolean enableFeatureV2, int mask) {
        // Bit 1 swaps in a CarrierConfig built with mask 15, meaning disabled with default
        // timeouts. Bit 2 forces the flag to false.
        this((mask & 1) != 0 ? new CarrierConfig(false, null, null, null, 15) : uaidConfig, (mask & 2) != 0 ? false : enableFeatureV2);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            // CarrierConfig keeps Object's identity equality, so two separately built configs with
            // the same values compare unequal here.
            if (!(other instanceof UaidCollectConfig) || !Objects.equals(this.uaidConfig, ((UaidCollectConfig) other).uaidConfig) || this.enableFeatureV2 != ((UaidCollectConfig) other).enableFeatureV2) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        CarrierConfig carrierConfig = this.uaidConfig;
        // Checks for null even though the field is marked NotNull; a null config contributes 0
        // before the multiply by 31.
        int hashCode = (carrierConfig != null ? carrierConfig.hashCode() : 0) * 31;
        return hashCode + (this.enableFeatureV2 ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "ZaidConfig(uaidConfig=" + this.uaidConfig + ", enableFeatureV2=" + this.enableFeatureV2 + ")";
    }
}
