/*
 * Lets the user pick one or more playlists and add media to them. onCreate reads the intent
 * extras, builds an adapter over the shared playlists list and hands the extras to the presenter
 * through collectMedia. The presenter later fills that list through showPlaylists. The save button
 * passes the adapter's selected ids to the presenter, and onSongsAdded then confirms with a toast
 * and closes the screen. A floating button opens a dialog for naming a new playlist; the name must
 * be non-empty and not already used before the presenter creates it.
 */
package com.elteren.player.playlist.add.addsong.song;

import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListActivity;
import com.elteren.player.playlist.data.Playlist;
import com.utility.UtilsLib;

import app.playlist3.PlaylistPickerPresenter;
import app.playlist3.PlaylistPickerView;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class SongToPlaylistActivity extends ListActivity implements
		PlaylistPickerView {

	@BindView(R.id.fab_create_playlist)
	FloatingActionButton fabCreatePlaylist;

	/**
	 * The adapter holds this same list instance, so it must be changed in place and never
	 * reassigned.
	 */
	private List<Playlist> playlists = new ArrayList<>();
	private SongToPlaylistAdapter adapter;
	private MaterialDialog dialog;

	private PlaylistPickerPresenter playlistPresenter;
	private Bundle extras;

	private void setupRecyclerView() {
		applyThemeBackground(container);
		// The id is -1 when the extra is absent, and the adapter treats -1 as "no playlist to
		// exclude".
		adapter = new SongToPlaylistAdapter(context, playlists,
				extras.getLong("PLAYLIST_ID", -1L));
		rvListItem.setLayoutManager(new LinearLayoutManager(context));
		rvListItem.setAdapter(adapter);
	}

	/**
	 * The dialog is built with autoDismiss(false), so cancel has to hide the keyboard and dismiss
	 * it explicitly.
	 */
	private void dismissDialog(MaterialDialog dialog, DialogAction which) {
		UtilsLib.hideKeyboard(context, dialog.getInputEditText());
		dialog.dismiss();
	}

	private void createPlaylistFromDialog(MaterialDialog dialog,
			DialogAction which) {
		// The name is trimmed, so a name of only spaces counts as empty and is rejected.
		String playlistName = dialog.getInputEditText().getText().toString().trim();
		if (playlistName.isEmpty()) {
			MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
			return;
		}
		if (playlistPresenter.hasPlaylistNamed(playlistName)) {
			MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
			return;
		}

		// The dialog is dismissed only after both checks pass; after either error toast it stays
		// open so the user can correct the name.
		playlistPresenter.createPlaylist(playlistName);
		dialog.dismiss();
	}

	@Override
	public void showPlaylists(List<Playlist> playlists) {
		// The parameter shadows the field here, so this line only replaces a null argument with an
		// empty list, which then shows the empty state.
		playlists = playlists == null ? new ArrayList<>() : playlists;
		// Clear plus addAll keeps the reference the adapter holds valid; assigning a new list
		// would leave the adapter showing stale data.
		this.playlists.clear();
		this.playlists.addAll(playlists);
		adapter.notifyDataSetChanged();
		setEmptyState(this.playlists.isEmpty());
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_playlist);
		ButterKnife.bind(this);

		context = this;
		playlistPresenter = new PlaylistPickerPresenter(this);
		playlistPresenter.attachView(this);
		ivNoItem.setImageResource(R.drawable.ic_no_playlist);
		tvNoItem.setText(R.string.tab_playlist_no_playlist);

		// The extras must be read before setupRecyclerView, which takes the current playlist id
		// from them, and before collectMedia.
		extras = getIntent().getExtras();

		setupRecyclerView();
		playlistPresenter.collectMedia(extras);
	}

	@OnClick(R.id.fab_create_playlist)
	void onCreatePlaylist() {

		// Ignores the tap while a dialog is already showing, so two dialogs are never stacked.
		if (dialog != null && dialog.isShowing()) {
			return;
		}

		dialog = new MaterialDialog.Builder(context)
				.title(R.string.add_new_playlist_title)
				.cancelable(false)
				.inputType(
						InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
				.input(context.getString(R.string.add_new_playlist_hint),
						"",
						(dialog, input) -> {
							onDialogInputEntered(dialog, input);
						}).negativeText(R.string.msg_cancel)
				.onNegative((dialog, which) -> {
					dismissDialog(dialog, which);
				})
				.positiveText(R.string.msg_add).autoDismiss(false)
				.onPositive((dialog, which) -> {
					createPlaylistFromDialog(dialog, which);
				})
				.build();
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to a full-screen editor in
		// landscape.
		dialog.getInputEditText().setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		dialog.show();

	}

	// The input is read when the add button is pressed.
	private static void onDialogInputEntered(MaterialDialog dialog,
			CharSequence input) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with attachView in onCreate.
		playlistPresenter.detachView();
	}

	@OnClick(R.id.iv_save)
	void onSave() {
		// The list passed is the adapter's live selection and may be empty if nothing is ticked.
		playlistPresenter.addToPlaylists(adapter.getSelectedPlaylistIds());
	}

	@Override
	public void onSongsAdded() {
		MediaUtils.showToastResource(context, R.string.msg_add_to_playlist_ok);
		finish();
	}

	@Override
	public void showMessage3(String title) {
		tvToolbarTitle.setText(title);
	}
}
