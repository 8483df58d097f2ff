/*
 * Handles a tap on the article credit control. It gives vibration and fade feedback, then builds a
 * titleless dialog showing the author and source of MainActivity.selectedArticle. The close icon
 * and the source line each get their own listener, and both receive this dialog so they can
 * dismiss it. The analytics event and the action count are recorded whether or not the dialog
 * could be built.
 */
package app.callbacks;

import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.DetailArticleActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.AppState;
import app.util.Utils;

public class ArticleCreditClickListener implements View.OnClickListener {
    private final DetailArticleActivity activity;

    public ArticleCreditClickListener(DetailArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Feedback is given before any step that can fail, so the tap always gets a response.
        Utils.vibrateShort(activity.activity);
        final Animation myAnim = AnimationUtils.loadAnimation(activity.activity, R.anim.fade_in);
        v.startAnimation(myAnim);
        // Shows the author and source of the current article
        try {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_credit_article);
            dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
            TextView authorText = (TextView) dialog.findViewById(R.id.dialog_article_author);
            TextView sourceText = (TextView) dialog.findViewById(R.id.dialog_article_source);
            // Each row becomes visible only when its value is non-null and non-empty; otherwise it
            // keeps the visibility set by the layout. The author is trimmed before display.
            if (MainActivity.selectedArticle.getAuthor() != null && !MainActivity.selectedArticle.getAuthor().isEmpty()) {
                authorText.setText("Author: " + MainActivity.selectedArticle.getAuthor().trim());
                authorText.setVisibility(View.VISIBLE);
            }
            if (MainActivity.selectedArticle.getSrc() != null && !MainActivity.selectedArticle.getSrc().isEmpty()) {
                // The source is wrapped in underline and italic tags and converted to a Spanned.
                // LinkMovementMethod lets any link spans in that text respond to taps.
                sourceText.setText(Utils.htmlToSpanned("Article Source: <u><i>" + MainActivity.selectedArticle.getSrc() + " </i></u>"));
                sourceText.setMovementMethod(LinkMovementMethod.getInstance());
                sourceText.setTextColor(activity.getResources().getColor(R.color.rating_color1));
                sourceText.setVisibility(View.VISIBLE);
            }
            ((AppCompatImageView) dialog.findViewById(R.id.dialog_article_close)).setOnClickListener(new ArticleCreditCloseListener(activity, dialog));
            // This listener is attached even when the source row stayed hidden.
            sourceText.setOnClickListener(new ArticleCreditLinkListener(activity, dialog));
            dialog.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
        // This runs after the try, so the event and the count are recorded even when the dialog
        // failed.
        Utils.logEvent(activity.analytics, activity.logTag, "EVENT", "DETAIL_ARTICLE", "VIEW_SOURCE");
        AppState.incrementActionCount();
    }
}
