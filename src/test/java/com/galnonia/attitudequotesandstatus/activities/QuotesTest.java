/*
 * Tests the text-quote path under Robolectric. CategoryListActivity lists the categories of a
 * MAIN_TYPE_ID, a row opens TextQuotesListActivity, and a list row opens DetailActivity, whose
 * touch listener swipes through MainActivity.quoteList. Assertions read the app's cap.db directly
 * through strings(), column() and ids(), so the READ and FAVOURITE flags the screens write are
 * checked in the database. reset() clears statics and installs the database before each test;
 * resetStatics and most helpers are static and package-private, so other tests in this package can
 * call them. Further helpers lay out RecyclerView rows, fake flings and drive popup menus.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import app.util.AppPrefs;
import app.util.AppState;
import models.CaptionDetail;
import testsupport.AppTest;

/** Jobs A5-A9: categories -> a category's quotes -> detail with swipe and read marks; favourites; copy/share. */
public class QuotesTest extends AppTest {

    @Before
    public void reset() throws Exception {
        // Statics are cleared first, then a fresh database is installed, so READ and FAVOURITE
        // flags set by an earlier test do not carry over.
        resetStatics();
        installDatabase();
    }

    static void resetStatics() {
        AppState.bannerEnabled = false;
        AppState.actionCount = 0;
        AppPrefs.instance = null;
        MainActivity.quoteList = null;
        MainActivity.textQuotes = null;
        // The reader settings are given fixed values (size 24, white, no caps, opacity 5), so the
        // text checks do not depend on an earlier test.
        MainActivity.textSize = 24;
        MainActivity.textColor = "#FFFFFF";
        MainActivity.isAllCaps = false;
        MainActivity.opacityLevel = 5;
        MainActivity.gradientColor = "";
        MainActivity.customBackground = null;
    }

    @Test
    public void categoryToQuotesToDetailSwipesAndMarksRead() {
        // Type 2's first category, sorted by name, is expected to be "Attitude".
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent(context(), CategoryListActivity.class).putExtra("MAIN_TYPE_ID", 2)).setup().get();
        settle();
        row(categories.recyclerView, 0).performClick();
        Intent listIntent = shadowOf(categories).getNextStartedActivity();
        assertEquals(TextQuotesListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("Attitude", listIntent.getStringExtra("MAIN_CATEGORY_NAME"));
        // Calling onItemClick directly with a null view must start the same intent as tapping the
        // row; next() returns that intent.
        categories.onItemClick(null, 0);
        assertEquals("Attitude", next().getStringExtra("MAIN_CATEGORY_NAME"));

        TextQuotesListActivity list = Robolectric.buildActivity(TextQuotesListActivity.class, listIntent).setup().get();
        settle();
        // Assumes the Attitude category has id 1194, the same id openList("1194") uses elsewhere.
        assertEquals(ids("select ID from CAPTION_DETAILS where CATEGORY_ID = 1194").size(), list.adapter.getItemCount());
        row(list.recyclerView, 0).findViewById(R.id.detail_quote_container_id).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        settle();
        CaptionDetail first = quote(0);
        // plain() strips the HTML stored in DESCRIPTION, so the text matches what the TextView
        // shows.
        assertEquals(plain(first.description), detail.quoteTextView.getText().toString());
        // Opening the detail screen marks its quote as read in the database.
        assertEquals("1", column("READ", first.id));

        // A leftward swipe of 400 px moves to the next quote, which must also be marked read.
        fling(detail.quoteLayout, -400, 0);
        settle();
        CaptionDetail second = quote(1);
        assertEquals(plain(second.description), detail.quoteTextView.getText().toString());
        assertEquals("1", column("READ", second.id));
    }

