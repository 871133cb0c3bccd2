/*
 * Shows the artist list with a search box, an alphabet index and pull-to-refresh, driven by a
 * presenter that loads, sorts and filters artists and pushes results back through showArtists. The
 * presenter is created and attached in onViewCreated and detached in onDestroyView. onCreate must
 * therefore set context before either uses it. The fragment's artists list is also the adapter's
 * backing list and is refilled in place. Row taps open a popup menu backed by ArtistActions, and
 * showDetails puts a details fragment into its own container.
 */
package artist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchAlphabetFragment;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.helper.ArtistSortMenuHelper;
import com.elteren.player.music.ui.artist.details.ArtistDetailsFragment;
import com.elteren.player.music.ui.artist.list.ArtistAdapter;

import app.config2.AppSettings;
import app.menu.SongContextMenuHelper;
import app.sort.SortType;
import app.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;

public class ArtistListFragment extends ListSearchAlphabetFragment implements ArtistListView {
    private ArtistAdapter adapter;
    /**
     * The same instance is handed to the adapter in setupViews, so it is cleared and refilled,
     * never reassigned.
     */
    private List<Artist> artists = new ArrayList<>();
    private ArtistListPresenter presenter;
    private SongContextMenuHelper menuController;
    private ArtistDetailsFragment detailsFragment;

    public ArtistListFragment() {
    }

    private void setupViews() {

        tvSearchTitle.setText(R.string.title_search_artists);
        actvSearch.setHint(R.string.title_search_artists);

        adapter = new ArtistAdapter(context, artists, this);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(adapter);
        // Starts the first load. The presenter ignores loadArtists while a load is running, so a
        // pull-to-refresh during that load starts no second query.
        presenter.loadArtists();
        swipeRefresh.setOnRefreshListener(this::refreshArtists);

        setupSearchBox();
    }

    public static ArtistListFragment newInstance() {
        Bundle args = new Bundle();
        ArtistListFragment fragment = new ArtistListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public synchronized boolean isAdVisible() {
        // Besides the inherited check, which closes any open details fragment, this drops the
        // reference.
        if (detailsFragment != null) {
            detailsFragment = null;
        }

        return super.isAdVisible();
    }

    @Override
    public void onItemClick(View anchorView, Artist artist, int pos) {
        // The menu controller is created on the first tap and reused after that.
        if (menuController == null) {
            menuController = new ArtistMenuController(context);
        }
        menuController.showAsPopup(anchorView, artist);
    }

    @Override
    protected int getItemCount() {
        return artists == null ? 0 : artists.size();
    }

    @Override
    protected int getPositionForLetter(String letter) {
        // "&" jumps to the top and "#" to the last row. Any other letter goes to the first artist
        // whose name starts with it, ignoring case, or -1 if none does. For ["abba", "Beatles",
        // "Cher"], "b" gives 1 and "z" gives -1; "#" on an empty list also gives -1.
        if (letter.equalsIgnoreCase("&")) {
            return 0;
        }
        if (letter.equalsIgnoreCase("#")) {
            return artists.size() - 1;
        }
        int count = 0;
        for (Artist artist : artists) {
            if (artist.getArtistName() != null && artist.getArtistName().length() >= 1 && (artist.getArtistName().charAt(0) + "").equalsIgnoreCase(letter + "")) {
                return count;
            } else {
                count++;
            }
        }

        return -1;
    }

    @Override
    public void showArtists(final List<Artist> artistList) {
        // Every load result arrives here, so any running pull-to-refresh spinner is stopped.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        // Refilled in place so the adapter sees the new rows when notifyDataSetChanged runs below.
        artists.clear();
        if (artistList != null) {
            artists.addAll(artistList);
        }

        refreshView();

        adapter.notifyDataSetChanged();

        if (artists.isEmpty()) {
            // The count suffix is set only when no search text is entered, for example the title
            // plus " (12)" for twelve artists. During a search the title is left as it was.
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(R.string.title_search_artists);
                actvSearch.setHint(R.string.title_search_artists);
            }

            setEmptyState(true);
        } else {
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(context.getString(R.string.title_search_artists) + " (" + artists.size() + ")");
                actvSearch.setHint(context.getString(R.string.title_search_artists) + " (" + artists.size() + ")");
            }

            setEmptyState(false);
            // A banner ad is requested only when there is at least one artist to show.
            loadBannerAd(R.layout.layout_ads_song_list);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because the sort helper, setupViews and the presenter all use context
        // later.
        this.context = getContext();

        sortMenuHelper = new ArtistSortMenuHelper(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_artists, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        ivNoItem.setImageResource(R.drawable.ic_no_artist);
        tvNoItem.setText(R.string.tab_artist_no_artist);


        refreshView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Detaching also unregisters the presenter from EventBus, so a destroyed view no longer
        // triggers reloads.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and attached here and detached in onDestroyView, so a new
        // view gets a presenter registered for events again.
        presenter = new ArtistListPresenter(context);
        presenter.attachView(this);
        setupViews();
    }

    private void refreshArtists() {
        presenter.loadArtists();
    }

    @Override
    protected void performSearch(String q) {
        presenter.search(q);
    }

    @Override
    protected String getSortKey() {
        return "ARTIST";
    }

    @Override
    protected boolean isSortedByName() {
        return AppSettings.getArtistSortAscending(context);
    }

    @Override
    protected boolean isAlphabetEnabled() {
        // The alphabet index is offered only when artists are sorted by name.
        return AppSettings.getArtistSortBy(context).equals(SortType.NAME);
    }

    @Override
    public void showDetails(final Artist artist) {
        // Kept until isAdVisible drops it.
        this.detailsFragment = ArtistDetailsFragment.newInstance(artist);
        // Shown under the tag "ARTIST_DETAILS" in fr_artist_details, using the child fragment
        // manager.
        FragmentNavigator.showFragment(detailsFragment, true, "ARTIST_DETAILS",
                getChildFragmentManager(), R.id.fr_artist_details);
    }
}
