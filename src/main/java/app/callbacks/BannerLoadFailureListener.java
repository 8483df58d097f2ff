package app.callbacks;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class BannerLoadFailureListener implements b6.d_2 {

    public final AppCompatImageView imageView;

    public BannerLoadFailureListener(MainActivity activity,AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void c(Exception e) {
        // When c gets an exception, the dialog banner falls back to the bundled image.
        imageView.setImageResource(R.drawable.new_app_banner);
    }
}
