/*
 * Binds EditCoverActivity's own views and its save and back click handlers on top of
 * BaseActivity_ViewBinding, and undoes both in unbind. The imported R is the UCrop library's, used
 * only for ll_banner_bottom; every other id is written with the app's fully qualified R. unbind
 * clears this class's fields and listeners before delegating to the base binding, and throws if
 * called twice.
 */
package com.elteren.player.music.ui.tageditor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;
import com.yalantis.ucrop.R;

public class EditCoverActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditCoverActivity target;

  private View saveView;

  private View backView;

  @UiThread
  public EditCoverActivity_ViewBinding(EditCoverActivity target, View source) {
    // The base binding runs first so the inherited fields are bound before this class's own.
    super(target, source);

    this.target = target;

    View view;
    // Resolved through the library's R, matching the id used in the activity's BindView.
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.tv_revert_default = Utils.findRequiredViewAsType(source, com.elteren.music.video.player.R.id.tv_revert_default, "field 'tv_revert_default'", TextView.class);
    target.tv_search_hint = Utils.findRequiredViewAsType(source, com.elteren.music.video.player.R.id.tv_search_hint, "field 'tv_search_hint'", TextView.class);
    target.tv_use_phone_photo = Utils.findRequiredViewAsType(source, com.elteren.music.video.player.R.id.tv_use_phone_photo, "field 'tv_use_phone_photo'", TextView.class);
    target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, com.elteren.music.video.player.R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, com.elteren.music.video.player.R.id.iv_save, "method 'btSaveClick'");
    saveView = view;
    // Debounced so a rapid double tap runs btSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btSaveClick();
      }
    });
    view = Utils.findRequiredView(source, com.elteren.music.video.player.R.id.iv_back, "method 'btBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditCoverActivity target = this.target;
    // A second unbind throws here instead of failing on already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBannerBottom = null;
    target.tv_revert_default = null;
    target.tv_search_hint = null;
    target.tv_use_phone_photo = null;
    target.ivItemSongAvatar = null;

    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Runs last so the base binding clears its part after this class has cleared its own.
    super.unbind();
  }
}
