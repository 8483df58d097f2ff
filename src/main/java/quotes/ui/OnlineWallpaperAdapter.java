/*
 * Binds each OnlinePhoto to a row that loads its thumbUrl through Glide into an image view and
 * labels a button with authorName. The context given to the constructor is kept for the Glide
 * calls, and a null wallpapers list shows as empty.
 */
package quotes.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnonia.attitudequotesandstatus.R;

import app.util.Utils;
import models.OnlinePhoto;
import android.view.LayoutInflater;

import java.util.ArrayList;

/**
 * Shows OnlinePhoto images with an author button. Both views report clicks, by position only, to
 * one ItemClickListener.
 */
public class OnlineWallpaperAdapter extends RecyclerView.Adapter {

    public ArrayList<OnlinePhoto> wallpapers = new ArrayList<>();
    public ItemClickListener clickListener;
    public Context context;

    public OnlineWallpaperAdapter(final Context context, ArrayList<OnlinePhoto> wallpapers) {
        this.wallpapers = wallpapers;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_online_wallpaper_item, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (wallpapers == null) ?  0 : wallpapers.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        OnlinePhoto item = wallpapers.get(position);

        // If setting up the image request or the author text fails, the error is logged and the
        // row stays partly bound instead of the list crashing.
        try {
            // Both the source image and its transformed form are cached on disk. A copy at 5% of
            // full size is shown first, with no fade-in, cropped to fill the view, and loading_img
            // shows until a result arrives.
            Glide.with(this.context).load(item.thumbUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.05f)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.loading_img).into(holder.imageView);
            holder.authorButton.setText(item.authorName);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    public class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView imageView;
        public MaterialButton authorButton;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.categoryOnlineImageView);
            authorButton = itemView.findViewById(R.id.categoryOnlineAuthorButtonText);
            imageView.setOnClickListener(this);
            authorButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) { // To handle click event for button and image
            // The tapped view is passed on, so the listener can tell an image tap from an author
            // tap.
            if (clickListener != null) { // one listener for both clicks
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
