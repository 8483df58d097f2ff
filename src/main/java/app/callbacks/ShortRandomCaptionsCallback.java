/*
 * Stores a fetch result, cast to ArrayList, as MainActivity.textQuotes, which is shared across
 * screens. It then triggers setupQuoteList on the list screen, so the list is built from the
 * quotes just stored.
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.TextQuotesListActivity;

import java.util.ArrayList;

import results.ResultCallback;

public class ShortRandomCaptionsCallback extends ResultCallback {
    public final TextQuotesListActivity activity;

    public ShortRandomCaptionsCallback(TextQuotesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object fetchResult) {
        ArrayList quotes = (ArrayList) fetchResult;
        quotes.size();
        MainActivity.textQuotes = quotes;

        activity.setupQuoteList();
    }
}
