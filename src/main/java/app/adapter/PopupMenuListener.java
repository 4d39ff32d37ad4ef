/*
 * Handles a song row's popup menu, acting on the SongAdapter's current songs list at the position
 * captured when the menu opened. Queue, download and share actions go to shared app state or to
 * the adapter's helper. The playlist item adds the song to a playlist, except in a playlist, where
 * it asks for confirmation and then removes the song.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.app.mp3.R;
import com.app.utils.AppState;
import com.app.utils.EventBus;

import app.core.model.Playlist;

class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    final SongAdapter adapter;
    final int position;

    PopupMenuListener(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.popup_add_queue:
                // Appends the song to the shared play queue, then posts a Playlist built from
                // empty values on the shared EventBus.
                AppState.playingList.add(adapter.songs.get(position));
                EventBus.getInstance().post(new Playlist("", "", null));

                Toast.makeText(adapter.context, adapter.context.getString(R.string.add_to_queue), Toast.LENGTH_SHORT).show();
                break;

            case R.id.popup_add_song:
                // The same menu item means remove when the list came from a playlist, matching the
                // title that showPopupMenu sets.
                switch (adapter.source) {
                    case "playlist":
                        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);

                        builder.setTitle(R.string.delete);
                        builder.setMessage(R.string.sure_delete_playlist);
                        builder.setPositiveButton(R.string.delete, new DeleteConfirmListener(this));
                        // The cancel handler does nothing, and the dialog closes on its own.
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                        break;
                    default:
                        adapter.imageHelper.addToPlaylist(adapter.songs.get(position), true);
                        break;
                }
                break;

            case R.id.popup_download:
                adapter.imageHelper.download(adapter.songs.get(position));
                break;

            case R.id.popup_share:
                adapter.imageHelper.share(adapter.songs.get(position), true);
                break;
        }
        // Returning true marks every click as handled, including ids that no case matches.
        return true;
    }
}
