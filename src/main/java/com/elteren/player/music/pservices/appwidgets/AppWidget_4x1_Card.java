/*
 * Draws the one-row 4x1 card home-screen widget from MusicService state. A lazily created shared
 * instance is returned by getInstance. refreshWidgets picks a layout through the base class's
 * height checks and binds the click intents. It then shows either the current media's titles and
 * control icons or a no-song message. renderAll pushes the finished RemoteViews to the given
 * widget ids.
 */
package com.elteren.player.music.pservices.appwidgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicService;
import com.utility.DebugLog;

import app.sort.MediaItem;
import widget.BaseWidgetProvider;

public class AppWidget_4x1_Card extends BaseWidgetProvider {

    private static AppWidget_4x1_Card instance;

    /**
     * synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized AppWidget_4x1_Card getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x1_Card();
        }
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        // The checks run in this order and the first match wins. A device that passes both the
        // medium and the large check therefore gets the note8 layout.
        if (fitsMediumHeight(context)) return R.layout.app_widget_card_note8;
        if (fitsLargeHeight(context)) return R.layout.app_widget_card_s8;
        if (fitsSmallHeight(context)) return R.layout.app_widget_card_lager;
        return R.layout.app_widget_card;
    }

    @Override
    protected int[] getDefaultSizes() {
        return new int[]{350, 80, 4};
    }

    @Override
    public void refreshWidgets(MusicService service, int[] appWidgetIds) {
        DebugLog.loge("app_widget_4x1_card");
        // A null service returns before widgetIds is touched, so the widgets keep their last
        // rendered state.
        if (service == null) {
            return;
        }
        // The ids are stored in the inherited field before rendering.
        widgetIds = appWidgetIds;
        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        bindClickIntents(service, views);
        boolean playing = service.isPlaying();
        MediaItem mediaItem = service.getCurrentMedia();

        // The controls are shown only when a media item exists and service.isAudioQueue() returns
        // false. Otherwise the no-song message is shown.
        if (mediaItem != null && !service.isAudioQueue()) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // The text block is hidden only when both title and artist are empty. If just one is
            // empty, the block is shown and that text is set to empty.
            if (TextUtils.isEmpty(mediaItem.getTitle()) && TextUtils.isEmpty(mediaItem.getArtistName())){
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(R.id.title, mediaItem.getTitle());
                views.setTextViewText(R.id.text, buildSubtitle(mediaItem));
            }

            // While playing, the button shows the pause icon; otherwise it shows the active play
            // icon.
            int playPauseRes = playing ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active;
            views.setImageViewResource(R.id.button_toggle_play_pause, playPauseRes);
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);
            renderAll(service, views, appWidgetIds);
        } else {
            // This branch leaves the button icons unset, because the control row is hidden anyway.
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            renderAll(service, views, appWidgetIds);
        }
    }

    @Override
    public String getWidgetName() {
        return "app_widget_4x1_card";
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
