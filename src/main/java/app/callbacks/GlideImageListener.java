/*
 * Glide request listener for the picture quotes list that switches the visibility of one image
 * view according to how a load ends.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galnonia.attitudequotesandstatus.activities.PictureQuotesListActivity;

public class GlideImageListener implements RequestListener<Drawable> {

    public final AppCompatImageView imageView;

    public GlideImageListener(PictureQuotesListActivity activity, AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException loadException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // onLoadFailed, given a load exception, shows imageView; onResourceReady, given a drawable,
        // hides it. Both return false.
        imageView.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on with its own failure handling, such as an error
        // drawable set on the request.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        imageView.setVisibility(View.GONE);
        // Returning false lets Glide put the drawable into its target as usual; returning true
        // would stop that.
        return false;
    }
}