    @Test
    public void swipeWrapsAtBothEndsAndIgnoresOtherGestures() {
        DetailActivity detail = openCategoryQuote();
        // quoteList was filled by the list screen, so the last valid index is its size minus one.
        int last = MainActivity.quoteList.size() - 1;
        fling(detail.quoteLayout, 400, 0);              // right at the first quote: back to the last
        assertEquals(last, detail.currentIndex);
        fling(detail.quoteLayout, -400, 0);             // left at the last: back to the first
        assertEquals(0, detail.currentIndex);
        fling(detail.quoteLayout, -60, 0);              // too short
        fling(detail.quoteLayout, -150, 400);           // mostly vertical
        assertEquals(0, detail.currentIndex);
        detail.fontButton.performClick();               // the reader panel is open: swipes wait
        fling(detail.quoteLayout, -400, 0);
        assertEquals(0, detail.currentIndex);
        // After settling, the wrap to the last quote has been recorded as read, and the text is
        // back on quote 0.
        settle();
        assertEquals("1", column("READ", quote(last).id));
        assertEquals(plain(quote(0).description), detail.quoteTextView.getText().toString());
    }

    @Test
    public void categoryTypesListTheirOwnCategoriesByName() {
        // Each type id must list exactly the CAPTION_TYPE names stored for that type, in name
        // order.
        for (int type : new int[]{2, 5, 7}) {
            CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class,
                    new Intent(context(), CategoryListActivity.class).putExtra("MAIN_TYPE_ID", type)).setup().get();
            settle();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < categories.adapter.getItemCount(); i++) {
                names.add(((android.widget.TextView) row(categories.recyclerView, i).findViewById(R.id.cat_title_id)).getText().toString());
            }
            assertEquals(strings("select CATEGORY_NAME from CAPTION_TYPE where TYPE_ID = " + type + " order by CATEGORY_NAME"), names);
            androidx.appcompat.widget.Toolbar bar = categories.findViewById(R.id.categorylist_toolbar);
            // Toolbar titles: type 2 gives "Quotes by Category", 5 gives "Captions by Category",
            // and 7 gives an empty title.
            assertEquals(type == 2 ? "Quotes by Category" : type == 5 ? "Captions by Category" : "", String.valueOf(bar.getTitle()));
        }
    }

    @Test
    public void heartAddsQuoteToFavouritesList() {
        // Quote id 3 is opened through detailIntent, so it starts as unread and not a favourite.
        int id = 3;
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent(id)).setup().get();
        detail.favouriteButton.performClick();
        settle();
        assertEquals("1", column("FAVOURITE", id));
        // The note is written straight into the database after the heart click, to check that the
        // favourites list loads NOTES into captionNote.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("cap.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("update CAPTION_DETAILS set NOTES = 'my note' where ID = " + id);
        }

        // "FAVOURITES" passed in place of a category id makes the list show favourite rows
        // instead.
        TextQuotesListActivity favourites = openList("FAVOURITES");
        assertEquals(1, favourites.adapter.getItemCount());
        assertEquals(id, quote(0).id);
        assertEquals("my note", quote(0).captionNote);
        assertEquals(plain(description(id)),
                ((android.widget.TextView) row(favourites.recyclerView, 0).findViewById(R.id.detail_quote_text_id)).getText().toString());
    }

    @Test
    public void favouriteFlipsBackFromHeartAndFromListRow() {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent(3)).setup().get();
        detail.favouriteButton.performClick();
        // A second click flips the heart back, so the database ends at 0.
        detail.favouriteButton.performClick();
        settle();
        assertEquals("0", column("FAVOURITE", 3));

        // Quote 3 was cleared above, so after the row's bookmark tap the only favourite must be
        // the first quote of category 1194.
        TextQuotesListActivity list = openList("1194");
        row(list.recyclerView, 0).findViewById(R.id.bookmark_layout).performClick();
        settle();
        assertEquals("1", column("FAVOURITE", quote(0).id));
        assertEquals(List.of(quote(0).id), ids("select ID from CAPTION_DETAILS where FAVOURITE = 1"));
        row(list.recyclerView, 0).findViewById(R.id.bookmark_layout).performClick();
        settle();
        // The second bookmark tap removes it, leaving the favourites list empty.
        assertEquals(0, openList("FAVOURITES").adapter.getItemCount());
    }

    @Test
    public void copyAndShareQuoteText() {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent(3)).setup().get();
        String text = plain(description(3));
        // Copying goes through the share button's popup menu.
        menu(detail.shareButton, R.id.copy_as_text);
        assertEquals(text, clipboard());

        menu(detail.shareButton, R.id.share_as_text);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listRowCopiesAndSharesItsOwnQuote() {
        TextQuotesListActivity list = openList("1194");
        String text = plain(quote(1).description);
        // Row 1 is used so the test shows that each row copies and shares its own quote, not the
        // first one.
        menu(row(list.recyclerView, 1).findViewById(R.id.copy_layout), R.id.copy_as_text);
        assertEquals(text, clipboard());
        menu(row(list.recyclerView, 1).findViewById(R.id.share_layout), R.id.share_as_text);
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // --- helpers ---

    private DetailActivity openCategoryQuote() {
        TextQuotesListActivity list = openList("1194");
        row(list.recyclerView, 0).findViewById(R.id.detail_quote_container_id).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        settle();
        return detail;
    }

    /**
     * The id is passed as both category id and category name.
     */
    static TextQuotesListActivity openList(String categoryId) {
        TextQuotesListActivity list = Robolectric.buildActivity(TextQuotesListActivity.class,
                new Intent(context(), TextQuotesListActivity.class).putExtra("MAIN_CATEGORY_ID", categoryId)
                        .putExtra("MAIN_CATEGORY_NAME", categoryId)).setup().get();
        settle();
        return list;
    }

    /**
     * Supplies the STORY_* extras the list screen would send, with the description read from the
     * database and both flags set to "0".
     */
    static Intent detailIntent(int id) {
        return new Intent(context(), DetailActivity.class).putExtra("STORY_POS", 0)
                .putExtra("STORY_ID", String.valueOf(id)).putExtra("STORY_DESCRIPTION", description(id))
                .putExtra("STORY_READ", "0").putExtra("STORY_FAVOURITE", "0");
    }

    static CaptionDetail quote(int index) {
        // textQuotes is filled by the list or detail screen; its elements are cast to
        // CaptionDetail.
        return (CaptionDetail) MainActivity.textQuotes.get(index);
    }

    static String plain(String html) {
        return Html.fromHtml(html).toString();
    }

    private static void menu(View anchor, int item) {
        // The click shows the menu; the test then calls the menu's listener directly with the
        // wanted item instead of tapping a rendered menu.
        anchor.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Lays the list out and returns the row at position. */
    static View row(RecyclerView recycler, int position) {
        // Scrolls first, then runs an explicit measure and layout at 1080 by 1920, so a view
        // holder is bound for the position before it is looked up.
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger moving dx, dy across the view in 40 ms, given to the view's touch listener. */
    static void fling(View view, float dx, float dy) {
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        // Events start at (500, 800), pass the halfway point at 20 ms and end at 40 ms. For
        // example, fling(v, -400, 0) gives x = 500, 300, 100.
        long t = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 800, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500 + dx / 2, 800 + dy / 2, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500 + dx, 800 + dy, 0));
    }

    static String description(int id) {
        // Takes the first row; a missing id makes get(0) throw.
        return strings("select DESCRIPTION from CAPTION_DETAILS where ID = " + id).get(0);
    }

    static String column(String column, int id) {
        // The column name goes straight into the SQL, and the value is returned as a string, so
        // flags compare as "0" or "1".
        return strings("select " + column + " from CAPTION_DETAILS where ID = " + id).get(0);
    }

    static List<Integer> ids(String sql) {
        List<Integer> ids = new ArrayList<>();
        // Parses the first column of each row as an integer.
        for (String s : strings(sql)) ids.add(Integer.valueOf(s));
        return ids;
    }

    static List<String> strings(String sql) {
        List<String> out = new ArrayList<>();
        // Opened read-only; try-with-resources closes the cursor and then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("cap.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
