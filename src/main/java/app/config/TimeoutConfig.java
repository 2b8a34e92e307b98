/*
 * Value object that pairs an enable flag with a timeout. Equality, hashing and the text form are
 * all built from both fields.
 */
package app.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeoutConfig {
    public boolean enable;

    public long timeout;

    public TimeoutConfig(boolean enable, long timeout) {
        this.enable = enable;
        this.timeout = timeout;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Two configs are equal only when both enable and timeout match.
        if (!(other instanceof TimeoutConfig) || this.enable != ((TimeoutConfig) other).enable || this.timeout != ((TimeoutConfig) other).timeout) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timeout into 32 bits by XOR of its two halves, then adds 31 when
        // enabled. For example, enable true with timeout 40000 gives 31 + 40000 = 40031.
        return ((this.enable ? 1 : 0) * 31) + (int) (this.timeout ^ (this.timeout >>> 32));
    }

    @Override
    @NotNull
    public String toString() {
        return "Config(enable=" + this.enable + ", timeout=" + this.timeout + ")";
    }
}
