package quotes.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The row's root view must itself be a NativeAdView, or the cast throws.
 */
public class NativeAdHolder extends RecyclerView.ViewHolder {

    NativeAdView adView;
    public NativeAdHolder(View itemView) {

        super(itemView);
        adView = (NativeAdView) itemView;
    }

}
