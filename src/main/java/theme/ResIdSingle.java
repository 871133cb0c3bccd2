/*
 * A fixed resource id kept as a constant, with no resource-type annotation.
 */
package theme;

public final class ResIdSingle {
    public static final int ID = 2131362084;
}
