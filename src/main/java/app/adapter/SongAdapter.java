/*
 * Lists songs in a RecyclerView, with null entries drawn as a progress bar footer and song rows
 * showing counts, rating, duration, cover and category. A row tap passes the song's index in the
 * unfiltered allSongs to the PlaylistActionListener through indexOfSong. The option button opens a
 * popup whose PopupMenuListener acts on songs at the tapped position. songs and allSongs start as
 * one list object; SongFilter replaces songs with title matches, and an empty query restores
 * allSongs. While the player plays, the row matching AppState.playPosition in the queue shows an
 * animated equalizer.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mp3.PlayerService;
import com.app.mp3.R;
import com.app.utils.AppState;
import com.app.utils.ImageHelper;
import com.app.utils.PlaylistDatabase;
import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.listener.PlaylistActionListener;
import app.core.model.Song;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter {

    /**
     * Compared with "playlist" to switch the popup item between add and remove; showPopupMenu and
     * PopupMenuListener call equals or switch on it, so it must not be null.
     */
    String source;
    Context context;
    /**
     * Receives row taps as indexes into allSongs, and onEmpty when a removal leaves the shown list
     * empty.
     */
    PlaylistActionListener listener;
    ImageHelper imageHelper;
    /**
     * Shown list, indexed by positions. A filter result replaces it, and DeleteConfirmListener
     * removes from it directly.
     */
    ArrayList<Song> songs;
    PlaylistDatabase playlistManager;
    private SongFilter filter;
    /**
     * Unfiltered source. The constructor makes it the same object as songs, so the two alias until
     * a filter result replaces songs.
     */
    ArrayList<Song> allSongs;

    public SongAdapter(Context context, ArrayList<Song> songs, PlaylistActionListener listener, String list) {
        this.songs = songs;
        this.allSongs = songs;
        this.context = context;
        this.source = list;
        this.listener = listener;
        imageHelper = new ImageHelper(context);
        playlistManager = new PlaylistDatabase(context);
    }

    /**
     * Linear search of allSongs by id that returns the first match, or 0 when no id matches. With
     * allSongs [a, b, c] and a filter showing only c, tapping row 0 yields 2.
     */
    private int indexOfSong(String id) {
        int index = 0;

        for (int i = 0; i < allSongs.size(); i++) {
            if (id.equals(allSongs.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The menu is built fresh on each tap, so its item title and visibility follow the list source
     * and the AppState flags at that moment.
     */
    private void showPopupMenu(ImageView view, int position) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.popup_song, popup.getMenu());

        if (source.equals("playlist"))
            popup.getMenu().findItem(R.id.popup_add_song).setTitle(context.getString(R.string.remove));

        if (!AppState.queueEnabled)
            popup.getMenu().findItem(R.id.popup_add_queue).setVisible(false);

        if (!AppState.downloadEnabled)
            popup.getMenu().findItem(R.id.popup_download).setVisible(false);

        // The listener keeps this position, and its actions later read songs at it as the list is
        // then.
        popup.setOnMenuItemClickListener(new PopupMenuListener(this, position));
        popup.show();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot and not a song.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry is shown as the loading footer.
        return (songs.get(position) != null) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent_songs, parent, false);
            return new SongHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SongHolder) {

            SongHolder itemHolder = (SongHolder) holder;

            // Views and downloads arrive as strings and must parse as numbers, or
            // Double.parseDouble throws NumberFormatException during bind.
            itemHolder.viewsText.setText(imageHelper.formatNumber(Double.parseDouble(songs.get(position).getViews())));
            itemHolder.downloadsText.setText(imageHelper.formatNumber(Double.parseDouble(songs.get(position).getDownloads())));
            itemHolder.nameText.setText(songs.get(position).getTitle());
            itemHolder.durationText.setText(songs.get(position).getDuration());

            RequestCreator picasso = Picasso.get().load(songs.get(position).getImage());
            picasso.placeholder(R.drawable.placeholder_song);
            picasso.into(itemHolder.coverImage);

            itemHolder.avgRateText.setTypeface(itemHolder.avgRateText.getTypeface(), Typeface.BOLD);
            itemHolder.avgRateText.setText(songs.get(position).getAverageRating());
            // The same rating string is shown as text and parsed for the bar, so it must also be a
            // valid float.
            itemHolder.ratingBar.setRating(Float.parseFloat(songs.get(position).getAverageRating()));

            // Show the equalizer instead of the cover for the song that is playing.
            if (PlayerService.isPlaying() && AppState.playingList.get(AppState.playPosition).getId().equals(songs.get(position).getId())) {
                itemHolder.coverImage.setVisibility(View.GONE);
                itemHolder.equalizer.setVisibility(View.VISIBLE);
                itemHolder.equalizer.animateBars();
            } else {
                // Both views are reset on every bind, since a reused holder may have shown the
                // equalizer for another song.
                itemHolder.coverImage.setVisibility(View.VISIBLE);
                itemHolder.equalizer.setVisibility(View.GONE);
                itemHolder.equalizer.stopBars();
            }

            // The category name is preferred, and the artist shows only when the category name is
            // null.
            if (songs.get(position).getCategoryName() != null)
                itemHolder.categoryText.setText(songs.get(position).getCategoryName());
            else
                itemHolder.categoryText.setText(songs.get(position).getArtist());

            itemHolder.rippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The size check guards against a list that has shrunk; anything the lookup or
                    // the listener throws is caught and printed, so the tap is dropped.
                    if (songs.size() > holder.getAdapterPosition()) {
                        try {
                            listener.onItemClick(indexOfSong(songs.get(holder.getAdapterPosition()).getId()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });

            itemHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, because the bind-time position can be
                    // stale after the list changes. A row that is being removed (NO_POSITION) gets
                    // no menu.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                        showPopupMenu(itemHolder.optionButton, holder.getAdapterPosition());
                }
            });
        }
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new SongFilter();
        }
        return filter;
    }

    class SongHolder extends RecyclerView.ViewHolder {
        MaterialRippleLayout rippleLayout;
        RelativeLayout songLayout;
        TextView viewsText, downloadsText, nameText, durationText, avgRateText, categoryText;
        RatingBar ratingBar;
        ImageView optionButton, coverImage, downloadIcon;
        EqualizerView equalizer;

        SongHolder(View view) {
            super(view);

            rippleLayout = view.findViewById(R.id.ripple);
            songLayout = view.findViewById(R.id.ll_songlist);
            viewsText = view.findViewById(R.id.tv_songlist_views);
            downloadsText = view.findViewById(R.id.tv_songlist_downloads);
            nameText = view.findViewById(R.id.tv_songlist_name);
            durationText = view.findViewById(R.id.tv_songlist_duration);
            avgRateText = view.findViewById(R.id.tv_songlist_avg_rate);
            equalizer = view.findViewById(R.id.equalizer_view);
            categoryText = view.findViewById(R.id.tv_songlist_cat);
            coverImage = view.findViewById(R.id.iv_songlist);
            optionButton = view.findViewById(R.id.iv_songlist_option);
            ratingBar = view.findViewById(R.id.rb_songlist);
            downloadIcon = view.findViewById(R.id.iv_downlaod_icon);

            // Checked once when the holder is built, so a later change to downloadEnabled does not
            // reach existing rows.
            if (!AppState.downloadEnabled) {
                downloadsText.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
            }
        }
    }

    private class SongFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing the query and each title makes the match case-insensitive: the query
            // Love becomes love and matches the title Endless Love.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A non-empty query builds a new list without the footer; an empty one returns
            // allSongs itself, footer included.
            if (constraint.toString().length() > 0) {
                ArrayList<Song> filteredItems = new ArrayList<>();

                for (int i = 0, l = allSongs.size(); i < l; i++) {
                    // The loading footer matches no query.
                    if (allSongs.get(i) == null)
                        continue;
                    String name = allSongs.get(i).getTitle();
                    if (name.toLowerCase().contains(constraint))
                        filteredItems.add(allSongs.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = allSongs;
                    result.count = allSongs.size();
                }
            }
            return result;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing songs also changes what DeleteConfirmListener and PopupMenuListener read
            // at their stored positions.
            songs = (ArrayList<Song>) results.values;
            SongAdapter.this.notifyDataSetChanged();
        }
    }

    private static class ProgressHolder extends RecyclerView.ViewHolder {
        /**
         * Per holder, so no bar outlives its screen.
         */
        private ProgressBar progressBar;

        private ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

}
