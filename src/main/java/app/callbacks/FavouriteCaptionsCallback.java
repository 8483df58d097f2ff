/*
 * Receives a loaded list of quotes, stores it in the shared MainActivity.textQuotes field and asks
 * the text quotes screen to rebuild its list.
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.TextQuotesListActivity;

import java.util.ArrayList;

import results.ResultCallback;

public class FavouriteCaptionsCallback extends ResultCallback {
    private final TextQuotesListActivity activity;

    public FavouriteCaptionsCallback(TextQuotesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList quotes = (ArrayList) result;

        quotes.size();
        // The result must be an ArrayList. It becomes textQuotes before setupQuoteList is
        // called.
        MainActivity.textQuotes = quotes;
        activity.setupQuoteList();


    }
}
