package app.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.mp3.R;

class RenameClickListener implements View.OnClickListener {
    final PlaylistMenuListener menuListener;
    final EditText nameInput;
    final Dialog dialog;

    RenameClickListener(PlaylistMenuListener menuListener, EditText nameInput, Dialog dialog) {
        this.menuListener = menuListener;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Blank or whitespace-only names are ignored and the dialog stays open. Other names are
        // stored untrimmed.
        if (!nameInput.getText().toString().trim().isEmpty()) {
            // Rename in the database, then reload the whole list
            menuListener.adapter.playlists.addAll(menuListener.adapter.playlistDatabase.renamePlaylist(menuListener.adapter.playlists.get(menuListener.position).getId(), nameInput.getText().toString(), menuListener.adapter.useRemoteArt));
            // The unfiltered list is shown again and refilled, so no old name is left in it.
            menuListener.adapter.playlists = menuListener.adapter.allPlaylists;
            // Clearing drops the entries just added, so the list ends as exactly what
            // loadPlaylists(useRemoteArt) returns.
            menuListener.adapter.playlists.clear();
            menuListener.adapter.playlists.addAll(menuListener.adapter.playlistDatabase.loadPlaylists(menuListener.adapter.useRemoteArt));
            Toast.makeText(menuListener.adapter.context, R.string.playlist_change, Toast.LENGTH_SHORT).show();
            menuListener.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }
}
