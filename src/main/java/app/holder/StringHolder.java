/*
 * Holds a single string, set once by the constructor.
 */
package app.holder;

public class StringHolder {
    private String text;

    public StringHolder(String path) {
        this.text = path;
    }
}
