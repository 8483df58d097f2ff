/*
 * Shows a fixed grid of 33 background images, loading the asset for position n as "bg" + n through
 * Glide and falling back to R.drawable.bg on error. A tap anywhere on a row goes to listener with
 * the adapter position, and each bind replays an entry animation on the image.
 */
package quotes.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnonia.attitudequotesandstatus.R;

import android.view.LayoutInflater;

public class WallpaperCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ItemClickListener listener;

    public class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView imageView;

        public WallpaperViewHolder(View v) {
            super(v);
            this.imageView = (AppCompatImageView) v.findViewById(R.id.category_wallpaper_imageview);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public WallpaperCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_wallpaper_item, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Positions 0 to 32 map to bg0 through bg32. The memory cache is skipped, while disk
        // caching stays automatic.
        Glide.with(context)
                .load(Utils.assetBackgroundUri("bg" + pos))
                .error(R.drawable.bg)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(((WallpaperViewHolder) holder).imageView);
        // The animation starts again on every bind, including when a recycled row scrolls back
        // into view.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
        ((WallpaperViewHolder) holder).imageView.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        // This is a fixed count; the adapter holds no list, so this number alone decides which bgN
        // names are requested.
        return 33;
    }
}
