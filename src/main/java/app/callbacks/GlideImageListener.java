package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.galnonia.attitudequotesandstatus.activities.PictureQuotesListActivity;

public class GlideImageListener implements e3.f_2<Drawable> {

    public final AppCompatImageView imageView;

    public GlideImageListener(PictureQuotesListActivity activity, AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean h(o2.r_2 loadException, Object model, f3.h_2<Drawable> target, boolean b) {
        // h, given a load exception, shows imageView; d, given a drawable, hides it. Both return
        // false.
        imageView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean d(Drawable drawable, Object model, f3.h_2<Drawable> target, DataSource dataSource, boolean b) {
        imageView.setVisibility(View.GONE);
        return false;
    }
}
