/*
 * Receives the main list's load result as an ArrayList of CaptionDetail and branches on its size.
 * A non-empty result is appended to activity.items, the list is refreshed, and the database is
 * marked ready in preferences. A null or empty result hides the content and marks the database not
 * ready. It then shows both a blocking error dialog and an inline error layout, whose buttons lead
 * to MainActivity.reloadData or just close the dialog.
 */
package app.callbacks;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.ArrayList;

import results.ResultCallback;
import app.util.AppPrefs;
import app.util.Utils;
import models.CaptionDetail;

public class MainDataLoadCallback extends ResultCallback {

    public final MainActivity activity;

    public MainDataLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object object) {
        ArrayList<CaptionDetail> items = (ArrayList<CaptionDetail>)object;
        // A null result counts as size 0 and takes the error branch.
        int size = items != null ? items.size() : 0;

        if (size > 0) {
            if(items != null && items.size() >= 1) {
                for (CaptionDetail item: items)
                    activity.items.add(item);
            }
            // Items are appended to what is already in activity.items, so a second successful load
            // adds to the earlier ones.
            activity.refreshList();

            // The ready flag is written only while dbReadyChecked is false. commit writes it
            // synchronously.
            if(!activity.dbReadyChecked) {
                AppPrefs appPrefs = activity.appPrefs;
                appPrefs.editor.putBoolean("KEY_IS_DB_READY", true);
                appPrefs.editor.commit();
            }

        } else {
            activity.contentView.setVisibility(View.GONE);
            // The list is refreshed in the error branch too, even though no items were added.
            activity.refreshList();

            // Showing the data load error dialog
            try {
                AppPrefs appPrefs = activity.appPrefs;
                appPrefs.editor.putBoolean("KEY_IS_DB_READY", false);
                appPrefs.editor.commit();
                Utils.dismissSafely(activity.progressDialog);
                Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "NO_NETWORK", "SHOW_DIALOG");
                activity.errorDialog = new Dialog(activity);
                activity.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is not cancelable, so back presses and outside taps leave it open,
                // and only its try-again and close buttons act on it.
                activity.errorDialog.setCancelable(false);
                activity.errorDialog.setContentView(R.layout.dialog_data_load_error);
                activity.errorDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
                activity.errorDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
                ImageView closeButton = (AppCompatImageView) activity.errorDialog.findViewById(R.id.data_load_error_close_button);
                AppCompatImageView logo = (AppCompatImageView) activity.errorDialog.findViewById(R.id.data_load_error_logo);
                ((MaterialButton) activity.errorDialog.findViewById(R.id.data_load_error_tryagain_button))
                        .setOnClickListener(new MainTryAgainClickListener(activity));
                closeButton.setOnClickListener(new NoNetworkCloseListener(activity));
                activity.errorDialog.show();
                // With a single value the animator runs from the logo's current translationY to
                // -35 pixels. It takes 1000 ms after a 600 ms delay, so it ends 1.6 s after show.
                ObjectAnimator animator = ObjectAnimator.ofFloat(logo, "translationY", new float[]{-35.0F});
                animator.setDuration(1000L);
                animator.setStartDelay(600L);
                animator.start();
            } catch (Exception e) {
                Utils.logException(e);
            }

            // Showing the inline error layout with a reload button
            try {
                // This step sits in its own try so that a failure building the dialog still lets
                // the inline error layout appear.
                LinearLayout errorLayout = (LinearLayout) activity.findViewById(R.id.mainErrorLayout);
                ((MaterialButton) activity.findViewById(R.id.errorDataReloadButton)).setOnClickListener(new MainRetryClickListener(activity));
                errorLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }
}
