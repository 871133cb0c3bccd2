/*
 * Builds a two-tab video screen. onCreateView inflates the layout and keeps the tab strip and the
 * pager. onViewCreated then calls setupPager, which needs both views to exist already. setupPager
 * gives the pager an adapter that makes the list of all videos at position 0 and the folder list
 * at position 1, then links the tab strip. The tab strip takes its titles from getPageTitle, and
 * both pages live in this fragment's child fragment manager.
 */
package com.elteren.player.video.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.custom.smarttablayout.SmartTabLayout;
import com.elteren.player.video.ui.folder.list.FolderVideoFragment;

import app.video.VideoListFragment;
import ui.fragments.BaseAdFragment;

/**
 * Hosts the video tabs: every video first, then the video folders.
 */
public class VideoHomeFragment extends BaseAdFragment {
    SmartTabLayout pagerTab;
    ViewPager pagerMain;

    /**
     * The bundle is empty but set anyway, so getArguments() returns a Bundle rather than null.
     */
    public static VideoHomeFragment newInstance() {
        Bundle args = new Bundle();
        VideoHomeFragment fragment = new VideoHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setupPager() {
        // The child fragment manager nests the pages in this fragment, so they are saved and
        // destroyed with it rather than with the activity.
        pagerMain.setAdapter(new VideoPagerAdapter(getChildFragmentManager()));
        // Both tabs stay alive, so switching between them does not reload their lists.
        pagerMain.setOffscreenPageLimit(1);
        // The tab strip is linked last, once the pager already has its adapter and its two pages.
        pagerTab.setViewPager(pagerMain);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video_home, container, false);
        pagerTab = view.findViewById(R.id.pager_tab);
        pagerMain = view.findViewById(R.id.pager_main);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPager();
    }

    /**
     * The pages are built on demand through getItem and kept by position.
     */
    private class VideoPagerAdapter extends FragmentStatePagerAdapter {

        VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the folder list; getCount limits positions to 0 and
            // 1.
            if (position == 0) {
                return VideoListFragment.newInstance();
            }
            return FolderVideoFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 takes the video title and every other position the folder title;
            // getString needs the fragment to be attached.
            return getString(position == 0 ? R.string.v_video : R.string.tab_folder_title);
        }
    }
}
