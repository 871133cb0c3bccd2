/*
 * Connects the item views of a BaseContextMenuHelper's menu to its click handlers and later
 * disconnects them. The constructor looks up each item id in the inflated content and skips any id
 * that is absent, so a layout may hold any subset of items. Each view it finds gets a debouncing
 * listener that forwards to the matching handler, and the view is kept in a field so unbind can
 * detach it. unbind works once; a second call throws IllegalStateException.
 */
package com.elteren.player.common.helper;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elteren.music.video.player.R;

public class BaseContextMenuHelper_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private BaseContextMenuHelper target;

  /**
   * Each of these fields keeps one found item view so unbind can remove its listener. A field
   * stays null when its item was not in the layout.
   */
  private View view2131362705;

  private View view2131362719;

  private View view2131362715;

  private View view2131362708;

  private View view2131362718;

  private View view2131362707;

  private View view2131362706;

  private View view2131362716;

  private View view2131362712;

  private View view2131362711;

  private View view2131362717;

  private View view2131362722;

  private View view2131362713;

  private View view2131362723;

  private View view2131362714;

  @UiThread
  public BaseContextMenuHelper_ViewBinding(BaseContextMenuHelper target, View source) {
    this.target = target;

    View view;
    // Plain lookups with null checks match the @Optional handlers: an item missing from the layout
    // is skipped rather than treated as an error.
    view = source.findViewById(R.id.pw_play);
    if (view != null) {
      view2131362714 = view;
      // The debouncing listener ignores a second click that arrives before the first has been
      // handled, so a quick double tap does not run an action twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls through the constructor's target parameter, not the field, so clearing the field
          // in unbind does not stop it. Removing the listener is what disconnects it.
          target.onItemPlayClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_shuffle_all);
    if (view != null) {
      view2131362719 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemShuffleClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_play_next);
    if (view != null) {
      view2131362715 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemPlayNextClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_add_to_queue);
    if (view != null) {
      view2131362708 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemAddQueueClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_share);
    if (view != null) {
      view2131362718 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemShareClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_add_playlist);
    if (view != null) {
      view2131362707 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemAddPlaylistClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_add_favorite);
    if (view != null) {
      view2131362706 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemAddFavoriteClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_rename);
    if (view != null) {
      view2131362716 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemRenameClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_delete);
    if (view != null) {
      view2131362712 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemDeleteClick();
        }
      });
    }
    // Cut, ringtone, change-cover, edit-tag, properties and hide follow the same pattern, each
    // bound only if its item exists.
    view = source.findViewById(R.id.pw_cut);
    if (view != null) {
      view2131362711 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemCutClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_set_as_ringtone);
    if (view != null) {
      view2131362717 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemRingtoneClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_song_changecover);
    if (view != null) {
      view2131362722 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemChangeCoverClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_edit_tag);
    if (view != null) {
      view2131362713 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemEditTagClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_song_properties);
    if (view != null) {
      view2131362723 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemPropertiesClick();
        }
      });
    }
    view = source.findViewById(R.id.pw_add_blacklist);
    if (view != null) {
      view2131362705 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Last item: onItemHideClick dismisses the popup and calls the hide hook, which is empty
          // by default.
          target.onItemHideClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseContextMenuHelper target = this.target;
    // A second unbind fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is checked because views whose items were absent from the layout were never
    // stored.
    if (view2131362714 != null) {
      view2131362714.setOnClickListener(null);
      view2131362714 = null;
    }
    if (view2131362719 != null) {
      view2131362719.setOnClickListener(null);
      view2131362719 = null;
    }
    if (view2131362715 != null) {
      view2131362715.setOnClickListener(null);
      view2131362715 = null;
    }
    if (view2131362708 != null) {
      view2131362708.setOnClickListener(null);
      view2131362708 = null;
    }
    if (view2131362718 != null) {
      view2131362718.setOnClickListener(null);
      view2131362718 = null;
    }
    if (view2131362707 != null) {
      view2131362707.setOnClickListener(null);
      view2131362707 = null;
    }
    if (view2131362706 != null) {
      view2131362706.setOnClickListener(null);
      view2131362706 = null;
    }
    if (view2131362716 != null) {
      view2131362716.setOnClickListener(null);
      view2131362716 = null;
    }
    if (view2131362712 != null) {
      view2131362712.setOnClickListener(null);
      view2131362712 = null;
    }
    if (view2131362711 != null) {
      view2131362711.setOnClickListener(null);
      view2131362711 = null;
    }
    if (view2131362717 != null) {
      view2131362717.setOnClickListener(null);
      view2131362717 = null;
    }
    if (view2131362722 != null) {
      view2131362722.setOnClickListener(null);
      view2131362722 = null;
    }
    if (view2131362713 != null) {
      view2131362713.setOnClickListener(null);
      view2131362713 = null;
    }
    if (view2131362723 != null) {
      view2131362723.setOnClickListener(null);
      view2131362723 = null;
    }
    // After this last step every view field is null.
    if (view2131362705 != null) {
      view2131362705.setOnClickListener(null);
      view2131362705 = null;
    }
  }
}
