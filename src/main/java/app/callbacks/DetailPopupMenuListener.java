/*
 * Handles the detail screen's popup menu, which copies the current quote to the clipboard or
 * shares it as plain text. Both actions read the quote at currentIndex from MainActivity's static
 * quoteList when that list is non-empty, and otherwise use the activity's storyText. Each handled
 * item is logged as an analytics event. Errors show a toast and are logged.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.DetailActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import models.CaptionDetail;

import java.util.ArrayList;

public class DetailPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DetailActivity activity;

    public DetailPopupMenuListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        // The vibration happens for every item, handled or not.
        Utils.vibrateShort(activity);
        // Stays empty for unknown item ids, which skips the analytics event below.
        String eventLabel = "";
        switch (menuitem.getItemId()) {
            case R.id.copy_as_text:
                try {
                    ArrayList quoteList = MainActivity.quoteList;
                    // Uses the shown quote list when non-empty, else storyText. currentIndex must be
                    // in range, or the catch shows the error toast. fromHtml strips markup first.
                    String quote = Html.fromHtml(quoteList != null && quoteList.size() > 0
                            ? ((CaptionDetail) MainActivity.quoteList.get(activity.currentIndex)).description
                            : activity.storyText).toString();
                    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", quote));
                    Utils.showToast(activity, activity.getString(R.string.copy_clipbaord_toast), Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                    Utils.logException(e);
                }
                // This is set after the try, so the event is logged even when copying failed.
                eventLabel = "COPY_TEXT";
                break;
            case R.id.share_as_text:
                try {
                    // This toast comes before the intent is built, so it appears even when sharing
                    // then fails.
                    Utils.showToast(activity, activity.getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT);
                    ArrayList quoteList = MainActivity.quoteList;
                    String quote = Html.fromHtml(quoteList != null && quoteList.size() > 0
                            ? ((CaptionDetail) MainActivity.quoteList.get(activity.currentIndex)).description
                            : activity.storyText).toString();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, quote);
                    // The chooser offers every app that accepts text/plain, under the share_via
                    // title.
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_via)));
                } catch (Exception e) {
                    Utils.showToast(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                    Utils.logException(e);
                }
                // As with copy, the event is logged whether or not sharing succeeded.
                eventLabel = "SHARE_TEXT";
                break;
        }

        if (!eventLabel.isEmpty()) {
            Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "DETAIL_TEXT_QUOTE", eventLabel);
        }

        // Returning false reports the item click as not consumed.
        return false;
    }
}
