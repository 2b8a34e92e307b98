/*
 * Exposes one shared instance and a mutable static cached OAID string.
 */
package oaid.data;

public final class OaidConfig {
    public static final OaidConfig instance = new OaidConfig();

    public static String cachedOaid = "";
}
