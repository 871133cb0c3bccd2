/*
 * Base class for the app's home-screen music widgets: subclasses supply the layout, row count,
 * name and refreshWidgets, and this class builds RemoteViews, binds button taps to service actions
 * and pushes views through AppWidgetManager. onUpdate fills the views through updateViews, then
 * broadcasts an update request within the package. onPlayerAction calls refreshWidgets for six
 * player actions, and only when this provider has instances. onAppWidgetOptionsChanged saves each
 * widget's max height under a key per row count, and the fitsSmall/Large/MediumHeight checks read
 * those keys back, so they reflect the last reported size. Backgrounds are a theme gradient, drawn
 * to a bitmap with per-widget opacity and rounding.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.WidgetBlur;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.pservices.MusicService;
import com.elteren.player.music.ui.main.MainActivity;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import app.sort.MediaItem;
import app.network.LocaleHelper;
import app.util.MediaUtils;
import app.widget.WidgetBlurStore;
import app.graphics.BitmapUtils;
import app.graphics.DisplayUtils;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import theme.ThemeUtils;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    protected int[] widgetIds;

    // Rectangle path whose four corners are rounded with their own radius
    protected static Path roundedRectPath(RectF rect, float tl, float tr, float bl, float br) {
        // The path runs clockwise from just right of the top-left corner. Each corner is a
        // quadratic curve whose control point is the corner itself, so a radius is the length cut
        // from both adjoining edges. For example, with right edge 100 and top 0, tr 10 draws a
        // line to x 90 and then curves to (100, 10). Negative radii are clamped to zero.
        Path p = new Path();
        if (tl < 0) tl = 0;
        if (tr < 0) tr = 0;
        if (br < 0) br = 0;
        if (bl < 0) bl = 0;
        p.moveTo(rect.left + tl, rect.top);

        p.lineTo(rect.right - tr, rect.top);
        p.quadTo(rect.right, rect.top, rect.right, rect.top + tr);

        p.lineTo(rect.right, rect.bottom - br);
        p.quadTo(rect.right, rect.bottom, rect.right - br, rect.bottom);

        p.lineTo(rect.left + bl, rect.bottom);
        p.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - bl);

        p.lineTo(rect.left, rect.top + tl);
        p.quadTo(rect.left, rect.top, rect.left + tl, rect.top);

        p.close();

        return p;
    }

    protected static Bitmap drawableToBitmap(Drawable drawable, float multiply) {
        // The size is the intrinsic size times multiply, truncated: 24 × 1.5 gives 36. A drawable
        // with no intrinsic size (-1), or a product below 1, gives a width or height of zero or
        // less, which Bitmap.createBitmap rejects.
        int width = (int) (drawable.getIntrinsicWidth() * multiply);
        int height = (int) (drawable.getIntrinsicHeight() * multiply);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    protected static Bitmap roundedBitmap(
            Drawable drawable,
            int width,
            int height,
            float topLeft,
            float topRight,
            float bottomLeft,
            float bottomRight) {
        // A null drawable yields a null bitmap, so callers must handle null.
        if (drawable == null) return null;

        // The drawable is first rendered at the target size. It is then painted through a clamped
        // BitmapShader along the rounded path, so pixels outside the curved corners stay
        // transparent in the ARGB_8888 output.
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas sourceCanvas = new Canvas(source);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(sourceCanvas);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, width, height);
        // The argument order (bottomLeft before bottomRight) matches roundedRectPath's bl, br
        // parameters.
        Path path = roundedRectPath(rect, topLeft, topRight, bottomLeft, bottomRight);
        canvas.drawPath(path, paint);

        return output;
    }

    public static void setLargeResolution(Context context, boolean isLarge) {
        // A single flag is shared by every provider and row count, so the most recent options
        // change decides its value.
        SharedPreference.setBoolean(context, "LARGE_RESOLUTION", isLarge);
    }

    protected PendingIntent getServiceIntent(Context context, String action, ComponentName serviceName) {
        // The explicit component sends the intent straight to MusicService. Every action uses
        // request code 0, and the PendingIntents stay distinct only because their action strings
        // differ.
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);

        // From Android O a background app cannot start a service with startService, so the
        // foreground-service variant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, MediaUtils.withImmutableFlag(0));
        }

        return PendingIntent.getService(context, 0, intent, 0);
    }

    protected void updateViews(@NonNull Context context, int[] appWidgetIds) {
        // A fresh RemoteViews is built with its click intents bound before any branch. In the
        // first branch this views object is only styled and never pushed; refreshWidgets with
        // MusicPlayer.service produces what is shown. In the else branch the no-song message is
        // pushed directly.
        RemoteViews views = new RemoteViews(
                context.getPackageName(), getLayoutId(context));
        bindClickIntents(context, views);
        MediaItem currentMedia = MusicPlayer.getCurrentMedia();

        // This branch runs when a media item with a real cursor id exists and MusicPlayer reports
        // that it is not prepared.
        if (currentMedia != null && currentMedia.getCursorId() != -1 && !MusicPlayer.isPrepared()) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            views.setViewVisibility(R.id.media_titles, View.GONE);

            views.setImageViewResource(com.utility.R.id.image, R.drawable.ic_img_album_default);

            // Each icon is tinted with the primary text color and then rasterized at its intrinsic
            // size (scale 1), so setImageViewBitmap carries the themed color into the remote
            // layout.
            views.setImageViewBitmap(R.id.button_next, drawableToBitmap(DisplayUtils.getTintedDrawable(context,R.drawable.ic_skip_next_white_24dp, ThemeUtils.getPrimaryTextColor(context, false)), 1));
            views.setImageViewBitmap(R.id.button_prev, drawableToBitmap(DisplayUtils.getTintedDrawable(context,R.drawable.ic_skip_previous_white_24dp, ThemeUtils.getPrimaryTextColor(context, false)), 1));
            views.setImageViewBitmap(R.id.button_toggle_play_pause, drawableToBitmap(DisplayUtils.getTintedDrawable(context, R.drawable.ic_play_arrow_white_24dp, ThemeUtils.getPrimaryTextColor(context, false)), 1));
            refreshWidgets(MusicPlayer.service, appWidgetIds);
        } else {
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            pushViews(context, appWidgetIds, views);
        }
    }

    protected Drawable getAlbumArtDrawable(@NonNull Resources res, @Nullable Bitmap art) {
        // Falls back to the default album image when no art bitmap is given.
        return art == null ? res.getDrawable(R.drawable.ic_img_album_default) : new BitmapDrawable(res, art);
    }

    protected String buildSubtitle(@NonNull MediaItem media) {
        // The bullet separator is added only when both names are non-empty. Artist "A" with an
        // empty album gives "A"; artist "A" with album "B" gives "A • B".
        StringBuilder builder = new StringBuilder();
        builder.append(media.getArtistName());
        if (
                !TextUtils.isEmpty(media.getArtistName()) &&
                        !TextUtils.isEmpty(media.getAlbumName())
        ) builder.append(" • ");
        builder.append(media.getAlbumName());
        return builder.toString();
    }
    /**
     * Used in log lines and as the widget-name extra of the broadcast sent by onUpdate.
     */
    @NonNull
    public abstract String getWidgetName();

    /**
     * Every RemoteViews built here inflates this layout, so it is expected to contain the ids this
     * class sets, such as iv_background and the button views.
     */
    public abstract int getLayoutId(Context context);

    /**
     * Chooses which saved height key and which thresholds apply. Only 1 to 4 are handled; any
     * other value makes the fits checks return false and leaves the options change unsaved.
     */
    public abstract int getRowCount();

    /**
     * Index 2 is the corner radius in dp. Indexes 0 and 1 are the width and height passed to
     * BitmapUtils.drawableToBitmap.
     */
    @NonNull
    protected int[] getDefaultSizes() {
        // Subclasses override these values to match their layout. drawBlurBackground reads them on
        // every draw.
        return new int[]{200, 50, 4};
    }

    /**
     * Called by updateViews and onPlayerAction to redraw the given instances from the service's
     * state.
     */
    public abstract void refreshWidgets(MusicService musicService, int[] appWidgetIds);

    protected int[] getWidgetIds(Context musicApp) {
        // getClass() resolves to the runtime subclass, so only instances of the concrete provider
        // are returned.
        return AppWidgetManager.getInstance(musicApp).getAppWidgetIds(
                new ComponentName(musicApp, getClass()));
    }

    public boolean hasWidgets(Context appContext) {
        return AppWidgetManager.getInstance(appContext).getAppWidgetIds(
                new ComponentName(appContext, getClass())).length > 0;
    }

    protected void bindClickIntents(Context context, RemoteViews views) {
        // Both the content area and the no-song message open MainActivity. NEW_TASK is needed when
        // starting an activity from outside an activity context. CLEAR_TOP closes activities above
        // an existing instance in the task instead of stacking a new one.
        ComponentName serviceName = new ComponentName(context, MusicService.class);
        // Open the main screen
        Intent startMainActivityIntent = new Intent(context, MainActivity.class);
        startMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent itemStartMainActivityPendingIntent = PendingIntent.getActivity(context, 0, startMainActivityIntent, MediaUtils.withImmutableFlag(0));
        views.setOnClickPendingIntent(R.id.fr_content_widget, itemStartMainActivityPendingIntent);
        views.setOnClickPendingIntent(R.id.msg_no_selected_song, itemStartMainActivityPendingIntent);

        // Each of the five control buttons gets its own action string sent to MusicService through
        // getServiceIntent.
        PendingIntent rewindIntent = getServiceIntent(context,
                "com.elteren.music.video.player.rewind", serviceName);
        views.setOnClickPendingIntent(R.id.button_prev, rewindIntent);

        PendingIntent togglePlayIntent = getServiceIntent(context,
                "com.elteren.music.video.player.togglepause", serviceName);
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, togglePlayIntent);

        PendingIntent skipIntent = getServiceIntent(context,
                "com.elteren.music.video.player.skip", serviceName);
        views.setOnClickPendingIntent(R.id.button_next, skipIntent);

        PendingIntent intentPrevious = getServiceIntent(context,
                "com.elteren.music.video.player.shuffle", serviceName);
        views.setOnClickPendingIntent(R.id.ib_shuffle, intentPrevious);

        PendingIntent intentNext = getServiceIntent(context,
                "com.elteren.music.video.player.repeat", serviceName);
        views.setOnClickPendingIntent(R.id.ib_repeat, intentNext);
    }

    protected boolean fitsSmallHeight(@NonNull Context c) {
        String model = Build.MODEL;
        // SM-G950F devices always count as fitting for one and two rows
        if (getRowCount() == 1) {
            // Compares the height saved by onAppWidgetOptionsChanged with the smallest of the
            // three threshold sets. Before any options change the default of 1 fails every
            // threshold, except for the model match on one and two rows.
            return (SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1)
                    >= 89 || model.startsWith("SM-G950F"));
        } else if (getRowCount() == 2) {
            return (SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1)
                    >= 198 || model.startsWith("SM-G950F"));
        } else if (getRowCount() == 3) {
            return SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 308;
        } else if (getRowCount() == 4) {
            return SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 417;
        } else return false;
    }

    protected boolean fitsLargeHeight(@NonNull Context c) {

        if (getRowCount() == 1) {
            // These thresholds match the ones onAppWidgetOptionsChanged uses for
            // setLargeResolution.
            return (SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 100);
        } else if (getRowCount() == 2) {
            return (SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 224);
        } else if (getRowCount() == 3) {
            return SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 345;
        } else if (getRowCount() == 4) {
            return SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 468;
        } else return false;
    }

    protected boolean fitsMediumHeight(@NonNull Context c) {
        if (getRowCount() == 1) {
            // These thresholds are the highest of the three checks. For example, a two-row widget
            // saved at 230 passes the small check (198) and the large check (224) but fails this
            // one (270).
            return SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 125;
        } else if (getRowCount() == 2) {
            return SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 270;
        } else if (getRowCount() == 3) {
            return SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 415;
        } else if (getRowCount() == 4) {
            return SharedPreference.getInt(c, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 560;
        } else return false;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Preferences are written and widgets updated through the locale-wrapped context, not the
        // raw one.
        Context locale = LocaleHelper.wrap(context);
        int maxWidth = (Integer) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = (Integer) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        // The height is saved under the row count's key, and the shared large-resolution flag is
        // set when it reaches the large threshold: a one-row widget at 100 sets true, at 99 false.
        // All app widgets are then updated so the new size takes effect.
        if (getRowCount() == 1) {
            SharedPreference.setInt(locale, "APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
            if (maxHeight >= 100) setLargeResolution(locale, true);
            else setLargeResolution(locale, false);
        } else if (getRowCount() == 2) {
            SharedPreference.setInt(locale, "APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
            if (maxHeight >= 224) setLargeResolution(locale, true);
            else setLargeResolution(locale, false);
        } else if (getRowCount() == 3) {
            SharedPreference.setInt(locale, "APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
            if (maxHeight >= 345) setLargeResolution(locale, true);
            else setLargeResolution(locale, false);
        } else if (getRowCount() == 4) {
            SharedPreference.setInt(locale, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
            if (maxHeight >= 468) setLargeResolution(locale, true);
            else setLargeResolution(locale, false);
        }

        MediaUtils.updateAllAppWidgets(locale);

        DebugLog.loge("---------------");
        DebugLog.loge("appWidgetId: " + appWidgetId);
        DebugLog.loge("row: " + getRowCount());
        DebugLog.loge("maxWidth: " + maxWidth);
        DebugLog.loge("maxHeight: " + maxHeight);
        DebugLog.loge("---------------");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super handles the standard widget broadcasts first. After that, any intent carrying a
        // single widget id also gets its background redrawn.
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            DebugLog.loge(getWidgetName() + " - idWidget: " + appWidgetId);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));

            // Only the background is applied, so the content already on the widget is kept.
            drawBlurBackground(context, remoteViews, appWidgetId);
            try {
                // Failures from partiallyUpdateAppWidget are swallowed, so a broadcast for a
                // missing widget does not crash the receiver.
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, remoteViews);
            } catch (Exception ignore) {
            }
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DebugLog.loge(getWidgetName());
        // The views are drawn directly first. The broadcast then carries the widget name and ids.
        // FLAG_RECEIVER_REGISTERED_ONLY together with setPackage limits delivery to receivers
        // registered at runtime in this package.
        updateViews(context, appWidgetIds);
        Intent intent = new Intent("com.elteren.music.video.player.appwidgetupdate");
        intent.putExtra("com.elteren.music.video.playerapp_widget_name", getWidgetName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        intent.setPackage("com.elteren.music.video.player");
        context.sendBroadcast(intent);
    }

    public void onPlayerAction(MusicService musicService, String action) {
        // Does nothing when no instance of this provider exists. Actions outside the six listed
        // are ignored.
        int[] appWidgetIds = getWidgetIds(musicService);
        if (appWidgetIds.length > 0) {
            if (
                    "com.elteren.music.video.player.themechanged".equals(action) ||
                            "com.elteren.music.video.player.mediastorechanged".equals(action) ||
                            "com.elteren.music.video.player.metachanged".equals(action) ||
                            "com.elteren.music.video.player.playstatechanged".equals(action) ||
                            "com.elteren.music.video.player.shufflemodechanged".equals(action) ||
                            "com.elteren.music.video.player.repeatmodechanged".equals(action)) {
                refreshWidgets(musicService, appWidgetIds);
            }
        }
    }

    protected void pushViews(Context context, int[] appWidgetIds, RemoteViews views) {
        final AppWidgetManager app = AppWidgetManager.getInstance(context);
        try {
            // Null ids update every instance of the concrete provider class. Exceptions from
            // AppWidgetManager are swallowed, so a failed push never reaches the caller.
            if (appWidgetIds != null) {
                app.updateAppWidget(appWidgetIds, views);
            } else {
                app.updateAppWidget(new ComponentName(context, getClass()), views);
            }
        } catch (Exception ignore) {
        }
    }

    protected void setRepeatIcon(@NonNull MusicService mService, RemoteViews views) {
        // Modes 0, 1 and 2 each have their own icon, and any other value gets the stop-at-end
        // icon.
        int mode = mService.getRepeatMode();
        if (mode == 0) {
            views.setImageViewResource(R.id.ib_repeat,
                    R.drawable.ic_auto_next_to_endqueue_widget);
        } else if (mode == 1) {
            views.setImageViewResource(R.id.ib_repeat,
                    R.drawable.ic_repeatall_widget_active);
        } else if (mode == 2) {
            views.setImageViewResource(R.id.ib_repeat,
                    R.drawable.ic_repeatone_widget_active);
        } else {
            views.setImageViewResource(R.id.ib_repeat,
                    R.drawable.ic_stop_w_current_end_widget);
        }
    }

    protected void setShuffleIcon(@NonNull MusicService mService, RemoteViews views) {
        int mode = mService.getShuffleMode();
        // Only mode 1 shows the active shuffle icon; every other value shows the inactive one.
        if (mode == 1) {
            views.setImageViewResource(R.id.ib_shuffle,
                    R.drawable.ic_shuffle_widget_active);
        } else {
            views.setImageViewResource(R.id.ib_shuffle,
                    R.drawable.ic_shuffle_widget);
        }
    }

    protected void renderBlurBackground(Context context, RemoteViews remoteViews, int appWidgetId) {
        WidgetBlur widgetBlur = drawBlurBackground(context, remoteViews, appWidgetId);

        // Unlike the partial update in onReceive, this is a full update for the one id, so the
        // views should already hold the rest of the widget's content.
        pushViews(context, new int[]{appWidgetId}, remoteViews);
        DebugLog.loge("\n---\nName: " + getWidgetName() + "\nOpacity: " + widgetBlur.opacity + "\n---");
    }

    /**
     * Sets this widget's gradient background on remoteViews and returns its blur settings.
     */
    private WidgetBlur drawBlurBackground(Context context, RemoteViews remoteViews, int appWidgetId) {
        // The blur settings are looked up per widget id, while the gradient colors come from the
        // one selected theme.
        WidgetBlur widgetBlur = WidgetBlurStore.getInstance().findWidget(context, appWidgetId);
        ThemeColors themeColors = ThemeManager.getInstance().getSelectedTheme();

        GradientDrawable gradientDrawable = MediaUtils.createGradientDrawable(context, themeColors.startColor, themeColors.endColor);

        // The dp radius from getDefaultSizes()[2] is converted to pixels, and corners are rounded
        // only when this widget's settings ask for it.
        if (widgetBlur.isRound)
            gradientDrawable.setCornerRadius(UtilsLib.convertDPtoPixel(context, getDefaultSizes()[2]));

        // Opacity is scaled to an alpha byte and rounded: 0.5 gives Math.round(127.5) = 128.
        gradientDrawable.setAlpha(Math.round(widgetBlur.opacity * 255.0F));

        Bitmap gradientBitmap = BitmapUtils.drawableToBitmap(context,
                getDefaultSizes()[0],
                getDefaultSizes()[1],
                gradientDrawable);

        remoteViews.setImageViewBitmap(R.id.iv_background, gradientBitmap);
        return widgetBlur;
    }

    protected void renderAll(MusicService context, RemoteViews remoteViews, int[] appWidgetIds) {

        // The same RemoteViews is reused for every id. Each pass overwrites the background bitmap
        // and then pushes it, so each widget receives its own opacity and rounding.
        for (int appWidgetId : appWidgetIds) {
            renderBlurBackground(context, remoteViews, appWidgetId);
        }
    }

}
