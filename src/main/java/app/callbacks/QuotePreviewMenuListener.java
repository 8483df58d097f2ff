package app.callbacks;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.QuotePreviewActivity;

public class QuotePreviewMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final QuotePreviewActivity activity;

    public QuotePreviewMenuListener(QuotePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The chosen screen (home, lock, or both for any other item) goes to the wallpaper task.
        QuotePreviewActivity.showProgressAndRun(activity, menuItem.getItemId() == R.id.wallpaper_home ? "home" : menuItem.getItemId() == R.id.wallpaper_lock ? "lock" : "both");
        // Every item click is reported as handled, so no other handler receives it.
        return true;
    }
}
