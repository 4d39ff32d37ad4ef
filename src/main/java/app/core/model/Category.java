/*
 * Immutable name and image pair for a category or artist tile, set once and only read afterward.
 */
package app.core.model;

public class Category {

    private String name;
    private String image;

    public Category(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
