/*
 * Home screen fragment that puts the library pages into a ViewPager with a tab strip and asks for
 * audio permission when it is missing. After the view is created the pager is built at once; if
 * permission is lacking, a request with code 1122 is sent, and the answer arrives in
 * onRequestPermissionsResult. A grant starts a media scan, whose completion is announced on the
 * EventBus as SONG_LIST_CHANGED. A denial shows a toast.
 */
package com.elteren.player.music.ui.main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.sort.MediaItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import media.library.MediaLibraryScanner;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.custom.smarttablayout.SmartTabLayout;

import ui.fragments.BaseAdFragment;

import app.util.MediaUtils;

import java.util.List;

import app.event.EventMessage;
import app.event.EventType;

import library.LibraryPagerAdapter;

import org.greenrobot.eventbus.EventBus;

public class MusicHomeFragment extends BaseAdFragment {
    @BindView(R.id.pager_tab)
    SmartTabLayout pagerTab;
    @BindView(R.id.pager_main)
    ViewPager pagerMain;
    private LibraryPagerAdapter pagerAdapter;

    private void loadSongs() {
        // Only the finish callback does anything; starting and per-file callbacks are left empty.
        MediaLibraryScanner libraryScanner = new MediaLibraryScanner(getContext(), new MediaLibraryScanner.LoadListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadFinished(List<MediaItem> result) {
                // The event is posted only while the fragment still has a context, so a scan that
                // ends after the fragment is detached posts nothing.
                if (isContextAvailable()) {
                    EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
                }
            }

            @Override
            public void onFileFound(String fileName) {

            }
        });
        libraryScanner.startScan();
    }

    public static MusicHomeFragment newInstance() {

        Bundle args = new Bundle();
        MusicHomeFragment fragment = new MusicHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setupPager() {
        // Uses the context field set in onCreate, which runs before onViewCreated calls this
        // method.
        pagerAdapter = new LibraryPagerAdapter(getChildFragmentManager(), context);
        pagerMain.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive instead of destroying and
        // recreating them while swiping.
        pagerMain.setOffscreenPageLimit(5);
        // The tab strip is attached after the adapter is set, so it can read the pages from the
        // pager.
        pagerTab.setViewPager(pagerMain);
        pagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the context for later use in setupPager.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_home, container, false);
        // The unbinder is stored for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound pager and tab views before the base class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1122 matches the code sent in onViewCreated; any other code is passed on to the base
        // class.
        if (requestCode == 1122) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // We have permission, so scan the library
                if (getContext() != null) {
                    loadSongs();
                }
            } else {
                MediaUtils.showToastResource(getContext(), R.string.message_permission_denied);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager is built whether or not permission has been granted.
        setupPager();
        if (!MediaUtils.hasAudioPermission(getContext())) {
            // We don't have audio permission, so request it
            MediaUtils.requestStoragePermission(this, 1122);
        }
    }
}
