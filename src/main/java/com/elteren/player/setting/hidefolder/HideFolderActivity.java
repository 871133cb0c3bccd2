/*
 * Screen that lists hidden folders and lets the user add or remove them. onCreate sets up a
 * presenter and starts loading the stored folders, which arrive in showHiddenFolders. That method
 * refills the list the adapter shares and shows or hides the empty view. Adding goes through a
 * chain of MaterialDialogs that browse directories starting at external storage, each opened by
 * showFolderDialog, with subFolders holding the File behind each listed name. Removal starts from
 * the adapter's delete button through onFolderAction, and after either change the presenter's
 * callback reloads the whole list.
 */
package com.elteren.player.setting.hidefolder;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.ui.base.BaseActivity;
import com.utility.DebugLog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.hiddenfolders.FolderActionListener;
import app.hiddenfolders.HiddenFoldersPresenter;
import app.hiddenfolders.HiddenFoldersView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HideFolderActivity extends BaseActivity implements HiddenFoldersView, FolderActionListener
{

    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;

    @BindView(R.id.rv_ex_in_songs)
    RecyclerView rvExInSongs;

    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.ll_ads_root)
    ViewGroup vEmptyContainer;

    private HiddenFoldersPresenter presenter;
    private HideFolderAdapter adapter;
    /**
     * Same list instance the adapter reads; it is refilled in place and never reassigned, so the
     * adapter sees every update.
     */
    private final List<Folder> folders = new ArrayList<>();
    private MaterialDialog dialog;
    /**
     * Directories behind the items of the open browse dialog, index-aligned with them; index 0
     * holds null whenever a '..' item is shown.
     */
    private List<File> subFolders = new ArrayList<>();
    @BindView(R.id.root_container)
    ViewGroup vRootContainer;


    /**
     * Used as a FilenameFilter for its side effect. For each name inside a readable, non-hidden
     * directory, it records the child only if that child is itself a directory, putting the File
     * in subFolders and its name in entries. It returns true whenever the parent passes those
     * checks and false otherwise.
     */
    private boolean collectSubFolder(List entries, File file, String s)
    {
        if(file.isDirectory() && !file.isHidden() && file.canRead())
        {
            File ft = new File(file, s);
            if (ft.isDirectory())
            {
                subFolders.add(ft);
                entries.add(ft.getName());
            }
            return true;
        }
        return false;
    }

    /**
     * Position 0 moves up to the parent directory; any other position opens the directory stored
     * at that index of subFolders, which follows the item order. Each pick builds a new dialog,
     * and showFolderDialog closes the current one first.
     */
    private void onFolderItemClick(File itemFolder, MaterialDialog materialDialog, View view, int position, CharSequence charSequence)
    {
        if (position == 0)
        {
            showFolderDialog(itemFolder.getParentFile());
        } else
        {
            showFolderDialog(subFolders.get(position));
        }
    }

    /**
     * Hides the directory the dialog is showing, not a selected item; the presenter then calls
     * onFolderHidden, which reloads the list.
     */
    private void addHiddenFolder(File itemFolder, MaterialDialog materialDialog, DialogAction dialogAction)
    {
        Folder folder = new Folder(itemFolder.getName(), itemFolder.getPath(), 0L);
        presenter.hideFolder(folder);
    }

    /**
     * Builds one browse level: closes any open dialog, returns on a null directory (for example
     * the parent of the filesystem root), collects the child directories, then shows them under
     * the directory's path as title.
     */
    private void showFolderDialog(File itemFolder)
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        if(itemFolder == null) return;
        // Cleared before listing because the filter appends to it and item positions must index
        // into it.
        subFolders.clear();
        List<String> entries = new ArrayList<>();
        FilenameFilter filenameFilter = (dir, name) -> collectSubFolder(entries, dir, name);
        // get all folders in current folder
        try {
            // listFiles runs only to drive the filter, and its array is discarded. A failure is
            // logged and the dialog still opens with whatever was collected so far.
            itemFolder.listFiles(filenameFilter);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        // '..' is added when there are subdirectories or the path lies under external storage, so
        // an empty folder inside external storage still offers a way back up.
        if (subFolders.size() > 0
            || itemFolder.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()))
        {
            // Both lists end up in the same order because every File shares one parent, so path
            // order equals name order; this keeps item positions matching subFolders indexes.
            Collections.sort(subFolders);
            Collections.sort(entries);
            // Prepended after sorting so '..' stays first, with a null placeholder keeping
            // subFolders aligned with entries.
            entries.add(0, "..");
            subFolders.add(0, null);
        }
        // The item and positive-button callbacks capture itemFolder, so each dialog acts on the
        // directory it shows.
        dialog = new MaterialDialog.Builder(activityContext)
            .title(itemFolder.getAbsolutePath())
            .items(entries)
            .itemsColor(Color.BLACK)
            .itemsCallback((materialDialog, view, position, charSequence) -> onFolderItemClick(itemFolder, materialDialog, view, position, charSequence))
            .positiveText(R.string.msg_add)
            .negativeText(R.string.msg_cancel)
            .onPositive((materialDialog, which) -> addHiddenFolder(itemFolder, materialDialog, which))
            .onNegative((materialDialog, which) -> dismissDialog(materialDialog, which))
            .show();
    }

    @OnClick(R.id.iv_add)
    void OnClickAdd()
    {
        // Browsing always starts at the external storage root.
        showFolderDialog(Environment.getExternalStorageDirectory());
    }

    /**
     * Called from the adapter's delete button; the folder is unhidden only if the user confirms
     * with the positive button.
     */
    @Override
    public void onFolderAction(int position, Folder folder)
    {
        new MaterialDialog.Builder(activityContext)
            .title(getResources().getString(R.string.title_confirm_remove_hidden_folder))
            .items(folder.getName())
            .positiveText(com.ironsource.sdk.mediation.R.string.ok)
            .negativeText(R.string.msg_cancel)
            .onPositive((materialDialog, which) -> removeHiddenFolder(folder, materialDialog, which))
            .show();
    }

    private void removeHiddenFolder(Folder folder, MaterialDialog materialDialog, DialogAction dialogAction)
    {
        presenter.unhideFolder(folder);
    }

    /**
     * Closes the dialog held in the field, which is the most recently shown browse dialog.
     */
    private void dismissDialog(MaterialDialog materialDialog, DialogAction dialogAction)
    {
        dialog.dismiss();
    }

    /**
     * Copies the presenter's list into the shared list, treating null as empty. With no folders
     * the empty container is shown, and notifyDataSetChanged redraws the whole list in either
     * case.
     */
    @Override
    public void showHiddenFolders(List<Folder> folders)
    {
        this.folders.clear();
        if (folders != null)
        {
            this.folders.addAll(folders);
        }
        if (this.folders.size() == 0)
        {
            vEmptyContainer.setVisibility(View.VISIBLE);
            showEmptyState();
        }
        else
        {
            vEmptyContainer.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public void showEmptyState()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hide_folder);
        // Views must be bound before any of them is used below.
        unbinder = ButterKnife.bind(this);
        activityContext = getActivityContext();
        presenter = new HiddenFoldersPresenter(activityContext);
        // The presenter receives this view before loading is started at the end of onCreate.
        presenter.attachView(this);
        // The adapter gets the folders field itself, not a copy.
        adapter = new HideFolderAdapter(activityContext, folders, this);
        rvExInSongs.setLayoutManager(new LinearLayoutManager(activityContext));
        rvExInSongs.setAdapter(adapter);
        tvSongNoSong.setText(R.string.tab_exclude_nosong);
        ivSongNoSong.setImageResource(R.drawable.ic_hidden_folder);
        applyThemeBackground(findViewById(R.id.root_container));
        presenter.loadHiddenFolders();
    }

    @Override
    public void onDestroy()
    {
        // Bindings are released first, then the presenter drops its view, and only then does the
        // base class finish destruction.
        unbinder.unbind();
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Both change callbacks reload the full list from the presenter rather than patching the local
     * copy.
     */
    @Override
    public void onFolderUnhidden()
    {

        presenter.loadHiddenFolders();
    }

    @Override
    public void onFolderHidden()
    {
        presenter.loadHiddenFolders();
    }
}
