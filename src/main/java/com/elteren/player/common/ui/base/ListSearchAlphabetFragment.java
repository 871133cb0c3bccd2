/*
 * Adds an alphabet index beside the list of ListSearchFragment. refreshView applies the locale and
 * shows the index only when the locale supports an alphabet, the subclass enables it and there are
 * at least 15 items. It uses the name alphabet when the list is sorted by name and the default one
 * otherwise. Tapping a letter scrolls the list to the position the subclass returns for that
 * letter.
 */
package com.elteren.player.common.ui.base;

import android.view.View;

import butterknife.BindView;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.custom.Alphabetik;

import app.network.LocaleHelper;

public abstract class ListSearchAlphabetFragment extends ListSearchFragment {
    @BindView(R.id.alphSectionIndex)
    protected Alphabetik alphabetik;

    public void refreshView() {
        LocaleHelper.applyLocale(context);

        if (LocaleHelper.isAlphabetSupported()) {
            // With 14 items the index stays hidden; with 15 it appears.
            if (isAlphabetEnabled() && getItemCount() >= 15) {
                if (isSortedByName()) {
                    alphabetik.setAlphabet(LocaleHelper.nameAlphabet);
                } else {
                    alphabetik.setAlphabet(LocaleHelper.defaultAlphabet);
                }

                alphabetik.setVisibility(View.VISIBLE);
                alphabetik.setOnSectionClickListener(new Alphabetik.SectionClickListener() {
                    @Override
                    public void onSectionClick(View v, int p, String text) {
                        int position = getPositionForLetter(text);

                        // A negative position means no item for that letter, so the list stays
                        // where it is.
                        if (position >= 0) {
                            rvList.scrollToPosition(position);
                        }
                    }
                });
            } else {
                alphabetik.setVisibility(View.GONE);
            }
        } else {
            alphabetik.setVisibility(View.GONE);
        }

    }

    protected abstract boolean isSortedByName();

    protected abstract int getItemCount();

    protected abstract boolean isAlphabetEnabled();

    /**
     * Returns an adapter position, or a negative value when nothing matches; 0 is a valid position
     * and scrolls to the top.
     */
    protected abstract int getPositionForLetter(String text);

}
