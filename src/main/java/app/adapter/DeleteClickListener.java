/*
 * Runs when the delete confirmation is accepted: it deletes the playlist at the menu's captured
 * position from the database, then from the adapter's lists, animates the removal and shows a
 * toast. When no rows remain, it calls clickListener.onEmpty().
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.app.mp3.R;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final PlaylistMenuListener menuListener;

    DeleteClickListener(PlaylistMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The id is read here because the entry leaves the list on the next line.
        menuListener.adapter.playlistDatabase.removePlaylist(menuListener.adapter.playlists.get(menuListener.position).getId(), menuListener.adapter.useRemoteArt);
        // Taken from the unfiltered list too, so it stays gone once a filter is cleared.
        menuListener.adapter.allPlaylists.remove(menuListener.adapter.playlists.remove(menuListener.position));
        menuListener.adapter.notifyItemRemoved(menuListener.position);
        Toast.makeText(menuListener.adapter.context, menuListener.adapter.context.getString(R.string.remove_playlist), Toast.LENGTH_SHORT).show();
        if (menuListener.adapter.playlists.size() == 0) {
            menuListener.adapter.clickListener.onEmpty();
        }
    }
}
