package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.TextQuotesListActivity;

import java.util.ArrayList;

import results.ResultCallback;

public class CaptionsByCategoryCallback extends ResultCallback {
    public final TextQuotesListActivity activity;

    public CaptionsByCategoryCallback(TextQuotesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object fetchResult) {
        // The result must be an ArrayList. Another type throws ClassCastException, and null fails
        // at size().
        ArrayList aux = (ArrayList) fetchResult;
        aux.size();
        // The static field is set before setupQuoteList runs.
        MainActivity.pendingItems = aux;

        activity.setupQuoteList();
    }
}
