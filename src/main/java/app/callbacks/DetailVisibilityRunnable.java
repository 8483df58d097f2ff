/*
 * Restores the detail screen's controls. It shows the bottom buttons only when they are INVISIBLE,
 * and shows the ad container when it is non-null and INVISIBLE or GONE.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.DetailActivity;

public class DetailVisibilityRunnable implements Runnable {

    public final DetailActivity activity;

    public DetailVisibilityRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.bottomButtonsLayout.getVisibility() == View.INVISIBLE) {
            activity.bottomButtonsLayout.setVisibility(View.VISIBLE);
        }

        if(activity.adContainer!=null && (activity.adContainer.getVisibility() == View.INVISIBLE || activity.adContainer.getVisibility() == View.GONE)) {
            activity.adContainer.setVisibility(View.VISIBLE);
        }
    }

}
