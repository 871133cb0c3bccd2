/*
 * Folder browser screen for videos: it walks the device's folders from a root, shows each folder's
 * entries through FileMemoryAdapter, and plays the videos or saves them as a playlist. pathStack
 * holds the folders opened so far, with the one on screen at the top. Tapping a folder pushes it,
 * isAdVisible pops it, and each change asks FileBrowserPresenter to open the top path. When
 * showFiles is called, it rebuilds the videos list from presenter.getFiles() and refreshes the
 * adapter. onCreateView must run before onActivityCreated, since setupList uses the presenter and
 * views it creates.
 */
package com.elteren.player.video.ui.folder.tree;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListFragment;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.data.models.FileInfo;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.video.data.Video;
import com.safedk.android.utils.Logger;
import com.utility.UtilsLib;

import app.files.FileBrowserPresenter;
import app.files.FileBrowserView;
import app.files.FileItemListener;
import app.media.StorageUtils;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;
import app.videomenu.VideoContextMenuHelper;
import ui.fragments.BaseAdFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Files: Main UI for the files screen
 */
public class RootFolderFragment extends ListFragment implements FileBrowserView, FileItemListener {

    // The view components
    @BindView(R.id.btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.iv_back_folder)
    ImageView iv_back_folder;
    @BindView(R.id.tv_current_path)
    TextView tvCurrentPath;
    @BindView(R.id.ib_pl_detail_more)
    ImageView ivPlMore;

    // Presenter for this fragment
    private FileBrowserPresenter presenter;
    private FileMemoryAdapter adapter;

    private VideoContextMenuHelper playlistMenu;

    private PopupWindow popupWindow;
    private MaterialDialog saveDialog;

    /**
     * Videos of the folder on screen, in list order, rebuilt by refreshVideos. The list serves as
     * the playback queue, the source of indexes for the context menu, and the content saved by
     * Save as.
     */
    private ArrayList<Video> videos = new ArrayList<>();

    /**
     * Folders opened from the root, with the one on screen at the top. Each entry also carries the
     * scroll position to restore when the user returns to it. The stack lives on the fragment
     * instance, so it survives the view being destroyed and recreated.
     */
    private Stack<FileInfo> pathStack = new Stack<>();

