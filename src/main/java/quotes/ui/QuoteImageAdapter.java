/*
 * Displays FavouriteImage quotes as image rows and, when banner ads are on, mixes in native ads
 * that load after construction. The constructor copies the quotes and works out from AppState how
 * many ads to request. loadNativeAds collects each loaded ad and, once the loader reports it is
 * done, inserts all collected ads into items and redraws the list. getItemViewType separates ads
 * from quotes for both view creation and binding. Quote clicks reach listener with the tapped
 * view, position and item.
 */
package quotes.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.galnonia.attitudequotesandstatus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.util.AppState;
import app.util.Utils;
import models.FavouriteImage;
import android.view.LayoutInflater;

/**
 * Mixes FavouriteImage quote rows and native ads in one items list. An entry that is a NativeAd has
 * view type 1 and is an ad; every other entry is treated as a quote.
 */
public class QuoteImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Object> items = new ArrayList<>();
    public ItemActionListener listener;
    public Context context;


    /**
     * Number of ads to request, set by the constructor; it stays 0 when ads are off, and then
     * nothing is loaded.
     */
    public int adCount = 0;
    /**
     * Every ad the loader has delivered, in arrival order; the insertion step walks this whole
     * list.
     */
    public List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Set only by loadNativeAds, before loadAds is called, so the load callback can ask it whether
     * more ads are still pending.
     */
    public AdLoader adLoader = null;
    /**
     * Requests up to adCount native ads for native_ad_id. Any exception is logged, and the list
     * stays quote-only.
     */
    public final void loadNativeAds() {
        try {
            Context ctx = context;
            String adUnitId = ctx.getString(R.string.native_ad_id);
            AdLoader.Builder builder = new AdLoader.Builder(ctx, adUnitId);
            NativeAd.OnNativeAdLoadedListener loadedListener = new NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Ads are collected first and placed only when the loader reports that no more
                    // are on the way.
                    nativeAds.add(nativeAd);
                    AdLoader loader = QuoteImageAdapter.this.adLoader;
                    Objects.requireNonNull(loader);
                    boolean loading;
                    try {
                        loading = loader.isLoading();
                    } catch (Exception e) {
                        Log.w("Ads", "Failed to check if ad is loading.", e);
                        // If the loading state cannot be read, loading is treated as finished, so
                        // the ads collected so far are placed.
                        loading = false;
                    }
                    if (!loading) {
                        if(nativeAds.size() > 0) {
                            // Ads go at index 4 and then every 10 further indexes of the list as
                            // it grows. Example: with 30 quotes and 3 ads, they land at 4, 14 and
                            // 24, leaving nine quotes between ads. Once the list is too short for
                            // the next index, k stops advancing, so no later ad fits either.
                            int k = 4;
                            for (NativeAd ad : nativeAds) {
                                if(items.size() > k) {
                                    items.add(k, ad);
                                    k += 10;
                                }
                            }
                            // A full refresh is used, since the inserted ads shift the positions
                            // of all quotes after them.
                            notifyDataSetChanged();
                        }
                    }
                }
            };
            // Each builder step has its own catch, so a failing step is logged and the remaining
            // steps still run.
            try {
                builder.forNativeAd(loadedListener);
            } catch (Exception e) {
                Log.w("Ads", "Failed to add google native ad listener", e);
            }
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    String message = adError.getMessage();
                }
            };
            try {
                builder.withAdListener(adListener);
            } catch (Exception e) {
                Log.w("Ads", "Failed to set AdListener.", e);
            }
            try {
                builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
            } catch (Exception e) {
                Log.w("Ads", "Failed to specify native ad options", e);
            }
            AdLoader loader;
            // A failed build goes to the outer catch, which logs it; no ads are then requested.
            loader = builder.build();
            this.adLoader = loader;

            // loadAds asks for up to count ads, so the load callback above can run up to count
            // times.
            AdRequest adRequest = new AdRequest.Builder().build();
            int count = this.adCount;
            try {
                loader.loadAds(adRequest, count);
            } catch (Exception e) {
                Log.e("Ads", "Failed to load ads.", e);
            }

        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

    }


    /**
     * Copies quotes into items, so later ad insertions never change the caller's list.
     */
    public QuoteImageAdapter(Context ctx, ArrayList<Object> quotes) {
        this.context = ctx;
        for (Object quote : quotes) {
            items.add(quote);
        }
        // Ads are requested only when AppState.bannerEnabled is set and adTimestamp is nonzero.
        if(AppState.bannerEnabled) {
            try {
                if (AppState.adTimestamp != 0) {
                    // adTimestamp is used as a percentage of the quote count, capped at 5.
                    // Example: 40 quotes at 10 give 40 * 10 / 100 = 4 ads, and 80 quotes at 10
                    // give 8, which is capped to 5. 3 quotes at 10 round to 0, and nothing is
                    // loaded.
                    int frequencyCount = Math.round(quotes.size() * AppState.adTimestamp / 100);
                    if (frequencyCount > 5) {
                        frequencyCount = 5;
                    }
                    adCount = frequencyCount;
                    if (adCount > 0) {
                        loadNativeAds();
                    }
                }
            } catch (final Exception ex) {
                Utils.logException(ex);
            }
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets a quote row, which matches getItemViewType, since it
        // returns only 0 or 1.
        if(viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_quote_image_detail_row, parent, false);
            return new QuoteViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_picture, parent, false);
            return new NativeAdHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof NativeAd) {
            // if item is ad
            return 1;
        } else {
            //if item is quote
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {

        boolean isAd = false;
        if(getItemViewType(pos) == 1) {
            isAd = true;
        }

        if(isAd) {
            // Each asset view is cast to a specific widget type; a missing or differently typed
            // view throws, which is logged and leaves the row partly filled.
            NativeAd nativeAd = (NativeAd) items.get(pos);
            NativeAdView adView = ((NativeAdHolder) viewHolder).adView;
            try {
                ((TextView) (adView.getHeadlineView())).setText(nativeAd.getHeadline());
                ((TextView) (adView.getBodyView())).setText(nativeAd.getBody());
                ((Button) (adView.getCallToActionView())).setText(nativeAd.getCallToAction());

                NativeAd.Image icon = nativeAd.getIcon();
                // Optional assets (icon, price, store, rating, advertiser) are hidden when the ad
                // has none and shown when it has. Each one is set both ways because a recycled row
                // may have hidden it for an earlier ad.
                if (icon == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) (adView.getIconView())).setImageDrawable(
                            icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) (adView.getPriceView())).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) (adView.getStoreView())).setText(nativeAd.getStore());
                }
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) (adView.getStarRatingView())).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) (adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // setNativeAd ties the ad to this view, which lets the ads library handle its
                // clicks and impressions. It is called last, after every asset view is filled.
                adView.setNativeAd(nativeAd);
            } catch (Exception e) {
                Utils.logException(e);
            }
            return;

        } else {
            // Entries that are not NativeAd are cast to FavouriteImage; a null entry leaves the
            // row as it was last bound.
            FavouriteImage item = (FavouriteImage) items.get(pos);
            if (item != null) {
                String url = Utils.buildImageUrl(item.getP());
                // The request gives up after 15000 ms. It shows image_placeholder while loading
                // and the error drawable on failure, caches both source and resized copies on
                // disk, and shows a 5% copy first.
                Glide.with(context).load(url).timeout(15000)
                        .error(R.drawable.image_error_placeholder_pic_quotes)
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.05f)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                ((QuoteViewHolder) viewHolder).reloadImage.setVisibility(View.VISIBLE);
                                // Returning false in both callbacks lets Glide still set the error
                                // or loaded image on the target; the listener only shows or hides
                                // the reload button.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                ((QuoteViewHolder) viewHolder).reloadImage.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(((QuoteViewHolder) viewHolder).backgroundImage);

                int imgResId;
                // Only the string "1" counts as favourite, and null or any other value shows
                // favorite0. The chosen drawable id is also stored as the view's tag, so code
                // holding the view can read which icon is shown.
                if (item.getFavourite() != null && item.getFavourite().equals("1")) {
                    imgResId = R.drawable.favorite1;
                } else {
                    imgResId = R.drawable.favorite0;
                }
                ((QuoteViewHolder) viewHolder).favouriteView.setImageResource(imgResId);
                ((QuoteViewHolder) viewHolder).favouriteView.setTag(imgResId);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts ads as well as quotes, so positions in this adapter are list positions, not quote
        // indexes.
        return items.size();
    }


    public class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

         public AppCompatImageView favouriteView;
         public AppCompatImageView backgroundImage;
         public AppCompatImageView reloadImage;
         public RelativeLayout quoteLayout;
        public LinearLayout shareLayout;
        public LinearLayout bookmarkLayout;
        public LinearLayout downloadLayout;

        public QuoteViewHolder(View itemView) {
            super(itemView);

            AppCompatImageView share = itemView.findViewById(R.id.detail_row_image_share);
            favouriteView = itemView.findViewById(R.id.detail_row_image_favourite);

            AppCompatImageView download = itemView.findViewById(R.id.detail_row_image_download);
            quoteLayout = itemView.findViewById(R.id.detail_quote_layout_container_id);
            backgroundImage = itemView.findViewById(R.id.detail_quote_img_background_id);
            shareLayout = itemView.findViewById(R.id.share_layout);
            downloadLayout = itemView.findViewById(R.id.download_layout);
            bookmarkLayout = itemView.findViewById(R.id.bookmark_layout);
            reloadImage = itemView.findViewById(R.id.detail_quote_img_reload_id);
            // All five click targets share onClick, and the listener tells them apart by the view
            // it receives.
            shareLayout.setOnClickListener(this);
            bookmarkLayout.setOnClickListener(this);
            downloadLayout.setOnClickListener(this);
            reloadImage.setOnClickListener(this);
            quoteLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Clicks on ad rows and on rows without a position are ignored. Quote rows pass the
                // position and item to the listener.
                Object item = items.get(getAdapterPosition());
                if (item != null && item instanceof NativeAd) {
                    return;
                }
                listener.onItemAction(view, getAdapterPosition(), item);
            }
        }
    }



}
