package quotes.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.R;

import view.ViewInflater;

/**
 * Shows a fixed set of wallpaper thumbnails. Each thumbnail's asset name is "bg" plus the row
 * position.
 */
public class WallpaperCategoryAdapter extends RecyclerView.e_2<RecyclerView.b0_2> {
    public Context context;
    public ItemClickListener listener;

    public class WallpaperViewHolder extends RecyclerView.b0_2 implements View.OnClickListener {
        public AppCompatImageView imageView;

        public WallpaperViewHolder(View v) {
            super(v);
            this.imageView = (AppCompatImageView) v.findViewById(R.id.category_wallpaper_imageview);
            // The whole row is clickable, not just the image.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, g());
            }
        }
    }

    public WallpaperCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.b0_2 f(ViewGroup parent, int pos) {
        View view = ViewInflater.inflate(parent, R.layout.category_wallpaper_item, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void e(RecyclerView.b0_2 holder, int pos) {
        // Position 0 maps to asset "bg0" and position 32 to "bg32". No data list backs this
        // adapter.
        i2.h_2 requestBuilder = i2.c_2.d(context)
                .n(Utils.assetBackgroundUri("bg" + pos))
                .i(R.drawable.bg)
                .w(true)
                .f(o2.k_2.b);
        requestBuilder.K(((WallpaperViewHolder) holder).imageView);
        // Runs again on every bind, so recycled rows re-animate when scrolled back into view.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
        ((WallpaperViewHolder) holder).imageView.startAnimation(animation);
    }

    @Override
    public int a() {
        // Fixed count: positions 0 to 32 request bg0 through bg32. Raising it requests asset names
        // beyond those.
        return 33;
    }
}
