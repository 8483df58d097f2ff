/*
 * Shares the selected article's source string as plain text through the system chooser, showing a
 * waiting toast first.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.DetailArticleActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.AppState;
import app.util.Utils;

public class ArticleShareClickListener implements View.OnClickListener {
    private final DetailArticleActivity activity;

    public ArticleShareClickListener(DetailArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.vibrateLong(activity.activity);
        try {
            Utils.showToast(activity, activity.getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT);
            // Only the source from getSrc is shared, not the title or the body.
            String shareContent = MainActivity.selectedArticle.getSrc();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share_via)));


            // The share event is logged only if the chooser started without an exception.
            Utils.logEvent(activity.analytics, activity.logTag, "EVENT", "DETAIL_ARTICLE", "SHARE_CONTENT");

        } catch (Exception e) {
            Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }

        // The action count rises whether or not the share worked.
        AppState.incrementActionCount();

    }
}
