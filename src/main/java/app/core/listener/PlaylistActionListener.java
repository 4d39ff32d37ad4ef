/*
 * Callback that a list adapter uses to report a tapped row and a list emptied by removal.
 */
package app.core.listener;

/**
 * Handed in by the screen that shows a playlist or song list.
 */
public interface PlaylistActionListener {

    void onItemClick(int position);

    /**
     * Called once the last entry of the list has been removed.
     */
    void onEmpty();
}
