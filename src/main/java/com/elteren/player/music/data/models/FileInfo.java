package com.elteren.player.music.data.models;

import com.elteren.player.video.data.Video;

/**
 * One entry of a folder listing: a directory, a song or a video file.
 */
public class FileInfo {
    private final String path;
    private final String name;
    /** Last modified date, formatted for display. */
    private String modified;

    public boolean isDirectory;
    public long modifyTime;
    public long sizeFile;
    public Song song;
    private Video video;

    // Scroll position of a folder's list, kept while a subfolder is open
    public int currentPosition;
    public int offsetPosition;

    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public FileInfo(String path, String name, String modified) {
        this.path = path;
        this.name = name;
        this.modified = modified;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
