package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.TextQuotesListActivity;

import app.util.AppState;
import app.util.Utils;
import models.CaptionDetail;

/**
 * Popup menu handler for one quote row. It copies or shares the plain text of the caption at this
 * position in MainActivity.textQuotes.
 */
public class TextQuoteMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final TextQuotesListActivity activity;
    public final int position;

    public TextQuoteMenuListener(TextQuotesListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    //  Text  Quotes Popup click listener to handle Copy and share
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        //local callback variable to FirbaseanalyticsEvent
        String logActionLabel = "";

        //vibrating on selecting options
        Utils.vibrateShort(activity);

        //Incrementing Action counter
        AppState.incrementActionCount();

        // Vibration and the action count above run for every menu item, including ones this switch
        // does not handle.
        switch (item.getItemId()) {


            //Copying Text sub-category items by accessing the selected item View on Popup
            case R.id.copy_as_text:
                Utils.vibrateShort(activity);

                try {
                    // A null list or null entry shows the error toast. An index the list rejects
                    // throws and is handled by the catch below, which also shows the error toast.
                    if (MainActivity.textQuotes != null && MainActivity.textQuotes.get(position) != null) {
                        String quote = ((CaptionDetail) MainActivity.textQuotes.get(position)).description;
                        // Html.fromHtml strips markup so the clipboard gets plain text, e.g.
                        // "<b>Hi</b>" becomes "Hi".
                        String clipboardText = Html.fromHtml(quote).toString();

                        //coping to clipboard
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label is left empty; only the text is meant to be pasted.
                        ClipData clipData = ClipData.newPlainText("", clipboardText);
                        clipboardManager.setPrimaryClip(clipData);

                        Utils.showToast(activity, activity.getString(R.string.copy_clipbaord_toast), Toast.LENGTH_SHORT);
                    } else {
                        Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                    Utils.logException(e);
                    Utils.dismissSafely(activity.progressDialog);
                }

                //Recording COPY as Log Label
                logActionLabel = "COPY_TEXT";
                // The label is set even when the copy failed, so the event counts taps rather than
                // successful copies.
                break;


            //Sharing Text sub-category items by accessing the selected item View on Popup
            case R.id.share_as_text:

                Utils.vibrateShort(activity);

                try {
                    if (MainActivity.textQuotes != null && MainActivity.textQuotes.get(position) != null) {
                        Utils.showToast(activity, activity.getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT);

                        String quote = ((CaptionDetail) MainActivity.textQuotes.get(position)).description;
                        String cleanSharedText = Html.fromHtml(quote).toString();

                        //Sharing Action with Intent
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, cleanSharedText);
                        // The chooser asks for a target app on every share instead of reusing a
                        // default.
                        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share_via)));
                    } else {
                        Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                    Utils.logException(e);
                }

                //Recording SHARE as Log Label
                logActionLabel = "SHARE_TEXT";
                break;

            default:
                // Unknown items return here, so no analytics event is logged for them.
                return false;
        }

        //Logging COPY And SHARE Events
        Utils.logEvent(activity.firebaseAnalytics, activity.screenName, "EVENT", "LIST_TEXT_QUOTES", logActionLabel);
        // Handled items also return false, the same value as unhandled ones.
        return false;
    }

}
