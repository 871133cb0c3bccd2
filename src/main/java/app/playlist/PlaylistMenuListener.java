/*
 * Callbacks a playlist screen receives for item menu clicks, chosen item actions and menu
 * refreshes.
 */
package app.playlist;

import android.view.View;

import app.sort.MediaItem;

public interface PlaylistMenuListener {

    void onItemMenuClicked(View view, MediaItem data, int position);

    void onItemActionSelected(MediaItem data, int position);

    void refreshMenu();
}
