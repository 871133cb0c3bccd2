/*
 * Offers a static bindActions hook for a SongActionListener; its body is empty.
 */
package app.songs;

public final class SongActionHelper {

    public static void bindActions(SongActionListener listener) {
    }
}
