package app.util;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.appwidgets.AppWidget_4x1_Card;
import com.elteren.player.music.pservices.appwidgets.AppWidget_4x1_Classic;
import com.elteren.player.music.pservices.appwidgets.AppWidget_4x2;
import com.elteren.player.music.pservices.appwidgets.AppWidget_4x5;
import com.elteren.player.music.pservices.appwidgets.AppWidget_5x1;
import com.elteren.player.music.pservices.appwidgets.AppWidget_5x2;
import com.elteren.player.music.pservices.appwidgets.AppWidget_5x5;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.artwork.CoverSource;
import app.database.DatabaseManager;
import app.recent.RecentlyAddedProvider;
import app.recent.TopPlayedProvider;
import app.sort.MediaItem;
import app.network.LocaleHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Utility class containing reusable media, image, and UI helper methods:
 * - Loading media artwork and images
 * - Managing app widgets
 * - Permission handling
 * - Sharing media files
 * - Setting ringtones
 * - Keyboard management
 */
@SuppressWarnings("deprecation")
public class MediaUtils {
    
    // ==================== Media Artwork Loading ====================
    
    /**
     * Load media artwork (song or video) from a MediaItem with separate placeholders
     * for songs and videos.
     *
     * @param context         Context for loading
     * @param item            MediaItem to load artwork for
     * @param songPlaceholder Placeholder resource for songs (audio)
     * @param videoPlaceholder Placeholder resource for videos
     * @param image           ImageView to load into
     */
    public static void loadMediaArt(Context context, MediaItem item, int songPlaceholder, int videoPlaceholder, ImageView image) {
        // media type 2 is video
        if (item.getMediaType() == 2) {
            // Only type 2 takes this branch. Every other type reaches the cast to Song below, so a
            // non-video item that is not a Song throws ClassCastException, and nothing here
            // catches it.
            loadUriWithPlaceholder(context, item.getData(), videoPlaceholder, image);
        } else {
            // Audio file
            loadSongArt(context, (Song) item, songPlaceholder, image);
        }
    }
    
    /**
     * Load song artwork (custom cover photo or art from the audio file).
     *
     * @param context         Context for loading
     * @param song            Song to load artwork for
     * @param placeholderRes  Placeholder/error drawable resource
     * @param image           ImageView to load into
     */
    public static void loadSongArt(Context context, Song song, int placeholderRes, ImageView image) {
        // When getCphoto is true, the file stored under the song's cursor id is loaded. Otherwise
        // the art is read from the audio file at song.data.
        if (song.getCphoto()) {
            // Load custom cover photo file
            String path = getCoverFilePath(song.getCursorId());
            loadCachedImageWithFade(context, path, placeholderRes, image);
        } else {
            // Load from song metadata (album art from file)
            loadSongArtFromPath(context, song.data, placeholderRes, image);
        }
    }


    public static void loadSongArtDefault(Context context, Song song, ImageView image) {
        // This makes the same choice as loadSongArt, but uses the default song drawable instead of
        // a caller-supplied one.
        if (song.getCphoto()) {
            // Load custom cover photo file
            String path = getCoverFilePath(song.getCursorId());
            loadCachedImageDefaultWithFade(context, path, image);
        } else {
            // Load from song metadata (album art from file)
            loadSongArtFromPathDefault(context, song.data, image);
        }
    }

    /**
     * Load image from URI with placeholder handling.
     *
     * @param context        Context for loading
     * @param uri           URI to load
     * @param placeholderRes Placeholder resource ID
     * @param image          ImageView to load into
     */
    public static void loadUriWithPlaceholder(Context context, String uri, int placeholderRes, ImageView image) {
        try {
            // An unknown placeholderRes throws here and is caught below, so the view is left as it
            // was. Failures in this method are dropped without logging, unlike the other loaders.
            Drawable placeholder = AppCompatResources.getDrawable(context, placeholderRes);

            Glide.with(context)
                    .load(uri)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(placeholder)
                    .placeholder(placeholder)
                    .dontAnimate()
                    .into(image);
        } catch (Exception ignore) {
        }
    }
    
    // ==================== Widget Management ====================
    
