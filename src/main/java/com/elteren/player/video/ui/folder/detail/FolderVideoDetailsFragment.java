/*
 * Shows the videos of one folder taken from the fragment arguments, filled by VideoFolderPresenter
 * through showVideos. onCreateView binds views, attaches the presenter and registers on EventBus;
 * onViewCreated then builds the adapter and asks for a first load, so both exist before results
 * arrive. Pull-to-refresh, search and presenter loads all end in showVideos, which refills the
 * shared videos list in place and updates the search title and banner ad. onDestroyView undoes the
 * presenter attachment, view binding and EventBus registration.
 */
package com.elteren.player.video.ui.folder.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchFragment;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.video.data.Video;
import com.elteren.player.video.ui.videos.VideoAdapter;
import com.safedk.android.utils.Logger;

import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import folderdetail.FolderDetailLoader;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;
import app.util.SdkVersionHelper;
import app.video.VideoItemListener;
import app.video.folder.VideoFolderPresenter;
import app.video.folder.VideoFolderView;
import app.videomenu.VideoContextMenuHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the videos of one folder passed in through newInstance, with search, pull-to-refresh and
 * ads; loading goes through VideoFolderPresenter.
 */
public class FolderVideoDetailsFragment extends ListSearchFragment
    implements VideoItemListener, VideoFolderView {

  @BindView(R.id.tv_folder_detail_title)
  TextView tvFolderDetailTitle;

  @OnClick(R.id.ib_folder_detail_back)
  void onBack() {
    // Pops the top back-stack entry of the manager hosting this fragment; FolderVideoFragment
    // pushes this screen with addToBackstack, so this returns to the folder list.
    getFragmentManager().popBackStack();
  }

  private GreenDAOHelper daoHelper;
  private Folder folder;
  private VideoContextMenuHelper contextMenuHelper;
  private VideoAdapter adapter;
  /**
   * The same list object is handed to VideoAdapter, so showVideos must change it in place with
   * clear and addAll, never reassign it.
   */
  private ArrayList<Video> videos = new ArrayList<>();
  private VideoFolderPresenter presenter;

  /**
   * The folder travels under the key "folderVideo", which onCreate reads back; building the
   * fragment any other way leaves folder unset.
   */
  public static FolderVideoDetailsFragment newInstance(Folder folder) {
    Bundle args = new Bundle();
    args.putParcelable("folderVideo", folder);
    FolderVideoDetailsFragment fragment = new FolderVideoDetailsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onMoreClick(View view, Video video, int position) {
    if (contextMenuHelper == null) {
      contextMenuHelper = new VideoContextMenuHelper(getContext());
    }
    
    // The menu gets its own copy, so a later clear and addAll in showVideos does not change
    // the list it holds.
    ArrayList<Video> tempList = new ArrayList<>(videos);
    
    contextMenuHelper.showAsPopupWithExtra(view, video, position, tempList);
  }

  @Override
  public void onItemClick(Video video, int position) {
    // Plays the whole current list, filtered or not, starting at the tapped index, then opens the
    // player screen.
    MusicPlayer.playVideos(videos, position, true);
    Intent intent = new Intent(getContext(), PlayerActivity.class);
    startActivitySafely(this, intent);
  }

  @Override protected void loadBannerAd(int layoutId) {
    // The banner loads only when SdkVersionHelper reports a version code of 690 or more; below
    // that nothing is requested.
    if (SdkVersionHelper.getVersionCode(getContext()) >= 690) {
      super.loadBannerAd(layoutId);
    }
  }

  public void initViews() {
    tvFolderDetailTitle.setText(folder.getName());
    // Passing this as the listener routes row taps to onItemClick and onMoreClick.
    adapter = new VideoAdapter(context, videos, this);
    rvList.setLayoutManager(new LinearLayoutManager(context));
    rvList.setAdapter(adapter);
    setupSearchBox();
    // First load; results arrive in showVideos, which relies on the adapter set above.
    presenter.refresh();
    swipeRefresh.setOnRefreshListener(
        () -> {
          refreshVideos();
        });
  }

  @Override public void showVideos(List<Video> videos) {
    // Stops the spinner when the load came from a swipe refresh; other loads leave it untouched.
    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
    }
    this.videos.clear();
    // A null result is treated like an empty one.
    if (videos != null) {
      this.videos.addAll(videos);
    }
    adapter.notifyDataSetChanged();
    
    if (this.videos.isEmpty()) {
      setEmptyState(true);
      if (TextUtils.isEmpty(query)) {
        tvSearchTitle.setText(R.string.hint_search_video);
        actvSearch.setHint(R.string.hint_search_video);
      }
    } else {
      setEmptyState(false);
      // The count goes into the title only when no search is active; 12 videos give the hint text
      // followed by " (12)". During a search the title is left as it was.
      if (TextUtils.isEmpty(query)) {
        String title = context.getString(R.string.hint_search_video) + " (" + this.videos.size() + ")";
        tvSearchTitle.setText(title);
        actvSearch.setHint(title);
      }
      // A banner is requested on every non-empty result, including each refresh and search.
      loadBannerAd(R.layout.layout_ads_video_list);
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    // getArguments() is null unless newInstance set it, so the fragment must be created through
    // newInstance.
    folder = getArguments().getParcelable("folderVideo");
    daoHelper = DatabaseManager.getInstance().getGreenDAOHelper();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_folder_video_details, container, false);
    unbinder = ButterKnife.bind(this, contentView);
    ivNoItem.setImageResource(R.drawable.ic_video_loading);
    tvNoItem.setText(R.string.no_video);

    sortMenuHelper = new FolderDetailLoader(context);

    // The presenter must exist here, because onViewCreated calls initViews, which calls
    // presenter.refresh().
    presenter = new VideoFolderPresenter(context, folder);
    presenter.attachView(this);
    // Registration lets onMessageEvent react to EventMessage posts; onDestroyView ends it.
    EventBus.getDefault().register(this);
    
    // Set Gradient Background from Theme
    ThemeColors theme = ThemeManager.getInstance().getSelectedTheme();
    contentView.setBackground(MediaUtils.createGradientDrawable(context, theme.startColor, theme.endColor));
    
    return contentView;
  }

  @Override public void onDestroyView() {
    presenter.detachView();
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * Delivered on the main thread; when the ad SDK reports it is ready, the ad load that may have
   * been skipped earlier is retried.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(EventMessage message) {
    if (message.getType() == EventType.MAX_SDK_INITED) {
      loadAdIfNeeded();
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  @Override protected void onAdReady() {
    if (SdkVersionHelper.getVersionCode(getContext()) >= 690) {
      // Places a native ad in llBannerBottom under the same version-code gate as loadBannerAd.
      loadNativeAd(R.layout.layout_max_ads_video_list, getString(R.string.max_native_banner_video_folder), llBannerBottom, true);
    }
  }

  private void refreshVideos() {
    presenter.refresh();
  }

  /**
   * This screen adds nothing to a playlist.
   */
  @Override public void onVideosAddedToPlaylist() {
  }

  /**
   * A null intent is ignored; otherwise the fragment starts the activity directly.
   */
  public static void startActivitySafely(Fragment fragment, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    fragment.startActivity(intent);
  }

  @Override
  protected void performSearch(String query) {
    // Results return through showVideos, which keeps the count title unchanged while query is
    // non-empty.
    presenter.search(query);
  }

  @Override
  protected String getSortKey() {
    // Key the base search fragment uses for its sort settings.
    return "VIDEO_MAIN";
  }
}
