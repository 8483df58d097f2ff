/*
 * Drives the onboarding pager's button. Each tap moves to the next page. A tap on the last page
 * saves KEY_APP_ONBOARDING as true, opens SplashScreenActivity and closes the intro with a fade.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.IntroActivity;
import com.galnonia.attitudequotesandstatus.activities.SplashScreenActivity;

import app.util.AppPrefs;

public final class IntroButtonClickListener implements View.OnClickListener {
    public final IntroActivity activity;

    public IntroButtonClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Example: with getItemCount() returning 3, taps on pages 0 and 1 advance, and a tap on page 2
        // finishes onboarding.
        if (activity.viewPager.getCurrentItem() + 1 < activity.adapter.getItemCount()) {
            ViewPager2 viewPager = activity.viewPager;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            AppPrefs preferences = activity.preferences;
            preferences.editor.putBoolean("KEY_APP_ONBOARDING", true);
            // commit writes synchronously, so the flag is stored before the next activity is
            // launched.
            preferences.editor.commit();

            activity.startActivity(new Intent(activity, SplashScreenActivity.class));
            activity.finish();
            // Called right after startActivity and finish so the fade replaces the default
            // transition.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
