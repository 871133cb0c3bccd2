/*
 * Lists video folders from FolderListPresenter and opens detail or root-tree screens inside the
 * child container fr_folder_details. onCreateView binds views and attaches the presenter,
 * onViewCreated then creates the adapter and asks for folders, and showFolders copies the results
 * into the list the adapter shares. The fragment is its own FolderListener, so adapter taps come
 * back here: a row tap pushes FolderVideoDetailsFragment, the more icon opens a context menu. The
 * show-root switch works as a button that pushes RootFolderFragment and is reset to unchecked.
 */
package com.elteren.player.video.ui.folder.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.BaseContextMenuHelper;
import com.elteren.player.common.ui.base.ListFragment;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.video.ui.folder.detail.FolderVideoDetailsFragment;
import com.elteren.player.video.ui.folder.tree.RootFolderFragment;

import app.folder3.FolderContextMenuHelper;
import app.folder3.FolderListPresenter;
import app.folder3.FolderListView;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.FragmentNavigator;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderVideoFragment extends ListFragment implements FolderListView {
  @BindView(R.id.btn_show_root) SwitchCompat swShowRoot;


  private FolderListPresenter presenter;
  private BaseContextMenuHelper contextMenuHelper;
  private List<Folder> folders = new ArrayList<>();
  private FolderVideoAdapter adapter;

  private void setupRecyclerView() {
    // Passing this makes the adapter's row and more-icon taps call onFolderChecked and
    // onFolderClick below.
    adapter = new FolderVideoAdapter(context, folders, this);
    rvList.setLayoutManager(new LinearLayoutManager(context));
    rvList.setAdapter(adapter);

    swipeRefresh.setOnRefreshListener(
        () -> {
          refreshFolders();
        });
    // First load; relies on the presenter attached in onCreateView and the adapter set above.
    presenter.loadFolders();
  }

  public static FolderVideoFragment newInstance() {
    Bundle args = new Bundle();
    FolderVideoFragment fragment = new FolderVideoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onFolderClick(View view, Folder folder) {
    // Created on first use and reused for later taps.
    if (contextMenuHelper == null) {
      contextMenuHelper = new FolderContextMenuHelper(getContext());
    }
    contextMenuHelper.showAsPopup(view, folder);
  }

  @Override
  public void onFolderChecked(Folder folder, boolean isSelected) {
    // Uses the child fragment manager with the back stack, so the detail screen's back button
    // returns to this list; isSelected is not used.
    FragmentNavigator.showFragment(
        FolderVideoDetailsFragment.newInstance(folder),
        true /*addToBackstack*/,
        "FOLDER_VIDEO_DETAILS",
        getChildFragmentManager(),
        R.id.fr_folder_details);

}

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Cached for the adapter, presenter and drawables created later.
    context = getContext();
  }

  @Nullable @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_folder_video, container, false);
    unbinder = ButterKnife.bind(this, contentView);
    presenter = new FolderListPresenter(context);
    presenter.attachView(this);

    // Set Gradient Background from Theme
    ThemeColors theme = ThemeManager.getInstance().getSelectedTheme();
    contentView.setBackground(MediaUtils.createGradientDrawable(context, theme.startColor, theme.endColor));

    ivNoItem.setImageResource(R.drawable.ic_no_folders);
    tvNoItem.setText(R.string.lbl_no_folders);
    return contentView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    presenter.detachView();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupRecyclerView();
  }

  @Override public void showFolders(List<Folder> folders) {
    // Stops the spinner when the load came from a swipe refresh.
    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
    }
    this.folders.clear();
    // Null is treated as no folders; the list is refilled in place because the adapter holds this
    // same object.
    if (folders != null) {
      this.folders.addAll(folders);
    }
    adapter.notifyDataSetChanged();
    setEmptyState(this.folders.isEmpty());
  }

  @OnTouch(R.id.btn_show_root)
  public boolean switchStatus(SwitchCompat sView, MotionEvent motionEvent) {

    // Only the finger lift acts, so one tap pushes one fragment instead of reacting to down and
    // move events too.
    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      // Forces the switch back off so it never shows as checked.
      swShowRoot.setChecked(false);

      FragmentNavigator.showFragment(
          RootFolderFragment.newInstance(),
          true /*addToBackstack*/,
          "FOLDER_VIDEO_ROOT",
          getChildFragmentManager(),
          R.id.fr_folder_details);
    }
    // Consuming every event keeps the switch's own touch handling from toggling it.
    return true;
  }

  private void refreshFolders() {
    // A pull-to-refresh reloads the whole folder list; showFolders then stops the spinner.
    presenter.loadFolders();
  }
}
