/*
 * Decodes downloaded image bytes into a bitmap and shows it in the given image view;
 * MainStartupRunnable uses it for the new-app dialog banner.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class BitmapSuccessListener implements OnSuccessListener<byte[]> {

    public final AppCompatImageView imageView;

    public BitmapSuccessListener(MainActivity activity, AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(byte[] data) {
        // decodeByteArray returns null for bytes that are not a decodable image, and the view then
        // shows no image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        imageView.setImageBitmap(bitmap);
    }
}
