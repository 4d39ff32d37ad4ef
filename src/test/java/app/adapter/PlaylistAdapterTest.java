/*
 * Robolectric tests for the playlist grid and the PlaylistDatabase behind it. Each test starts
 * from two online playlists, Road with two songs and an empty Gym, and a local Home holding one
 * song with album id 7. The tests drive the row menu, its rename dialog and its delete
 * confirmation while a search filter is active, then clear the filter to check that the change
 * holds. Recorder captures clicks and the emptied callback.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.app.mp3.R;
import com.app.utils.PlaylistDatabase;

import app.core.model.Playlist;
import app.core.model.Song;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlaylistAdapterTest extends ScreenTest {

    PlaylistDatabase database;
    /**
     * Records the adapter's callbacks; clicked stays -1 until a row is tapped.
     */
    Recorder recorder = new Recorder();

    @Before
    public void setUpPlaylists() {
        database = new PlaylistDatabase(activity);
        String road = database.createPlaylist("Road", true);
        // Road gets song 1 and then song 2, so song 2 is its newest.
        database.addSong(road, song("1", "file:///covers/1.jpg"));
        database.addSong(road, song("2", "file:///covers/2.jpg"));
        database.createPlaylist("Gym", true);
        // The local song's image is its album id, as for songs on the device.
        database.addSong(database.createPlaylist("Home", false), song("3", "7"));
    }

    static Song song(String id, String image) {
        return new Song(id, "Song " + id, "Ann", image, "http://music.test/" + id + ".mp3", "3:00", "1", "1", "4", null);
    }

    @Test
    public void playlistsShowNameAndFourCoversFilterAndTellTheirClicks() throws Exception {
        // The fourth argument true marks online playlists.
        PlaylistAdapter adapter = new PlaylistAdapter(activity, database.loadPlaylists(true), recorder, true);
        show(adapter);
        assertEquals("Road", text(0, R.id.tv_myplaylist));
        for (int cover : new int[]{R.id.iv_myplaylist1, R.id.iv_myplaylist2, R.id.iv_myplaylist3, R.id.iv_myplaylist4})
            assertNotNull(((ImageView) row(1).findViewById(cover)).getDrawable());
        // Tapping the row reports its position, 1.
        row(1).findViewById(R.id.rl_myplaylist).performClick();
        assertEquals(1, recorder.clicked);

        // "gY" matches Gym only, regardless of case.
        filter(adapter.getFilter(), "gY");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Gym", text(0, R.id.tv_myplaylist));

        show(new PlaylistAdapter(activity, database.loadPlaylists(false), recorder, false));
        assertEquals("Home", text(0, R.id.tv_myplaylist));
        // The local playlist's first cover also gets a drawable.
        assertNotNull(((ImageView) row(0).findViewById(R.id.iv_myplaylist1)).getDrawable());
    }

    @Test
    public void databaseKeepsOnlineAndLocalApartWithFourCoversEach() {
        Playlist road = database.loadPlaylists(true).get(0);
        // Newest first, then null padding up to four.
        assertEquals(Arrays.asList("file:///covers/2.jpg", "file:///covers/1.jpg", null, null), road.getArtworks());
        // Local padding uses "0" instead of null.
        assertEquals(Arrays.asList("7", "0", "0", "0"), database.loadPlaylists(false).get(0).getArtworks());

        // Song 3 sits only in a local playlist, so removing it from online playlists leaves it in
        // place.
        database.removeFromPlaylist("3", true);
        assertEquals("7", database.loadPlaylists(false).get(0).getArtworks().get(0));
        database.removeFromPlaylist("1", true);
        // Song 2 stays, and the slots behind it are padded again.
        assertEquals(Arrays.asList("file:///covers/2.jpg", null, null, null), database.loadPlaylists(true).get(0).getArtworks());
    }

    @Test
    public void renameFromTheMenuStoresTheNameAndIgnoresABlankOne() throws Exception {
        PlaylistAdapter adapter = new PlaylistAdapter(activity, database.loadPlaylists(false), recorder, false);
        show(adapter);
        // Renamed while a search shows it, and the new name stays once it is cleared.
        filter(adapter.getFilter(), "HO");
        row(0).findViewById(R.id.iv_more_myplaylist).performClick();
        pick(R.id.popup_option_change);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_dialog_changeplay);
        // The dialog opens with the current name.
        assertEquals("Home", name.getText().toString());

        // A blank name is refused: the dialog stays up and the stored name does not change.
        name.setText("  ");
        dialog.findViewById(R.id.button_changeplay).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Home", database.loadPlaylists(false).get(0).getName());

        name.setText("Den");
        dialog.findViewById(R.id.button_changeplay).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Den", database.loadPlaylists(false).get(0).getName());
        // The filtered list still shows one row after the rename.
        assertEquals(1, adapter.getItemCount());
        filter(adapter.getFilter(), "");
        // Clearing the search shows the new name, so the adapter's full list was updated as well
        // as the filtered one.
        assertEquals("Den", text(0, R.id.tv_myplaylist));
        assertEquals(activity.getString(R.string.playlist_change), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFromTheMenuAsksFirstAndTellsWhenNoneAreLeft() throws Exception {
        // A third online playlist, so that a search for "ROAD" matches two.
        database.createPlaylist("Road trip", true);
        PlaylistAdapter adapter = new PlaylistAdapter(activity, database.loadPlaylists(true), recorder, true);
        show(adapter);
        // Cancelling deletes nothing, and all three playlists remain.
        confirmDelete(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, database.loadPlaylists(true).size());

        // Deleted while a search shows it, and still gone once it is cleared.
        filter(adapter.getFilter(), "ROAD");
        // Deletes row 0 of the filtered list, which is Road, the older match.
        confirmDelete(DialogInterface.BUTTON_POSITIVE);
        filter(adapter.getFilter(), "");
        ArrayList<Playlist> left = database.loadPlaylists(true);
        assertEquals(2, left.size());
        assertEquals("Gym", left.get(0).getName());
        assertEquals(2, adapter.getItemCount());
        assertEquals(activity.getString(R.string.remove_playlist), ShadowToast.getTextOfLatestToast());
        // Entries remain, so onEmpty has not been called.
        assertEquals(0, recorder.emptied);

        confirmDelete(DialogInterface.BUTTON_POSITIVE);
        // Removing the last two leaves none and calls onEmpty once.
        confirmDelete(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, adapter.getItemCount());
        assertEquals(1, recorder.emptied);
        // Home, a local playlist, is untouched.
        assertEquals(1, database.loadPlaylists(false).size());
    }

    private void confirmDelete(int button) {
        // Lays out again so row 0 is bound to whatever is now first after an earlier delete.
        layout();
        row(0).findViewById(R.id.iv_more_myplaylist).performClick();
        pick(R.id.popup_option_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the delete's main-looper work finish before the caller checks.
        idle();
    }
}