    /**
     * New instance of files fragment
     *
     * @return files fragment instance
     */
    public static RootFolderFragment newInstance() {
        Bundle args = new Bundle();
        RootFolderFragment fragment = new RootFolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Consumes every touch so the switch never toggles itself. On release it is forced back to
     * checked before popBackStack is called on the fragment manager.
     */
    @OnTouch(R.id.btn_show_root)
    public boolean switchStatus(SwitchCompat switchCompat, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            swShowRoot.setChecked(true);
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * Setup files list
     */
    private void setupList() {

        // The root is seeded only when the stack is empty; on a recreated view the existing stack
        // is kept and its top folder is reopened. The root is "/" when StorageUtils finds an SD
        // card path, and the external storage path otherwise.
        if (pathStack.size() == 0) {
            if (StorageUtils.findSdCardPath(context) != null) {
                pathStack.add(new FileInfo("/", "/"));
                tvCurrentPath.setText("/");
            } else {
                pathStack.add(new FileInfo(StorageUtils.getExternalStoragePath(), "/"));
                tvCurrentPath.setText(StorageUtils.getExternalStoragePath() + "/");
            }
        }

        // Asks the presenter for the top folder's contents; the list itself is refreshed in
        // showFiles.
        presenter.openFolder(pathStack.lastElement().getPath());

        // Prepare swipe refresh layout
        swipeRefresh.setOnRefreshListener(this::reloadCurrentFolder);
        // The adapter starts with the presenter's current list and this fragment as its listener,
        // so row taps come back to onFileClick and onFileMenuClick.
        adapter = new FileMemoryAdapter(getContext(), presenter.getFiles(), this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);
    }

    /**
     * Shows contentView in a focusable popup beside the anchor. It opens below the anchor when
     * there is too little room above, and otherwise above it. It sits against the right side of
     * the window, or the left side in right-to-left layouts, inset by half the anchor's width.
     */
    private void showPopupMenu(View anchor, View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect =
                new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                        + anchor.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The room needed above the anchor is four times the one-item popup height dimension.
        int threshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int offsetTopAnimation = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        int gravity;
        boolean isLayoutRtl = MediaUtils.isRtlLayout(context);
        if (isLayoutRtl) {
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.RIGHT;
        }

        // Show below the anchor when there is not enough room above it
        if (anchorRect.top < threshold + anchor.getHeight()) {
            // Example: if that dimension is 48 px, the threshold is 192. An anchor 40 px tall
            // whose top is at 150 px gives 150 < 232, so the popup's top is placed the arrow
            // offset above the anchor's bottom.
            popupWindow.showAtLocation(anchor, Gravity.TOP | gravity, anchor.getWidth() / 2,
                    anchorRect.bottom - offsetTopAnimation);
        } else {
            // With BOTTOM gravity, y is measured from the bottom of the display. heightPixels
            // minus the anchor's top, minus the arrow offset, puts the popup's bottom the arrow
            // offset below the anchor's top.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | gravity,
                    anchor.getWidth() / 2, metrics.heightPixels - anchorRect.top -
                            offsetTopAnimation);
        }
    }

    private void showPlaylistMenu() {
        // Dismisses any earlier popup so only one is on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        View customView = LayoutInflater.from(context).inflate(R.layout.popup_playlist, null);
        showPopupMenu(ivPlMore, customView);
        ThemeColors colors = ThemeManager.getInstance().getSelectedTheme();
        customView.findViewById(R.id.menu_save_as).setBackgroundResource(colors.backgroundRes);

        customView.findViewById(R.id.menu_save_as).setOnClickListener(this::onSaveAsClick);
    }

    private void onSaveAsClick(View view) {
        popupWindow.dismiss();
        showSaveAsDialog();
    }

    /**
     * No-op input callback. input(...) takes one, and the name is read only when the positive
     * button is pressed.
     */
    private static void onNameInput(MaterialDialog dialog, CharSequence input) {
    }

    private void onSaveAsConfirm(MaterialDialog dialog, DialogAction which) {
        EditText editText = dialog.getInputEditText();
        String name = editText.getText().toString().trim();
        // With autoDismiss off, returning here keeps the dialog open so the user can correct an
        // empty or already used name.
        if (name.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
            return;
        }

        if (presenter.playlistExists(name)) {
            MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
            return;
        }

        presenter.createPlaylistWithVideos(name, videos);
        dialog.dismiss();
    }

    private void onSaveAsCancel(MaterialDialog dialog, DialogAction which) {
        EditText editText = dialog.getInputEditText();
        UtilsLib.hideKeyboard(context, editText);
        dialog.dismiss();
    }

    private void showSaveAsDialog() {
        // Does nothing while a dialog is already showing, so a repeated menu tap does not open a
        // second one.
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }
        String title = context.getString(R.string.add_new_playlist_hint);
        // The dialog is not cancelable, so only its two buttons close it. Both handlers dismiss it
        // themselves because autoDismiss is false.
        saveDialog = new MaterialDialog.Builder(context)
                .title(R.string.save_as)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input("" + title, "", RootFolderFragment::onNameInput)
                .negativeText(R.string.msg_cancel)
                .onNegative(this::onSaveAsCancel)
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive(this::onSaveAsConfirm)
                .build();
        saveDialog.show();
    }

    @Override
    public void onPlaylistCreated() {
        MediaUtils.showToastResource(context, R.string.msg_playlist_copy_ok);
    }

    @OnClick(R.id.ib_pl_detail_more)
    void onShowAlbumContextMenu() {
        showPlaylistMenu();
    }

