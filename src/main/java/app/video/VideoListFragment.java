/*
 * Shows the list of videos with search, sort, swipe-to-refresh and ads, as the view side of
 * VideoListPresenter. Each onViewCreated creates and attaches a new presenter and does a first
 * reload; onDestroyView detaches it. The presenter pushes lists in through showVideos, which
 * copies them into the list the adapter holds and sets the title, empty state and banner. A swipe
 * asks the presenter for a media scan, whose finish leads back to showVideos through the event
 * bus.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchFragment;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.video.data.Video;
import com.elteren.player.video.ui.videos.VideoAdapter;

import app.event.EventMessage;
import app.event.EventType;
import app.network.LocaleHelper;
import app.util.SdkVersionHelper;
import app.videomenu.VideoContextMenuHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NonConstantResourceId")
public class VideoListFragment extends ListSearchFragment implements VideoListView {

	/**
	 * The adapter holds this same list, so showVideos changes it in place and then notifies the
	 * adapter.
	 */
	private ArrayList<Video> videos = new ArrayList<>();
	private VideoAdapter adapter;
	private VideoContextMenuHelper popupMenu;
	private VideoListPresenter presenter;

	public VideoListFragment() {
	}

	private void setupRecyclerView(){
		adapter = new VideoAdapter(context, videos, this);
		rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		rvList.setAdapter(adapter);
		setupSearchBox();
		// A swipe starts a media scan rather than a plain database read; the spinner stays on
		// until a later showVideos call turns it off.
		swipeRefresh.setOnRefreshListener(this::reloadVideos);
	}
	public static VideoListFragment newInstance() {
		Bundle args = new Bundle();
		VideoListFragment fragment = new VideoListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onMoreClick(View v, Video video, int position) {
		if (popupMenu == null) popupMenu = new VideoContextMenuHelper(getContext());
		// The menu is given a copy of the current list, so later changes in showVideos do not
		// reach it.
		popupMenu.showAsPopupWithExtra(v, video, position, new ArrayList<>(videos));
	}

	@Override
	public void onItemClick(Video video, int position) {
		// Plays the whole shown list, starting at the tapped position, and then opens the player
		// screen.
		MusicPlayer.playVideos(videos, position, true);
		startActivity(new Intent(getContext(), PlayerActivity.class));
	}

	@Override
	protected void loadBannerAd(int layoutId) {
		// Banner ads load only when the app's version code is 650 or higher.
		if (SdkVersionHelper.getVersionCode(getContext()) >= 650) {
			super.loadBannerAd(layoutId);
		}
	}
	/**
	 * The spinner is set before the reload so that showVideos sees it running and also refreshes
	 * the banner.
	 */
	public void refreshVideos() {
		swipeRefresh.setRefreshing(true);
		presenter.reloadVideos();
	}

	@Override
	public void showVideos(List<Video> videos) {
		// isAdUpdateNeeded is true only when the spinner was running, so banners reload after a
		// refresh and not after search results.
		LocaleHelper.applyLocale(getContext());
		boolean isAdUpdateNeeded = false;
		if (swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(false);
			isAdUpdateNeeded = true;
		}
		this.videos.clear();
		if (videos != null) {
			this.videos.addAll(videos);
		}
		this.adapter.notifyDataSetChanged();
		if (this.videos.isEmpty()) {
			setEmptyState(true);
			tvNoItem.setText(R.string.no_video);
			// With a search query active, the title and hint are left as they are.
			if (TextUtils.isEmpty(this.query)) {
				tvSearchTitle.setText(R.string.hint_search_video);
				actvSearch.setHint(R.string.hint_search_video);
			}
		} else {
			setEmptyState(false);
			if (TextUtils.isEmpty(this.query)) {
				// With 12 videos, the title becomes the search hint text followed by " (12)".
				String title = getString(R.string.hint_search_video) + " (" + this.videos.size() + ")";
				tvSearchTitle.setText(title);
				actvSearch.setHint(title);
			}
			if (isAdUpdateNeeded) {
				loadBannerAd(R.layout.layout_ads_video_list);
			}
		}


	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored here because setupRecyclerView, onCreateView and the presenter constructor all
		// use it.
		this.context =getContext();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_all_video, container, false);

		// The unbinder is released in onDestroyView.
		this.unbinder = ButterKnife.bind(this, view);
		ivNoItem.setImageResource(R.drawable.ic_video_loading);
		tvNoItem.setText(R.string.progress_dialog_loading);
		// Kept in the base class's sortMenuHelper field; its sort changes come back as VIDEO_SORT
		// events to the presenter.
		this.sortMenuHelper = new VideoSortMenuHelper(context);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Unregisters from the bus before the presenter is detached and the views are unbound.
		EventBus.getDefault().unregister(this);
		presenter.detachView();
		this.unbinder.unbind();
		super.onDestroyView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage event){
		if(event.getType() == EventType.MAX_SDK_INITED){
			// Loads ads only once the ad SDK reports that it has started.
			loadAdIfNeeded();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A new presenter for each view: onDestroyView detaches it and ends its event registration,
		// as it ends this fragment's.
		this.presenter = new VideoListPresenter(this.context);
		// The view is attached before the first refresh, since the presenter's reloadVideos does
		// nothing while no view is attached.
		presenter.attachView(this);
		EventBus.getDefault().register(this);
		setupRecyclerView();
		// The first load reads the database straight away and leaves the spinner on until
		// showVideos runs.
		refreshVideos();
	}

	@Override
	public void showEmpty() {

	}

	@Override
	protected void onAdReady() {
		if (SdkVersionHelper.getVersionCode(getContext()) >= 650) {
			// The native ad uses the same version-code gate of 650 as the banner.
			loadNativeAd(R.layout.layout_max_ads_video_list,getString(R.string.max_native_banner_video_all), llBannerBottom, true);
		}
	}

	private void reloadVideos() {
		// Asks for a scan; when it finishes, the presenter posts VIDEO_LIST_CHANGED and reloads
		// the list.
		presenter.playVideos();
	}

	@Override
	protected void performSearch(String query) {
		// Queries pass to the presenter's debounced stream, not to a filter run right away.
		presenter.emitQuery(query);
	}

	@Override
	protected String getSortKey() {
		// Key that the base fragment uses for this list's sort settings.
		return "VIDEO_MAIN";
	}
}
