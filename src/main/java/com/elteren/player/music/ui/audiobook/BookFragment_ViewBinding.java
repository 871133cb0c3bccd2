/*
 * Binds BookFragment's header views on top of the list-screen bindings made by the
 * ListFragment_ViewBinding superclass. Each click target is looked up as a required view, kept in
 * a field and given a debounced listener that calls the matching fragment method. The guide and
 * add buttons are also stored in fragment fields. unbind reverses this: it nulls those fields,
 * removes each listener, releases the kept views and then unbinds the superclass.
 */
package com.elteren.player.music.ui.audiobook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListFragment_ViewBinding;

public class BookFragment_ViewBinding extends ListFragment_ViewBinding {
  private BookFragment target;

  private View viewSort;

  private View viewBack;

  private View viewAdd;

  private View viewGuide;

  private View viewRoot;

  @UiThread
  public BookFragment_ViewBinding(BookFragment target, View source) {
    // Superclass fields are bound before this class's own fields and unbound after them.
    super(target, source);

    this.target = target;

    View view;
    target.tvPlDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_pl_detail_title, "field 'tvPlDetailTitle'", TextView.class);
    target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_guide, "field 'tvGuide' and method 'onShowGuideDialog'");
    target.tvGuide = Utils.castView(view, R.id.iv_guide, "field 'tvGuide'", ImageView.class);
    viewGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowGuideDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_pl_detail_add, "field 'ivPlDetailAdd' and method 'onAddSongToPlaylist'");
    target.ivPlDetailAdd = Utils.castView(view, R.id.ib_pl_detail_add, "field 'ivPlDetailAdd'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSongToPlaylist();
      }
    });
    // The sort, back and root views have click handlers but no fragment fields, so they are kept
    // here only for unbind to clear.
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    viewSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListSong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_pl_detail_back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Like every required lookup here, this fails at bind time if the layout lacks root_container.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    BookFragment target = this.target;
    // A second unbind throws here, before super.unbind is reached, so the superclass bindings are
    // left as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlDetailTitle = null;
    target.ivPlMore = null;
    target.tvGuide = null;
    target.ivPlDetailAdd = null;

    viewGuide.setOnClickListener(null);
    viewGuide = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewSort.setOnClickListener(null);
    viewSort = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;

    super.unbind();
  }
}