    /**
     * Update all app widgets.
     *
     * @param context Context for widget management
     */
    public static void updateAllAppWidgets(Context context) {
        try {
            DebugLog.loge("");

            // Update 4x5 widget
            Intent appWidgetIntent = new Intent(context, AppWidget_4x5.class);
            // One try covers all seven widget classes, so an exception for one skips every class
            // after it.
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                    new ComponentName(context, AppWidget_4x5.class));
            // The update is broadcast only when at least one instance of this widget is placed.
            // The class set in the intent sends it to that provider alone.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                appWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                appWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(appWidgetIntent);
            }

            // Update 4x2 widget
            appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                    new ComponentName(context, AppWidget_4x2.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                // Each provider gets a fresh intent naming its own class. Reusing the previous
                // intent would keep the earlier class as its target.
                appWidgetIntent = new Intent(context, AppWidget_4x2.class);
                appWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                appWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(appWidgetIntent);
            }
            // card
            appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidget_4x1_Card.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                appWidgetIntent = new Intent(context, AppWidget_4x1_Card.class);
                appWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                appWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(appWidgetIntent);
            }
            appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidget_4x1_Classic.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                appWidgetIntent = new Intent(context, AppWidget_4x1_Classic.class);
                appWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                appWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(appWidgetIntent);
            }
            appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidget_5x1.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                appWidgetIntent = new Intent(context, AppWidget_5x1.class);
                appWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                appWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(appWidgetIntent);
            }
            appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidget_5x2.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                appWidgetIntent = new Intent(context, AppWidget_5x2.class);
                appWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                appWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(appWidgetIntent);
            }
            appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidget_5x5.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                appWidgetIntent = new Intent(context, AppWidget_5x5.class);
                appWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                appWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(appWidgetIntent);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }
    
    // ==================== Permission Handling ====================
    
    /**
     * Request storage permission in a fragment with automatic API version selection.
     * Uses READ_MEDIA_AUDIO for Android 13+ (API 33+), falls back to READ_EXTERNAL_STORAGE
     * and WRITE_EXTERNAL_STORAGE for Android 6.0+ (API 23+).
     *
     * @param fragment     Fragment to request permissions from
     * @param requestCode  Request code for permission result
     */
    public static void requestStoragePermission(Fragment fragment, int requestCode) {
        // Below API 23 permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 only READ_MEDIA_AUDIO is requested, so hasImagePermission and
            // hasVideoPermission can still return false after the user grants this.
            fragment.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, requestCode);
        } else {
            fragment.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, requestCode);
        }
    }
    
    // ==================== Settings Permission ====================
    
    /**
     * Request WRITE_SETTINGS permission from the user.
     * This permission is required for modifying system settings like ringtones.
     *
     * @param context Context for starting the permission activity
     */
    public static void requestWriteSettingsPermission(@NonNull Context context) {
        // Only an Activity can start for a result. With any other context this method does nothing
        // and no settings screen opens.
        if (context instanceof Activity) {
            // The outcome arrives in that activity's onActivityResult with request code 10.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The "package:" URI opens the write-settings page for this app rather than the
            // general list.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 10);
        }
    }
    
    // ==================== Broadcast Utilities ====================
    
    /**
     * Send a toast message that will be displayed via broadcast.
     * Useful for showing toasts from non-UI components or services.
     *
     * @param context    Context for sending the broadcast
     * @param messageRes String resource ID for the message to display
     */
    public static void sendToastBroadcast(Context context, int messageRes) {
        // A null context sends nothing.
        if (context != null) {
            Intent intent = new Intent();
            // Delivery depends on a receiver registered for this exact action. That receiver must
            // read "BROADCAST_PARAM_RSID" as an int string resource id.
            intent.setAction("com.elteren.music.video.player.SHOW_TOAST");
            intent.putExtra("BROADCAST_PARAM_RSID", messageRes);
            // setPackage limits delivery to receivers inside this package.
            intent.setPackage("com.elteren.music.video.player");
            context.sendBroadcast(intent);
        }
    }
    
    // ==================== Ringtone Management ====================
    
    /**
     * Set a song as the device's default ringtone.
     * Requires WRITE_SETTINGS permission.
     *
     * @param context Context for accessing ringtone manager
     * @param song    Song to set as ringtone
     */
    public static void setAsRingtone(Context context, Song song) {
        try {
            // The song's cursor id is used as its MediaStore audio id. Writing the default
            // ringtone needs WRITE_SETTINGS, and any exception, including a SecurityException
            // without it, shows the failure toast instead.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getCursorId()));
            showBottomToast(context, "[" + song.getTitle() + "] " + context.getString(R.string.msg_set_as_ringtone));
        } catch (Exception e) {
            showBottomToast(context, context.getString(R.string.msg_set_as_ringtone_failed));
        }
    }

    // ==================== File Sharing ====================
    
    /**
     * Share a media file using a FileProvider URI with fallback to direct URI.
     * This is a unified method that handles the common share logic for both songs and videos.
     *
     * @param context     Context for starting the share intent
     * @param mimeType    MIME type of the file (e.g., "audio/*", "video/*")
     * @param filePath    Absolute path to the file to share
     */
    public static void shareFile(Context context, String mimeType, String filePath) {
        try {
            Intent share_intent = new Intent(Intent.ACTION_SEND);
            share_intent.setType(mimeType);
            
            // Primary: FileProvider content URI
            Uri uri = FileProvider.getUriForFile(context, "com.elteren.music.video.player.provider", new File(filePath));
            // Without this grant, the app chosen from the chooser cannot open the content URI.
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(share_intent, context.getString(R.string.settings_share)));
        } catch (Exception e) {
            // Fallback: URI parsed directly from the path
            try {
                // Any failure above lands here, including no activity able to take the chooser.
                // This attempt sets no read grant, and any failure in it is dropped silently.
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
                share_intent.setType(mimeType);
                context.startActivity(Intent.createChooser(share_intent, context.getString(R.string.settings_share)));
            } catch (Exception ignore) {
            }
        }
    }
    
    /**
     * Share a song file using a FileProvider URI.
     * Convenience wrapper around {@link #shareFile(Context, String, String)}.
     *
     * @param context Context for starting the share intent
     * @param song    Song to share
     */
    public static void shareSong(Context context, Song song) {
        shareFile(context, "audio/*", song.getData());
    }
    
    /**
     * Share a video file using a FileProvider URI.
     * Convenience wrapper around {@link #shareFile(Context, String, String)}.
     *
     * @param context Context for starting the share intent
     * @param video   Video to share
     */
    public static void shareVideo(Context context, Video video) {
        shareFile(context, "video/*", video.getData());
    }
    
    /**
     * Share a list of media items (songs and/or videos) using FileProvider URIs.
     * Automatically determines MIME type based on media types in the list.
     *
     * @param context  Context for starting the share intent
     * @param mediaList List of MediaItems to share
     */
    public static void shareMediaList(Context context, List<MediaItem> mediaList) {
        // Determine MIME type based on media types
        String mimeType;
        int mediaType = getListMediaType(mediaList, 0);
        if (mediaType == 2) {
            mimeType = "*/*";
        } else if (mediaType == 0) {
            mimeType = "audio/*";
        } else {
            mimeType = "video/*";
        }
        
        try {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType(mimeType);
            ArrayList<Uri> uris = new ArrayList<>();
            StringBuilder songSet = new StringBuilder();
            
            for (MediaItem item : mediaList) {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths. One such item sends the whole list to the fallback, which uses
                // plain path URIs for every item.
                Uri uri = FileProvider.getUriForFile(context, "com.elteren.music.video.player.provider", new File(item.getData()));
                uris.add(uri);
            }
            
            share.putExtra(Intent.EXTRA_TEXT, songSet.toString());
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(Intent.createChooser(share, context.getString(R.string.settings_share)));
        } catch (Exception e) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.setType(mimeType);
                ArrayList<Uri> uris = new ArrayList<>();
                StringBuilder songSet = new StringBuilder();
                
                for (MediaItem item : mediaList) {
                    // Each URI is parsed from a plain path, so it has no scheme unless getData
                    // already includes one. This attempt adds no read grant flag.
                    Uri uri = Uri.parse(item.getData());
                    uris.add(uri);
                }
                
                share.putExtra(Intent.EXTRA_TEXT, songSet.toString());
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                context.startActivity(Intent.createChooser(share, context.getString(R.string.settings_share)));
            } catch (Exception ignore) {
            }
        }
    }
    
    // ==================== Keyboard Management ====================
    
    /**
     * Show or hide the soft keyboard.
     *
     * @param activity Activity context
     * @param show     True to show keyboard, false to hide
     */
    public static void toggleKeyboard(Activity activity, boolean show) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                // Hiding needs the focused view's window token, so with no focused view only the
                // window mode changes.
                if (activity.getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                // ALWAYS_HIDDEN stays on the window until a later call, such as the show branch,
                // replaces it.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    public static void showToast(Context context, String message) {
        if (context == null) return;
        // An empty message shows nothing, and a null message throws NullPointerException.
        if (!message.isEmpty()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            // setGravity offsets are pixels. The 230 here is raw pixels, while showBottomToast
            // converts 80 dp.
            toast.setGravity(Gravity.CENTER, 0, 230);
            toast.show();
        }
    }
    public static void showBottomToast(Context context, String message) {
        if (context == null) return;
        if (!message.isEmpty()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, UtilsLib.convertDPtoPixel(context, 80));
            toast.show();
        }
    }
    
    // ==================== Text Utilities ====================
    
    /**
     * Convert text to title case.
     *
     * @param words Input text to convert
     * @return Title-cased string
     */
    public static String toTitleCase(String words) {
        String delimiters = " '-/";
        StringBuilder output = new StringBuilder();
        // Empty input returns an empty string, and null throws NullPointerException. Tabs and
        // other whitespace do not start a new word.
        char[] charArray = words.toCharArray();
        boolean capitalizeNext = true;
        
        for (char currentChar : charArray) {
            if (capitalizeNext) {
                currentChar = Character.toUpperCase(currentChar);
            } else {
                currentChar = Character.toLowerCase(currentChar);
            }
            
            output.append(currentChar);
            
            // This tests the char after case conversion. Delimiters have no case, so a space,
            // apostrophe, hyphen or slash only marks the next char for capitals. Worked example:
            // "o'NEIL-smith jr" becomes "O'Neil-Smith Jr".
            capitalizeNext = delimiters.indexOf(currentChar) >= 0;
        }
        return output.toString();
    }
    
    // ==================== Settings Permission ====================
    
    /**
     * Check if the app has WRITE_SETTINGS permission.
     * This permission is required for modifying system settings like ringtones.
     * 
     * @param context Context for accessing Settings.System
     * @return true if the permission is granted, false otherwise
     */
    public static boolean hasWriteSettingsPermission(@NonNull final Context context) {
        // Settings.System.canWrite exists only from API 23, so this guard must stay ahead of that
        // call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On versions before Marshmallow, permission is granted by default
            return true;
        }
        
        // Check if permission is granted via Settings.System
        return Settings.System.canWrite(context);
    }
    
    /**
     * Format duration from milliseconds to a readable time string.
     * <p>
     * Formats:
     * - Less than 1 second: "00:00"
     * - Less than 1 hour: "mm:ss"
     * - 1 hour or more: "hh:mm:ss"
     * <p>
     * Special value 9999999 is formatted as "--:--" for unknown durations.
     * 
     * @param duration Duration in milliseconds
     * @return Formatted duration string
     */
    public static String formatDuration(final long duration) {
        try {
            String formattedDuration;
            // 9999999 ms is checked before the range tests, so it never prints as "02:46:39".
            // Negative durations fall into the under-one-second branch and print "00:00".
            if (duration == 9999999) {
                // Unknown duration
                formattedDuration = "--:--";
            } else if (duration < 1000) {
                // Less than 1 second
                formattedDuration = "00:00";
            } else if (duration >= 60 * 60 * 1000) {
                // Hours, minutes and seconds
                long hours = TimeUnit.MILLISECONDS.toHours(duration);
                // Worked example: 3,725,000 ms is 1 hour with 125,000 ms left, which is 2 minutes
                // with 5,000 ms left, giving "01:02:05". Seconds are truncated, never rounded, and
                // hours above 99 widen past two digits.
                long duration_c = duration - TimeUnit.HOURS.toMillis(hours);

                long minutes = TimeUnit.MILLISECONDS.toMinutes(duration_c);
                long duration_cc = duration_c - TimeUnit.MINUTES.toMillis(minutes);

                long seconds = TimeUnit.MILLISECONDS.toSeconds(duration_cc);
                // Locale.getDefault() formats digits for the device locale, so some locales give
                // non-ASCII digits. formatDurationHms uses Locale.US and always gives ASCII
                // digits.
                formattedDuration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                // Minutes and seconds
                long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
                // Under an hour, 125,000 ms is 2 minutes with 5,000 ms left, giving "02:05".
                long duration_c = duration - TimeUnit.MINUTES.toMillis(minutes);

                long seconds = TimeUnit.MILLISECONDS.toSeconds(duration_c);
                formattedDuration = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            }
            return formattedDuration;
        } catch (Exception e) {
            // The catch returns "0", which does not match the mm:ss shape of the other results, so
            // callers that split on ':' must allow for it.
            return ("0");
        }
    }

    public static String formatDurationHms(final long duration) {
        String mDuraton = "00:00:00";
        // Anything below one second, negative values included, returns "00:00:00" without
        // formatting. The same value is returned if formatting throws.
        if (duration < 1000) {
            return mDuraton;
        } else {
            try {
                if (duration >= 60 * 60 * 1000) {
                    // Hours, minutes and seconds
                    long hours = TimeUnit.MILLISECONDS.toHours(duration);
                    long duration_c = duration - TimeUnit.HOURS.toMillis(hours);

                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duration_c);
                    long duration_cc = duration_c - TimeUnit.MINUTES.toMillis(minutes);

                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration_cc);
                    mDuraton = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    // Minutes and seconds
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
                    long duration_c = duration - TimeUnit.MINUTES.toMillis(minutes);

                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration_c);
                    // Under an hour the hour field is a fixed "00", so the result always has three
                    // fields: 125,000 ms gives "00:02:05".
                    mDuraton = String.format(Locale.US, "00:%02d:%02d", minutes, seconds);
                }
            } catch (Exception ignore) {
            }
        }
        return mDuraton;
    }
    
    /**
     * Calculate percentage from current and max values.
     * 
     * @param current Current value
     * @param max Maximum value
     * @return Percentage (0-100)
     */
    public static int percentOf(final long current, final long max) {
        // This is plain double division with no clamping. 30 of 120 gives 25, 2 of 3 gives 66
        // after truncation, and 150 of 100 gives 150. A max of 0 gives Infinity or NaN, which the
        // int cast turns into Integer.MAX_VALUE (Integer.MIN_VALUE for a negative current) or 0.
        return (int) ((current / (double) max) * 100);
    }
    
    // ==================== Media Counting Utilities ====================

    /**
     * Count media items by type in a MediaItem list.
     * 
     * @param mediaItems List of MediaItems to count
     * @return Array with [audioCount, videoCount]
     */
    public static int[] countMediaTypes(List<MediaItem> mediaItems) {
        int audioCount = 0;
        int videoCount = 0;

        // Only type 1 counts as audio. Every other value, 2 included, is counted as video, and the
        // result is ordered audio first, then video.
        for (MediaItem item : mediaItems) {
            // media type 1 is audio
            if (item.getMediaType() == 1) {
                audioCount++;
            } else {
                videoCount++;
            }
        }

        return new int[]{audioCount, videoCount};
    }
    
    // ==================== UI Helper Methods ====================
    
    /**
     * Create a horizontal gradient drawable.
     * 
     * @param context Context for accessing color resources
     * @param startColorRes Start color resource ID
     * @param endColorRes End color resource ID
     * @return GradientDrawable with left-to-right gradient
     */
    public static GradientDrawable createGradientDrawable(Context context, int startColorRes, int endColorRes) {
        GradientDrawable drawable = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            new int[] {
                ContextCompat.getColor(context, startColorRes),
                ContextCompat.getColor(context, endColorRes)
            }
        );
        // A radius of 0 keeps square corners. Colors are resolved once above, so an unknown color
        // id throws Resources.NotFoundException to the caller.
        drawable.setCornerRadius(0f);
        return drawable;
    }
    
    /**
     * Check if a color is dark (for determining text color).
     * 
     * @param color Color to check
     * @return True if color is considered dark
     */
    public static boolean isDarkColor(int color) {
        // Only near-black passes, since every channel must be 0x10 or lower. So 0x101010 is dark,
        // but 0x111111 and a dark blue such as 0x000080 are not. Alpha is ignored.
        return Color.red(color) < 0x11 && Color.green(color) < 0x11 && Color.blue(color) < 0x11;
    }
    
    // ==================== File Path Utilities ====================
    
    /**
     * Get the file path for a cover photo.
     * 
     * @param cursorId Song cursor ID
     * @return Absolute path to the cover file
     */
    public static String getCoverFilePath(long cursorId) {
        File coverPhotoDir = DatabaseManager.getInstance().getCoverPhotoDir();
        // The cover file is named by the bare cursor id, so cursorId 42 gives "<cover dir>/42".
        // Code that writes covers must use the same naming.
        return new File(coverPhotoDir, "" + cursorId).getAbsolutePath();
    }
    
    /**
     * Get the file path for a cache file.
     * 
     * @param cursorId Song cursor ID
     * @return Absolute path to the cache file
     */
    public static String getCoverCachePath(long cursorId) {
        // Naming matches getCoverFilePath but sits under the lyrics directory. A song's cover and
        // its cache entry therefore share a file name in different folders.
        File lyricsPhotoDir = DatabaseManager.getInstance().getLyricsDir();
        return new File(lyricsPhotoDir, "" + cursorId).getAbsolutePath();
    }
    
    /**
     * Find supported language for a country code.
     * 
     * @param context Context for accessing resources
     * @param countryCode Country code to match
     * @return Language code if supported, null otherwise
     */
    public static String findSupportedLanguage(Context context, String countryCode) {
        String[] country_codes = context.getResources().getStringArray(R.array.CountryCodes);
        List<String> support = Arrays.asList(context.getResources().getStringArray(R.array.key_language_support));
        for (String countryCode_mapItem : country_codes) {
            String[] s = countryCode_mapItem.split("_");
            // Entries are read as language_country. An entry "pt_BR" returns "pt" when countryCode
            // is "br" in any case and "pt" appears exactly in the support list. Entries without an
            // underscore are skipped, the first match wins, and a null countryCode matches
            // nothing.
            if (s.length > 1 && s[1].equalsIgnoreCase(countryCode) && support.contains(s[0])) {
                return s[0];
            }
        }
        return null;
    }
    
    /**
     * Get a list of MediaItems based on the passed play list ID.
     * 
     * @param context Context for accessing database
     * @param playListId Play list ID (-1 history, -2 top played, -3 last added)
     * @return List of MediaItems, or empty list if ID is not a special list
     */
    public static List<MediaItem> getMediaListById(Context context, long playListId) {
        List<MediaItem> mediaList = new ArrayList<>();
        // Only -1, -2 and -3 select a list. Any other id returns a new empty list.
        if (playListId == -1L) {
            mediaList = DatabaseManager.getInstance().getGreenDAOHelper().getMediaListInHistory();
        } else if (playListId == -2L) {
            mediaList = TopPlayedProvider.getTopPlayed(context);
        } else if (playListId == -3L) {
            mediaList = RecentlyAddedProvider.getLastAddedSongsAndVideos(context);
        }
        return mediaList;
    }

    /**
     * Determine the media type of a list.
     * 
     * @param mediaList List of MediaItems
     * @param defaultMediaType Default media type to return if list is empty
     * @return 0 if only audio, 1 if only video, 2 if mixed
     */
    public static int getListMediaType(List<MediaItem> mediaList, int defaultMediaType) {
        // A null or empty list returns the caller's default unchanged, even when it is not 0, 1 or
        // 2.
        if (mediaList == null || mediaList.isEmpty()) {
            return defaultMediaType;
        }

        boolean hasAudio = false;
        boolean hasVideo = false;

        for (MediaItem item : mediaList) {
            // Only type 1 counts as audio. Any other value, 0 and 2 included, marks the list as
            // having video.
            if (item.getMediaType() == 1) {
                hasAudio = true;
            } else {
                hasVideo = true;
            }
        }

        // Return combined type if both audio and video are present
        if (hasAudio && hasVideo) {
            // Results are 0 for audio only, 1 for video only and 2 for mixed. On items, type 1
            // means audio, but in this result 1 means video.
            return 2;
        } else if (hasAudio) {
            return 0;
        } else {
            return 1;
        }
    }
    
    // ==================== Permission Checking ====================
    
    /**
     * Check if audio permission is granted.
     * Uses READ_MEDIA_AUDIO for Android 13+ (API 33+), READ_EXTERNAL_STORAGE for older versions.
     * 
     * @param context Context for permission checking
     * @return True if audio permission is granted
     */
    public static boolean hasAudioPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; // Permission granted by default on older versions
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO);
            return permission == PackageManager.PERMISSION_GRANTED;
        } else {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            return permission == PackageManager.PERMISSION_GRANTED;
        }
    }
    
    /**
     * Check if image/media permission is granted.
     * Uses READ_MEDIA_IMAGES for Android 13+ (API 33+), READ_EXTERNAL_STORAGE for older versions.
     * 
     * @param context Context for permission checking
     * @return True if image permission is granted
     */
    public static boolean hasImagePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; // Permission granted by default on older versions
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            return permission == PackageManager.PERMISSION_GRANTED;
        } else {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            return permission == PackageManager.PERMISSION_GRANTED;
        }
    }
    
    /**
     * Check if video/media permission is granted.
     * Uses READ_MEDIA_VIDEO for Android 13+ (API 33+), READ_EXTERNAL_STORAGE for older versions.
     * 
     * @param context Context for permission checking
     * @return True if video permission is granted
     */
    public static boolean hasVideoPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; // Permission granted by default on older versions
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
            return permission == PackageManager.PERMISSION_GRANTED;
        } else {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            return permission == PackageManager.PERMISSION_GRANTED;
        }
    }
    
    // ==================== RTL Layout Detection ====================
    
    /**
     * Check if the app is using RTL layout.
     * 
     * @param context Context for accessing configuration
     * @return true if layout direction is RTL (Arabic, Hebrew, etc.), false otherwise
     */
    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == android.util.LayoutDirection.RTL;
    }
    
    // ==================== Additional ImageLoader Helpers ====================
    
    /**
     * Load song artwork embedded in the audio file at a path.
     *
     * @param context       Context for loading
     * @param path          Path to the audio file
     * @param placeholderRes Placeholder resource
     * @param image         ImageView to load into
     */
    public static void loadSongArtFromPath(Context context, String path, int placeholderRes, ImageView image) {
        try {
            Drawable placeholder = AppCompatResources.getDrawable(context, placeholderRes);
            Glide.with(context)
                    .load(new CoverSource(path))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(placeholder)
                    .placeholder(placeholder)
                    .dontAnimate()
                    .into(image);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public static void loadSongArtFromPathDefault(Context context, String path,  ImageView image) {
        try {
            Glide.with(context)
                    .load(new CoverSource(path))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_img_song_default)
                    .placeholder(R.drawable.ic_img_song_default)
                    .dontAnimate()
                    .into(image);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Load cached image file with placeholder and error handling.
     *
     * @param context       Context for loading
     * @param cachePath     Path to the cached image file
     * @param placeholderRes Placeholder resource
     * @param image         ImageView to load into
     */
    public static void loadCachedImage(Context context, String cachePath, int placeholderRes, ImageView image) {
        try {
            // The file's modification time is passed into the request below. File.lastModified
            // returns 0 for a missing file, so a missing cover still sends 0.
            File imgFile = new File(cachePath);
            Glide.with(context)
                    .load(cachePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(placeholderRes)
                    .placeholder(placeholderRes) // placeholder is also error in this usage
                    .dontAnimate()
                    .signature(new MediaStoreSignature("", imgFile.lastModified(), 0))
                    .into(image);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }
    
    /**
     * Load cached image with fade animation.
     *
     * @param context       Context for loading
     * @param cachePath     Path to the cached image file
     * @param placeholderRes Placeholder resource
     * @param image         ImageView to load into
     */
    public static void loadCachedImageWithFade(Context context, String cachePath, int placeholderRes, ImageView image) {
        try {
            File imgFile = new File(cachePath);
            Glide.with(context)
                    .load(cachePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(placeholderRes)
                    .placeholder(placeholderRes) // placeholder is also error
                    .animate(android.R.anim.fade_in)
                    .signature(new MediaStoreSignature("", imgFile.lastModified(), 0))
                    .into(image);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public static void loadCachedImageDefaultWithFade(Context context, String cachePath,  ImageView image) {
        try {
            File imgFile = new File(cachePath);
            Glide.with(context)
                    .load(cachePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_img_song_default)
                    .placeholder(R.drawable.ic_img_song_default) // placeholder is also error
                    .animate(android.R.anim.fade_in)
                    .signature(new MediaStoreSignature("", imgFile.lastModified(), 0))
                    .into(image);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }
    
    /**
     * Load image from any model object.
     *
     * @param context       Context for loading
     * @param model         Model to load
     * @param placeholderRes Placeholder resource  
     * @param image         ImageView to load into
     */
    public static void loadModelImage(Context context, Object model, int placeholderRes, ImageView image) {
        // A null model or context returns before touching the view, so the view keeps whatever it
        // showed before. There is no try here, so exceptions reach the caller.
        if (model == null || context == null) {
            return;
        }
        
        Glide.with(context)
                .load(model)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .dontAnimate()
                .centerCrop()
                .into(image);
    }
    
    /**
     * Load media artwork with default placeholders.
     * Convenience method for use cases where only default placeholders are needed.
     *
     * @param context Context for loading
     * @param item    MediaItem to load artwork for
     * @param image   ImageView to load into
     */
    public static void loadMediaArtDefault(Context context, MediaItem item, ImageView image) {
        // Videos get the video loading drawable, and every other item gets the default song
        // drawable.
        loadMediaArt(context, item, 
                R.drawable.ic_img_song_default, 
                R.drawable.ic_video_loading, 
                image);
    }

    /**
     * Show toast message using localized string resource.
     * Supports multi-language with LocaleHelper.
     *
     * @param context    Context for showing toast
     * @param messageRes String resource ID
     */
    public static void showToastResource(Context context, int messageRes) {
        if (context == null) return;
        
        // The text is resolved through the localized context, but the toast is shown with the
        // caller's context.
        Context localizedContext = LocaleHelper.getLocalizedContext(context);
        String message = localizedContext.getString(messageRes);
        showBottomToast(context, message);
    }
    
    /**
     * Get cover photo directory path.
     *
     * @return   Cover photo directory
     */
    public static File getCoverDirectory() {
        return DatabaseManager.getInstance().getCoverPhotoDir();
    }
    
    /**
     * Get lyrics/cache directory path.
     *
     * @return  cache directory
     */
    public static File getCacheDirectory() {
        return DatabaseManager.getInstance().getLyricsDir();
    }

    // PendingIntent Helper
    
    /**
     * Returns an immutable flag.
     * Required for Android 12+ (API 31+).
     * 
     * @param flags Additional pending intent flags
     * @return Flags with FLAG_IMMUTABLE if API >= 31
     */
    public static int withImmutableFlag(int flags) {
        // FLAG_IMMUTABLE (0x4000000) is required for Android 12 (API 31) and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // OR keeps every flag the caller passed. Below API 31 the flags come back unchanged.
            return flags | 0x04000000; // FLAG_IMMUTABLE
        }
        return flags;
    }
    
    /**
     * Returns a mutable flag.
     * Required for Android 12+ (API 31+).
     * 
     * @param flags Additional pending intent flags
     * @return Flags with FLAG_MUTABLE if API >= 31
     */
    public static int withMutableFlag(int flags) {
        // FLAG_MUTABLE (0x2000000) is required for Android 12 (API 31) and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // OR keeps every flag the caller passed. Below API 31 the flags come back unchanged.
            return flags | 0x02000000; // FLAG_MUTABLE
        }
        return flags;
    }
    

}
