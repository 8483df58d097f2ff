/*
 * Exercises the article list and reader screens through MainActivity's static fields: articlesList
 * holds the loaded feed and selectedArticle is the article being read. The list grows in pages of
 * ten as it scrolls to its end, until noMoreArticles is set. A tapped row sets selectedArticle and
 * opens DetailArticleActivity, which shows related articles, credits, sharing and text-to-speech.
 * reset() nulls these statics and turns ads off so no state carries across tests.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.util.AppPrefs;
import app.util.AppState;
import models.ArticleItem;
import testsupport.AppTest;

/** Job 13: the article feed (Firestore, pages of 10) and the reader. */
public class ArticlesTest extends AppTest {

    @Before
    public void reset() {
        AppPrefs.instance = null;
        AppState.bannerEnabled = false;
        AppState.interstitialEnabled = false;
        MainActivity.articlesList = null;
        MainActivity.lastArticleSnapshot = null;
        MainActivity.selectedArticle = null;
    }

    /**
     * Ids go into a set, so its size equals the list size only when no article appears twice.
     */
    private static Set<Long> ids() {
        Set<Long> ids = new HashSet<>();
        for (Object item : MainActivity.articlesList) ids.add(((ArticleItem) item).getId());
        return ids;
    }

    @Test
    public void feedPagesByTenWithoutDuplicatesAndStopsAtTheEnd() {
        ArticlesListActivity list = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.recycler_articles_list_view);
        assertEquals(10, MainActivity.articlesList.size());
        assertEquals(10, rows.getAdapter().getItemCount());
        // Each scroll to the last row loads one more page: 10 becomes 20, then 23 when only three
        // remain, and a further scroll adds nothing, leaving 23 and setting noMoreArticles.
        int[] expected = {20, 23, 23};
        for (int size : expected) {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            settle();
            assertEquals(size, MainActivity.articlesList.size());
            assertEquals(size, ids().size());
            assertEquals(size, rows.getAdapter().getItemCount());
        }
        assertTrue(list.noMoreArticles);
    }

    @Test
    public void readerShowsArticleRelatedCreditsShareAndSpeech() {
        ArticlesListActivity list = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.recycler_articles_list_view);
        // Tapping the first row stores that article in MainActivity.selectedArticle and starts the
        // reader, whose intent then builds it.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = next();
        assertEquals(DetailArticleActivity.class.getName(), open.getComponent().getClassName());
        ArticleItem article = MainActivity.selectedArticle;
        assertEquals(MainActivity.articlesList.get(0), article);

        // The controller is kept so the reader can later be paused and resumed.
        ActivityController<DetailArticleActivity> controller = Robolectric.buildActivity(DetailArticleActivity.class, open).setup();
        DetailArticleActivity reader = controller.get();
        settle();
        assertEquals(article.getTitle(), ((TextView) reader.findViewById(R.id.article_title_id)).getText().toString());

        // Related articles: up to five others; tapping one shows it here.
        RecyclerView related = reader.findViewById(R.id.detail_articles_recycler_view);
        assertEquals(5, related.getAdapter().getItemCount());
        for (Object other : reader.articleList) assertNotEquals(article.getId(), ((ArticleItem) other).getId());
        ArticleItem picked = (ArticleItem) reader.articleList.get(0);
        // Tapping the first related row swaps the reader to that article in place and makes it the
        // selected one.
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals(picked, MainActivity.selectedArticle);
        assertEquals(picked.getTitle(), ((TextView) reader.findViewById(R.id.article_title_id)).getText().toString());

        // Credits dialog with author and source; tapping the source opens it.
        reader.findViewById(R.id.article_source_id).performClick();
        Dialog credits = ShadowDialog.getLatestDialog();
        assertTrue(credits.isShowing());
        // The author line is prefixed with "Author: " and the stored author is trimmed, so
        // surrounding spaces in the data don't show.
        assertEquals("Author: " + picked.getAuthor().trim(),
                ((TextView) credits.findViewById(R.id.dialog_article_author)).getText().toString());
        credits.findViewById(R.id.dialog_article_source).performClick();
        Intent source = next();
        assertEquals(picked.getSrc(), source.getDataString());
        // After the source link starts, settle() lets the credits dialog close.
        settle();
        assertFalse(credits.isShowing());

        // Share sends the source link.
        reader.findViewById(R.id.article_share_ImageId).performClick();
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(picked.getSrc(), send.getStringExtra(Intent.EXTRA_TEXT));

        // The speaker reads title and text aloud; a second tap stops it.
        ShadowTextToSpeech speech = shadowOf(reader.tts);
        // The engine's init callback is fired by hand with SUCCESS so the speaker tap finds a
        // ready engine.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        reader.findViewById(R.id.ttspeechImageId).performClick();
        // The spoken text starts with the title followed by ";", which separates it from the body.
        assertTrue(speech.getLastSpokenText().startsWith(picked.getTitle() + ";"));
        assertTrue(reader.speechOn);
        reader.findViewById(R.id.ttspeechImageId).performClick();
        assertFalse(reader.speechOn);

        // Back from the background, the old engine is released for the new one.
        TextToSpeech old = reader.tts;
        // pause().resume() replaces reader.tts with a new engine and shuts the old one down.
        controller.pause().resume();
        assertTrue(shadowOf(old).isShutdown());
        assertNotSame(old, reader.tts);
    }

    @Test
    public void longTextIsSpokenInPiecesThatKeepEveryWord() {
        // Built without setup(), so splitIntoLines is tested without running the activity's
        // start-up.
        DetailArticleActivity reader = Robolectric.buildActivity(DetailArticleActivity.class).get();
        String text = "one two three four five six seven eight nine ten";
        // Each piece must be shorter than the limit of 12, and joining the pieces with no
        // separator and then trimming gives back the original, so every word and space is kept.
        String[] pieces = reader.splitIntoLines(text, 12);
        for (String piece : pieces) assertTrue(piece.length() < 12);
        assertEquals(text, String.join("", pieces).trim());
        // Text shorter than the limit comes back as one unchanged piece.
        assertEquals("short", reader.splitIntoLines("short", 12)[0]);
    }
}
