/*
 * Shows category entries as RecyclerView rows, each with the entry's name and an image fetched
 * from Firebase Storage through Glide. The adapter reads the list it was given by position, so
 * that list is shared with the caller and any change to it needs a notify call before the rows
 * match again. Row taps go from the view holder to the public listener field, which the caller
 * sets after construction; while it is null, taps do nothing.
 */
package quotes.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.galnonia.attitudequotesandstatus.R;

import java.util.ArrayList;

import app.util.Utils;
import models.CaptionType;
import android.view.LayoutInflater;

public class CategoryFeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public ArrayList<CaptionType> items;

    public ItemActionListener listener;
    /**
     * The items list is kept by reference, not copied, and excludeCategoryName is not stored.
     */
    public CategoryFeaturedAdapter(Context context, ArrayList<CaptionType> items, String excludeCategoryName) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_main_featured_row, parent, false);

        return new FeaturedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CaptionType categoryData = items.get(position);
        FeaturedViewHolder viewHolder = (FeaturedViewHolder) holder;
        viewHolder.title.setText(categoryData.name);

        // The storage path is built from the entry id. If the download fails, Glide shows the
        // sample drawable instead. DiskCacheStrategy.DATA keeps the fetched bytes on disk, so
        // binding the same row again does not need a second network fetch.
        String imagePath = Utils.categoryImagePath(categoryData.id);
        StorageReference imageReference = FirebaseStorage.getInstance().getReference().child(imagePath);
        Glide.with(context).load(imageReference)
                .error(R.drawable.sample)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(viewHolder.image);

        // The show animation runs on every bind, including when a recycled row is bound again
        // while scrolling.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
        viewHolder.title.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FeaturedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public AppCompatImageView image;

        public FeaturedViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.featured_category_text_id);
            image = (AppCompatImageView) view.findViewById(R.id.featured_category_item_main_layout);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The entry is looked up by the holder's current adapter position, so the listener
            // gets the item that is bound to the row now.
            if(listener != null) {
                listener.onItemAction(v, getAdapterPosition(), items.get(getAdapterPosition()));
            }
        }
    }
}
