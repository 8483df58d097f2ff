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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The clear icon shows only while there is text. INVISIBLE rather than GONE keeps its
        // space, so the field does not shift.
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
