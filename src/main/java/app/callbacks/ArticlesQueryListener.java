/*
 * Receives each page of articles from a Firestore snapshot listener and merges it into the shared
 * MainActivity.articlesList. It keeps the page's last document as the cursor for the next page. An
 * empty page sets noMoreArticles, which stops ArticlesScrollListener from asking again. The
 * progress bar is hidden at the end in every case, including a null snapshot or an error.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.ArticlesListActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.List;

import models.ArticleItem;
import app.util.Utils;

public class ArticlesQueryListener implements com.google.firebase.firestore.EventListener {
    public final ArticlesListActivity activity;

    public ArticlesQueryListener(ArticlesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object value, com.google.firebase.firestore.FirebaseFirestoreException error) {
        com.google.firebase.firestore.QuerySnapshot documentSnapshots = (com.google.firebase.firestore.QuerySnapshot) value;

        if(documentSnapshots != null) {
            try {
                int docCount = documentSnapshots.size();

                if(!documentSnapshots.isEmpty()) {
                    List<com.google.firebase.firestore.DocumentSnapshot> docList = documentSnapshots.getDocuments();
                    int lastDocPosition = docCount - 1;
                    // Cursor for startAfter in ArticlesScrollListener; with a page of 10 documents
                    // it is the one at index 9.
                    MainActivity.lastArticleSnapshot = docList.get(lastDocPosition);

                    // Walks the document changes rather than all documents, and contains relies on
                    // ArticleItem equality to skip items already listed, since a snapshot listener
                    // can fire again for documents it has already delivered.
                    for(com.google.firebase.firestore.DocumentChange documentChange : documentSnapshots.getDocumentChanges()) {
                        ArticleItem articleItem = documentChange.getDocument().toObject(ArticleItem.class);
                        if(!MainActivity.articlesList.contains(articleItem))
                            MainActivity.articlesList.add(articleItem);
                    }

                    activity.adapter.notifyDataSetChanged();

                    Utils.logEvent(activity.analytics, activity.TAG, "EVENT", "ARTICLE", "SCROLL");
                } else
                    activity.noMoreArticles = true;

            } catch (Exception e) {
                Utils.logException(e);
            }
        }

        activity.progressBar.setVisibility(View.GONE);
    }
}
