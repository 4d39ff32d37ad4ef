/*
 * SQLite store with two tables. Rows in playlists carry a name and an online flag, and rows in
 * playlist_songs tie a song id and its cover to a playlist id. Writes go through
 * getWritableDatabase and reads through getReadableDatabase, both opened lazily by
 * SQLiteOpenHelper. Every query and delete is scoped by the online flag, which is stored as 1 or 0
 * and matched with the same text from flag(). Rows are ordered by their autoincrement ids, so
 * newer rows sort later.
 */
package com.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.model.Playlist;
import app.core.model.Song;

import java.util.ArrayList;

/**
 * The user's playlists and their songs, kept on the device. Every call says whether it is about
 * the online playlists (true) or those of songs on the device (false); the two are kept apart.
 */
public class PlaylistDatabase extends SQLiteOpenHelper {

    /**
     * The cover entry of a missing song in a local playlist: an album id that no album has, so
     * its cover shows the placeholder.
     */
    private static final String NO_ALBUM = "0";

    public PlaylistDatabase(Context context) {
        // Version 1 of a database file named playlists.db; onCreate runs the first time the file
        // is opened.
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlists (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, online INTEGER NOT NULL)");
        // There is no foreign key, so removePlaylist deletes a playlist's songs itself. image
        // keeps the song's cover as it was when the song was added.
        db.execSQL("CREATE TABLE playlist_songs (id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER NOT NULL, song_id TEXT NOT NULL, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The playlists in the order they were made. Each has exactly four artworks, the images of its
     * last four songs, filled up with entries that show the placeholder.
     */
    public ArrayList<Playlist> loadPlaylists(boolean online) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id, name FROM playlists WHERE online = ? ORDER BY id", new String[]{flag(online)});
        while (cursor.moveToNext()) {
            ArrayList<String> artworks = new ArrayList<>();
            // Takes the newest four songs first, by their autoincrement ids; a playlist with two
            // songs yields two rows.
            Cursor songs = db.rawQuery("SELECT image FROM playlist_songs WHERE playlist_id = ? ORDER BY id DESC LIMIT 4", new String[]{cursor.getString(0)});
            while (songs.moveToNext())
                artworks.add(songs.getString(0));
            songs.close();
            // Picasso loads nothing for a null path and shows the placeholder.
            while (artworks.size() < 4)
                artworks.add(online ? null : NO_ALBUM);
            // Each playlist now carries four artworks. Local ones are padded with NO_ALBUM, so a
            // playlist holding only album 7 gives "7", "0", "0", "0".
            playlists.add(new Playlist(cursor.getString(0), cursor.getString(1), artworks));
        }
        cursor.close();
        return playlists;
    }

    /**
     * Returns the new playlist's id.
     */
    public String createPlaylist(String name, boolean online) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // ContentValues stores the boolean as 1 or 0, which the flag text matches in later
        // queries.
        values.put("online", online);
        // insert returns the new row id, or -1 when it fails, which then comes back as "-1".
        return String.valueOf(getWritableDatabase().insert("playlists", null, values));
    }

    public void addSong(String playlistId, Song song) {
        ContentValues values = new ContentValues();
        // The id arrives as a string; the INTEGER column stores it as a number.
        values.put("playlist_id", playlistId);
        values.put("song_id", song.getId());
        values.put("image", song.getImage());
        getWritableDatabase().insert("playlist_songs", null, values);
    }

    public ArrayList<Playlist> renamePlaylist(String id, String name, boolean online) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Only a playlist of the given kind is renamed; the whole list is then reloaded for the
        // caller to show.
        getWritableDatabase().update("playlists", values, "id = ? AND online = ?", new String[]{id, flag(online)});
        return loadPlaylists(online);
    }

    public void removePlaylist(String id, Boolean online) {
        SQLiteDatabase db = getWritableDatabase();
        // Songs are deleted only when a playlist row of that kind was removed, so an id of the
        // other kind leaves its songs in place.
        if (db.delete("playlists", "id = ? AND online = ?", new String[]{id, flag(online)}) > 0)
            db.delete("playlist_songs", "playlist_id = ?", new String[]{id});
    }

    /**
     * Takes the song out of every playlist of that kind.
     */
    public void removeFromPlaylist(String songId, boolean online) {
        // The subquery limits the delete to playlists of the given kind. Every row with the song
        // id goes, duplicates included.
        getWritableDatabase().delete("playlist_songs", "song_id = ? AND playlist_id IN (SELECT id FROM playlists WHERE online = ?)", new String[]{songId, flag(online)});
    }

    private static String flag(boolean online) {
        return online ? "1" : "0";
    }
}
