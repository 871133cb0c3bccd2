/*
 * Binds the sort-menu views of a BaseSongSortMenuHelper from an inflated source view and sends
 * their clicks to the helper's sort-selection methods. Each of the seven sort options has a radio
 * button and an enclosing row group, and both call the same handler, so tapping either one picks
 * the same sort. The constructor lets the superclass bind its views first. It then looks up each
 * view, casts it, stores it on the target and keeps a private reference to it. unbind undoes this
 * in reverse: it clears the target's fields and the click listeners, then calls the superclass,
 * and a second call throws.
 */
package com.elteren.player.music.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper_ViewBinding;

public class BaseSongSortMenuHelper_ViewBinding extends SortMenuHelper_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private BaseSongSortMenuHelper target;

  /**
   * Each viewXxx field keeps the exact View that received a listener, so unbind can detach that
   * listener after the target's field has been nulled.
   */
  private View viewRbAlbum;

  private View viewRbOrderInAlbum;

  private View viewRbArtist;

  private View viewRbDateAdded;

  private View viewRbDrag;

  private View viewRbDuration;

  private View viewRbTitle;

  private View viewLlAlbum;

  private View viewLlOrderInAlbum;

  private View viewLlArtist;

  private View viewLlDateAdded;

  private View viewLlDrag;

  private View viewLlDuration;

  private View viewLlTitle;

  @UiThread
  public BaseSongSortMenuHelper_ViewBinding(final BaseSongSortMenuHelper target, View source) {
    // The superclass binds the views shared by all sort menus before this class binds the
    // song-specific ones.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names both
    // the field and the click method in that error.
    view = Utils.findRequiredView(source, R.id.rb_sort_song_album, "field 'rbAlbum' and method 'onSelectSortAlbum'");
    // castView throws if the found view is not a RadioButton, so a layout change to another widget
    // type fails at bind time rather than later.
    target.rbAlbum = Utils.castView(view, R.id.rb_sort_song_album, "field 'rbAlbum'", RadioButton.class);
    viewRbAlbum = view;
    // The debouncing listener drops extra taps that arrive while a previous click is still
    // pending, so rapid taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_song_order_of_album, "field 'rbOrderInAlbum' and method 'onSelectSortOrderInAlbum'");
    target.rbOrderInAlbum = Utils.castView(view, R.id.rb_sort_song_order_of_album, "field 'rbOrderInAlbum'", RadioButton.class);
    viewRbOrderInAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortOrderInAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_song_artist, "field 'rbArtist' and method 'onSelectSortArtist'");
    target.rbArtist = Utils.castView(view, R.id.rb_sort_song_artist, "field 'rbArtist'", RadioButton.class);
    viewRbArtist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortArtist();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_song_date_added, "field 'rbDateAdded' and method 'onSelectSortDateAdded'");
    target.rbDateAdded = Utils.castView(view, R.id.rb_sort_song_date_added, "field 'rbDateAdded'", RadioButton.class);
    viewRbDateAdded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDateAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_song_drag, "field 'rbDrag' and method 'onSelectSortDrag'");
    target.rbDrag = Utils.castView(view, R.id.rb_sort_song_drag, "field 'rbDrag'", RadioButton.class);
    viewRbDrag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDrag();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_song_duration, "field 'rbDuration' and method 'onSelectSortDuration'");
    target.rbDuration = Utils.castView(view, R.id.rb_sort_song_duration, "field 'rbDuration'", RadioButton.class);
    viewRbDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDuration();
      }
    });
    // The title radio button is wired to onSelectSortName, and the title row below uses the same
    // method.
    view = Utils.findRequiredView(source, R.id.rb_sort_song_title, "field 'rbTitle' and method 'onSelectSortName'");
    target.rbTitle = Utils.castView(view, R.id.rb_sort_song_title, "field 'rbTitle'", RadioButton.class);
    viewRbTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortName();
      }
    });
    // The row groups call the same handlers as their radio buttons, so tapping anywhere on a row
    // selects that sort; they are cast only to ViewGroup, so any layout type fits.
    view = Utils.findRequiredView(source, R.id.ll_sort_song_album, "field 'llAlbum' and method 'onSelectSortAlbum'");
    target.llAlbum = Utils.castView(view, R.id.ll_sort_song_album, "field 'llAlbum'", ViewGroup.class);
    viewLlAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_song_order_of_album, "field 'llOrderInAlbum' and method 'onSelectSortOrderInAlbum'");
    target.llOrderInAlbum = Utils.castView(view, R.id.ll_sort_song_order_of_album, "field 'llOrderInAlbum'", ViewGroup.class);
    viewLlOrderInAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortOrderInAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_song_artist, "field 'llArtist' and method 'onSelectSortArtist'");
    target.llArtist = Utils.castView(view, R.id.ll_sort_song_artist, "field 'llArtist'", ViewGroup.class);
    viewLlArtist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortArtist();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_song_date_added, "field 'llDateAdded' and method 'onSelectSortDateAdded'");
    target.llDateAdded = Utils.castView(view, R.id.ll_sort_song_date_added, "field 'llDateAdded'", ViewGroup.class);
    viewLlDateAdded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDateAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_song_drag, "field 'llDrag' and method 'onSelectSortDrag'");
    target.llDrag = Utils.castView(view, R.id.ll_sort_song_drag, "field 'llDrag'", ViewGroup.class);
    viewLlDrag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDrag();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_song_duration, "field 'llDuration' and method 'onSelectSortDuration'");
    target.llDuration = Utils.castView(view, R.id.ll_sort_song_duration, "field 'llDuration'", ViewGroup.class);
    viewLlDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDuration();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_song_title, "field 'llTitle' and method 'onSelectSortName'");
    target.llTitle = Utils.castView(view, R.id.ll_sort_song_title, "field 'llTitle'", ViewGroup.class);
    viewLlTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortName();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSongSortMenuHelper target = this.target;
    // Guards against a double unbind, which would otherwise hit null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the helper outlive the views without keeping them
    // reachable.
    target.rbAlbum = null;
    target.rbOrderInAlbum = null;
    target.rbArtist = null;
    target.rbDateAdded = null;
    target.rbDrag = null;
    target.rbDuration = null;
    target.rbTitle = null;
    target.llAlbum = null;
    target.llOrderInAlbum = null;
    target.llArtist = null;
    target.llDateAdded = null;
    target.llDrag = null;
    target.llDuration = null;
    target.llTitle = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the target, before the stored reference is dropped.
    viewRbAlbum.setOnClickListener(null);
    viewRbAlbum = null;
    viewRbOrderInAlbum.setOnClickListener(null);
    viewRbOrderInAlbum = null;
    viewRbArtist.setOnClickListener(null);
    viewRbArtist = null;
    viewRbDateAdded.setOnClickListener(null);
    viewRbDateAdded = null;
    viewRbDrag.setOnClickListener(null);
    viewRbDrag = null;
    viewRbDuration.setOnClickListener(null);
    viewRbDuration = null;
    viewRbTitle.setOnClickListener(null);
    viewRbTitle = null;
    viewLlAlbum.setOnClickListener(null);
    viewLlAlbum = null;
    viewLlOrderInAlbum.setOnClickListener(null);
    viewLlOrderInAlbum = null;
    viewLlArtist.setOnClickListener(null);
    viewLlArtist = null;
    viewLlDateAdded.setOnClickListener(null);
    viewLlDateAdded = null;
    viewLlDrag.setOnClickListener(null);
    viewLlDrag = null;
    viewLlDuration.setOnClickListener(null);
    viewLlDuration = null;
    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;

    // The superclass clears its own bindings last, the reverse of the order used in the
    // constructor.
    super.unbind();
  }
}
