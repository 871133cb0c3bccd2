/*
 * Holds a single boolean, set once by the constructor.
 */
package app.holder;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean flag) {
        this.enabled = flag;
    }
}
