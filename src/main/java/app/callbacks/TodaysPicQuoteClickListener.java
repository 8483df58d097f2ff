/*
 * Opens today's picture quote. It reads the picture's id, author, author URL and path from
 * preferences, builds a one-item list in MainActivity.pictureQuotes and starts the detail image
 * screen at position 0.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.DetailQuoteImageActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.ArrayList;

import models.FavouriteImage;
import app.util.AppState;
import app.util.Utils;

public class TodaysPicQuoteClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public TodaysPicQuoteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.vibrateLong(activity);
        // Missing keys default to an empty string.
        String imageId = activity.appPrefs.prefs.getString("IMAGE_ID", "");
        String author = activity.appPrefs.prefs.getString("IMAGE_AUTHOR", "");
        String authorUrl = activity.appPrefs.prefs.getString("IMAGE_AUTHOR_URL", "");
        String path = activity.appPrefs.prefs.getString("IMAGE_PATH", "");
        // Replacing the shared list means the detail screen sees only this picture; the previous
        // list is dropped.
        MainActivity.pictureQuotes = new ArrayList<>();
        FavouriteImage pic = new FavouriteImage();
        // IMAGE_ID must hold a decimal integer. An empty or missing value makes parseInt throw a
        // NumberFormatException, and nothing here catches it.
        pic.setId(Integer.parseInt(imageId));
        pic.setP(path);
        pic.setA(author);
        pic.setAu(authorUrl);
        pic.setFavourite("0");
        MainActivity.pictureQuotes.add(pic);
        Intent storyIntent = new Intent(activity, DetailQuoteImageActivity.class);
        // Position 0 refers to the single entry added above.
        storyIntent.putExtra("STORY_POS", 0);
        activity.startActivity(storyIntent);

        AppState.incrementActionCount();
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "CATEGORY_NAME", "TODAYS_PIC_QUOTE");

    }
}