    private void refreshVideos() {
        // Stops the swipe-refresh spinner once the new listing is applied.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Keeps the same list instance and refills it with each entry that has a video, in listing
        // order. The more button is shown only when at least one such entry exists.
        videos.clear();
        List<FileInfo> files = presenter.getFiles();
        for (FileInfo file : files) {
            if (file.getVideo() != null) {
                videos.add(file.getVideo());
            }
        }
        if (videos.isEmpty()) {
            ivPlMore.setVisibility(View.GONE);
        } else {
            ivPlMore.setVisibility(View.VISIBLE);
        }
        adapter.setFileList(files);
        // With no entries, the empty-state view is shown instead of the list.
        if (adapter.getItemCount() == 0) {
            setEmptyState(true);
            onUserVisible();
        } else {
            setEmptyState(false);
        }
        // A nonzero currentPosition means this folder was left by tapping a row (see
        // onFileMenuClick). The list scrolls back to that row at its old top offset, then both
        // values are reset so later reloads of the same folder do not scroll again.
        if (pathStack.lastElement().currentPosition != 0) {
            ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(pathStack.lastElement().currentPosition,
                    pathStack.lastElement().offsetPosition);
            pathStack.lastElement().currentPosition = 0;
            pathStack.lastElement().offsetPosition = 0;
        }
    }

    /**
     * Reload current folder
     */
    private void reloadCurrentFolder() {
        // Pull-to-refresh handler: reopens the top folder without changing the stack.
        presenter.openFolder(pathStack.lastElement().getPath());
    }

    /**
     * Goes up one folder level when possible
     */
    @Override
    public boolean isAdVisible() {
        // Returns true when the back step was handled, either by the base class or by popping one
        // folder and opening its parent. At the root, with one entry left, it returns false and
        // leaves the stack unchanged.
        if (super.isAdVisible()) {
            return true;
        } else if (pathStack.size() > 1) {
            pathStack.pop();
            presenter.openFolder(pathStack.lastElement().getPath());
            tvCurrentPath.setText(pathStack.lastElement().getPath());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showFiles(String path, List<FileInfo> files) {
        // The arguments are ignored; refreshVideos reads presenter.getFiles() instead.
        refreshVideos();
    }

    @Override
    public void onFileClick(View view, final FileInfo file, int position) {
        if (playlistMenu == null) {
            playlistMenu = new VideoContextMenuHelper(getContext());
        }
        // The menu gets the tapped video, its index among the folder's videos, and a copy of that
        // list. Because it is a copy, the next refreshVideos clearing videos does not change what
        // the menu holds.
        playlistMenu.showAsPopupWithExtra(view, file.getVideo(), videos.indexOf(file.getVideo()), new ArrayList<>(videos));
    }

    @OnClick(R.id.iv_back_folder)
    public void backClick(View view) {
        // Acts only when hosted in a parent fragment, which is then cast to BaseAdFragment.
        if (getParentFragment() != null) {
            ((BaseAdFragment) getParentFragment()).isAdVisible();
        }
    }

    @Override
    public void onFileMenuClick(View view, FileInfo file, int position) {
        String path = file.getPath();
        if (path == null || path.isEmpty()) {
            return;
        }
        File f = new File(path);

        // Saves the tapped row and its top pixel offset on the folder being left, so refreshVideos
        // can scroll back there when the user returns. This runs for video taps as well.
        pathStack.lastElement().currentPosition = position;
        pathStack.lastElement().offsetPosition = view.getTop();

        // Whether to descend is decided on the file system, not on whether the entry has a video.
        if (f.isDirectory()) {
            pathStack.push(file);
            tvCurrentPath.setText(file.getPath());
            presenter.openFolder(pathStack.lastElement().getPath());
            rvList.scrollToPosition(0);
        } else {
            // Queues every video of the folder starting at the tapped one, then opens
            // PlayerActivity.
            MusicPlayer.playVideos(videos, videos.indexOf(file.getVideo()), true);
            Intent intent = new Intent(getContext(), PlayerActivity.class);
            startActivitySafely(this, intent);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_folder_root, container, false);
        // Bind the view elements
        unbinder = ButterKnife.bind(this, rootView);
        context = getContext();
        ivNoItem.setImageResource(R.drawable.ic_video_loading);
        tvNoItem.setText(R.string.no_video);

        // Create the presenter
        presenter = new FileBrowserPresenter(context);
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing the open dialog here keeps it from outliving the view it was shown from.
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        // Detach the presenter and unbind the views
        presenter.detachView();
        unbinder.unbind();
        super.onDestroyView();
    }

    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; otherwise the fragment starts it after the log line.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

}
