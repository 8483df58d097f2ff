/*
 * Starts an online photo search when the search field's keyboard Done action fires.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galnonia.attitudequotesandstatus.activities.OnlinePhotosListActivity;

public class OnlinePhotosSearchEditorListener implements TextView.OnEditorActionListener {
    public final OnlinePhotosListActivity activity;

    public OnlinePhotosSearchEditorListener(OnlinePhotosListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.performSearch();
            // Returning true marks Done as handled; any other action returns false and gets the
            // editor's default handling.
            return true;
        }
        return false;
    }
}
