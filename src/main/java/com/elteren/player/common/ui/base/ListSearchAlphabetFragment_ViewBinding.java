/*
 * Binds the alphabet index view of a ListSearchAlphabetFragment after the parent binding has bound
 * the search and list views, and clears it before the parent unbinds them.
 */
package com.elteren.player.common.ui.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.custom.Alphabetik;

public class ListSearchAlphabetFragment_ViewBinding extends ListSearchFragment_ViewBinding {
    private ListSearchAlphabetFragment target;

    @UiThread
    public ListSearchAlphabetFragment_ViewBinding(ListSearchAlphabetFragment target, View source) {
        super(target, source);

        this.target = target;

        target.alphabetik = Utils.findRequiredViewAsType(source, R.id.alphSectionIndex, "field 'alphabetik'", Alphabetik.class);
    }

    @Override
    public void unbind() {
        ListSearchAlphabetFragment target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alphabetik = null;

        super.unbind();
    }
}
