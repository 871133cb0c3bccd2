/*
 * Hosts the folder screen: a vertical folder list, a horizontal strip of recent folders, an
 * empty-state block, and two child containers, one for folder details and one for a folder tree.
 * The presenter pushes data in through showFolders and showRecentFolders, which refill in place
 * the lists the two adapters share. Row taps come back as listener calls that either open a
 * blacklist popup or load a details fragment into its container. Releasing the switch hides the
 * details and shows the tree, creating the tree on first use.
 */
package com.elteren.player.music.ui.folder.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ui.fragments.BaseAdFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.ui.folder.details.FolderDetailsFragment;
import com.elteren.player.music.ui.folder.tree.AudioFragment;
import com.utility.DebugLog;

import app.folder.BlacklistFolderActions;
import app.folder.FolderListView;
import app.folder.RecentFoldersPresenter;

import java.util.ArrayList;
import java.util.List;

import app.menu.SongContextMenuHelper;

import app.util.FragmentNavigator;

public class FolderFragment extends BaseAdFragment implements FolderListView {

    @BindView(R.id.rv_folders)
    RecyclerView rvFolders;
    @BindView(R.id.rv_recent_folders)
    RecyclerView rvRecentFolders;
    @BindView(R.id.swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.iv_no_data)
    ImageView ivNoFolders;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyFolder;
    @BindView(R.id.tv_no_data)
    TextView tvNoFolders;
    @BindView(R.id.fr_tree_folder)
    FrameLayout frTreeFolder;
    @BindView(R.id.fr_folder_details)
    FrameLayout frfolderDetail;

    @BindView(R.id.btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.box_search)
    View rootOnAccess;

    private FolderAdapter folderAdapter;
    private RecentFolderAdapter recentFolderAdapter;

    private RecentFoldersPresenter presenter;

    /**
     * Both lists are handed to the adapters by reference, so they are only cleared and refilled,
     * never reassigned.
     */
    private List<Folder> recentFolders = new ArrayList<>();
    private List<Folder> folders = new ArrayList<>();

    /**
     * Created on the first popup request and reused for later ones.
     */
    private SongContextMenuHelper popupMenu;
    private FolderDetailsFragment folderDetailsFragment;

