/*
 * Immutable record of one song as the lists show it. Every field, counts and rating included, is a
 * string, so callers format or parse it themselves; the constructor stores its ten arguments in
 * the order they are declared.
 */
package app.core.model;

/**
 * One song. url is where the player, download and share find it. For a song on the device,
 * image holds its album id; categoryName may be null.
 */
public class Song {

    private String id;
    private String title;
    private String artist;
    private String image;
    private String url;
    private String duration;
    /**
     * Counts are kept raw; the song list shows them compacted, so "2300000" views appear as "2.3M"
     * and 1500 downloads as "1.5K".
     */
    private String views;
    private String downloads;
    private String averageRating;
    /**
     * When this is null the song list shows the artist in its place.
     */
    private String categoryName;

    public Song(String id, String title, String artist, String image, String url, String duration,
                String views, String downloads, String averageRating, String categoryName) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.image = image;
        this.url = url;
        this.duration = duration;
        this.views = views;
        this.downloads = downloads;
        this.averageRating = averageRating;
        this.categoryName = categoryName;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public String getViews() {
        return views;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
