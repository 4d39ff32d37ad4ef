/*
 * Robolectric tests for the album and category grids and the home strips, each shown in a real
 * RecyclerView set up by ScreenTest. They check that rows show their values and that covers and
 * cards get a positive computed size. They also check that a null entry at the end acts as a
 * loading footer with a progress bar, and that filtering matches names regardless of case while
 * leaving the footer out.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.app.mp3.R;

import app.core.model.Album;
import app.core.model.Category;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GridAdapterTest extends ScreenTest {

    @Test
    public void albumGridShowsSquareCoversFiltersAndEndsInAFooter() throws Exception {
        ArrayList<Album> albums = new ArrayList<>(Arrays.asList(new Album("Blue Train", null, "Coltrane"),
                new Album("Kind of Blue", null, "Davis"), new Album("Giant Steps", null, "Coltrane")));
        // The last argument false keeps the artist visible; the next test passes true to hide it.
        AlbumAdapter adapter = new AlbumAdapter(activity, albums, false);
        show(adapter);
        assertEquals("Kind of Blue", text(1, R.id.tv_album_name));
        assertEquals("Davis", text(1, R.id.tv_album_artist));
        View cover = row(0).findViewById(R.id.iv_albums);
        // Width is computed at bind time and height copies it, so the cover is square.
        assertTrue(cover.getLayoutParams().width > 0);
        assertEquals(cover.getLayoutParams().width, cover.getLayoutParams().height);

        // The screen adds a null entry while it loads more; a search skips it.
        albums.add(null);
        adapter.notifyItemInserted(3);
        // Matches "Blue Train" and "Kind of Blue" but not "Giant Steps", regardless of case. The
        // footer is not counted, which leaves 2 rows.
        filter(adapter.getFilter(), "BLUE");
        assertEquals(2, adapter.getItemCount());
        assertEquals("Kind of Blue", text(1, R.id.tv_album_name));
        // An empty query restores every entry, footer included: 3 albums plus the null give 4.
        filter(adapter.getFilter(), "");
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.isPlaceholderAt(3));
        assertFalse(adapter.isPlaceholderAt(0));
        // getItem returns the stored object itself.
        assertSame(albums.get(2), adapter.getItem(2));
        View bar = row(3).findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // hideProgress acts on the footer already on screen, without a rebind.
        adapter.hideProgress();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void albumGridKeepsTheArtistHiddenWhenAsked() {
        show(new AlbumAdapter(activity, new ArrayList<>(Arrays.asList(new Album("Blue Train", null, "Coltrane"))), true));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_album_artist).getVisibility());
    }

    @Test
    public void categoryTilesAreRoundFilterAndEndInAFooter() throws Exception {
        ArrayList<Category> categories = new ArrayList<>(Arrays.asList(new Category("Rock", null), new Category("Pop", null)));
        CategoryAdapter adapter = new CategoryAdapter(activity, categories);
        show(adapter);
        assertEquals("Pop", text(1, R.id.tv_cat));
        CardView card = row(0).findViewById(R.id.cv_cat);
        assertTrue(card.getLayoutParams().width > 0);
        // A corner radius of half the width makes the card a circle.
        assertEquals(card.getLayoutParams().width / 2, card.getRadius(), 0);
        // The iv image stays hidden in a category tile.
        assertEquals(View.GONE, row(0).findViewById(R.id.iv).getVisibility());

        categories.add(null);
        adapter.notifyItemInserted(2);
        // "rO" matches only "Rock", and the footer drops out, leaving 1.
        filter(adapter.getFilter(), "rO");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Rock", adapter.getItem(0).getName());
        filter(adapter.getFilter(), "");
        assertTrue(adapter.isPlaceholderAt(2));
        // With the query cleared the footer is back at index 2 with its bar showing.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void categoryGridHidesTheBarOfALoneFooterAndOnRequest() throws Exception {
        ArrayList<Category> alone = new ArrayList<>();
        alone.add(null);
        show(new CategoryAdapter2(activity, alone));
        // A footer with no categories before it shows no bar.
        assertEquals(View.GONE, row(0).findViewById(R.id.progressBar).getVisibility());

        // Two categories and a footer: the bar shows until hideProgress is called.
        ArrayList<Category> categories = new ArrayList<>(Arrays.asList(new Category("Jazz", null), new Category("Blues", null), null));
        CategoryAdapter2 adapter = new CategoryAdapter2(activity, categories);
        show(adapter);
        assertEquals("Blues", text(1, R.id.tv_cat));
        CardView card = row(0).findViewById(R.id.cv_cat);
        assertEquals(card.getLayoutParams().width / 2, card.getRadius(), 0);
        assertSame(categories.get(1), adapter.getItem(1));
        assertTrue(adapter.isPlaceholderAt(2));
        assertFalse(adapter.isPlaceholderAt(0));
        View bar = row(2).findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        adapter.hideProgress();
        assertEquals(View.GONE, bar.getVisibility());

        // "JAZ" leaves only Jazz; clearing the query brings back all 3 entries.
        filter(adapter.getFilter(), "JAZ");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Jazz", text(0, R.id.tv_cat));
        filter(adapter.getFilter(), "");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void homeAlbumStripShowsAlbums() {
        // The home strips take only the list, no context.
        show(new HomeAlbumAdapter(new ArrayList<>(Arrays.asList(new Album("Blue Train", null, "Coltrane"), new Album("Kind of Blue", null, "Davis")))));
        assertEquals("Kind of Blue", text(1, R.id.tv_album_name));
    }

    @Test
    public void homeArtistStripShowsArtists() {
        show(new HomeArtistAdapter(new ArrayList<>(Arrays.asList(new Category("Coltrane", null), new Category("Davis", null)))));
        assertEquals("Davis", text(1, R.id.tv_home_artist));
    }
}
