/*
 * Binds a list of albums into a RecyclerView with a single view type, showing each album's name in
 * bold and its cover loaded by Picasso. There is no footer, filter or click handling, and the list
 * passed in is used as is.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mp3.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.model.Album;

import java.util.ArrayList;

public class HomeAlbumAdapter extends RecyclerView.Adapter<HomeAlbumAdapter.HomeAlbumHolder> {

    private ArrayList<Album> albums;

    public HomeAlbumAdapter(ArrayList<Album> albums) {
        super();
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot and not an album.
        return position;
    }

    @Override
    public void onBindViewHolder(HomeAlbumHolder holder, int position) {
        // Bold is applied on every bind, and getTypeface keeps the current font family.
        holder.titleText.setTypeface(holder.titleText.getTypeface(), Typeface.BOLD);
        holder.titleText.setText(albums.get(position).getName());

        // Until the image loads, the view shows the song placeholder; Picasso replaces any earlier
        // request for a reused view.
        RequestCreator picasso = Picasso.get().load(albums.get(position).getImage());
        picasso.placeholder(R.drawable.placeholder_song);
        picasso.into(holder.coverImage);
    }

    @Override
    public HomeAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_albums_home, parent, false);
        return new HomeAlbumHolder(view);
    }

    class HomeAlbumHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RoundedImageView coverImage;

        HomeAlbumHolder(View view) {
            super(view);

            coverImage = view.findViewById(R.id.iv_albums);
            titleText = view.findViewById(R.id.tv_album_name);
        }
    }


}
