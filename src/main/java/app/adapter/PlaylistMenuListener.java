/*
 * Handles the popup menu of one playlist row, using the position captured when the menu opened.
 * The change option opens a dialog whose EditText is prefilled with the current name, with the
 * confirm button wired to RenameClickListener and the close icon to dismiss. The remove option
 * shows a confirmation AlertDialog whose positive button runs DeleteClickListener. Both helpers
 * receive this listener, so they reach the adapter and position through it.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.app.mp3.R;

class PlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * An index into adapter.playlists as it was when the menu opened.
     */
    final int position;
    final PlaylistAdapter adapter;

    PlaylistMenuListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        final Dialog dialog;
        final InputMethodManager inputMethodManager;
        switch (menuItem.getItemId()) {
            case R.id.popup_option_change:
                inputMethodManager = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                dialog = new Dialog(adapter.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_dialog_change_playlist);
                final EditText editText = dialog.findViewById(R.id.et_dialog_changeplay);
                ImageView closeButton = dialog.findViewById(R.id.iv_changeplay_close);
                Button confirmButton = dialog.findViewById(R.id.button_changeplay);
                // Prefilled editable, so the user edits the current name instead of typing it from
                // scratch.
                editText.setText(adapter.playlists.get(position).getName(), TextView.BufferType.EDITABLE);
                confirmButton.setOnClickListener(new RenameClickListener(this, editText, dialog));
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
                // The width fills the screen and the height wraps the content. This is applied
                // after show().
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Posted to the adapter's handler, so focus and the keyboard request run on a
                // later looper pass, after show() has returned.
                adapter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        inputMethodManager.showSoftInput(editText, 0);
                    }
                });
                break;
            case R.id.popup_option_remove:
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setTitle(R.string.delete);
                builder.setMessage(R.string.sure_delete_playlist);
                builder.setPositiveButton(R.string.delete, new DeleteClickListener(this));
                // The listener does nothing, and the AlertDialog closes itself when the button is
                // clicked.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
                break;
        }
        // Reports the click as handled for every item, including ids that match no case.
        return true;
    }
}
