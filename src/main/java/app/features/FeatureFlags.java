/*
 * Holds two mutable static switches, both false until assigned.
 */
package app.features;

public class FeatureFlags {

    public static boolean enabled = false;

    public static boolean verbose = false;
}
