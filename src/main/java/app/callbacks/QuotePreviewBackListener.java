/*
 * On a click, vibrates and then runs the quote preview screen's normal back handling, as the back
 * key would.
 */
package app.callbacks;

import android.view.View;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.QuotePreviewActivity;

public class QuotePreviewBackListener implements View.OnClickListener {
    public final QuotePreviewActivity activity;

    public QuotePreviewBackListener(QuotePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(this.activity);
        this.activity.onBackPressed();
    }
}
