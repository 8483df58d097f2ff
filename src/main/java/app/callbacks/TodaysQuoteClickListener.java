/*
 * Opens today's text quote through MainActivity.openTodaysQuote after a long vibration, then
 * raises the action count and logs a TODAYS_QUOTE event.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.AppState;
import app.util.Utils;

public class TodaysQuoteClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public TodaysQuoteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.vibrateLong(activity);
        activity.openTodaysQuote();
        AppState.incrementActionCount();
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "CATEGORY_NAME", "TODAYS_QUOTE");

    }
}
