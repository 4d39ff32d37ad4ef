/*
 * Immutable value for one album: its name, cover image and artist, set once in the constructor and
 * only read through getters.
 */
package app.core.model;

public class Album {

    private String name;
    private String image;
    private String artist;

    public Album(String name, String image, String artist) {
        this.name = name;
        this.image = image;
        this.artist = artist;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getArtist() {
        return artist;
    }
}
