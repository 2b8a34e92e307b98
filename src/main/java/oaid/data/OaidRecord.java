/*
 * Mutable holder pairing an OAID with its vendor, version and an OaidResponse; every field may be
 * null, and each one is set directly from the constructor.
 */
package oaid.data;

import oaid.model.OaidResponse;

import org.jetbrains.annotations.Nullable;

public final class OaidRecord {
    @Nullable
    public String oaid;
    @Nullable
    public String vendor;
    @Nullable
    public String version;
    @Nullable
    public OaidResponse response;

    public OaidRecord(@Nullable String oaid, @Nullable String vendor, @Nullable String version, @Nullable OaidResponse response) {
        this.oaid = oaid;
        this.vendor = vendor;
        this.version = version;
        this.response = response;
    }

    /**
     * Empty marker type whose one shared instance is held in placeholder.
     */
    public static final class Placeholder {
    }

    public static final Placeholder placeholder = new Placeholder();
}
