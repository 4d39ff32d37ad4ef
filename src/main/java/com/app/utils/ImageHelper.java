/*
 * Helper bound to a Context that sizes grid columns, compacts counts, builds album-art URIs and
 * runs the song menu's actions. addToPlaylist opens a dialog over PlaylistDatabase and stores the
 * choice through addSong, which also confirms it with a toast. download and share hand the song's
 * URL to system services. Nothing is kept between calls except the context.
 */
package com.app.utils;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.mp3.R;

import app.core.model.Playlist;
import app.core.model.Song;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Sizes, numbers and album art for the lists, and the song menu's playlist, download and share
 * actions.
 */
public class ImageHelper {

    /**
     * Every method reads resources or shows UI through it, so it must be able to show dialogs, as
     * an activity can.
     */
    private Context context;

    public ImageHelper(Context context) {
        this.context = context;
    }

    /**
     * The width in pixels of one of columns equal columns across the screen, with spacingDp gaps
     * between and around them.
     */
    public int getColumnWidth(int columns, int spacingDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts the gap from dp to pixels for this screen's density.
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, metrics);
        // Each column gets an equal share of what is left after columns + 1 gaps: a screen 1080 px
        // wide, 2 columns and 10 dp at density 3 give 30 px gaps and (1080 - 90) / 2 = 495; the
        // cast drops any fraction.
        return (int) ((metrics.widthPixels - (columns + 1) * spacing) / columns);
    }

    /**
     * A compact count: 950 gives "950", 1500 gives "1.5K" and 2300000 gives "2.3M".
     */
    public String formatNumber(Double number) {
        String[] units = {"", "K", "M"};
        int unit = 0;
        // Divides by 1000 until the value is below 1000 or the largest unit is reached, so
        // 5000000000 stays "5000M".
        while (number >= 1000 && unit < units.length - 1) {
            number /= 1000;
            unit++;
        }
        // "#.#" keeps at most one decimal and drops a trailing zero, so 1000 gives "1K" and 1540
        // gives "1.5K".
        return new DecimalFormat("#.#").format(number) + units[unit];
    }

    public Uri getAlbumArtUri(int albumId) {
        // Appends the album id as the last path segment of the media store's album-art URI; songs
        // on the device keep that id in their image field.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * Lets the user pick a saved playlist for the song, or name a new one to make with it. A blank
     * name makes nothing.
     */
    public void addToPlaylist(final Song song, final boolean online) {
        final PlaylistDatabase playlistDatabase = new PlaylistDatabase(context);
        // Only playlists of the same kind as the song are offered. names[i] matches
        // playlists.get(i), so a tapped row index picks its playlist.
        final ArrayList<Playlist> playlists = playlistDatabase.loadPlaylists(online);
        String[] names = new String[playlists.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = playlists.get(i).getName();
        // Built before the dialog so the positive button's listener can read what was typed.
        final EditText nameInput = new EditText(context);
        nameInput.setHint(R.string.new_playlist);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.add_to_playlist);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                addSong(playlistDatabase, playlists.get(i).getId(), song);
            }
        });
        builder.setView(nameInput);
        builder.setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String name = nameInput.getText().toString();
                // The check trims, but the name is stored as typed, spaces included;
                // createPlaylist inserts the row first and returns the id that then gets the song.
                if (!name.trim().isEmpty())
                    addSong(playlistDatabase, playlistDatabase.createPlaylist(name, online), song);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Shared by both dialog paths, so each add ends with the same toast.
     */
    private void addSong(PlaylistDatabase playlistDatabase, String playlistId, Song song) {
        playlistDatabase.addSong(playlistId, song);
        Toast.makeText(context, R.string.added_to_playlist, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the song under its title in the Music folder, through the system's downloads.
     */
    public void download(Song song) {
        // The song's url is downloaded as is, and the download is listed under the song's title.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(song.getUrl()));
        request.setTitle(song.getTitle());
        // The file name is the title plus .mp3, in the shared Music directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, song.getTitle() + ".mp3");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends an online song as its title and url, and a song on the device as its audio file.
     */
    public void share(Song song, boolean online) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (online) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, song.getTitle() + "\n" + song.getUrl());
        } else {
            intent.setType("audio/*");
            // For a device song the url is parsed into the stream URI that is handed to the
            // receiving app.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(song.getUrl()));
        }
        // The chooser lets the user pick the receiving app each time.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
