/*
 * Swipe listener for the detail screen that holds the activity; all gesture handling comes from
 * SwipeTouchListener.
 */
package app.callbacks;

import android.content.Context;

import com.galnonia.attitudequotesandstatus.activities.DetailActivity;
import quotes.ui.SwipeTouchListener;

public class DetailSwipeListener extends SwipeTouchListener {
    public final DetailActivity activity;

    public DetailSwipeListener(DetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
