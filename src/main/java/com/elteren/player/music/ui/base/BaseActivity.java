/*
 * Base for the app's activities. It applies the chosen locale when the context is attached and on
 * each configuration change, and paints the selected theme gradient and status bar. Lifecycle
 * callbacks are forwarded to registered BaseView listeners, and a toast receiver is registered
 * only between onResume and onPause. It also hides the keyboard on outside touches and handles the
 * results of storage permission requests. Before launching such a request, callers either set a
 * MediaActionTask with setPendingOperation or fill the static pending fields, and onActivityResult
 * reads them back.
 */
package com.elteren.player.music.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.elteren.player.BaseApplication;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;
import com.utility.R;
import com.utility.SharedPreference;

import app.sort.MediaItem;
import app.menu.MediaActionTask;
import app.network.LocaleHelper;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.database.DatabaseManager;
import app.media.StorageUtils;
import app.util.MediaUtils;
import app.util.SdkVersionHelper;

import ui.fragments.BaseSortMenuView;

import lifecycle.BaseView;
import lifecycle.LifecycleDispatcher;
import lifecycle.LifecycleState;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.CoreActivity;

/**
 * Subclasses bind their views through the unbinder field; container and tvToolbarTitle stay null
 * when the layout lacks those ids.
 */
public abstract class BaseActivity extends CoreActivity implements BaseSortMenuView {
	protected Unbinder unbinder;
	protected Context activityContext;

	/**
	 * showPlaylistToolbarTitle writes to this view, so any layout using that method needs a
	 * tv_title view.
	 */
	@BindView(com.elteren.music.video.player.R.id.tv_title) @Nullable protected TextView tvToolbarTitle;

	/**
	 * Created on the first addLifecycleListener call; until then dispatchLifecycle does nothing.
	 */
	private LifecycleDispatcher lifecycleDispatcher;

	/**
	 * Dispatch activity lifecycle event to the registered listeners
	 */
	private void dispatchLifecycle(LifecycleState event) {
		if (lifecycleDispatcher != null) {
			lifecycleDispatcher.dispatch(event);
		}
	}

	/**
	 * Add a lifecycle listener into activity's lifecycle dispatcher,
	 * it'll be auto dispatch activity's lifecycle event to childs
	 */
	public void addLifecycleListener(BaseView view) {
		if (lifecycleDispatcher == null) {
			lifecycleDispatcher = new LifecycleDispatcher();
		}
		lifecycleDispatcher.add(view);
	}

	/**
	 * Create toolbar title
	 */
	protected void showPlaylistToolbarTitle(Playlist currentPlaylist) {
		// For a playlist shown as Rock, the title becomes the add_to_playlist string followed by a
		// space and "Rock" in double quotes.
		String playlistToolbarTitle = getString(com.elteren.music.video.player.R.string.add_to_playlist);
		String playlistName = currentPlaylist.getShowedPlaylistName();
		tvToolbarTitle.setText(playlistToolbarTitle + " \"" + playlistName +"\"");
	}

