// Stand-in for Android-Image-Cropper: com.theartofdev.edmodo.cropper.CropImageView
// (only its Guidelines option is used by the app; the crop itself is done by CropImageActivity).
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    public enum Guidelines {OFF, ON_TOUCH, ON}

    private CropImageView() {
    }
}
