package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import models.Alarm;
import models.FavouriteImage;
import testsupport.AppTest;

/** The stored lists: favourite pictures (a JSON array under KEY_FAVOURITE_IMAGES) and reminders, each matched by id. */
public class AppPrefsTest extends AppTest {

    @Before
    public void reset() {
        // Dropping the singleton makes getInstance build a fresh reader over the stored file.
        AppPrefs.instance = null;
    }

    private static FavouriteImage image(int id) {
        FavouriteImage image = new FavouriteImage();
        image.setId(id);
        image.setP("quotes/q" + id + ".jpg");
        image.setA("Author " + id);
        image.setAu("https://example.org/author/" + id);
        // The image is stored as "0" here; reading it back must give "1".
        image.setFavourite("0");
        return image;
    }

    @Test
    public void favouritesRoundTripThroughTheStoredJson() {
        AppPrefs prefs = AppPrefs.getInstance(context());
        // With nothing stored, the result is null, not an empty list.
        assertNull(prefs.getFavourites());
        assertFalse(prefs.isFavourite(image(1)));

        prefs.addFavourite(context(), image(1));
        prefs.addFavourite(context(), image(2));
        // A fresh reader over the same file sees both, with every field kept and marked favourite.
        AppPrefs again = new AppPrefs(context());
        ArrayList stored = again.getFavourites();
        assertEquals(2, stored.size());
        FavouriteImage first = (FavouriteImage) stored.get(0);
        assertEquals(1, first.getId());
        assertEquals("quotes/q1.jpg", first.getP());
        assertEquals("Author 1", first.getA());
        assertEquals("https://example.org/author/1", first.getAu());
        assertEquals("1", first.getFavourite());
        // Matched by id, whatever the other fields hold.
        FavouriteImage sameId = image(2);
        sameId.setP("other.jpg");
        assertTrue(again.isFavourite(sameId));
        assertFalse(again.isFavourite(image(3)));

        // Removal as the screens do it: remove an equal item and save the list.
        stored.remove(sameId);
        again.saveFavourites(stored);
        // The older instance sees what was saved through the other one, so both read the same
        // store rather than a private copy.
        assertFalse(prefs.isFavourite(image(2)));
        assertTrue(prefs.isFavourite(image(1)));
        assertEquals(1, prefs.getFavourites().size());
    }

    @Test
    public void removingAReminderRemovesEveryEntryWithItsId() {
        AppPrefs prefs = AppPrefs.getInstance(context());
        Alarm alarm = new Alarm();
        alarm.id = 5;
        Alarm other = new Alarm();
        other.id = 6;
        prefs.addAlarm(context(), alarm);
        // The same alarm is added twice; removal must drop both entries and leave only id 6.
        prefs.addAlarm(context(), alarm);
        prefs.addAlarm(context(), other);
        assertTrue(prefs.removeAlarm(context(), alarm));
        assertEquals(1, prefs.getAlarms().size());
        assertEquals(6, ((Alarm) prefs.getAlarms().get(0)).id);
    }
}
