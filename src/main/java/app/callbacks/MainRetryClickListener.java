/*
 * Click handler for the inline error layout's reload button. It calls MainActivity.reloadData
 * tagged "RETRY", which tells it apart from the dialog's "TRY_AGAIN".
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class MainRetryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.reloadData(activity, "RETRY");
    }
}
