package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.ArticlesListActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.List;

import models.ArticleItem;
import app.util.Utils;

public class ArticlesQueryListener implements t8.e_2 {
    public final ArticlesListActivity activity;

    public ArticlesQueryListener(ArticlesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object value, com.google.firebase.firestore.c_2 error) {
        // When value is null, only the progress bar is hidden. error is never read.
        com.google.firebase.firestore.i_2 documentSnapshots = (com.google.firebase.firestore.i_2) value;

        if(documentSnapshots != null) {
            try {
                int docCount = documentSnapshots.size();

                if(!documentSnapshots.isEmpty()) {
                    List<com.google.firebase.firestore.b_2> docList = documentSnapshots.d();
                    // The last document is the cursor for the next page. Example: 10 documents
                    // store index 9.
                    int lastDocPosition = docCount - 1;
                    MainActivity.lastArticleSnapshot = docList.get(lastDocPosition);

                    for(t8.c_2 documentChange : documentSnapshots.c()) {
                        ArticleItem articleItem = documentChange.b.d(ArticleItem.class);
                        // Duplicates are detected through ArticleItem.equals, so items already
                        // listed are not added again.
                        if(!MainActivity.articlesList.contains(articleItem))
                            MainActivity.articlesList.add(articleItem);
                    }

                    activity.adapter.a.b();

                    Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "ARTICLE", "SCROLL");
                } else
                    activity.loadingFlag = true;

            } catch (Exception e) {
                Utils.logException(e);
            }
        }

        // Runs on every callback, including a null value and a caught exception.
        activity.progressBar.setVisibility(View.GONE);
    }
}
