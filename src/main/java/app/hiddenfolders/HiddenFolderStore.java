/*
 * Stores the set of hidden folders in the "hidden_folders" SharedPreferences file, keyed by
 * absolute path, with a value of display name, a colon and the hide time in milliseconds. The
 * first construction seeds three default folders under external storage and sets the "key_inited"
 * flag, which every reader skips. getHiddenFolders turns the entries into Folder objects sorted
 * oldest first. isPathHidden checks a cached path list that only loadHiddenPaths fills, so it
 * returns false until that call and does not see later changes until it is reloaded. Writes use
 * apply, so they reach disk asynchronously.
 */
package app.hiddenfolders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.elteren.player.music.data.models.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HiddenFolderStore {
        private SharedPreferences prefs;
        /**
         * Snapshot of the hidden path keys, null until loadHiddenPaths runs.
         */
        private ArrayList<String> hiddenPaths;

        public HiddenFolderStore(Context context) {

            prefs = context.getSharedPreferences("hidden_folders", Context.MODE_PRIVATE);
            // Seeding happens once per preferences file, so default folders that are later
            // unhidden stay unhidden.
            if (!prefs.getBoolean("key_inited", false)) {
                addDefaultHiddenFolders(context);
            }
        }

        private void addDefaultHiddenFolders(Context context) {
            final File externalStorageDir = Environment.getExternalStorageDirectory();
            final String[] dirs = {"Ringtones", "Notifications", "Alarms"};
            SharedPreferences.Editor editor = prefs.edit();
            for (String dir : dirs) {
                File hiddenDir = new File(externalStorageDir, dir);
                // For example, the key "<external storage>/Ringtones" gets the value
                // "Ringtones:12345".
                editor.putString(hiddenDir.getAbsolutePath(), dir + ":" + System.currentTimeMillis());
            }
            editor.putBoolean("key_inited", true);
            editor.apply();
        }

        public List<Folder> getHiddenFolders() {
            Map<String, ?> map = prefs.getAll();
            List<Folder> folders = new ArrayList<>(map.size());

            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey().equals("key_inited"))
                    continue;
                // Stored value is "<name>:<created millis>"
                String value = entry.getValue().toString();
                // lastIndexOf lets names that contain colons parse: "My:Mix:12345" gives the title
                // "My:Mix" and the time 12345. Every value must contain a colon.
                int idx = value.lastIndexOf(":");
                String title = value.substring(0, idx);
                long created = Long.parseLong(value.substring(idx + 1));
                folders.add(new Folder(title, entry.getKey(), created));
            }
            if (folders.size() >= 2)
                Collections.sort(folders, (lhs, rhs) -> compareByCreated(lhs, rhs));
            return folders;
        }

        public boolean isPathHidden(String path) {
            if (hiddenPaths != null && path != null) {
                String hiddenDir;
                for (String item : hiddenPaths) {
                    // Adding the trailing separator matches whole directory names: a hidden
                    // "/a/Music" matches "/a/Music/x.mp3" but not "/a/Music2/x.mp3". contains
                    // matches anywhere in the path, not only at the start.
                    if (!item.endsWith(File.separator)) {
                        hiddenDir = item + File.separator;
                    } else {
                        hiddenDir = item;
                    }
                    if (path.contains(hiddenDir)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public void loadHiddenPaths() {
            Map<String, ?> map = prefs.getAll();
            hiddenPaths = new ArrayList<>(map.size());
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey().equals("key_inited"))
                    continue;
                hiddenPaths.add(entry.getKey());
            }
        }

        /**
         * Uses the sign of the long difference rather than casting it to int, which could truncate
         * large gaps.
         */
        private static int compareByCreated(Folder lhs, Folder rhs) {
            long diff = lhs.getCreated() - rhs.getCreated();
            return diff > 0 ? 1 : diff < 0 ? -1 : 0;
        }

        /**
         * If the path is already hidden, its entry is overwritten with a new timestamp.
         */
        public void hideFolder(String pathToHide, String displayName) {
            prefs.edit().
                    putString(pathToHide, displayName + ":" + System.currentTimeMillis())
                    .apply();
        }

        public boolean hasFolder(String pathToHide) {
            return prefs.contains(pathToHide);
        }

        public void unhideFolder(String pathToHide) {
            prefs.edit().remove(pathToHide).apply();
        }
}
