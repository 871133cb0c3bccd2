/*
 * Audiobook list screen. A new SongListPresenter, attached in onViewCreated, loads songs and
 * audiobooks and hands them to showSongsAndAudioBooks, which refills the lists the
 * AudioBookAdapter already holds and redraws. Adapter callbacks come back here: the more button
 * opens a context menu, a row tap plays the list from that row, and drag moves save the new order
 * through the presenter. Header buttons open the add-song screen, the guide dialog or the sort
 * menu, or go back.
 */
package com.elteren.player.music.ui.audiobook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.elteren.player.music.data.models.AudioBook;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.songs.SongItemTouchCallback;
import com.elteren.player.playlist.add.addsong.playlist.PlaylistAddSongActivity;
import com.safedk.android.utils.Logger;

import app.library.SongListView;
import app.library.SongListPresenter;
import app.library.RemoveSongFromPlaylistMenu;

import app.base.AudioBookFragment;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppSettings;

import app.sort.SortType;

import app.menu.AudioBookSortMenuHelper;
import app.menu.SongContextMenu;

public class BookFragment extends AudioBookFragment implements SongListView {

  private ArrayList<Song> songs = new ArrayList<>();

  @BindView(R.id.tv_pl_detail_title)
  TextView tvPlDetailTitle;
  @BindView(R.id.ib_pl_detail_more)
  ImageView ivPlMore;
  @BindView(R.id.iv_guide)
  ImageView tvGuide;
  @BindView(R.id.ib_pl_detail_add)
  ImageView ivPlDetailAdd;
  private SongContextMenu sortDialog;
  private SongListPresenter presenter;
  private SortMenuHelper sortMenuHelper;
  private List<AudioBook> audioBooks = new ArrayList<>();

  public static BookFragment newInstance() {
    Bundle args = new Bundle();
    BookFragment fragment = new BookFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void showSongsAndAudioBooks(List<Song> songs, List<AudioBook> audioBooks) {
    // Stops the pull-to-refresh spinner once results arrive.
    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
    }
    // Refilled in place because the adapter holds these same list objects; assigning new lists
    // would leave it showing the old data.
    this.songs.clear();
    this.songs.addAll(songs);
    // Dragging is turned on only when the saved audiobook sort type equals MANUAL.
    boolean dragEnabled = AppSettings.getAudiobookSortBy(context).getValue() == SortType.MANUAL.getValue();
    this.audioBooks.clear();
    this.audioBooks.addAll(audioBooks);
    adapter.setDragEnabled(dragEnabled);
    // Queued progress updates are cancelled before the full redraw, and the bind pass that follows
    // schedules any new one.
    adapter.cancelProgressUpdates();
    adapter.notifyDataSetChanged();
    setEmptyState(this.songs.isEmpty());
  }

  public void setupRecyclerView() {
    adapter = new AudioBookAdapter(context, songs, audioBooks, this);

    // The touch helper is handed to the adapter before it is attached, since a touch on a drag
    // handle calls startDrag on it.
    ItemTouchHelper.Callback callback = new SongItemTouchCallback(adapter);
    ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
    adapter.setItemTouchHelper(touchHelper);

    rvList.setLayoutManager(new LinearLayoutManager(context));
    rvList.setAdapter(adapter);
    touchHelper.attachToRecyclerView(rvList);

    // The presenter was attached in onViewCreated, so results reach this view.
    presenter.loadLists();
    swipeRefresh.setOnRefreshListener(this::refreshSongs);
  }

  private void refreshSongs() {
    presenter.loadLists();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set here, before onCreateView, because the sort helper and the adapter are built from this
    // context.
    context = getContext();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_audiobooks, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    sortMenuHelper = new AudioBookSortMenuHelper(context);

    ivNoItem.setImageResource(R.drawable.guide_audio_book);
    String s1 = getString(R.string.book_guide_l1);
    tvNoItem.setText(s1);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Views are unbound before the presenter is detached, and onViewCreated makes a new presenter
    // for the next view.
    unbinder.unbind();
    presenter.detachView();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A new presenter for each view: detachView in onDestroyView also ends its event
    // registration.
    presenter = new SongListPresenter(context);
    presenter.attachView(this);
    setupRecyclerView();
  }

  @Override
  public void onSongItemClick(View view, Song song, int position) {
    // The menu is built on first use and reused for later clicks.
    if (sortDialog == null) {
      sortDialog = new RemoveSongFromPlaylistMenu(context, getChildFragmentManager());
    }
    sortDialog.showAsPopupWithExtra(view, song, position, songs);
  }

  @Override
  public void onSongRemoved(Song song, int position) {
    // Plays the whole list, starting at the tapped row.
    MusicPlayer.playSongs(songs, position, true);
  }

  @Override
  public void onActionModeChanged() {
    // Called by the adapter after each drag move, so the saved order follows the list as it now
    // stands.
    presenter.saveSongOrder(songs);
  }

  @OnClick(R.id.ib_pl_detail_add)
  void onAddSongToPlaylist() {
    // Opens the add-song screen with an AUDIOBOOKS_ID extra.
    Intent newIntent = new Intent(context, PlaylistAddSongActivity.class);
    newIntent.putExtra("AUDIOBOOKS_ID", 1);
    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, newIntent);
  }

  @OnClick(R.id.ib_pl_detail_back)
  void onBack() {
    getBaseActivity().onBackPressed();
  }

  @OnClick(R.id.iv_guide)
  void onShowGuideDialog() {
    AudioBookGuideDialog dialog = new AudioBookGuideDialog(getContext());
    dialog.show();
  }

  /**
   * An empty handler still makes the root clickable, so taps on empty areas are consumed instead
   * of reaching views behind the fragment.
   */
  @OnClick({R.id.root_container})
  void fakeClick() {
  }

  @OnClick(R.id.btn_sort_list)
  void sortListSong(View view) {
    // Shows the sort menu anchored at the tapped button.
    sortMenuHelper.showMenu(view, "AUDIO_BOOK");
  }

  /**
   * Logs the call through the imported Logger and then starts the activity; a null intent returns
   * without starting anything.
   */
  public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }

}
