/*
 * Immutable holder of the audio file path that CoverFetcher reads cover art from and uses as its
 * id.
 */
package app.artwork;

public class CoverSource {
    public final String path;

    public CoverSource(String path) {
        this.path = path;
    }
}
