/*
 * Holds one playlist. Seven fields (id, name, favorite flag, created, modified, sortType,
 * isSortAsc) are persisted by PlaylistDao. The rest are in-memory extras: an avatar MediaItem, the
 * list of JoinSongWithPlayList links, and track, video and combined counts, none of which
 * PlaylistDao reads or writes. getShowedPlaylistName picks the display name, using localized
 * titles for favorites and special ids.
 */
package com.elteren.player.playlist.data;

import app.sort.MediaItem;
import app.network.LocaleHelper;

import com.elteren.music.video.player.R;
import com.elteren.player.BaseApplication;

import java.util.ArrayList;

public class Playlist {
    private Long id;
    private String playlistName;
    private boolean favorite = false;
    private long created;
    private long modified;
    private int sortType;
    private int isSortAsc;

    public MediaItem getSongAvatar() {
        return songAvatar;
    }

    public void setSongAvatar(MediaItem songAvatar) {
        this.songAvatar = songAvatar;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public void setNoOfTracks(int noOfTracks) {
        this.noOfTracks = noOfTracks;
    }

    public int getNoOfVideos() {
        return noOfVideos;
    }

    public void setNoOfVideos(int noOfVideos) {
        this.noOfVideos = noOfVideos;
    }

    public int getTotalMusicVideo() {
        return totalMusicVideo;
    }

    public void setTotalMusicVideo(int totalMusicVideo) {
        this.totalMusicVideo = totalMusicVideo;
    }

    public ArrayList<JoinSongWithPlayList> getListSongIds() {
        return listSongIds;
    }

    public void setListSongIds(ArrayList<JoinSongWithPlayList> listSongIds) {
        this.listSongIds = listSongIds;
    }

    /**
     * PlaylistDao.readEntity calls this with its columns in this exact parameter order. The extras
     * keep their defaults (null or 0) until set.
     */
    public Playlist(Long id, String playlistName, boolean favorite,
                    long created, long modified, int sortType, int isSortAsc) {
        this.id = id;
        this.playlistName = playlistName;
        this.favorite = favorite;
        this.created = created;
        this.modified = modified;
        this.sortType = sortType;
        this.isSortAsc = isSortAsc;
    }

    /**
     * Leaves favorite false, id null and every other field at its Java default.
     */
    public Playlist() {
    }

    /**
     * PlaylistDao never binds or reads these fields. They are not saved, and after a load they
     * stay empty until set.
     */
    private MediaItem songAvatar;
    private ArrayList<JoinSongWithPlayList> listSongIds;
    private int noOfTracks;
    private int noOfVideos;
    private int totalMusicVideo;


    /**
     * Favorite is checked before the id, so a favorite playlist always shows the favorites title
     * whatever its id. Ids -1, -2 and -3 each map to a fixed localized title, and any other id
     * returns playlistName unchanged.
     */
    public String getShowedPlaylistName() {
        if (favorite) {
            return LocaleHelper.getContext(BaseApplication.appContext).getString(R.string.tab_favorite_title);
        }
        // Negative ids mark the built-in smart playlists
        if (id == -1) {
            return LocaleHelper.getContext(BaseApplication.appContext).getString(R.string.s_recently_played);
        }
        if (id == -2) {
            return LocaleHelper.getContext(BaseApplication.appContext).getString(R.string.s_most_played);
        }
        if (id == -3) {
            return LocaleHelper.getContext(BaseApplication.appContext).getString(R.string.s_recently_added);
        }
        return playlistName;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This is an int, not a boolean, and it is stored as-is in IS_SORT_ASC. This class assigns no
     * meaning to its values.
     */
    public int getIsSortAsc() {
        return this.isSortAsc;
    }

    public void setIsSortAsc(int isSortAsc) {
        this.isSortAsc = isSortAsc;
    }

    public long getModified() {
        return this.modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public String getPlaylistName() {
        return this.playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public int getSortType() {
        return this.sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

}
