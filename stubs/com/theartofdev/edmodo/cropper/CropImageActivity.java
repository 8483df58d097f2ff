// Stand-in for Android-Image-Cropper: com.theartofdev.edmodo.cropper.CropImageActivity.
// Without a source Uri it first lets the user pick an image. It then crops the image: to the
// asked aspect ratio (largest centred rectangle) when the ratio is fixed, otherwise the whole
// image; writes a JPEG to the cache dir and returns its file Uri in CROP_IMAGE_EXTRA_RESULT
// (RESULT_OK), or the error with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    private Uri source;
    private CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        if (bundle != null) {
            bundle.setClassLoader(CropImageOptions.class.getClassLoader());
            source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        }
        if (options == null) {
            options = new CropImageOptions();
        }
        if (savedInstanceState != null) {
            return;
        }
        if (source == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, "Select source"), PICK_IMAGE_REQUEST_CODE);
        } else {
            crop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            source = data.getData();
            crop();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * No crop screen is shown: the crop is taken at once, so the guidelines option and any user
     * adjustment play no part, unlike the library's interactive view.
     */
    private void crop() {
        Intent result = new Intent();
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("Failed to decode image: " + source);
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int cropWidth = width;
            int cropHeight = height;
            if (options.fixAspectRatio) {
                // the largest rectangle of the asked ratio that fits, centred
                if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX) {
                    cropWidth = Math.max(1, (int) ((long) height * options.aspectRatioX / options.aspectRatioY));
                } else {
                    cropHeight = Math.max(1, (int) ((long) width * options.aspectRatioY / options.aspectRatioX));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    cropWidth, cropHeight);
            File out = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream os = new FileOutputStream(out)) {
                // Always JPEG at quality 90 here, while the library takes the output format and
                // quality from its options.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                    new CropImage.ActivityResult(source, Uri.fromFile(out), null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
