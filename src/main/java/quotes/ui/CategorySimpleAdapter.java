/*
 * Binds CaptionCategory entries into RecyclerView rows that show the category name and an image
 * fetched from Firebase Storage through Glide. Row taps go to an optional ItemClickListener, which
 * is read from a public field at tap time. Rows are inflated once in onCreateViewHolder and
 * refilled for each position in onBindViewHolder.
 */
package quotes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnonia.attitudequotesandstatus.R;
import com.bumptech.glide.Glide;
import models.CaptionCategory;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

public class CategorySimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<CaptionCategory> items = null;
    public ItemClickListener listener;
    public Context context;


    public CategorySimpleAdapter(Context context, ArrayList<CaptionCategory> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CaptionCategory info = this.items.get(position);
        // When the name is null the TextView is not touched, so a recycled holder keeps the title
        // it showed for an earlier row.
        if (info.name != null) {
            ((CategorySimpleHolder) holder).titleText.setText(info.name);
        }

        // The storage path comes only from the category id, through Utils.categoryImagePath, and
        // it is resolved as a child of the storage root reference.
        String imagePath = Utils.categoryImagePath(info.id);

        StorageReference imageReference = FirebaseStorage.getInstance().getReference().child(imagePath);

        // DiskCacheStrategy.DATA keeps only the downloaded bytes on disk. The sample drawable
        // shows until the load finishes, and no error drawable is set.
        Glide.with(context)
                .load(imageReference)
                .placeholder(R.drawable.sample)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(((CategorySimpleHolder) holder).imageView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_simple_detail_row, parent, false);
        return new CategorySimpleHolder(view);
    }

    public class CategorySimpleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText;
        public AppCompatImageView imageView;

        public CategorySimpleHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.cat_title_id);
            this.imageView = itemView.findViewById(R.id.cat_image_id);
            itemView.setOnClickListener(this);
        }

        // handle click event
        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row is tapped while an
            // adapter change is still pending.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
