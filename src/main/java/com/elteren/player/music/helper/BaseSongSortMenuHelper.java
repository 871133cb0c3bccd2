/*
 * Shared sort menu for song lists. It inflates the song sort layout with seven options, checks the
 * radio button matching the current sort, and turns each click into a sort choice. Subclasses
 * decide where the sort is read from and stored through getCurrentSort and setSortOption, and they
 * may adjust the menu in syncSortState before the check state is drawn. Every option reacts to
 * both its radio button and its row, and each selection stores the sort before calling
 * dismissAfterSelection.
 */
package com.elteren.player.music.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import app.sort.SortType;

import butterknife.BindView;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;

public abstract class BaseSongSortMenuHelper extends SortMenuHelper {
    @BindView(R.id.rb_sort_song_drag)
    RadioButton rbDrag;
    /**
     * The row containers are protected so that subclasses can reach them, for example from
     * syncSortState.
     */
    @BindView(R.id.ll_sort_song_drag)
    protected ViewGroup llDrag;
    @BindView(R.id.rb_sort_song_title)
    RadioButton rbTitle;
    @BindView(R.id.ll_sort_song_title)
    protected ViewGroup llTitle;
    @BindView(R.id.rb_sort_song_order_of_album)
    RadioButton rbOrderInAlbum;
    @BindView(R.id.ll_sort_song_order_of_album)
    protected ViewGroup llOrderInAlbum;
    @BindView(R.id.rb_sort_song_duration)
    RadioButton rbDuration;
    @BindView(R.id.ll_sort_song_duration)
    protected ViewGroup llDuration;
    @BindView(R.id.rb_sort_song_album)
    RadioButton rbAlbum;
    @BindView(R.id.ll_sort_song_album)
    protected ViewGroup llAlbum;
    @BindView(R.id.rb_sort_song_artist)
    RadioButton rbArtist;
    @BindView(R.id.ll_sort_song_artist)
    protected ViewGroup llArtist;
    @BindView(R.id.rb_sort_song_date_added)
    RadioButton rbDateAdded;
    @BindView(R.id.ll_sort_song_date_added)
    protected ViewGroup llDateAdded;

    protected abstract SortType getCurrentSort();

    protected abstract void setSortOption(SortType sort);

    // Called before the check state is refreshed so subclasses can adjust the menu
    protected abstract void syncSortState();

    /**
     * Single path for every option: the sort is stored before dismissAfterSelection runs.
     */
    protected void selectSort(SortType sort) {
        setSortOption(sort);
        dismissAfterSelection();
    }

    public BaseSongSortMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_sort_song, null);
    }

    @Override
    protected void updateCheckState() {
        super.updateCheckState();

        // syncSortState runs before getCurrentSort is read, so any adjustment it makes is in place
        // when the matching button is chosen.
        syncSortState();

        SortType type = getCurrentSort();
        // MANUAL checks the drag option. Any type not matched here, DATE_ADDED included, falls
        // through to the date-added button.
        if (type == SortType.NAME) {
            rbTitle.setChecked(true);
        } else if (type == SortType.ORDER_IN_ALBUM) {
            rbOrderInAlbum.setChecked(true);
        } else if (type == SortType.ARTIST) {
            rbArtist.setChecked(true);
        } else if (type == SortType.DURATION) {
            rbDuration.setChecked(true);
        } else if (type == SortType.ALBUM) {
            rbAlbum.setChecked(true);
        } else if (type == SortType.MANUAL) {
            rbDrag.setChecked(true);
        } else {
            rbDateAdded.setChecked(true);
        }
    }

    @OnClick({R.id.rb_sort_song_title, R.id.ll_sort_song_title})
    void onSelectSortName() {
        selectSort(SortType.NAME);
    }

    @OnClick({R.id.rb_sort_song_order_of_album, R.id.ll_sort_song_order_of_album})
    void onSelectSortOrderInAlbum() {
        selectSort(SortType.ORDER_IN_ALBUM);
    }

    @OnClick({R.id.rb_sort_song_date_added, R.id.ll_sort_song_date_added})
    void onSelectSortDateAdded() {
        selectSort(SortType.DATE_ADDED);
    }

    @OnClick({R.id.rb_sort_song_drag, R.id.ll_sort_song_drag})
    void onSelectSortDrag() {
        selectSort(SortType.MANUAL);
    }

    @OnClick({R.id.rb_sort_song_duration, R.id.ll_sort_song_duration})
    void onSelectSortDuration() {
        selectSort(SortType.DURATION);
    }

    @OnClick({R.id.rb_sort_song_album, R.id.ll_sort_song_album})
    void onSelectSortAlbum() {
        selectSort(SortType.ALBUM);
    }

    @OnClick({R.id.rb_sort_song_artist, R.id.ll_sort_song_artist})
    void onSelectSortArtist() {
        selectSort(SortType.ARTIST);
    }
}
