/*
 * Static helpers that read a child view's horizontal geometry (start and end edges, padding,
 * margins and widths) in a way that follows the layout direction, so tab layout code can treat
 * start and end the same in LTR and RTL. Each helper returns 0 for a null view instead of
 * throwing, and the edge helpers choose the left or right coordinate according to isRtl.
 */
package com.elteren.player.music.ui.custom.smarttablayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

final class TabViewUtils {

    /**
     * Start edge without padding: the view's left coordinate in LTR and its right coordinate in
     * RTL.
     */
    static int getStart(final View v) {
        return getStartEdge(v, false);
    }

    /**
     * The RTL branch measures from the right edge and the other branch from the left edge. With
     * padding, the start padding is moved inward from that edge.
     */
    static int getStartEdge(final View v, final boolean withPadding) {
        // A null view counts as 0, so callers can pass an absent tab without checking it first.
        if (v == null) {
            return 0;
        }

        if (isRtl(v)) {
            // Example: an RTL view with right 110 and start padding 4 gives 106, while an LTR view
            // with left 10 and the same padding gives 14.
            return withPadding ? v.getRight() - getPaddingStart(v) : v.getRight();
        } else {
            return withPadding ? v.getLeft() + getPaddingStart(v) : v.getLeft();
        }
    }

    static int getEnd(final View v) {
        return getEndEdge(v, false);
    }

    /**
     * Mirrors getStartEdge: the RTL branch uses the left edge and the other branch the right edge,
     * with the end padding moved inward when requested.
     */
    static int getEndEdge(final View v, final boolean withPadding) {
        if (v == null) {
            return 0;
        }

        if (isRtl(v)) {
            // Example: an RTL view with left 10 and end padding 4 gives 14, while an LTR view with
            // right 110 gives 106.
            return withPadding ? v.getLeft() + getPaddingEnd(v) : v.getLeft();
        } else {
            return withPadding ? v.getRight() - getPaddingEnd(v) : v.getRight();
        }
    }

    static int getPaddingStart(final View v) {
        if (v == null) {
            return 0;
        }

        return ViewCompat.getPaddingStart(v);
    }

    static int getPaddingEnd(final View v) {
        if (v == null) {
            return 0;
        }

        return ViewCompat.getPaddingEnd(v);
    }

    static int getMarginStart(final View v) {
        if (v == null) {
            return 0;
        }

        // The layout params must be MarginLayoutParams, because any other type makes this cast
        // throw ClassCastException.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return MarginLayoutParamsCompat.getMarginStart(lp);
    }

    static int getMarginEnd(final View v) {
        if (v == null) {
            return 0;
        }

        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return MarginLayoutParamsCompat.getMarginEnd(lp);
    }

    static int getHorizontalMargins(final View v) {
        if (v == null) {
            return 0;
        }

        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Sum of both margins, which is the same in either direction; margins of 8 and 12 give 20.
        return MarginLayoutParamsCompat.getMarginEnd(lp) + MarginLayoutParamsCompat.getMarginStart(lp);
    }

    static int getHorizontalPadding(final View v) {
        if (v == null) {
            return 0;
        }

        return v.getPaddingStart() + v.getPaddingEnd();
    }

    /**
     * Measured width comes from the last measure pass and can differ from getWidth until layout
     * has run.
     */
    static int getMeasuredWidth(final View v) {
        if (v == null) {
            return 0;
        }

        return v.getMeasuredWidth();
    }

    static int getWidth(final View v) {
        if (v == null) {
            return 0;
        }

        return v.getWidth();
    }

    static int getTotalWidth(final View v) {
        // Laid-out width plus both horizontal margins; a width of 100 with margins of 8 and 8
        // gives 116.
        return getWidth(v) + getHorizontalMargins(v);
    }

    static boolean isRtl(final View v) {
        // Compares the resolved layout direction against 1, the value ViewCompat uses for
        // right-to-left.
        return ViewCompat.getLayoutDirection(v) == 1;
    }
}
