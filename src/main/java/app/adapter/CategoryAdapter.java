/*
 * Shows categories in a RecyclerView as round image tiles of one computed size, where a null entry
 * stands for a loading footer row. categories is the list shown and indexed, and allCategories is
 * the source the filter searches; both start as the list passed in. getItemViewType returns 1 for
 * a category and 0 for the footer, which picks the layout in onCreateViewHolder, and only category
 * rows are filled on bind. CategoryFilter matches names case-insensitively and replaces categories
 * on publish.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mp3.R;
import com.app.utils.ImageHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Unfiltered source. It is the same object as categories until a filter result replaces that
     * field.
     */
    private ArrayList<Category> allCategories;
    private ArrayList<Category> categories;
    /**
     * Side in pixels shared by the divider, cover and card, computed once by
     * ImageHelper.getColumnWidth(3, 20).
     */
    private int imageSize = 0;
    private CategoryFilter filter;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        super();
        this.categories = categories;
        this.allCategories = categories;

        ImageHelper helper = new ImageHelper(context);
        this.imageSize = helper.getColumnWidth(3, 20);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot and not a category.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is shown as the loading footer.
        return (categories.get(position) != null) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cat, parent, false);
            return new CategoryHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryHolder) {

            CategoryHolder itemHolder = (CategoryHolder) holder;

            // Each bind hides the icon and forces the divider, cover and card to the same
            // imageSize square, so a reused holder keeps no earlier size or visibility.
            itemHolder.iconImage.setVisibility(View.GONE);
            itemHolder.divider.setLayoutParams(new FrameLayout.LayoutParams(this.imageSize, this.imageSize));
            itemHolder.coverImage.setLayoutParams(new FrameLayout.LayoutParams(this.imageSize, this.imageSize));
            itemHolder.cardView.setLayoutParams(new LinearLayout.LayoutParams(this.imageSize, this.imageSize));

            // Half the size makes the card and image round.
            itemHolder.cardView.setRadius(this.imageSize / 2);
            // imageSize / 2 is integer division, so an odd size such as 201 gives a radius of 100.
            itemHolder.coverImage.setCornerRadius(this.imageSize / 2);

            itemHolder.nameText.setText(categories.get(position).getName());

            itemHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Picasso shows the artist placeholder until the image loads and replaces any earlier
            // request made for this reused view.
            RequestCreator picasso = Picasso.get().load(categories.get(position).getImage());
            picasso.placeholder(R.drawable.placeholder_artist);
            picasso.into(itemHolder.coverImage);

        }
    }

    public Filter getFilter() {
        if (filter == null)
            filter = new CategoryFilter();
        return filter;
    }

    public Category getItem(int position) {
        return categories.get(position);
    }

    public boolean isPlaceholderAt(int position) {
        return (categories.get(position) == null);
    }

    private class CategoryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing the query and each name makes the match case-insensitive: the query Jazz
            // becomes jazz and matches Smooth Jazz.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A non-empty query builds a new list without the footer; an empty one returns
            // allCategories itself, footer included.
            if (constraint.toString().length() > 0) {
                ArrayList<Category> filteredItems = new ArrayList<>();

                for (int i = 0, l = allCategories.size(); i < l; i++) {
                    // The loading footer matches no query.
                    if (allCategories.get(i) == null)
                        continue;
                    String name = allCategories.get(i).getName();
                    if (name.toLowerCase().contains(constraint))
                        filteredItems.add(allCategories.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = allCategories;
                    result.count = allCategories.size();
                }
            }
            return result;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Positions passed to getItem and isPlaceholderAt now refer to this list.
            categories = (ArrayList<Category>) results.values;
            CategoryAdapter.this.notifyDataSetChanged();
        }
    }

    private static class ProgressHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so each new footer holder overwrites it, and it refers to the bar of the last
         * one created.
         */
        private static ProgressBar progressBar;

        private ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RoundedImageView coverImage;
        ImageView iconImage;
        CardView cardView;
        View divider;
        LinearLayout container;

        CategoryHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.tv_cat);
            coverImage = view.findViewById(R.id.iv_cat);
            iconImage = view.findViewById(R.id.iv);
            cardView = view.findViewById(R.id.cv_cat);
            container = view.findViewById(R.id.ll);
            divider = view.findViewById(R.id.view_cat);
        }
    }
}
