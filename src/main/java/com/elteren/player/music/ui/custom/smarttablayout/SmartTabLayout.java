/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager registers a page listener
 * and builds the tabs from the adapter. Each scroll or selection goes through onPagerScrolled,
 * which stores the page and fraction, recolours the tabs, scrolls the strip and requests a redraw;
 * dispatchDraw then paints the underline from that stored state. Tabs are built only in
 * setViewPager, so a later change in the adapter's page count does not change the strip.
 */
package com.elteren.player.music.ui.custom.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable strip of page titles for a ViewPager. A tap on a title selects its page, and an
 * underline follows the pager while it scrolls.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * The only child of the scroll view; tab i is child i and stands for page i.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    /**
     * 2 dp converted to pixels once, at construction.
     */
    private final int indicatorHeight;
    private ViewPager viewPager;
    /**
     * selectedPosition and selectionOffset are written by onPagerScrolled and read by
     * dispatchDraw.
     */
    private int selectedPosition;
    private float selectionOffset;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width, so with weight 1 a few tabs share the
        // whole width.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicatorHeight = dp(2);
        indicatorPaint.setColor(Color.WHITE);
    }

    /**
     * One tab per page, titled by the adapter. Must be called after the pager has its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // A new listener is added on every call, so calling this twice with the same pager
        // registers two.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPagerScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // An offset of 0 puts the underline fully under the newly selected tab.
                onPagerScrolled(position, 0f);
            }
        });
        populateTabs();
    }

    private void populateTabs() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty, and onPagerScrolled then ignores every position.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setAllCaps(true);
            tab.setPadding(dp(16), 0, dp(16), 0);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Highlights the pager's current page at once, instead of waiting for the first scroll.
        onPagerScrolled(viewPager.getCurrentItem(), 0f);
    }

    private void onPagerScrolled(int position, float positionOffset) {
        // Ignores pages that have no tab, such as any page before tabs are built.
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        selectedPosition = position;
        selectionOffset = positionOffset;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            // An alpha of 0xb3 (179 of 255) makes unselected tabs about 70% opaque white.
            tab.setTextColor(i == position ? Color.WHITE : Color.argb(0xb3, 0xff, 0xff, 0xff));
        }
        // Keeps the selected tab in the middle of the strip where the strip is wider than the view.
        View selected = tabStrip.getChildAt(position);
        // Example: tab left 300, tab width 100, offset 0.5, view width 400 gives 300 + 50 - 150 =
        // 200. HorizontalScrollView clamps the result into its scroll range.
        int scrollX = selected.getLeft() + (int) (TabViewUtils.getWidth(selected) * positionOffset)
                - (getWidth() - TabViewUtils.getWidth(selected)) / 2;
        scrollTo(scrollX, 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the underline sits on top of the tabs.
        super.dispatchDraw(canvas);
        // Covers the empty strip: selectedPosition starts at 0, and 0 is not below a child count
        // of 0.
        if (selectedPosition >= tabStrip.getChildCount()) {
            return;
        }
        View selected = tabStrip.getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Between two pages the underline slides from one tab to the next.
        if (selectionOffset > 0f && selectedPosition < tabStrip.getChildCount() - 1) {
            View next = tabStrip.getChildAt(selectedPosition + 1);
            // Example: offset 0.25 from a tab spanning 0 to 100 toward one spanning 100 to 250
            // gives an underline from 25 to 137.5.
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        // The underline fills the bottom indicatorHeight pixels of the view.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private int dp(int value) {
        // The cast rounds down: 2 dp at density 2.625 is 5.25 px, which becomes 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
