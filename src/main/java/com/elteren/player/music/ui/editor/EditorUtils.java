package com.elteren.player.music.ui.editor;

import app.media.StorageUtils;

/**
 * File checks for the ringtone editor.
 */
public class EditorUtils {

    /**
     * The editor cuts a byte span out of the file, which plays only for streams of self-contained
     * frames: MP3 and ADTS AAC.
     */
    public static boolean isSupportedFile(String path) {
        if (path == null) {
            return false;
        }
        String extension = StorageUtils.getFileExtension(path);
        return extension.equals("mp3") || extension.equals("aac");
    }
}
