package quotes.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.galnonia.attitudequotesandstatus.R;

/**
 * Wires every native ad asset view on creation; the layout has to contain all of these ids. The
 * row's root view may itself be the NativeAdView; otherwise it is looked up by R.id.ad_view.
 */
public  class NativeAdHolder extends RecyclerView.ViewHolder {
    public NativeAdView adView;
    public NativeAdHolder(View itemView) {
        super(itemView);
        adView = itemView instanceof NativeAdView ? (NativeAdView) itemView : itemView.findViewById(R.id.ad_view);
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    }

}
