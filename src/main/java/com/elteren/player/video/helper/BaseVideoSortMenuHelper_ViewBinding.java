/*
 * Attaches BaseVideoSortMenuHelper's three radio fields and its click handlers to views found in
 * the inflated sort layout. The constructor finds six views by id: three radio buttons and their
 * three rows. It assigns the radio buttons to the helper's fields and gives all six views click
 * listeners that call the helper's handlers. unbind reverses this and then lets the parent binding
 * clear its own views.
 */
package com.elteren.player.video.helper;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper_ViewBinding;

/**
 * Keeps every view it set a listener on so that unbind can remove each listener.
 */
public class BaseVideoSortMenuHelper_ViewBinding extends SortMenuHelper_ViewBinding {
    /**
     * Set to null in unbind, which is how a second unbind call is detected.
     */
    private BaseVideoSortMenuHelper sortMenuHelper;
    private View titleRadioView;
    private View durationRadioView;
    private View dateAddedRadioView;
    private View titleRowView;
    private View dateAddedRowView;
    private View durationRowView;

    @UiThread
    public BaseVideoSortMenuHelper_ViewBinding(final BaseVideoSortMenuHelper sortMenuHelper, View source) {
        // The parent binding attaches the SortMenuHelper fields first; the video views are added
        // after.
        super(sortMenuHelper, source);
        this.sortMenuHelper = sortMenuHelper;
        // findRequiredView throws if the id is missing from source; the description string names
        // the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.rb_sort_video_title,
                "field 'rbTitle' and method 'onSelectSortName'");
        // castView checks that the view is a RadioButton before it is stored in the helper's
        // field.
        sortMenuHelper.rbTitle = Utils.castView(view, R.id.rb_sort_video_title, "field 'rbTitle'", RadioButton.class);
        this.titleRadioView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // processed, so a quick double tap does not select and dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                sortMenuHelper.onSelectSortName();
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_sort_video_duration,
                "field 'rbDuration' and method 'onSelectSortDuration'");
        sortMenuHelper.rbDuration = Utils.castView(view, R.id.rb_sort_video_duration, "field 'rbDuration'", RadioButton.class);
        this.durationRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                sortMenuHelper.onSelectSortDuration();
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_sort_video_date_added,
                "field 'rbDateAdded' and method 'onSelectSortDateAdded'");
        sortMenuHelper.rbDateAdded = Utils.castView(view, R.id.rb_sort_video_date_added, "field 'rbDateAdded'", RadioButton.class);
        this.dateAddedRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                sortMenuHelper.onSelectSortDateAdded();
            }
        });
        // The rows are only clicked, never stored in the helper, so their description names just
        // the method.
        view = Utils.findRequiredView(source, R.id.ll_sort_video_title, "method 'onSelectSortName'");
        this.titleRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                sortMenuHelper.onSelectSortName();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sort_video_date_added, "method 'onSelectSortDateAdded'");
        this.dateAddedRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                sortMenuHelper.onSelectSortDateAdded();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sort_video_duration, "method 'onSelectSortDuration'");
        this.durationRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                sortMenuHelper.onSelectSortDuration();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared first while the helper's fields are still
        // reachable.
        BaseVideoSortMenuHelper sortMenuHelper = this.sortMenuHelper;
        if (sortMenuHelper == null) {
            // A second unbind throws instead of passing through silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.sortMenuHelper = null;
        sortMenuHelper.rbTitle = null;
        sortMenuHelper.rbDuration = null;
        sortMenuHelper.rbDateAdded = null;
        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the helper.
        this.titleRadioView.setOnClickListener(null);
        this.titleRadioView = null;
        this.durationRadioView.setOnClickListener(null);
        this.durationRadioView = null;
        this.dateAddedRadioView.setOnClickListener(null);
        this.dateAddedRadioView = null;
        this.titleRowView.setOnClickListener(null);
        this.titleRowView = null;
        this.dateAddedRowView.setOnClickListener(null);
        this.dateAddedRowView = null;
        this.durationRowView.setOnClickListener(null);
        this.durationRowView = null;
        // The parent runs last, after the video-specific fields and listeners are released.
        super.unbind();
    }
}