    /**
     * Needs the presenter from onViewCreated and views that are already bound. Each adapter is
     * assigned before its refresh call, so a callback that arrives at once finds it ready.
     */
    private void setupLists() {
        folderAdapter = new FolderAdapter(context, folders, this);
        rvFolders.setLayoutManager(new LinearLayoutManager(context));
        rvFolders.setAdapter(folderAdapter);
        // A pull-to-refresh asks the presenter again, and showFolders stops the spinner when the
        // data arrives.
        swipeRefreshFolders.setOnRefreshListener(() -> reloadFolders());
        presenter.refreshFolders();

        recentFolderAdapter = new RecentFolderAdapter(context, recentFolders, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvRecentFolders.setLayoutManager(linearLayoutManager);
        rvRecentFolders.setAdapter(recentFolderAdapter);
        presenter.refreshRecentFolders();
    }

    /**
     * Runs after each main-list update; the recent strip has no effect on the empty state.
     */
    private void updateEmptyState() {
        if (folders.isEmpty()) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
    }

    public static FolderFragment newInstance() {
        Bundle args = new Bundle();
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true shows the no-folders text, image and ad container and also calls onUserVisible. false
     * hides all three and skips that call.
     */
    private void setEmptyState(boolean is) {
        if (is) {
            tvNoFolders.setVisibility(View.VISIBLE);
            ivNoFolders.setVisibility(View.VISIBLE);
            llAdsContainerEmptyFolder.setVisibility(View.VISIBLE);
            onUserVisible();
        } else {
            tvNoFolders.setVisibility(View.GONE);
            ivNoFolders.setVisibility(View.GONE);
            llAdsContainerEmptyFolder.setVisibility(View.GONE);
        }
    }

   @Override
    public boolean isAdVisible() {
       DebugLog.loge("");
       if(folderDetailsFragment != null) {
           folderDetailsFragment = null;
       }
       return super.isAdVisible();
    }

    /**
     * Swaps the visible child container from the tree to the details and marks details as shown.
     * onFolderMenuClick calls it before adding the fragment.
     */
    public void showFolderDetails() {
        frTreeFolder.setVisibility(View.GONE);
        frfolderDetail.setVisibility(View.VISIBLE);
        onUserVisible();
        detailsShown = true;
    }

    /**
     * Starts true, is set false only when the switch is released, and is set true again by
     * showFolderDetails.
     */
    public boolean detailsShown = true;
    private AudioFragment audioFragment;

    /**
     * A null list leaves the strip empty instead of failing.
     */
    @Override
    public void showRecentFolders(List<Folder> _recentFolders) {
        recentFolders.clear();

        if (_recentFolders != null) {
            recentFolders.addAll(_recentFolders);
        }
        recentFolderAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the more button of a folder row, and the popup is anchored at that button.
     */
    @Override
    public void onFolderItemClick(View view, Folder folder, int position) {
        if(popupMenu == null) {
            popupMenu = new BlacklistFolderActions(context);
        }
        popupMenu.showAsPopup(view, folder);
    }

    /**
     * Called by a tap on a row of either list. Each tap creates a new details fragment for the
     * folder's path and shows it under the tag FOLDER_DETAILS in the details container.
     */
    @Override
    public void onFolderMenuClick(Folder folder) {
        showFolderDetails();
        folderDetailsFragment = FolderDetailsFragment.newInstance(folder.getPath());
        FragmentNavigator.showFragment(folderDetailsFragment, true, "FOLDER_DETAILS", getChildFragmentManager(), R.id.fr_folder_details);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is read here, before the view exists, because onViewCreated passes it to the
        // presenter and the adapters.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        // The returned unbinder is kept so onDestroyView can clear the bound fields. The
        // empty-state image and text are set once per view.
        unbinder = ButterKnife.bind(this, view);
        ivNoFolders.setImageResource(R.drawable.ic_no_folders);
        tvNoFolders.setText(R.string.lbl_no_folders);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound field, so view work from later callbacks has to happen
        // before this point or check for null.
        unbinder.unbind();
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter for each view: detachView in onDestroyView also ends its event
        // registration.
        presenter = new RecentFoldersPresenter(context);
        presenter.attachView(this);
        setupLists();
    }

    @Override
    public void showFolders(List<Folder> _folders) {
        // A refresh started by the swipe gesture ends here, whether or not any folders came back.
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        folders.clear();
        if (_folders != null) {
            folders.addAll(_folders);
        }
        folderAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // swShowRoot is null before the views are bound and after unbind, which is why it is
        // checked. A fragment that becomes visible again starts with the switch off.
        if(isVisibleToUser && swShowRoot != null) {
            swShowRoot.setChecked(false);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }



    @OnTouch(R.id.btn_show_root)
    public boolean switchStatus(SwitchCompat switchCompat, MotionEvent event) {
       // Returning true for every event keeps the switch from handling the touch itself, so it
       // never toggles. Only the release does the work below.
       switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                detailsShown = false;
                swShowRoot.setChecked(false);
                frTreeFolder.setVisibility(View.VISIBLE);
                frfolderDetail.setVisibility(View.GONE);
                // The tree fragment is added once and kept in the field; later releases only call
                // onUserVisible on it.
                if(audioFragment == null) {
                    audioFragment = AudioFragment.newInstance();
                    FragmentNavigator.showFragment(audioFragment, false, "FOLDER_TREES", getChildFragmentManager(), R.id.fr_tree_folder);
                } else {
                    audioFragment.onUserVisible();
                }
                break;
        }

       return true;
    }

    @OnClick(R.id.box_search)
    public void fakeClick(View view) {
        // Intentionally empty.
    }

    private void reloadFolders() {
        // Reloads only the main list; the recent strip is refreshed only from setupLists.
        presenter.refreshFolders();
    }
}
