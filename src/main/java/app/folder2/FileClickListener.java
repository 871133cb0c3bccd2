/*
 * Callback for a tapped file row: its view, FileInfo and position.
 */
package app.folder2;

import android.view.View;

import com.elteren.player.music.data.models.FileInfo;

public interface FileClickListener {
    void onFileItemClick(View view, FileInfo item, int pos);
}
