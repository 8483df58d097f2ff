/*
 * Shows quote rows mixed with native ads in one RecyclerView. The constructor copies the given
 * items into its own list. When banners are on and AppState.adTimestamp is nonzero, it works out
 * how many ads to request and starts loading them. Once the loader reports it is done, the loaded
 * ads are inserted into the item list at fixed gaps and the whole list is refreshed.
 * getItemViewType tells the two kinds apart by whether an item is a NativeAd, and that choice
 * picks both the layout and the bind path.
 */
package quotes.ui;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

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
import app.util.ContentUtils;
import app.util.Utils;
import models.CaptionDetail;
import android.view.LayoutInflater;

public class QuoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * This is the adapter's own copy, so inserting ads never changes the caller's list. It holds
     * CaptionDetail and NativeAd objects.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public ItemActionListener listener;

    /**
     * This is the number of ads to request, from 0 to 5. loadNativeAds reads it when it sends the
     * request.
     */
    public int adCount = 0;

    public QuoteDetailAdapter(Context context, ArrayList<Object> items) {
        this.context = context;

        for(Object item:items) {
            this.items.add(item);
        }

        if(AppState.bannerEnabled) {
            try {
                // A zero adTimestamp means no ads are requested at all.
                if(AppState.adTimestamp != 0) {
                    // Number of ads is a percentage of the items, at most 5
                    long uncappedCount = (AppState.adTimestamp * items.size()) / 100;
                    // For example, adTimestamp 10 with 37 items gives 370 / 100 = 3 by integer
                    // division, so 3 ads are requested. A value of 50 with 40 items gives 20,
                    // which is capped to 5. Math.round widens the long to float and returns an int
                    // of the same whole value.
                    adCount = Math.round(uncappedCount);
                    if(adCount > 5) {
                        adCount = 5;
                    }

                    // When the list is shorter than 100 / adTimestamp items, the count falls to 0
                    // and no loader is built.
                    if(adCount > 0) {
                        loadNativeAds();
                    }
                }
            } catch(Exception e) {
                // A failure here only loses the ads; the quote items are already in the list.
                Utils.logException(e);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an ad row and 0 marks a quote row. onCreateViewHolder and onBindViewHolder
        // both branch on these values.
        if (items.get(position) instanceof NativeAd) {
            return 1;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if(viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            viewHolder = new NativeAdHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_detail_row, parent, false);
            viewHolder = new QuoteViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) != 1) {

            // Any item that is not an ad is expected to be a CaptionDetail. A null entry leaves
            // the recycled row showing whatever it showed before.
            CaptionDetail caption = (CaptionDetail) items.get(position);

            if(caption != null) {
                QuoteViewHolder viewHolder = (QuoteViewHolder) holder;
                AppCompatImageView ivBackground = viewHolder.backgroundImage;

                // The background picked for this quote depends on its stored backgroundIndex and
                // on the ContentUtils.dbReady flag.
                ContentUtils.setRandomBackground(context, ivBackground,
                        caption.backgroundIndex, ContentUtils.dbReady);
                int favouriteIconId = R.drawable.favorite0;
                String isFavourite = caption.favourite;
                // Only the exact string "1" counts as favourite; null or any other value shows
                // favorite0.
                if (isFavourite != null && isFavourite.equals("1")) { // Marked favourite
                    favouriteIconId = R.drawable.favorite1;
                }

                String description = caption.description;
                if (description == null) {
                    description = "";
                }
                String text;
                // HTML markup is turned into plain text first. Text longer than 275 characters is
                // cut to its first 275 characters plus "...", so a 300-character quote shows 278
                // characters.
                text = Html.fromHtml(description).toString();

                if (text != null && text.length() > 275) {
                    text = text.substring(0, 275) + "...";
                }
                viewHolder.quoteText.setText(text);
                viewHolder.favouriteIcon.setImageResource(favouriteIconId);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
                viewHolder.quoteText.startAnimation(animation);
            }
        } else {
            NativeAd nativeAd = (NativeAd) items.get(position);
            NativeAdView adView = ((NativeAdHolder)holder).adView;

            // Each asset view is cast to the widget type the ad layout is expected to hold. If a
            // view is missing or of another type, the exception is logged and the ad row stays
            // partly filled.
            try {
                ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
                ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                NativeAd.Image icon = nativeAd.getIcon();

                // Optional assets are hidden when the ad lacks them and shown again when it has
                // them, because a recycled ad row may still have views hidden for an earlier ad.
                if (icon == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView)adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
                }

                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
                }

                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // The ad is registered with its view only after every asset view is filled.
                adView.setNativeAd(nativeAd);
            } catch(Exception e) {
                Utils.logException(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for quote rows. The action strips and the quote container all send taps to the same
     * listener, which tells them apart by the tapped view.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView quoteText;
        public ImageView favouriteIcon;
        public RelativeLayout quoteContainer;

        public AppCompatImageView backgroundImage;

        public LinearLayout shareLayout;
        public LinearLayout copyLayout;
        public LinearLayout bookmarkLayout;
        public LinearLayout downloadLayout;
        public LinearLayout backgroundLayout;

        public QuoteViewHolder(View view) {
            super(view);

            quoteText = (TextView) view.findViewById(R.id.detail_quote_text_id);
            ImageView shareImageIcon = (ImageView) view.findViewById(R.id.detail_share_status);
            favouriteIcon = (ImageView) view.findViewById(R.id.detail_row_favourite);
            ImageView copyTextClipBoard = (ImageView) view.findViewById(R.id.detail_row_copy_clipbaord);
            quoteContainer = (RelativeLayout) view.findViewById(R.id.detail_quote_container_id);
            backgroundImage = (AppCompatImageView) view.findViewById(R.id.detail_quote_background_id);

            shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
            copyLayout = (LinearLayout) view.findViewById(R.id.copy_layout);
            bookmarkLayout = (LinearLayout) view.findViewById(R.id.bookmark_layout);
            downloadLayout = (LinearLayout) view.findViewById(R.id.download_layout);
            backgroundLayout = (LinearLayout) view.findViewById(R.id.background_layout);

            shareLayout.setOnClickListener(this);
            copyLayout.setOnClickListener(this);
            bookmarkLayout.setOnClickListener(this);
            downloadLayout.setOnClickListener(this);
            backgroundLayout.setOnClickListener(this);
            quoteContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // The item is read when the tap happens, by adapter position, so it reflects any
                // ads inserted after the row was bound.
                Object item = items.get(getAdapterPosition());

                if(item != null && item instanceof NativeAd){
                    return;
                }

                listener.onItemAction(v, getAdapterPosition(), item);
            }
        }
    }

    /**
     * This is set by loadNativeAds. The loaded-ad callback reads it to ask whether more ads are
     * still coming.
     */
    public AdLoader adLoader = null;
    /**
     * Loaded ads are added here as they arrive; nothing is ever removed.
     */
    public List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Builds the ad loader and requests adCount native ads. Every failure is logged, and the
     * list then simply shows no ads.
     */
    public final void loadNativeAds() {
        try {
            Context context = this.context;
            String adUnitId = context.getString(R.string.native_ad_id);
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

            NativeAd.OnNativeAdLoadedListener nativeListener = new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Each ad is stored as it arrives. Insertion waits until the loader reports
                    // that loading has finished, so earlier callbacks only collect ads.
                    nativeAds.add(nativeAd);

                    boolean loading;
                    AdLoader loader = adLoader;
                    // The loader must already be stored in adLoader by the time any ad arrives; if
                    // it is null, this call throws NullPointerException.
                    Objects.requireNonNull(loader);

                    try {
                        loading = loader.isLoading();
                    } catch (Exception e) {
                        Log.w("Ads", "Failed to check if ad is loading.", e);
                        // If the check throws, the ads gathered so far are inserted right away.
                        loading = false;
                    }

                    if (!loading) {
                        if (nativeAds.size() > 0) {
                            // Insert the ads every 10 items, starting at position 4
                            int j = 4;
                            // With 3 ads and 30 quotes, the ads go to positions 4, 14 and 24. Each
                            // insert shifts the later items, so 9 quotes sit between ads. When a
                            // target lies past the end of the list, that ad is skipped and j does
                            // not advance, so every later ad is skipped too.
                            for (NativeAd ad : nativeAds) {

                                if(items.size() > j) {
                                    items.add(j, ad);

                                    j += 10;
                                }
                            }
                            // Every row is refreshed, because the positions after each inserted ad
                            // have shifted.
                            notifyDataSetChanged();
                        }
                    }
                }
            };
            try {
                builder.forNativeAd(nativeListener);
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
            // If building fails, the error is logged and the load call below fails and is logged
            // too, so the list shows no ads.
            AdLoader loader = null;
            try {
                loader = builder.build();
            } catch (Exception e) {
                Log.e("Ads", "Failed to build AdLoader.", e);
            }
            // The loaded-ad callback reads this field. It is stored before loadAds is called, so
            // it is in place before any ad arrives.
            adLoader = loader;

            AdRequest adRequest = new AdRequest.Builder().build();

            int count = adCount;
            try {
                // One request asks for the count worked out in the constructor. If building
                // failed, loader is null, this call throws, and the failure is logged.
                loader.loadAds(adRequest, count);
            } catch (Exception e) {
                Log.e("Ads", "Failed to load ads.", e);
            }
        } catch(Exception e) {
            // Any other failure while setting up the loader is logged, and the list stays without
            // ads.
            Utils.logException(e);
        }
    }
}