	/**
	 * Returns null when there are no extras, when there is no PLAYLIST_ID key, or when the
	 * database has no playlist with that id. The toolbar title is set only on success.
	 */
	protected Playlist getPlaylistFromIntent() {
		Playlist currentPlaylist;

		Bundle bundle = getIntent().getExtras();
		if ( bundle != null) {
			if (bundle.containsKey("PLAYLIST_ID")) {
				// Get current playlist id
				long playlistId = bundle.getLong("PLAYLIST_ID");
				// Get Playlist base on playlistId
				currentPlaylist = DatabaseManager.getInstance().getGreenDAOHelper().getPlaylist(playlistId);
				if (currentPlaylist == null) {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}

		showPlaylistToolbarTitle(currentPlaylist);
		return currentPlaylist;
	}

	@OnClick(com.elteren.music.video.player.R.id.iv_back)
	@Optional
	void onToolbarBack() {
		finish();
	}

	public enum LifecycleEvent {
		ONRESUME,
		ONPAUSE,
		ONDESTROY
	}

	/**
	 * Get the activity as context
	 * @return: this activity
	 */
	public Context getActivityContext(){
		return this;
	}

	/**
	 * Only dismissed and cleared here, in dismissPendingDialog and onDestroy.
	 */
	private MaterialDialog pendingDialog = null;

	@BindView(R.id.container) @Nullable
	protected View container;

	/**
	 * Reused by showMessage so that repeated calls update one dialog instead of stacking new ones.
	 */
	private MaterialDialog messageDialog;

	public void dismissPendingDialog() {
		if(pendingDialog != null && pendingDialog.isShowing())
		pendingDialog.dismiss();
	}

	public void dismissMessageDialog() {
		if(messageDialog != null && messageDialog.isShowing())
		messageDialog.dismiss();
	}

	/**
	 * If the dialog is already showing, only its text changes. Otherwise an indeterminate progress
	 * dialog is built with the green accent and its content capped at two lines. Exceptions from
	 * building or showing it are logged, so the call never throws.
	 */
	public void showMessage(String message) {
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.setContent(message);
		} else {
			try {
				messageDialog = new MaterialDialog.Builder(this).content(message)
																.progress(true, 0)
																.widgetColor(ContextCompat.getColor(this, com.elteren.music.video.player.R.color.green_common))
																.show();

				messageDialog.getContentView().setMaxLines(2);
			} catch (Exception e) {
				DebugLog.loge(e);
			}

		}
	}

	private void finishActivity() {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can reset the resources' locale, so it is applied again here.
		LocaleHelper.updateLocale(this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context is wrapped before anything is inflated, so every resource lookup uses
		// the app's chosen locale.
		super.attachBaseContext(LocaleHelper.updateLocale(newBase));
	}

	public void finishDelayed() {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, normally the UI thread.
		new Handler().postDelayed(this::finishActivity, 250);
	}

	/**
	 * Apply color theme for status bar and sync with current theme colors
	 */
	protected void applyStatusBarStyle(View statusPadding, ThemeColors theme) {
		// setStatusBarColor exists only from Lollipop on, so older versions keep their default
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int statusHeight =  SdkVersionHelper.getStatusBarHeight(this);

			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// When the height is known, content is drawn under a transparent bar and the padding
			// view is pushed down by that height; for a 63 px bar its top padding becomes 63.
			// Otherwise the bar is filled with the theme's start color.
			if (statusHeight > 0) {
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w.setStatusBarColor(Color.TRANSPARENT);
				w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				statusPadding.setPadding(0, statusHeight, 0, 0);
			} else {
				w.setStatusBarColor(ContextCompat.getColor(this, theme.startColor));
			}
		}
	}

	/**
	 * A null root does nothing. The root and any toolbar get a start-to-end gradient, and
	 * pager_tab is made transparent so the gradient shows through it. The status bar is styled
	 * only when a padding_status_bar view exists.
	 */
	protected void applyThemeBackground(View root) {
		if (root != null) {

			ThemeColors theme = ThemeManager.getInstance().getSelectedTheme();

			root.setBackground(MediaUtils.createGradientDrawable(this, theme.startColor, theme.endColor));

			if (findViewById(com.ironsource.sdk.mediation.R.id.toolbar) != null) {
				findViewById(com.ironsource.sdk.mediation.R.id.toolbar).setBackground(MediaUtils.createGradientDrawable(this, theme.startColor, theme.endColor));
			}

			if (findViewById(com.elteren.music.video.player.R.id.pager_tab) != null) {
				findViewById(com.elteren.music.video.player.R.id.pager_tab).setBackgroundColor(Color.TRANSPARENT);
			}

			View statusBar = findViewById(com.elteren.music.video.player.R.id.padding_status_bar);
			if (statusBar != null) {
				applyStatusBarStyle(statusBar, theme);
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only filled when unset, so the first activity created provides the shared application
		// context.
		if(BaseApplication.appContext == null){
			BaseApplication.appContext = getApplicationContext();
		}

		LocaleHelper.init(this);
	}

	public boolean isMessageDialogShowing(){
		return messageDialog != null && messageDialog.isShowing();
	}
	//Hook that subclasses may override to drop their ad views, does nothing by default
	public void releaseAdViews() {
	}
	/**
	 * Dialogs are dismissed before super.onDestroy because a dialog still showing on a destroyed
	 * activity leaks its window. Then listeners get ON_DESTROY and the ad hook runs.
	 */
	@Override
	protected void onDestroy() {
		dismissMessageDialog();
		dismissPendingDialog();
		pendingDialog = null;
		messageDialog = null;
		//Dispatch lifecycle event
		dispatchLifecycle(LifecycleState.ON_DESTROY);
		releaseAdViews();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		//Dispatch lifecycle event
		dispatchLifecycle(LifecycleState.ON_PAUSE);
		//Reset flag
		resumed = false;
		// This pairs with the registration in every onResume. The catch covers a pause after a
		// registration that failed.
		try {
			unregisterReceiver(toastReceiver);
		} catch (Exception e) {
			//the receiver was not registered
		}
	}
	/**
	 * True only between onResume and onPause; the toast receiver checks it.
	 */
	protected boolean resumed = false;
	@Override
	protected void onResume() {
		super.onResume();
		//Dispatch lifecycle event
		dispatchLifecycle(LifecycleState.ON_RESUME);
		//Set flag
		this.resumed = true;
		try {
			// The action here must match the one tested in onReceive.
			registerReceiver(toastReceiver, new IntentFilter("com.elteren.music.video.player.SHOW_TOAST"));
		} catch ( Exception e) {
			//suppress
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		//Dispatch lifecycle event
		dispatchLifecycle(LifecycleState.ON_START);
	}
	@Override
	protected void onStop() {
		super.onStop();
		//Dispatch lifecycle event
		dispatchLifecycle(LifecycleState.ON_STOP);
	}

	/**
	 * Receiver that shows a toast requested by a broadcast
	 * while the activity is resumed
	 **/
	private BroadcastReceiver toastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null) {
				if("com.elteren.music.video.player.SHOW_TOAST".equals(intent.getAction())) {
					if(resumed == true) {
						// A missing extra yields 0. No Android resource has id 0, so such
						// broadcasts show nothing.
						int resourceId = intent.getIntExtra("BROADCAST_PARAM_RSID", 0);
						if(resourceId != 0){
							MediaUtils.showToastResource(BaseActivity.this, resourceId);
						}
					}
				}
			}
		}
	};

	//check the activity finishing or destroyed
	protected boolean isFinishingOrDestroyed() {
		// True once finish() has been called or the activity is destroyed, so callers can skip UI
		// work on a dead window.
		return isFinishing() || isDestroyed();
	}

	/**
	 * Hide the soft keyboard when the user touches outside the focused EditText
	 * @param event: motion event
	 * @return : result of the default dispatch, false on error
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try{
			View v = getCurrentFocus();
			// Focus is read before dispatching, so the keyboard is only hidden when an EditText
			// was focused before this touch.
			boolean ret = super.dispatchTouchEvent(event);
			if (v instanceof EditText) {
				View vw = getCurrentFocus();
				int scrcoords[] = new int[2];
				vw.getLocationOnScreen(scrcoords);
				// Raw screen coordinates are mapped into the view's parent space. With left 20 and
				// on-screen x 40, a touch at rawX 100 gives x 80, which is then checked against
				// the left to right range.
				float x = event.getRawX() + vw.getLeft() - scrcoords[0];
				float y = event.getRawY() + vw.getTop() - scrcoords[1];

				// Only the finger lift counts, so a drag that ends inside the field keeps the
				// keyboard open.
				if (event.getAction() == MotionEvent.ACTION_UP && (x < vw
						.getLeft() || x >= vw.getRight() || y < vw.getTop() || y > vw
						.getBottom())) {
					try{
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					}catch (Exception e){
					}
				}}
			// The normal dispatch result is returned whether or not the keyboard was hidden.
			return ret;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Set by setPendingOperation before the storage request is launched. On a grant it is retried;
	 * on any other result it picks the failure toast.
	 */
	private MediaActionTask pendingOperation;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch does not return, so request 1006 also reaches the super call at the end.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& requestCode == 1006
				) {
			//Handle permission for operate action on external storage
			if (resultCode == Activity.RESULT_OK) {
				//Check the result has a valid uri
				Uri treeUri = data.getData();
				DebugLog.loge("Handle treeUri : " +treeUri.toString());
				// Only a URI that passes isValidTreeUri is granted, persisted and saved under
				// TREE_URI. Any other URI causes no retry and no toast.
				if(StorageUtils.isValidTreeUri(treeUri.toString()) == true) {//this is valid uri
					//Grant Uri permission
					grantUriPermission(getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// Persist URI for later use
					getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);
					//Just mark the permission was granted for future operations
					SharedPreference.setString(getActivityContext(),"TREE_URI",treeUri.toString());
					//Ok ----- Then now retry your operation
					if(pendingOperation != null) {
						// The operation runs again now that write access exists. The field is not
						// cleared, so a later result can use it again.
						pendingOperation.execute(this);
					}
				}
			} else {
				//RESULT_CANCELED by user or undefined error by system -->
				//To notify this case is failed, we'll determind the kind of media and type action (rename,edit tag, delete)
				if(pendingOperation != null) {
					// The toast is chosen by the action type and the class of the first argument.
					// Other classes show nothing, and EDITAG ignores the arguments.
					switch (pendingOperation.type)
					{
						case RENAME:
							Object media = pendingOperation.args[0];
							if(media instanceof Song)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_rename_song_failed);
							}
							else
							if(media instanceof Album)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_rename_album_failure);
							}
							else
							if(media instanceof Artist)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_rename_artist_failure);
							}
							else
							if(media instanceof Playlist)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_rename_playlist_failure);
							}
							else
							if(media instanceof Folder)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_rename_folder_failure);
							}
							break;
						case DELETE:
							media = pendingOperation.args[0];
							if(media instanceof Song)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_delete_song_failed);
							}
							else
							if(media instanceof Song)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_delete_song_failed);
							}
							else
							if(media instanceof Album)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_delete_album_failed);
							}
							else
							if(media instanceof Artist)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_delete_artist_failed);
							}
							else
							if(media instanceof Playlist)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_delete_playlist_failed);
							}
							else
							if(media instanceof Folder)
							{
								MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_delete_folder_failed);
							}
							break;
						case EDITAG:
							MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.edit_tag_fail);
							break;
					}
				}
			}
		}
		//handle permission for rename files from other location
		if(requestCode == 2233)
		{
			// Request 2233 renames through the content resolver. Media type 1 is treated as a Song
			// with an audio MIME type; any other type is treated as a Video.
			if (resultCode == Activity.RESULT_OK) {
				//Handle rename media
				ContentValues updateValues = new ContentValues();
				updateValues.put(MediaStore.MediaColumns.DISPLAY_NAME, BaseActivity.pendingFileName);
				if(BaseActivity.pendingMedia.getMediaType() == 1)
				{
					updateValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				}
				else
				{
					updateValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
				}
				try {
					// Exceptions from the update, the database writes or the queue update all end
					// in the failure toast.
					if(getContentResolver().update(BaseActivity.pendingUri, updateValues, null, null) > 0){
						//Update full path to new name
						String updatedPath  = BaseActivity.pendingMedia.getData().substring(0 , BaseActivity.pendingMedia.getData().lastIndexOf("/"));
						updatedPath = updatedPath + File.separator + BaseActivity.pendingFileName;
						BaseActivity.pendingMedia.setData(updatedPath);
						//Update to DB
						if (BaseActivity.pendingMedia.getMediaType() == 1) {
							DatabaseManager.getInstance().getGreenDAOHelper().updateSong((Song) BaseActivity.pendingMedia);
						} else {
							Video video = (Video) BaseActivity.pendingMedia;
							// A renamed video's title is reset to its new file name.
							video.setTitle(video.getNameFile());
							DatabaseManager.getInstance().getGreenDAOHelper().updateVideo(video);
						}
						//Update to player
						List<MediaItem> itemUpdate = new ArrayList<>();
						itemUpdate.add(BaseActivity.pendingMedia);
						// Keeps the player's queue in step with the new path and name.
						MusicPlayer.updatePlayingQueue(itemUpdate);
						//Notify to user
						MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.rename_file_ok);
					}
					else{
						MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.lbl_rename_file_failed);
					}
				}catch (Exception e){
					MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.lbl_rename_file_failed);
				}
			} else {
				//Declined, request were denied
				MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.message_permission_denied);
			}

			// Returning here keeps this result from reaching super.onActivityResult.
			return;
		}

		//handle permission for delete files from other location
		if(requestCode == 2255){
			if (resultCode == Activity.RESULT_OK) {
				//Remove the media from the database
				DatabaseManager.getInstance().getGreenDAOHelper().deleteMediaJustInDb(BaseActivity.pendingMediaList);
				//Show Toast
				MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_delete_success);
			}else{
				//Declined, request were denied
				MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.message_permission_denied);
			}

			return;
		}
		
		// Results for request codes not handled above go to the parent's handler.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static, so they are shared by every activity instance. They must be set before the 2233 or
	 * 2255 request is launched, and nothing here clears them.
	 */
	public static MediaItem pendingMedia				=	null	;
	public static String pendingFileName				=	null	;
	public static Uri pendingUri						=	null	;
	public static List<MediaItem> pendingMediaList	=	null;

	public void setPendingOperation(MediaActionTask op) {
		pendingOperation = op;
	}
	protected int pendingFlags 		=	0;
	private int stateFlags 		=	0;
}
