/*
 * Supplies the library's tab pages. AppSettings.getTabsShowed gives the tab id for each position,
 * and getItem maps ids 0 to 5 onto six fragment kinds. Each kind is created once on first request
 * and then returned from its field. Titles come from R.array.titles, looked up through
 * AppSettings.mapTabIndices, and the page count equals the number of titles found.
 */
package library;

import app.album.AlbumsFragment;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.config2.AppSettings;

import artist.ArtistListFragment;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.audiobook.BookFragment;
import com.elteren.player.music.ui.folder.list.FolderFragment;
import com.elteren.player.music.ui.settings.SettingsFragment;
import com.elteren.player.music.ui.songs.SongsFragment;

import java.util.ArrayList;
import java.util.List;

public class LibraryPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> tabTitles;
    /**
     * Every title string from R.array.titles, read once in the constructor; loadTabs picks from
     * it.
     */
    private final String[] titles;
    private SongsFragment songsFragment;
    /**
     * Holds the AlbumsFragment returned for tab id 1.
     */
    private AlbumsFragment videoFragment;
    /**
     * Holds the ArtistListFragment returned for tab id 2.
     */
    private ArtistListFragment playlistFragment;
    private FolderFragment folderFragment;
    private SettingsFragment settingsFragment;
    private BookFragment bookFragment;
    /**
     * Tab id at each pager position, in display order; getItem indexes it by position.
     */
    private Integer[] tabIds;

    public LibraryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabTitles = new ArrayList<>();
        titles = context.getResources().getStringArray(R.array.titles);
        loadTabs(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // FragmentStatePagerAdapter.finishUpdate commits any fragment transaction still pending
        // before this removal begins; it does not use its container argument, so null is accepted.
        finishUpdate(null);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be within tabIds; getCount comes from tabTitles, so the two arrays must
        // match in length.
        int id = tabIds[position];
        if (id == 0) {
            if (songsFragment == null) {
                songsFragment = SongsFragment.newInstance();
            }
            return songsFragment;

        } else if (id == 1) {
            if (videoFragment == null) {
                videoFragment = AlbumsFragment.newInstance();
            }
            return videoFragment;

        } else if (id == 2) {
            if (playlistFragment == null) {
                playlistFragment = ArtistListFragment.newInstance();
            }
            return playlistFragment;

        } else if (id == 3) {
            if (bookFragment == null) {
                bookFragment = BookFragment.newInstance();
            }
            return bookFragment;

        } else if (id == 4) {
            if (folderFragment == null) {
                folderFragment = FolderFragment.newInstance();
            }
            return folderFragment;

        } else if (id == 5) {
            if (settingsFragment == null) {
                settingsFragment = SettingsFragment.newInstance();
            }
            return settingsFragment;
        }
        // A tab id outside 0 to 5 gives a null page.
        return null;
    }

    @Override
    public int getCount() {
        // Can be smaller than tabIds when loadTabs skipped some out-of-range indices.
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    private void loadTabs(Context context) {
        tabTitles.clear();
        tabIds = AppSettings.getTabsShowed(context);
        Integer[] tabIndices = AppSettings.mapTabIndices(tabIds);
        for (Integer index : tabIndices) {
            // Indices past the end of titles are skipped; for example, with six titles an index of
            // 6 adds no tab.
            if (titles.length > index) {
                tabTitles.add(titles[index]);
            }
        }
    }

}
