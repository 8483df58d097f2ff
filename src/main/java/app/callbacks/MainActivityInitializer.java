/*
 * Sets up the main screen. It wires the picture-message view and loads it when an image path is
 * saved. When the dashboard is on, it fills the today's-quote card. It dismisses the progress
 * dialog unless data is still loading. When ads are enabled, it creates the banner and starts the
 * interstitial. The image, quote and ads steps each have their own try, so one failure is logged
 * without stopping the rest.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import app.util.AppState;
import app.util.ContentUtils;
import app.util.Utils;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textview.MaterialTextView;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class MainActivityInitializer implements Runnable {

    public final MainActivity activity;

    public MainActivityInitializer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        //region IMAGE
        try {
            //get image
            activity.pictureMessageView = (AppCompatImageView)  activity.findViewById(R.id.item_picture_msg_layout);
            // The click listener is attached even when no image path is stored.
            activity.pictureMessageView.setOnClickListener(new TodaysPicQuoteClickListener(activity));

            // With the empty default, no picture is loaded until a path has been saved.
            String imagePath = activity.appPrefs.prefs.getString("IMAGE_PATH", "");
            if(imagePath!=null && imagePath.length()>0)
            {
                activity.pictureMessageView.setVisibility(View.VISIBLE);
                activity.loadPictureMessage();
            }

        } catch (Exception e) {
            Utils.logException(e);
        }
        //endregion

        //region DASHBOARD
        if (activity.showDashboard) {

            //region DAILY QUOTE
            try {
                activity.todayQuoteCard = (CardView) activity.findViewById(R.id.dashboardTodayQuoteCardLayout);
                activity.todayQuoteText = (MaterialTextView) activity.findViewById(R.id.dashboardTodayQuoteText);
                activity.todayQuoteImage = (AppCompatImageView) activity.findViewById(R.id.dashboardTodayQuoteSquareImage);

                activity.showTodayQuote();

                activity.todayQuoteCard.setOnClickListener(new TodaysQuoteClickListener(activity));
            } catch (Exception e) {
                // On a failure the dialog is dismissed here too, so it is not left showing.
                Utils.dismissSafely(activity.progressDialog);
                Utils.logException(e);
            }
            //endregion
        }
        //endregion

        if (!activity.isDataLoading) {
            // While isDataLoading is true, this method leaves the dialog open.
            Utils.dismissSafely(activity.progressDialog);
        }

        // Set defaultOffset
        if (ContentUtils.dbReady) {
            // This is a static field shared by all instances; it is set only when
            // ContentUtils.dbReady is true and otherwise keeps its prior value.
            MainActivity.defaultItemCount = 14;
        }

        try {
            if (activity.adsEnabled) {
                //Banner
                activity.adView = new AdView(activity);
                activity.adContainer = (FrameLayout) activity.findViewById(R.id.adView_main);
                // Posting to the container runs MainBannerLoader later on the UI thread, after
                // this method has returned.
                activity.adContainer.post(new MainBannerLoader(activity));

                //Interstitial
                AppState.loadInterstitial(activity);

            }

        } catch (Exception ex){
            Utils.logException(ex);
        }

    }

}
