/*
 * Holds two boolean constants: ENABLED set to true, DISABLED to false.
 */
package app.config;

public final class FeatureFlags {
    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;
}
