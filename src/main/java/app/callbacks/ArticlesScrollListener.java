/*
 * Loads the next page of articles when the list is scrolled to its bottom. It shows the progress
 * bar and attaches a Firestore snapshot listener for up to ten more articles, ordered by
 * descending id and starting after the last loaded snapshot. ArticlesQueryListener then merges the
 * results.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.activities.ArticlesListActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.Utils;

public class ArticlesScrollListener extends RecyclerView.OnScrollListener {
    public final ArticlesListActivity activity;

    public ArticlesScrollListener(ArticlesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(1) is false once nothing lies below, so this is true at the bottom
        // and on every further scroll event there.
        boolean isBottomReached = !recyclerView.canScrollVertically(1);
        // noMoreArticles is set by ArticlesQueryListener once an empty page arrives, which stops
        // further queries.
        if (isBottomReached && !activity.noMoreArticles) {
            activity.progressBar.setVisibility(View.VISIBLE);
            // load the next page of articles after the last loaded one
            try {
                // Passing the activity ties the listener to its lifecycle, so Firestore removes it
                // when the activity stops.
                activity.firestore.collection("articles").orderBy("id", com.google.firebase.firestore.Query.Direction.DESCENDING)
                        .startAfter(MainActivity.lastArticleSnapshot)
                        .limit(10).addSnapshotListener(activity, new ArticlesQueryListener(activity));
            } catch (Exception e) {
                // On failure the bar is hidden here, because no query listener will run to hide
                // it.
                Utils.showLoadError(activity.rootLayout);
                activity.progressBar.setVisibility(View.GONE);
                Utils.logException(e);
            }
        }
    }
}
