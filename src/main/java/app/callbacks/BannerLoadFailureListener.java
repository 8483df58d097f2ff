package app.callbacks;

import com.google.android.gms.tasks.OnFailureListener;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class BannerLoadFailureListener implements OnFailureListener {

    public final AppCompatImageView imageView;

    public BannerLoadFailureListener(MainActivity activity,AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onFailure(Exception e) {
        // When onFailure gets an exception, the dialog banner falls back to the bundled image.
        imageView.setImageResource(R.drawable.new_app_banner);
    }
}
