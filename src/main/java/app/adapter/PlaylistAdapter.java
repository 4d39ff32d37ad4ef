/*
 * Binds each playlist to a row showing its name and four covers taken from its artworks list, then
 * routes clicks. A row tap goes to PlaylistActionListener.onItemClick with the current adapter
 * position, and the more button opens a popup handled by PlaylistMenuListener. That listener,
 * DeleteClickListener and RenameClickListener change this adapter's package-private fields
 * directly: playlists, allPlaylists, the database and the handler. PlaylistFilter narrows rows by
 * a case-insensitive name substring and swaps playlists on the UI thread. Row height is computed
 * once in the constructor and applied on every bind.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mp3.R;
import com.app.utils.ImageHelper;
import com.app.utils.PlaylistDatabase;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.listener.PlaylistActionListener;
import app.core.model.Playlist;

import java.util.ArrayList;

/**
 * Shows each playlist as a title and four cover images. playlists is the shown list and
 * allPlaylists the unfiltered one. Both start as the same object, so in-place edits change both
 * until a filter result replaces playlists; the menu listeners then update allPlaylists too.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    ArrayList<Playlist> playlists;
    PlaylistActionListener clickListener;
    Context context;
    PlaylistDatabase playlistDatabase;
    /**
     * Bound to the thread that builds the adapter. PlaylistMenuListener posts its focus and
     * keyboard request here.
     */
    Handler handler = new Handler();
    /**
     * Chooses how bind reads artwork entries and is passed to every database call. A null value
     * would throw when unboxed in onBindViewHolder.
     */
    Boolean useRemoteArt;
    private PlaylistFilter filter;
    ArrayList<Playlist> allPlaylists;
    private ImageHelper imageHelper;
    /**
     * Row height in pixels, set in the constructor and applied to each row's container.
     */
    private int itemHeight = 0;

    public PlaylistAdapter(Context context, ArrayList<Playlist> playlistArrayList, PlaylistActionListener clickListener, Boolean useRemoteArt) {
        this.playlists = playlistArrayList;
        this.allPlaylists = playlistArrayList;
        this.context = context;
        this.useRemoteArt = useRemoteArt;
        this.clickListener = clickListener;
        playlistDatabase = new PlaylistDatabase(context);
        imageHelper = new ImageHelper(context);
        this.itemHeight = imageHelper.getColumnWidth(2, 5);
    }

    /**
     * The position is fixed when the menu opens, and every dialog opened from this menu acts on
     * that index.
     */
    private void showPopupMenu(ImageView imageView, int position) {
        PopupMenu popupMenu = new PopupMenu(context, imageView);
        popupMenu.getMenuInflater().inflate(R.menu.popup_playlist, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PlaylistMenuListener(this, position));
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final PlaylistAdapter.PlaylistViewHolder holder, int position) {
        holder.title.setText(playlists.get(position).getName());
        RequestCreator requestCreator;
        // Artwork entries are image URLs when remote, album ids otherwise
        if (useRemoteArt) {
            // Covers fill in reverse order, cover1 from artworks index 3 down to cover4 from index
            // 0, so each playlist needs at least four artworks.
            requestCreator = Picasso.get().load(playlists.get(position).getArtworks().get(3));
            requestCreator.placeholder(R.drawable.placeholder_song);
            requestCreator.into(holder.cover1);
            requestCreator = Picasso.get().load(playlists.get(position).getArtworks().get(2));
            requestCreator.placeholder(R.drawable.placeholder_song);
            requestCreator.into(holder.cover2);
            requestCreator = Picasso.get().load(playlists.get(position).getArtworks().get(1));
            requestCreator.placeholder(R.drawable.placeholder_song);
            requestCreator.into(holder.cover3);
            requestCreator = Picasso.get().load(playlists.get(position).getArtworks().get(0));
        } else {
            // Each entry is parsed as an int album id, e.g. "42" becomes getAlbumArtUri(42). A
            // non-numeric entry throws NumberFormatException.
            requestCreator = Picasso.get().load(imageHelper.getAlbumArtUri(Integer.parseInt(playlists.get(position).getArtworks().get(3))));
            requestCreator.placeholder(R.drawable.placeholder_song);
            requestCreator.into(holder.cover1);
            requestCreator = Picasso.get().load(imageHelper.getAlbumArtUri(Integer.parseInt(playlists.get(position).getArtworks().get(2))));
            requestCreator.placeholder(R.drawable.placeholder_song);
            requestCreator.into(holder.cover2);
            requestCreator = Picasso.get().load(imageHelper.getAlbumArtUri(Integer.parseInt(playlists.get(position).getArtworks().get(1))));
            requestCreator.placeholder(R.drawable.placeholder_song);
            requestCreator.into(holder.cover3);
            requestCreator = Picasso.get().load(imageHelper.getAlbumArtUri(Integer.parseInt(playlists.get(position).getArtworks().get(0))));
        }
        // Shared last step: both branches leave the index 0 request here for cover4.
        requestCreator.placeholder(R.drawable.placeholder_song);
        requestCreator.into(holder.cover4);
        // Width fills the parent, and height is the value computed once in the constructor.
        holder.container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.itemHeight));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not bind time, so it stays correct after
                // earlier rows are removed.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No menu for a row that is being removed (NO_POSITION).
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    showPopupMenu(holder.moreButton, holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    /**
     * Created lazily, and the one instance is reused for every query.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new PlaylistFilter();
        }
        return filter;
    }

    public Playlist getItem(int i) {
        // Indexes the shown (possibly filtered) list, matching the positions the listeners report.
        return playlists.get(i);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView moreButton;
        ImageView cover1;
        ImageView cover2;
        ImageView cover3;
        ImageView cover4;
        RelativeLayout container;

        PlaylistViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_myplaylist);
            title = view.findViewById(R.id.tv_myplaylist);
            moreButton = view.findViewById(R.id.iv_more_myplaylist);
            cover1 = view.findViewById(R.id.iv_myplaylist1);
            cover2 = view.findViewById(R.id.iv_myplaylist2);
            cover3 = view.findViewById(R.id.iv_myplaylist3);
            cover4 = view.findViewById(R.id.iv_myplaylist4);
        }
    }

    private class PlaylistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both query and names are lowercased, so "Chill" matches the query "ch".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            ArrayList<Playlist> newList;
            if (filterString.length() > 0) {
                newList = new ArrayList<>();
                // Runs on the filter's worker thread and reads allPlaylists, so hidden playlists
                // can match again.
                for (int i = 0, l = allPlaylists.size(); i < l; i++) {
                    String nameString = allPlaylists.get(i).getName();
                    if (nameString.toLowerCase().contains(filterString))
                        newList.add(allPlaylists.get(i));
                }
                results.count = newList.size();
                results.values = newList;
            } else {
                // An empty query returns allPlaylists itself rather than a copy, so playlists
                // becomes that object again.
                synchronized (this) {
                    results.values = allPlaylists;
                    results.count = allPlaylists.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, replaces the shown list and redraws every row.
            playlists = (ArrayList<Playlist>) results.values;
            notifyDataSetChanged();
        }
    }
}
