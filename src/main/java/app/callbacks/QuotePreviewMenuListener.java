package app.callbacks;

import android.view.MenuItem;

import com.galnonia.attitudequotesandstatus.activities.QuotePreviewActivity;

public class QuotePreviewMenuListener implements androidx.appcompat.widget.p0_2.a_2 {
    private final QuotePreviewActivity activity;

    public QuotePreviewMenuListener(QuotePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every item click is reported as handled, so no other handler receives it.
        return true;
    }
}
