/*
 * Lists TrendingApp entries as rows showing a name, a description, rating text and an icon fetched
 * from Firebase Storage through Glide. The row and its install button both route to the same
 * onClick, which passes the clicked view and the adapter position to an optional
 * ItemClickListener. The listener can therefore tell the two apart by the view it receives.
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
import com.google.android.material.button.MaterialButton;
import com.galnonia.attitudequotesandstatus.R;

import com.bumptech.glide.Glide;
import models.TrendingApp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

public class TrendingAppAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * treats null as zero rows.
     */
    public ArrayList<TrendingApp> items = new ArrayList<>();
    public ItemClickListener listener;
    public Context context;


    public TrendingAppAdapter(Context context, ArrayList<TrendingApp> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrendingAppHolder appHolder = (TrendingAppHolder) holder;
        TrendingApp info = this.items.get(position);

        appHolder.nameText.setText(info.name);
        appHolder.descriptionText.setText(info.description);
        appHolder.ratingText.setText(info.rating);

        try {
            // iconPath is taken as a path under the storage root. Building the reference and
            // starting the load both happen inside the try, so any exception is logged and the
            // icon view keeps whatever it showed before.
            StorageReference iconReference = FirebaseStorage.getInstance().getReference().child(info.iconPath);

               // DATA caches only the downloaded bytes on disk, and the placeholder shows until
               // the icon arrives.
               Glide.with(context)
                    .load(iconReference)
                    .placeholder(R.drawable.image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(appHolder.iconImage);

        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_app_row_layout, parent, false);
        return new TrendingAppHolder(view);
    }

    @Override
    public int getItemCount() {
        return (this.items != null ? this.items.size() : 0);
    }


    public class TrendingAppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public TextView descriptionText;
        public AppCompatImageView iconImage;
        public TextView ratingText;


        public TrendingAppHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.name);
            this.descriptionText = itemView.findViewById(R.id.description);
            this.iconImage = itemView.findViewById(R.id.iconName);
            this.ratingText = itemView.findViewById(R.id.rating);

            // The layout must contain install_button; otherwise findViewById returns null and
            // setOnClickListener throws while the holder is being built.
            MaterialButton installButton = itemView.findViewById(R.id.install_button);
            installButton.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
