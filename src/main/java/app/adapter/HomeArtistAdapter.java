/*
 * Shows a list of Category entries as artist tiles in a RecyclerView with a single view type. Each
 * row gets the name and a Picasso-loaded picture with an artist placeholder. There is no footer,
 * filter or click handling.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mp3.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.model.Category;

import java.util.ArrayList;

public class HomeArtistAdapter extends RecyclerView.Adapter<HomeArtistAdapter.HomeArtistHolder> {

    private ArrayList<Category> artists;

    public HomeArtistAdapter(ArrayList<Category> artists) {
        super();
        this.artists = artists;
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot and not an artist.
        return position;
    }

    @Override
    public void onBindViewHolder(HomeArtistHolder holder, int position) {
        holder.nameText.setText(artists.get(position).getName());

        // The placeholder shows until the picture loads, and Picasso replaces any earlier request
        // made for a reused view.
        RequestCreator picasso = Picasso.get().load(artists.get(position).getImage());
        picasso.placeholder(R.drawable.placeholder_artist);
        picasso.into(holder.coverImage);
    }

    @Override
    public HomeArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_artist, parent, false);
        return new HomeArtistHolder(v);
    }

    class HomeArtistHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RoundedImageView coverImage;

        HomeArtistHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_home_artist);
            coverImage = view.findViewById(R.id.iv_home_artist);
        }
    }

}
