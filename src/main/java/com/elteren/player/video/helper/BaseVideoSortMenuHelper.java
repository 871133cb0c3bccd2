/*
 * Base for a popup that picks how videos are sorted: by date added, duration or title. Subclasses
 * decide where the chosen SortType is read from and stored. Tapping a row or its radio button
 * stores the choice and closes the menu. When the menu shows its check state, the current type
 * selects one button.
 */
package com.elteren.player.video.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import app.sort.SortType;

import butterknife.BindView;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;

public abstract class BaseVideoSortMenuHelper extends SortMenuHelper {
    @BindView(R.id.rb_sort_video_date_added)
    RadioButton rbDateAdded;
    @BindView(R.id.rb_sort_video_duration)
    RadioButton rbDuration;
    @BindView(R.id.rb_sort_video_title)
    RadioButton rbTitle;

    public BaseVideoSortMenuHelper(Context context) {
        super(context);
    }

    /**
     * Supplies the type that updateCheckState marks as checked.
     */
    protected abstract SortType getSortType();

    protected abstract void setSortType(SortType sortType);

    /**
     * The whole row and its radio button both trigger this, so tapping anywhere on the row selects
     * the option.
     */
    @OnClick({R.id.ll_sort_video_date_added, R.id.rb_sort_video_date_added})
    void onSelectSortDateAdded() {
        setSortType(SortType.DATE_ADDED);
        dismissAfterSelection();
    }

    @OnClick({R.id.ll_sort_video_duration, R.id.rb_sort_video_duration})
    void onSelectSortDuration() {
        setSortType(SortType.DURATION);
        dismissAfterSelection();
    }

    @OnClick({R.id.ll_sort_video_title, R.id.rb_sort_video_title})
    void onSelectSortName() {
        setSortType(SortType.NAME);
        dismissAfterSelection();
    }

    @Override
    protected View createContentView() {
        // Inflated with no parent, so the root view gets no layout parameters from a container.
        return LayoutInflater.from(context).inflate(R.layout.layout_sort_video, null);
    }

    @Override
    protected void updateCheckState() {
        super.updateCheckState();
        SortType sortType = getSortType();
        // Any type other than NAME or DURATION, including null, falls through to checking date
        // added.
        if (sortType == SortType.NAME) {
            rbTitle.setChecked(true);
        } else if (sortType == SortType.DURATION) {
            rbDuration.setChecked(true);
        } else {
            rbDateAdded.setChecked(true);
        }
    }
}
