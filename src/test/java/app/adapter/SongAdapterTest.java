/*
 * Robolectric tests for the song list: row values and compact counts, clicks while filtered, the
 * playing-song marker, and each entry of the row menu. Three songs are shared. The source argument
 * of SongAdapter picks the menu: "songs" for a plain list and "playlist" for one that removes from
 * a playlist. AppState is static, so setUpState resets it and the playing list before each test.
 * Tests that start the player or register on the bus undo that in finally blocks.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.app.mp3.PlayerService;
import com.app.mp3.R;
import com.app.utils.AppState;
import com.app.utils.EventBus;
import com.app.utils.PlaylistDatabase;
import com.squareup.otto.Subscribe;

import app.core.model.Playlist;
import app.core.model.Song;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class SongAdapterTest extends ScreenTest {

    /**
     * Views of 950 stay "950"; downloads of 1500 show as "1.5K".
     */
    Song blueMoon = new Song("1", "Blue Moon", "Ann", "file:///covers/1.jpg", "http://music.test/1.mp3", "3:20", "950", "1500", "4.5", "Jazz");
    /**
     * No category, so the row shows the artist "Bob" in its place; views of 2300000 show as
     * "2.3M".
     */
    Song redSky = new Song("2", "Red Sky", "Bob", "file:///covers/2.jpg", "http://music.test/2.mp3", "4:05", "2300000", "12", "3", null);
    Song blueSky = new Song("3", "Blue Sky", "Cy", "file:///covers/3.jpg", "http://music.test/3.mp3", "2:00", "1", "1", "2", "Pop");
    ArrayList<Song> songs = new ArrayList<>(Arrays.asList(blueMoon, redSky, blueSky));
    Recorder recorder = new Recorder();
    PlaylistDatabase database;

    @Before
    public void setUpState() {
        AppState.queueEnabled = true;
        AppState.downloadEnabled = true;
        AppState.playingList.clear();
        AppState.playPosition = 0;
        database = new PlaylistDatabase(activity);
    }

    SongAdapter showSongs(String source) {
        SongAdapter adapter = new SongAdapter(activity, songs, recorder, source);
        show(adapter);
        return adapter;
    }

    void openMenu(int position) {
        row(position).findViewById(R.id.iv_songlist_option).performClick();
    }

    @Test
    public void songRowsShowTheirValuesAndClicksGiveTheFullListIndexWhileFiltered() throws Exception {
        // A trailing null as a loading footer, not a song row.
        songs.add(null);
        SongAdapter adapter = showSongs("songs");
        assertEquals("Blue Moon", text(0, R.id.tv_songlist_name));
        assertEquals("3:20", text(0, R.id.tv_songlist_duration));
        assertEquals("950", text(0, R.id.tv_songlist_views));
        assertEquals("1.5K", text(0, R.id.tv_songlist_downloads));
        assertEquals("4.5", text(0, R.id.tv_songlist_avg_rate));
        assertEquals(4.5f, ((RatingBar) row(0).findViewById(R.id.rb_songlist)).getRating(), 0);
        assertEquals("Jazz", text(0, R.id.tv_songlist_cat));
        assertEquals("2.3M", text(1, R.id.tv_songlist_views));
        assertEquals("Bob", text(1, R.id.tv_songlist_cat));

        // "SKY" matches Red Sky and Blue Sky, so Blue Sky is filtered row 1.
        filter(adapter.getFilter(), "SKY");
        assertEquals(2, adapter.getItemCount());
        assertEquals("Blue Sky", text(1, R.id.tv_songlist_name));
        row(1).findViewById(R.id.ll_songlist).performClick();
        // The click reports 2, Blue Sky's index in the full list, not its filtered row.
        assertEquals(2, recorder.clicked);
        filter(adapter.getFilter(), "");
        // Clearing restores the three songs plus the footer.
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void thePlayingSongShowsTheEqualizer() {
        // Red Sky becomes the one song PlayerService plays, at position 0.
        AppState.playingList.add(redSky);
        // ShadowMediaPlayer needs media info for the URL before it can prepare it: 60000 ms long,
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(redSky.getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Runs onStartCommand, which loads Red Sky and prepares it asynchronously; idle() lets
        // onPrepared start playback.
        ServiceController<PlayerService> player = Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
        idle();
        try {
            showSongs("songs");
            // Red Sky's row swaps its image for the equalizer, and the other rows keep the image.
            assertEquals(View.VISIBLE, row(1).findViewById(R.id.equalizer_view).getVisibility());
            assertEquals(View.GONE, row(1).findViewById(R.id.iv_songlist).getVisibility());
            assertEquals(View.GONE, row(0).findViewById(R.id.equalizer_view).getVisibility());
            assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_songlist).getVisibility());
        } finally {
            // Releasing the static player stops later tests from seeing a song playing.
            player.destroy();
        }
    }

    @Test
    public void addToQueueAppendsAndPostsOneEvent() {
        final int[] events = {0};
        // Counts every Playlist event posted on the shared bus.
        Object subscriber = new Object() {
            @Subscribe
            public void onQueueChanged(Playlist playlist) {
                events[0]++;
            }
        };
        EventBus.getInstance().register(subscriber);
        try {
            showSongs("songs");
            openMenu(1);
            pick(R.id.popup_add_queue);
        } finally {
            // Unregistering keeps this subscriber off the shared bus in later tests.
            EventBus.getInstance().unregister(subscriber);
        }
        // Queueing appends Red Sky to the playing list and posts exactly one event.
        assertEquals(Arrays.asList(redSky), AppState.playingList);
        assertEquals(1, events[0]);
        assertEquals(activity.getString(R.string.add_to_queue), ShadowToast.getTextOfLatestToast());

        // With queueing off, the same menu no longer offers the entry, so the flag is read each
        // time the menu opens.
        AppState.queueEnabled = false;
        openMenu(1);
        assertEquals(-1, menuPosition(R.id.popup_add_queue));
    }

    @Test
    public void addToPlaylistPicksOneOrMakesOneByName() {
        // Road is the only online playlist, so it is row 0 of the dialog's list.
        String road = database.createPlaylist("Road", true);
        showSongs("songs");
        openMenu(0);
        pick(R.id.popup_add_song);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping Road adds Blue Moon, whose image becomes Road's newest cover.
        dialog.getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(blueMoon.getImage(), database.loadPlaylists(true).get(0).getArtworks().get(0));
        assertEquals(activity.getString(R.string.added_to_playlist), ShadowToast.getTextOfLatestToast());

        // A blank name creates nothing, and "Night" creates a playlist holding Red Sky.
        for (String name : new String[]{" ", "Night"}) {
            openMenu(1);
            pick(R.id.popup_add_song);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The view given to setView sits in the dialog's custom frame.
            EditText input = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
            input.setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        ArrayList<Playlist> playlists = database.loadPlaylists(true);
        assertEquals(2, playlists.size());
        // Road keeps its id and stays first, and Night comes after it.
        assertEquals(road, playlists.get(0).getId());
        assertEquals("Night", playlists.get(1).getName());
        assertEquals(redSky.getImage(), playlists.get(1).getArtworks().get(0));
    }

    @Test
    public void removeInAPlaylistAsksFirstAndTellsWhenNoneAreLeft() throws Exception {
        String road = database.createPlaylist("Road", true);
        database.addSong(road, blueMoon);
        database.addSong(road, redSky);
        // The list now matches Road's two songs.
        songs.remove(blueSky);
        // "playlist" turns the add entry into a remove entry.
        SongAdapter adapter = showSongs("playlist");
        // Removed while a search shows both, and still gone once it is cleared.
        filter(adapter.getFilter(), "E");
        // Each pass removes filtered row 0 after confirming. The count drops to 1 and then 0, and
        // onEmpty fires only when it reaches 0.
        for (int left = 1; left >= 0; left--) {
            layout();
            openMenu(0);
            // The same item id, popup_add_song, carries the remove title here.
            MenuItem remove = (MenuItem) menu().getAdapter().getItem(menuPosition(R.id.popup_add_song));
            assertEquals(activity.getString(R.string.remove), remove.getTitle().toString());
            pick(R.id.popup_add_song);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(left, adapter.getItemCount());
            assertEquals(1 - left, recorder.emptied);
        }
        filter(adapter.getFilter(), "");
        assertEquals(0, adapter.getItemCount());
        // Both songs have left the stored playlist, so only null padding remains.
        assertEquals(Arrays.asList(null, null, null, null), database.loadPlaylists(true).get(0).getArtworks());
        assertEquals(activity.getString(R.string.remove_playlist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadHandsTheUrlToDownloadManager() {
        showSongs("songs");
        openMenu(1);
        pick(R.id.popup_download);
        // ShadowDownloadManager records every enqueued request.
        ShadowDownloadManager downloads = Shadow.extract(activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The request's URI is the song's URL unchanged.
        assertEquals(redSky.getUrl(), ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri().toString());
        assertEquals(activity.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsOffHideTheCountAndTheMenuEntry() {
        AppState.downloadEnabled = false;
        showSongs("songs");
        // With downloads off, the download count and its icon are hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_songlist_downloads).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_downlaod_icon).getVisibility());
        openMenu(0);
        assertEquals(-1, menuPosition(R.id.popup_download));
        // Share stays in the menu.
        assertTrue(menuPosition(R.id.popup_share) >= 0);
    }

    @Test
    public void shareStartsAChooserWithTitleAndUrl() {
        showSongs("songs");
        // Row 2 is Blue Sky, and the plain list shares it as text.
        openMenu(2);
        pick(R.id.popup_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text holds both the title and the URL.
        assertTrue(text, text.contains("Blue Sky") && text.contains(blueSky.getUrl()));
    }
}
