/*
 * Callbacks for a tap on a file row or its menu, with position.
 */
package app.files;

import android.view.View;

import com.elteren.player.music.data.models.FileInfo;

public interface FileItemListener {
    void onFileClick(View v, FileInfo fileInfo, int pos);

    void onFileMenuClick(View v, FileInfo fileInfo, int pos);
}
