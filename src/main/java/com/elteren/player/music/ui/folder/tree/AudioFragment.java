/*
 * Shows a browsable folder tree of audio files in a list, keeping the opened folders on a stack
 * whose top entry is the folder on screen. setupList seeds the stack with a root entry and asks
 * the presenter to open it. The presenter answers through showFolder, which rebuilds the song list
 * from the folder's files, refreshes the adapter and restores a saved scroll position. Tapping a
 * folder pushes and opens it, and tapping a file plays it within the current folder's songs.
 * isAdVisible pops one level or hands control to a parent FolderFragment, and a popup menu saves
 * the folder's songs as a new playlist through a name-checking dialog.
 */
package com.elteren.player.music.ui.folder.tree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.data.models.FileInfo;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.folder.list.FolderFragment;
import com.safedk.android.utils.Logger;
import com.utility.UtilsLib;

import app.database.DatabaseManager;
import app.folder2.FileClickListener;
import app.folder2.FileListFragment;
import app.folder2.FolderPresenter;
import app.folder2.FolderView;
import app.media.StorageUtils;
import app.menu.SongContextMenu;
import scroll.ScrollListener;
import app.songs.SongActionHelper;
import app.songs.SongActionListener;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class AudioFragment extends FileListFragment implements FolderView, FileClickListener, SongActionListener {

    @BindView(R.id.btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.tv_current_path)
    TextView tvCurrentPath;
    @BindView(R.id.rl_current_path)
    RelativeLayout rlCurrentPath;
    @BindView(R.id.box_search)
    View rootOnAccess;
    @BindView(R.id.ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.fl_detail_shuffle)
    ViewGroup flShuffle;
    @BindView(R.id.fl_detail_more)
    ViewGroup flMore;

    /**
     * Created on the first song-item tap and reused after that.
     */
    private SongContextMenu songMenu;
    /**
     * Songs of the folder on screen, in list order. updateContent rebuilds it on each showFolder,
     * and it serves as the queue for play, shuffle and save-as.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Last popup shown: showPlaylistMenu dismisses it before making a new one, and onSaveAsClick
     * dismisses it before opening the dialog.
     */
    private PopupWindow popupWindow;

    private FolderPresenter presenter;


    // folders opened so far; the last one is the one shown
    private Stack<FileInfo> pathStack = new Stack<>();
    /**
     * Kept so a second dialog is not opened while one is showing, and so onDestroyView can dismiss
     * it.
     */
    private MaterialDialog saveAsDialog;

    /**
     * Must run after onCreateView has bound the views and created the presenter. The stack is
     * seeded only when it is empty, so a rebuilt view keeps the folders already opened by this
     * fragment instance.
     */
    private void setupList() {

        if (pathStack.size() == 0) {
            // With an SD card found, the root is "/" and the path bar is hidden. Otherwise the
            // root is the external storage path, shown in the bar with a trailing slash.
            if (StorageUtils.findSdCardPath(context) != null) {
                pathStack.add(new FileInfo("/", "/"));
                rlCurrentPath.setVisibility(View.GONE);
            } else {
                pathStack.add(new FileInfo(StorageUtils.getExternalStoragePath(), "/"));
                tvCurrentPath.setText(StorageUtils.getExternalStoragePath() + "/");
                rlCurrentPath.setVisibility(View.VISIBLE);
            }
        }

        // Always loads the folder on top of the stack. showFolder then fills the adapter and
        // the song list.
        presenter.openFolder(pathStack.lastElement().getPath());

        swipeRefresh.setOnRefreshListener(this::reloadList);
        adapter = new FileMemoryAdapter(getContext(), presenter.getFolderFiles(), this, this);
        // isGridMode returns false here, so the list is linear. The cast to LinearLayoutManager in
        // updateContent would also hold for GridLayoutManager, which extends it.
        rvList.setLayoutManager(!isGridMode() ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 2));
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);
        // Shrinks the search box to zero height when the header hides and grows it back to the
        // toolbar height when the header shows, using the same 200 argument both ways.
        rvList.addOnScrollListener(new ScrollListener() {
            @Override
            public void onHideHeader() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, 0);
            }

            @Override
            public void onShowHeader() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });
    }

    /**
     * Shows content in a focusable popup beside the anchor, aligned to the right edge, or to the
     * left in RTL layouts. The anchor's on-screen rectangle decides whether the popup opens below
     * or above it.
     */
    private void showPopupWindow(View anchor, View content) {
        popupWindow = new PopupWindow(
                content,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
        );


        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));


        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());


        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // Room needed above the anchor: four times the one-item popup height dimension.
        int threshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;

        int arrowDownY = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        int gravity = MediaUtils.isRtlLayout(context) ? Gravity.LEFT : Gravity.RIGHT;

        // show below the anchor when there is not enough room above it
        if (anchorRect.top < threshold + anchor.getHeight()) {
            // Top-anchored: y is the anchor's bottom minus the arrow height, so the popup overlaps
            // the anchor by that amount. x is half the anchor's width, counted from the aligned
            // edge.
            popupWindow.showAtLocation(anchor, Gravity.TOP | gravity,
                    anchor.getWidth() / 2,
                    anchorRect.bottom - arrowDownY);

        } else {

            // Bottom-anchored: y counts up from the screen bottom, so the popup's bottom edge sits
            // at the anchor's top, lowered by the arrow height. For example, screen 1920, anchor
            // top 1500 and arrow 10 give y 410, a bottom edge at 1510.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | gravity,
                    anchor.getWidth() / 2,
                    metrics.heightPixels - anchorRect.top - arrowDownY);
        }

    }


    /**
     * Swipe-to-refresh handler. It reopens the top folder, whose showFolder callback stops the
     * spinner, and expands the search box back to the toolbar height.
     */
    private void reloadList() {

        presenter.openFolder(pathStack.lastElement().getPath());

        UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
    }

    private void onSaveAsClick(View view) {
        popupWindow.dismiss();
        showSaveAsDialog();
    }

    /**
     * Guards against stacking dialogs. autoDismiss is off so a rejected name keeps the dialog
     * open, which means each button must dismiss it explicitly.
     */
    private void showSaveAsDialog() {
        if (saveAsDialog != null && saveAsDialog.isShowing())
            return;

        String defaultName = context.getString(R.string.add_new_playlist_hint);

        // The default playlist name string is the hint, and the prefilled text is empty.
        saveAsDialog = new MaterialDialog.Builder(context)
                .title(R.string.save_as)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input("" + defaultName, "",
                        AudioFragment::onSaveAsInputChanged)
                .negativeText(R.string.msg_cancel)
                .onNegative(this::onSaveAsCancel)
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive(this::onSaveAsConfirm)
                .build();
        saveAsDialog.show();
    }

    private static void onSaveAsInputChanged(MaterialDialog dialog, CharSequence input) {
    }

    private void onSaveAsCancel(MaterialDialog dialog, DialogAction action) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * Rejects an empty trimmed name, or one the presenter already has, with a toast and leaves the
     * dialog open. Otherwise it creates the playlist from every song in the current folder; for
     * example, "  Rock " is saved as "Rock".
     */
    private void onSaveAsConfirm(MaterialDialog dialog, DialogAction action) {
        String text = dialog.getInputEditText().getText().toString().trim();
        if (text.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
            return;
        }

        if (presenter.hasPlaylistNamed(text)) {
            MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
            return;
        }

        presenter.createPlaylistWithSongs(text, songs);
        dialog.dismiss();
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static AudioFragment newInstance() {
        Bundle arguments = new Bundle();
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Opens the popup holding the save-as item beside the more button, with the selected theme's
     * background on that item.
     */
    private void showPlaylistMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_playlist, null);

        showPopupWindow(ivPlMore, contentView);
        ThemeColors themeColors = ThemeManager.getInstance().getSelectedTheme();

        contentView.findViewById(R.id.menu_save_as).setBackgroundResource(themeColors.backgroundRes);

        contentView.findViewById(R.id.menu_save_as).setOnClickListener(this::onSaveAsClick);
    }

    /**
     * Logs a fixed trace line, ignores a null intent and otherwise starts the activity from the
     * given fragment.
     */
    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Song taps open a context menu. It receives the folder's song list and the song's index in
     * it, which is -1 if the song is absent.
     */
    @Override
    public void onSongItemClick(View v, Song s, int position) {
        if (songMenu == null) {
            songMenu = new SongContextMenu(context, getChildFragmentManager());
        }
        songMenu.showAsPopupWithExtra(v, s, songs.indexOf(s), songs);
    }

    /**
     * If the song has the same cursor id as the one playing, this opens the player screen instead
     * of restarting playback. Otherwise it plays the folder's songs from that song's index.
     */
    @Override
    public void onSongRemoved(Song song, int position) {
        if (MusicPlayer.getCurrentSongOrEmpty().getCursorId() == song.getCursorId()) {
            startActivityFromFragment(this, new Intent(context, PlayerActivity.class));

        } else {
            MusicPlayer.playSongs(songs, songs.indexOf(song), true);
        }
    }



    /**
     * When nested in a FolderFragment, it returns false while the parent shows details. Otherwise
     * it pops one folder, or at the root asks the parent to show folder details, and returns true
     * either way. Any other parent falls through to the superclass.
     */
    @Override
    public boolean isAdVisible() {

        if (getParentFragment() != null && getParentFragment() instanceof FolderFragment) {
            FolderFragment fragment = ((FolderFragment) getParentFragment());
            if (fragment.detailsShown)
                return false;

            // The previous folder's saved scroll position is restored by updateContent once the
            // presenter reports the folder. The path bar hides only when the new top is "/".
            if (pathStack.size() > 1) {
                pathStack.pop();
                presenter.openFolder(pathStack.lastElement().getPath());

                tvCurrentPath.setText(pathStack.lastElement().getPath());
                if (pathStack.lastElement().getPath().equals("/")) {
                    rlCurrentPath.setVisibility(View.GONE);
                } else {
                    rlCurrentPath.setVisibility(View.VISIBLE);
                }


                return true;
            } else {
                fragment.showFolderDetails();
                return true;
            }

        }

        return super.isAdVisible();
    }

    /**
     * Null or empty paths are ignored. Otherwise it first records the tapped row's position and
     * pixel top on the current folder, so updateContent can scroll back when this folder is shown
     * again.
     */
    @Override
    public void onFileItemClick(View v, FileInfo item, int position) {


        String path = item.getPath();
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            pathStack.lastElement().currentPosition = position;
            pathStack.lastElement().offsetPosition = v.getTop();
            // Directories are pushed and opened from the top. Other files are looked up as songs
            // by path, then either played within the folder's songs or, if already current, the
            // player screen opens.
            if (file.isDirectory()) {
                pathStack.push(item);
                rlCurrentPath.setVisibility(View.VISIBLE);
                tvCurrentPath.setText(item.getPath());
                presenter.openFolder(pathStack.lastElement().getPath());

                rvList.scrollToPosition(0);

            } else {
                Song song = DatabaseManager.getInstance().getGreenDAOHelper().getSongByPath(item.getPath());
                if (MusicPlayer.getCurrentSongOrEmpty().cursorId == song.cursorId) {
                    startActivityFromFragment(this, new Intent(context, PlayerActivity.class));

                } else {
                    MusicPlayer.playSongs(songs, songs.indexOf(song), true);
                }
            }
        }


    }

    /**
     * The list is set up here, after onCreateView has bound the views and attached the presenter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupList();

    }

    /**
     * Binds the views, sets the empty-state image and text, and creates the presenter with this
     * fragment attached as its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_audios, container, false);
        unbinder = ButterKnife.bind(this, v);
        context = getContext();
        ivNoItem.setImageResource(R.drawable.ic_img_song_default);
        tvNoItem.setText(R.string.tab_song_no_song);
        presenter = new FolderPresenter(context);
        presenter.attachView(this);

        return v;
    }

    /**
     * Dismisses an open save-as dialog, then releases the view bindings and detaches the
     * presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (saveAsDialog != null && saveAsDialog.isShowing()) {
            saveAsDialog.dismiss();
        }
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * On finger-up, forces the switch on and asks a FolderFragment parent to show folder details.
     * Returning true consumes every touch, so the switch's own touch handling never runs.
     */
    @OnTouch({R.id.btn_show_root})
    public boolean switchStatus(SwitchCompat withState, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            swShowRoot.setChecked(true);
            if (getParentFragment() instanceof FolderFragment) {
                ((FolderFragment) getParentFragment()).showFolderDetails();
            }
        }
        return true;
    }

    /**
     * Presenter callback: the files are read back from presenter.getFolderFiles, not from the
     * arguments.
     */
    @Override
    public void showFolder(String p, List<FileInfo> files) {
        updateContent();
    }

    /**
     * Stops the refresh spinner and rebuilds songs from the files that carry a song. It then
     * refreshes the adapter and empty state, and shows the more and shuffle buttons only when
     * there is at least one song.
     */
    private void updateContent() {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        songs.clear();
        for (FileInfo fInfo : presenter.getFolderFiles()) {
            if(fInfo.song!=null){
                songs.add(fInfo.song);
            }
        }
        adapter.updateFiles(presenter.getFolderFiles());
        setEmptyState(adapter.getItemCount() == 0);
        if(songs.isEmpty()){
            flMore.setVisibility(View.GONE);
            flShuffle.setVisibility(View.GONE);
        }else{
            flMore.setVisibility(View.VISIBLE);
            flShuffle.setVisibility(View.VISIBLE);
        }

        // restore the scroll position saved when this folder was left
        if (pathStack.lastElement().currentPosition != 0) {
            ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(pathStack.lastElement().currentPosition, pathStack.lastElement().offsetPosition);
            // Cleared after use so the position is restored only once. Position 0 counts as
            // nothing saved, so a saved first row is not restored.
            pathStack.lastElement().currentPosition = 0;
            pathStack.lastElement().offsetPosition = 0;
        }

    }

    /**
     * Taps on the search box and the root container are taken with no action.
     */
    @OnClick({R.id.box_search, R.id.root_container})
    public void fakeClick(View view) {

    }

    /**
     * Re-binds the song action handlers whenever the action mode changes.
     */
    @Override
    public void onActionModeChanged() {
        SongActionHelper.bindActions(this);
    }

    /**
     * Fixed to false, so setupList always builds a one-column linear list.
     */
    public boolean isGridMode() {
        return false;
    }

    @Override
    public void onPlaylistAdded() {
        MediaUtils.showToastResource(context, R.string.msg_playlist_copy_ok);
    }

    /**
     * Runs the same step-back logic as isAdVisible and ignores its result.
     */
    @OnClick(R.id.iv_back_folder)
    public void backClick(View view) {
        isAdVisible();
    }

    @OnClick(R.id.fl_detail_more)
    void onShowAlbumContextMenu() {
        showPlaylistMenu();
    }

    /**
     * Plays every song of the folder shown, in shuffled order.
     */
    @OnClick(R.id.fl_detail_shuffle)
    void onShuffleAll() {
        MusicPlayer.playShuffledSongs(songs, true);
    }
}
