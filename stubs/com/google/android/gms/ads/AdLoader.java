// Stand-in for Google Mobile Ads: com.google.android.gms.ads.AdLoader (+ Builder) for native ads.
// Every load answers "no fill" through the AdListener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdListener adListener;
    private int pending;

    AdLoader(Builder builder) {
        this.adListener = builder.adListener;
    }

    /** One request for up to maxNumberOfAds ads. */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        pending++;
        main.post(() -> {
            pending--;
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitID) {
        }

        /**
         * The listener is dropped, so unlike the real loader no native ad is ever delivered
         * through it.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
