/*
 * Shows the songs of one folder in a list, loaded through a PlaylistPresenter that calls back into
 * showFolder. newInstance stores the folder path, onCreate reads it, and onViewCreated creates and
 * attaches a presenter before setupViews wires the adapter and starts the first load;
 * pull-to-refresh repeats that load. showFolder refills the shared songs list in place, and
 * shuffle, the per-song menu, playback and the save-as dialog all read that same list. A folder
 * with no songs sends the screen back after 250 ms. onDestroyView dismisses the save dialog,
 * unbinds the views and detaches the presenter.
 */
package com.elteren.player.music.ui.folder.details;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.songs.SongAdapter;
import com.utility.UtilsLib;

import app.base.SongFragment;

import app.util.MediaUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.playlist2.PlaylistView;
import app.playlist2.PlaylistPresenter;

import app.database.DatabaseManager;
import app.config2.AppSettings;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.menu.FolderSortMenuHelper;
import app.menu.SongContextMenu;
import app.songs.SongActionHelper;

import java.util.ArrayList;
import java.util.List;

public class FolderDetailsFragment extends SongFragment implements PlaylistView {

    @BindView(R.id.rv_folder_detail)
    RecyclerView rvFolderDetail;
    @BindView(R.id.tv_folder_detail_title)
    TextView tvFolderDetailTitle;
    @BindView(R.id.ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.swipe_refresh_folder_detail)
    SwipeRefreshLayout swipeRefreshFolderDetail;
    @BindView(com.yalantis.ucrop.R.id.ll_banner_bottom)
    RelativeLayout llBannerBottom;

    private SortMenuHelper sortMenuHelper;
    private SongContextMenu songContextMenu;

    /**
     * Shared song list: it is handed to the adapter, and it is cleared and refilled by showFolder
     * rather than replaced.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Most recent more-menu popup; showMoreMenu dismisses it before building a new one, and both
     * menu item handlers dismiss it.
     */
    private PopupWindow popupWindow;
    private GreenDAOHelper dataHelper;
    private String folderPath;
    /**
     * Kept so showSaveAsDialog can skip a second dialog while one is open, and so onDestroyView
     * can dismiss it.
     */
    private MaterialDialog saveDialog;
    private PlaylistPresenter presenter;

    /**
     * The "folderPath" key must match the key read in onCreate.
     */
    public static FolderDetailsFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("folderPath", path);

        FolderDetailsFragment fragment = new FolderDetailsFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is set here because onCreateView builds FolderSortMenuHelper with it before
        // any view exists.
        context = getContext();

