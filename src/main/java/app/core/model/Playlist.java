/*
 * Holds one saved playlist as loaded from the database: its row id as a string, its name, and the
 * cover list it was given.
 */
package app.core.model;

import java.util.ArrayList;

/**
 * A saved playlist. artworks holds the covers of its last four songs: image URLs for online
 * playlists, album ids for playlists of songs on the device.
 */
public class Playlist {

    private String id;
    private String name;
    /**
     * Kept as passed in, not copied; loadPlaylists always hands it exactly four entries.
     */
    private ArrayList<String> artworks;

    public Playlist(String id, String name, ArrayList<String> artworks) {
        this.id = id;
        this.name = name;
        this.artworks = artworks;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getArtworks() {
        return artworks;
    }
}
