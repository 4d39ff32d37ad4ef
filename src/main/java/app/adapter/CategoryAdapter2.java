/*
 * Shows categories as round images, each with its name below, and treats a null list entry as a
 * loading row. The constructor computes one side length, and onBindViewHolder applies it to the
 * card, image and divider, using half of it as the corner radius so each one renders as a circle.
 * CategoryFilter searches originalItems by case-insensitive substring, and publishResults swaps
 * items, so getItemCount, getItem and the view types then follow the filtered list. The bind path
 * and hideProgress reach the loading bar through a static field that the most recently created
 * progress holder sets.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mp3.R;
import com.app.utils.ImageHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.model.Category;

import java.util.ArrayList;

public class CategoryAdapter2 extends RecyclerView.Adapter {
    /**
     * The list currently shown. It starts as the same object as originalItems and is replaced by
     * each filter result.
     */
    private ArrayList<Category> items;
    /**
     * The unfiltered source the filter searches. An empty query hands this exact object back, so
     * items and originalItems are again one list.
     */
    private ArrayList<Category> originalItems;
    private CategoryFilter filter;
    /**
     * Side length in pixels used for every category row, computed once in the constructor.
     */
    private int imageSize = 0;

    public CategoryAdapter2(Context context, ArrayList<Category> categoryArrayList) {
        this.items = categoryArrayList;
        this.originalItems = categoryArrayList;
        ImageHelper imageHelper = new ImageHelper(context);
        this.imageSize = imageHelper.getColumnWidth(3, 20);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids follow position, so a category's id changes once filtering moves it.
        return position;
    }

    // A null entry stands for the loading indicator row
    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from a non-null entry in getItemViewType, and every other type gets
        // the progress layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cat, parent, false);
            return new CategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder catHolder = (CategoryViewHolder) holder;
            // Sizes are reset on every bind, so a recycled view always takes the current
            // imageSize.
            catHolder.divider.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
            catHolder.image.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
            catHolder.card.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            // Half the side as radius turns the square into a circle, e.g. a side of 300 gives a
            // radius of 150.
            catHolder.card.setRadius(imageSize / 2);
            catHolder.image.setCornerRadius(imageSize / 2);
            catHolder.title.setText(items.get(position).getName());
            catHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Picasso loads the category's image into the view, showing the artist placeholder
            // until the image arrives.
            RequestCreator requestCreator = Picasso.get().load(items.get(position).getImage());
            requestCreator.placeholder(R.drawable.placeholder_artist);
            requestCreator.into(catHolder.image);
        } else {
            // When the footer is the only row, i.e. the list is just [null], its bar is hidden
            // through the shared static field.
            if (getItemCount() == 1) {
                ProgressViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created lazily, and the one instance is reused for every query.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new CategoryFilter();
        }
        return filter;
    }

    /**
     * The static progressBar stays null until a progress holder has been created, so the
     * NullPointerException in that case is caught and printed.
     */
    public void hideProgress() {
        try {
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Category getItem(int i) {
        return items.get(i);
    }

    /**
     * True only for the null loading row.
     */
    public boolean isPlaceholderAt(int i) {
        return items.get(i) == null;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RoundedImageView image;
        LinearLayout container;
        CardView card;
        View divider;

        CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_cat);
            image = view.findViewById(R.id.iv_cat);
            card = view.findViewById(R.id.cv_cat);
            container = view.findViewById(R.id.ll);
            divider = view.findViewById(R.id.view_cat);
        }

    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        // Shared so the adapter can hide the last created progress bar
        private static ProgressBar progressBar;

        private ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    private class CategoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both query and names are lowercased for a case-insensitive match, e.g. the name
            // "Rock" contains the query "ro".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (filterString.length() > 0) {
                ArrayList<Category> filtered = new ArrayList<>();
                // Runs on the filter's worker thread and builds a new list, leaving originalItems
                // unchanged.
                for (int i = 0, l = originalItems.size(); i < l; i++) {
                    // The loading footer matches no query.
                    if (originalItems.get(i) == null)
                        continue;
                    String nameString = originalItems.get(i).getName();
                    if (nameString.toLowerCase().contains(filterString))
                        filtered.add(originalItems.get(i));

                }
                results.count = filtered.size();
                results.values = filtered;
            } else {
                // An empty query returns originalItems itself rather than a copy.
                synchronized (this) {
                    results.values = originalItems;
                    results.count = originalItems.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so items is replaced and the whole list redrawn there.
            items = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
        }
    }
}