        // Requires arguments from newInstance; if no arguments were set, getArguments() returns
        // null and this line throws.
        folderPath = getArguments().getString("folderPath");
        dataHelper = DatabaseManager.getInstance().getGreenDAOHelper();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_details, container, false);

        // The unbinder is released in onDestroyView, which also nulls the bound view fields.
        unbinder = ButterKnife.bind(this, view);

        sortMenuHelper = new FolderSortMenuHelper(context);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter for each view: detachView in onDestroyView also ends its event
        // registration.
        presenter = new PlaylistPresenter(context);
        presenter.attachView(this);
        // setupViews runs after attachView because it starts presenter.loadFolder.
        setupViews();
    }


    // swallows clicks on the root container
    @OnClick(R.id.root_container)
    void fakeClick() {

    }

    @OnClick(R.id.fl_detail_back)
    void onBack() {
        // Leaves the screen through the activity's normal back handling.
        getBaseActivity().onBackPressed();
    }

    @OnClick(R.id.fl_detail_more)
    void onShowAlbumContextMenu() {
        showMoreMenu();
    }

    @Override
    public void onActionModeChanged() {
        SongActionHelper.bindActions(this);
    }

    @OnClick(R.id.fl_detail_shuffle)
    void shuffAllSong() {
        MusicPlayer.playShuffledSongs(songs, true);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View v) {
        // The "FOLDER_DETAILS" tag is passed with the clicked view, which serves as the menu
        // anchor.
        this.sortMenuHelper.showMenu(v, "FOLDER_DETAILS");
    }

    public void setupViews() {

        adapter = new SongAdapter(context, songs, this);
        rvFolderDetail.setLayoutManager(new LinearLayoutManager(context));
        rvFolderDetail.setAdapter(adapter);

        presenter.loadFolder(folderPath);

        // A refresh reloads the same path, and showFolder stops the spinner when the result
        // arrives.
        swipeRefreshFolderDetail.setOnRefreshListener(this::refreshSongs);
    }

    private void refreshSongs() {
        presenter.loadFolder(folderPath);
    }

    @Override
    public void onSongItemClick(View v, Song song, int position) {
        // The menu is created on first use and reused afterwards. It receives the whole list and
        // the clicked position.
        if (songContextMenu == null) {
            songContextMenu = new SongContextMenu(context, getChildFragmentManager());
        }
        songContextMenu.showAsPopupWithExtra(v, song, position, songs);
    }

    @Override
    public void showFolder(Folder folder) {
        // Stops the spinner only if a pull-to-refresh started this load.
        if (swipeRefreshFolderDetail != null && swipeRefreshFolderDetail.isRefreshing())
            swipeRefreshFolderDetail.setRefreshing(false);
        songs.clear();
        if (folder != null) {
            tvFolderDetailTitle.setText(folder.getPath());

            // The sort field and direction are read from AppSettings on every load, so a changed
            // sort takes effect on the next reload.
            List<Song> folders = dataHelper.getSongListInFolder(folder.getId(), AppSettings.getSongSortFolderDetailsBy(context), AppSettings.getSongSortFolderDetailsAscending(context));
            // A null result is treated the same as an empty folder.
            if (folders == null) {
                folders = new ArrayList<>();
            }
            songs.addAll(folders);
        }

        // Example: a null folder leaves the title unchanged, songs has size 0, the list redraws
        // empty, and the back step below is scheduled.
        adapter.notifyDataSetChanged();

        // An empty or null folder leaves the screen after 250 ms. isAdded keeps a detached
        // fragment from scheduling the back navigation, and with the view from running it.
        if (songs.isEmpty() && isAdded()) {
            new Handler().postDelayed(this::goBack, 250);
        }
    }

    /**
     * Checks again because the fragment may have been removed or lost its view during the 250 ms
     * delay.
     */
    private void goBack() {
        if (isAdded() && getView() != null) {
            onBack();
        }
    }

    @Override
    public void onSongRemoved(Song song, int position) {
        // Plays the current list, starting at the given position.
        MusicPlayer.playSongs(songs, position, true);
    }

    @Override
    public void onPlaylistUpdated() {
        MediaUtils.showToastResource(context, R.string.msg_playlist_copy_ok);
    }

    private static void onSaveNameChanged(MaterialDialog dialog, CharSequence input) {
    }


    /**
     * The popup is shown first and then its two items are themed and wired. Both item handlers
     * dismiss this popup.
     */
    private void showMoreMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View v = LayoutInflater.from(context).inflate(R.layout.popup_playlist, null);
        showPopupAt(ivPlMore, v);

        ThemeColors theme = ThemeManager.getInstance().getSelectedTheme();
        v.findViewById(R.id.menu_shuffle_all).setBackgroundResource(theme.backgroundRes);
        v.findViewById(R.id.menu_shuffle_all).setOnClickListener(this::onShuffleAllClick);
        v.findViewById(R.id.menu_shuffle_all).setVisibility(View.VISIBLE);
        v.findViewById(R.id.menu_save_as).setBackgroundResource(theme.backgroundRes);
        v.findViewById(R.id.menu_save_as).setOnClickListener(this::onSaveAsClick);
    }

    private void showPopupAt(View anchorView, View contentView) {
        // The popup is focusable, and with the transparent background and outside touch enabled, a
        // tap outside closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // get anchor location
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1]
                + anchorView.getHeight());
        DisplayMetrics metrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // offset equals four times the one-item threshold dimension, and it sets the minimum room
        // needed above the anchor.
        int offset = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int popupMargin = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int xPos = 0;

        // The horizontal gravity follows layout direction, so the x offset of half the anchor
        // width is measured from the right edge in LTR and from the left in RTL.
        if (MediaUtils.isRtlLayout(context)) {
            xPos = Gravity.LEFT;
        } else {
            // left to right
            xPos = Gravity.RIGHT;
        }

        // show below the anchor when there is not enough room above it
        if (anchorRect.top < anchorView.getHeight() + offset) {
            // Example: anchor height 48, offset 200, anchor top 100. Since 100 < 248, the popup
            // opens below, its top at anchorRect.bottom minus popupMargin.
            popupWindow.showAtLocation(anchorView, xPos | Gravity.TOP, anchorView.getWidth() / 2, anchorRect.bottom
                    - popupMargin);
        } else {
            // With BOTTOM gravity, y is the distance from the screen bottom. For a 1920 px screen
            // and an anchor top of 900, the popup's bottom sits at 1020 − popupMargin from the
            // bottom, just above the anchor.
            popupWindow.showAtLocation(anchorView, xPos | Gravity.BOTTOM, anchorView.getWidth() / 2, metrics.heightPixels
                    - (anchorRect.top)
                    - popupMargin);
        }
    }

    private void onShuffleAllClick(View v) {
        popupWindow.dismiss();
        MusicPlayer.playShuffledSongs(songs, true);
    }

    private void onSaveAsClick(View view) {
        popupWindow.dismiss();
        showSaveAsDialog();
    }

    private void showSaveAsDialog() {
        // Keeps repeated taps from stacking dialogs.
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }
        String name = context.getString(R.string.add_new_playlist_hint);
        // autoDismiss(false) keeps the dialog open after Add so validation can reject the name.
        // Each callback dismisses the dialog itself, and cancelable(false) leaves the buttons as
        // the only way out.
        saveDialog = new MaterialDialog.Builder(context)
                .title(R.string.save_as)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input("" + name, "", (dialog, input) -> onSaveNameChanged(dialog, input))
                .negativeText(R.string.msg_cancel)
                .onNegative(this::onSaveDialogCancel)
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive(this::onSaveDialogConfirm)
                .build();
        saveDialog.show();
    }

    // save dialog cancel callback
    private void onSaveDialogCancel(MaterialDialog materialDialog, DialogAction dialogAction) {
        UtilsLib.hideKeyboard(context, materialDialog.getInputEditText());
        materialDialog.dismiss();
    }

    // save dialog confirm callback
    private void onSaveDialogConfirm(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Example: an input of "   " trims to empty, so a toast is shown and the dialog stays
        // open.
        String name = materialDialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
            return;
        }
        // playlist name exists
        if (presenter.playlistExists(name)) {
            MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
            return;
        }

        // Saves the songs currently shown, in their current sort order.
        presenter.createPlaylist(name, songs);
        materialDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before unbinding so it does not outlive the view. Unbinding
        // nulls the view fields, and detaching ends the presenter's link to this fragment.
        super.onDestroyView();
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }

        unbinder.unbind();
        presenter.detachView();
    }

}
