/*
 * Shows the clear icon of the online photos search field while the field holds text and hides it
 * when the field is empty; only onTextChanged does any work.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.OnlinePhotosListActivity;

public class SearchTextWatcher implements TextWatcher {
    public final OnlinePhotosListActivity activity;

    public SearchTextWatcher(OnlinePhotosListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The check uses the text after the change, so deleting the last character hides the icon
        // at once. INVISIBLE keeps the icon's space, so the layout does not shift.
        if (charSequence.length() != 0) {
            activity.searchClearIcon.setVisibility(View.VISIBLE);
        } else {
            activity.searchClearIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
