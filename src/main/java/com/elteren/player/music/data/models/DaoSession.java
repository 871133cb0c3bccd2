/*
 * Builds one DAO for each of the eight tables from the configs that DaoMaster registered, and
 * hands them out through getters. The constructor clones each config before giving it an identity
 * scope, so sessions made from the same DaoMaster keep separate caches. It then creates each DAO
 * and registers it under its entity class, so the generic AbstractDaoSession methods can find it
 * by entity type. clear empties those caches. Folder keeps a reference to its session and uses
 * getSongDao to load its songs.
 */
package com.elteren.player.music.data.models;

import com.elteren.player.playlist.data.History;
import com.elteren.player.playlist.data.HistoryDao;
import com.elteren.player.playlist.data.JoinSongWithPlayList;
import com.elteren.player.playlist.data.JoinSongWithPlayListDao;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.playlist.data.PlaylistDao;
import com.elteren.player.video.data.Video;
import com.elteren.player.video.data.VideoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table of "app-main-db", each with its own copy of the DaoConfig that
 * DaoMaster registered.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the registered configs, and each one carries the identity
     * scope that clear empties.
     */
    private final DaoConfig songDaoConfig;
    private final DaoConfig videoDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig joinSongWithPlayListDaoConfig;
    private final DaoConfig audioBookDaoConfig;
    private final DaoConfig playedPositionDaoConfig;

    private final SongDao songDao;
    private final VideoDao videoDao;
    private final FolderDao folderDao;
    private final PlaylistDao playlistDao;
    private final HistoryDao historyDao;
    private final JoinSongWithPlayListDao joinSongWithPlayListDao;
    private final AudioBookDao audioBookDao;
    private final PlayedPositionDao playedPositionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Every DAO class must have been registered in DaoMaster, or get returns null here and the
        // clone call throws.
        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        // With IdentityScopeType.None the DAO gets no cache, while Session keeps one object per
        // row.
        songDaoConfig.initIdentityScope(type);
        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);
        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);
        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);
        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);
        joinSongWithPlayListDaoConfig = daoConfigMap.get(JoinSongWithPlayListDao.class).clone();
        joinSongWithPlayListDaoConfig.initIdentityScope(type);
        audioBookDaoConfig = daoConfigMap.get(AudioBookDao.class).clone();
        audioBookDaoConfig.initIdentityScope(type);
        playedPositionDaoConfig = daoConfigMap.get(PlayedPositionDao.class).clone();
        playedPositionDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs hold a scope, because each DAO takes its
        // identity scope from its config.
        songDao = new SongDao(songDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        joinSongWithPlayListDao = new JoinSongWithPlayListDao(joinSongWithPlayListDaoConfig, this);
        audioBookDao = new AudioBookDao(audioBookDaoConfig, this);
        playedPositionDao = new PlayedPositionDao(playedPositionDaoConfig, this);

        // This maps each entity class to its DAO for the generic session methods; for example,
        // insert(audioBook) finds audioBookDao through AudioBook.class.
        registerDao(Song.class, songDao);
        registerDao(Video.class, videoDao);
        registerDao(Folder.class, folderDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(History.class, historyDao);
        registerDao(JoinSongWithPlayList.class, joinSongWithPlayListDao);
        registerDao(AudioBook.class, audioBookDao);
        registerDao(PlayedPosition.class, playedPositionDao);
    }

    /**
     * Empties every DAO's identity scope, so the next loads read the tables again.
     */
    public void clear() {
        // Entities already handed out keep their state, and only later loads build fresh objects
        // from the tables.
        songDaoConfig.clearIdentityScope();
        videoDaoConfig.clearIdentityScope();
        folderDaoConfig.clearIdentityScope();
        playlistDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
        joinSongWithPlayListDaoConfig.clearIdentityScope();
        audioBookDaoConfig.clearIdentityScope();
        playedPositionDaoConfig.clearIdentityScope();
    }

    public SongDao getSongDao() {
        return songDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public JoinSongWithPlayListDao getJoinSongWithPlayListDao() {
        return joinSongWithPlayListDao;
    }

    public AudioBookDao getAudioBookDao() {
        return audioBookDao;
    }

    public PlayedPositionDao getPlayedPositionDao() {
        return playedPositionDao;
    }
}
