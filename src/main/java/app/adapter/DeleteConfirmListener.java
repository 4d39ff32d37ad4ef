/*
 * Finishes removing a song from a playlist once the delete dialog is confirmed, acting on the
 * SongAdapter and position held by the PopupMenuListener that created it.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.app.mp3.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PopupMenuListener listener;

    DeleteConfirmListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id is read before the row is removed, while the position still points at this song.
        listener.adapter.playlistManager.removeFromPlaylist(listener.adapter.songs.get(listener.position).getId(), true);
        // Taken from the unfiltered list too, so it stays gone once a filter is cleared.
        listener.adapter.allSongs.remove(listener.adapter.songs.remove(listener.position));
        listener.adapter.notifyItemRemoved(listener.position);

        Toast.makeText(listener.adapter.context, listener.adapter.context.getString(R.string.remove_playlist), Toast.LENGTH_SHORT).show();
        if (listener.adapter.songs.size() == 0) {
            listener.adapter.listener.onEmpty();
        }
    }
}
