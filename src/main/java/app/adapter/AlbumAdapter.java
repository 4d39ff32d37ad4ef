/*
 * Feeds a RecyclerView a list of albums, where a null entry stands for a loading footer drawn as a
 * progress bar row. Two list fields start as the same list object passed in. albums is what is
 * shown and indexed, and allAlbums is the source the filter searches. getItemViewType maps each
 * entry to 1 (album) or 0 (footer), onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only album rows. Publishing a filter result swaps albums, so callers'
 * positions index the filtered list until an empty query restores allAlbums.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mp3.R;
import com.app.utils.ImageHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.model.Album;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * Unfiltered source for searches. The constructor makes it the same object as albums, so edits
     * the caller makes to that list show in both until a filter result replaces albums.
     */
    private ArrayList<Album> allAlbums;
    private ArrayList<Album> albums;
    /**
     * When true, onBindViewHolder leaves the artist text as the layout sets it instead of filling
     * it and making it visible.
     */
    private Boolean hideArtist;
    /**
     * Side in pixels of the square cover, computed once in the constructor by
     * ImageHelper.getColumnWidth(2, 5).
     */
    private int coverSize = 0;
    private AlbumFilter filter;

    public AlbumAdapter(Context context, ArrayList<Album> albums, Boolean hideArtist) {
        super();
        this.albums = albums;
        this.hideArtist = hideArtist;
        this.allAlbums = albums;

        ImageHelper helper = new ImageHelper(context);
        this.coverSize = helper.getColumnWidth(2, 5);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is shown as the loading footer.
        return (albums.get(position) != null) ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot and not the album; after
        // filtering, the same id can name a different album.
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_albums, parent, false);
            return new AlbumHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumHolder) {
            AlbumHolder itemHolder = (AlbumHolder) holder;

            // The cover is forced square, coverSize by coverSize pixels, on every bind because
            // holders are reused.
            itemHolder.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(this.coverSize, this.coverSize));
            itemHolder.titleText.setText(albums.get(position).getName());

            itemHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Picasso shows the placeholder until the image loads, and loading into a reused view
            // replaces any earlier request for that view.
            RequestCreator picasso = Picasso.get().load(albums.get(position).getImage());
            picasso.placeholder(R.drawable.placeholder_song);
            picasso.into(itemHolder.coverImage);

            itemHolder.titleText.setTypeface(itemHolder.titleText.getTypeface(), Typeface.BOLD);

            if (!hideArtist) {
                itemHolder.artistText.setVisibility(View.VISIBLE);
                itemHolder.artistText.setText(albums.get(holder.getAdapterPosition()).getArtist());
            }
        }
    }

    public Filter getFilter() {
        if (filter == null)
            filter = new AlbumFilter();
        return filter;
    }

    /**
     * progressBar is static in ProgressHolder, so this hides the bar of the most recently created
     * footer holder. At least one footer holder must have been created first, since the field
     * starts null.
     */
    public void hideProgress() {
        ProgressHolder.progressBar.setVisibility(View.GONE);
    }

    public Album getItem(int position) {
        return albums.get(position);
    }

    /**
     * True exactly where getItemViewType returns 0; the position must be in range of the current,
     * possibly filtered, list.
     */
    public boolean isPlaceholderAt(int position) {
        return (albums.get(position) == null);
    }

    private class AlbumFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing both the query and each name makes the match case-insensitive: the query
            // Rock becomes rock and matches the album Classic Rock Hits.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A non-empty query builds a new list, so the footer drops out while searching; an
            // empty query hands back allAlbums itself, footer included.
            if (constraint.toString().length() > 0) {
                ArrayList<Album> filteredItems = new ArrayList<>();

                for (int i = 0, l = allAlbums.size(); i < l; i++) {
                    // The loading footer matches no query.
                    if (allAlbums.get(i) == null)
                        continue;
                    String name = allAlbums.get(i).getName();
                    if (name.toLowerCase().contains(constraint))
                        filteredItems.add(allAlbums.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = allAlbums;
                    result.count = allAlbums.size();
                }
            }
            return result;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. Positions passed to getItem and isPlaceholderAt now index
            // this list, which may be a filtered copy.
            albums = (ArrayList<Album>) results.values;
            AlbumAdapter.this.notifyDataSetChanged();
        }
    }

    private static class ProgressHolder extends RecyclerView.ViewHolder {
        private static ProgressBar progressBar;

        private ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    class AlbumHolder extends RecyclerView.ViewHolder {
        TextView artistText, titleText;
        RoundedImageView coverImage;

        AlbumHolder(View view) {
            super(view);
            artistText = view.findViewById(R.id.tv_album_artist);
            titleText = view.findViewById(R.id.tv_album_name);
            coverImage = view.findViewById(R.id.iv_albums);
        }
    }
}
