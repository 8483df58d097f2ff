/*
 * Stores favourite images and alarms as JSON arrays in one private preferences file, plus single
 * boolean flags. Each list operation reads the whole array with Gson, copies it into a mutable
 * list, changes it and writes the whole array back with a synchronous commit, so callers work on a
 * fresh copy rather than on shared in-memory lists. getInstance keeps one process-wide object
 * built on the application context, and refresh reopens the file and replaces the shared editor
 * that savePreference uses. decodeStoredKey rewrites the static key held by Utils in place.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import models.Alarm;
import models.FavouriteImage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPrefs {

    public SharedPreferences prefs;
    /**
     * Long-lived editor shared by savePreference and Utils.setRatingDone; the list save methods
     * open their own editors instead.
     */
    public SharedPreferences.Editor editor;
    public static AppPrefs instance;
    public Context context;

    public AppPrefs(Context context) {
        this.context = context;
        // All reads and writes go to the private file "MyPreferences"; refresh reopens the same
        // name.
        prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Re-reads the preferences file, which another screen may have changed.
     */
    public void refresh() {
        prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public static synchronized AppPrefs getInstance(Context context){
        if(instance == null){
            // The application context keeps the singleton from holding on to the calling activity;
            // once the instance exists, later calls ignore their context argument.
            instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public void addFavourite(Context context, FavouriteImage image) {
        long id = image.getId();
        try {
            List<FavouriteImage> favorites = getFavourites();
            if (favorites == null) {
                favorites = new ArrayList<FavouriteImage>();
            }
            // Duplicates are not filtered: adding an image whose id is already stored appends a
            // second entry.
            image.setFavourite("1");
            favorites.add(image);
            saveFavourites(favorites);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public boolean isFavourite(FavouriteImage image){
        boolean isFav = false;
        try {
            List<FavouriteImage> favorites = getFavourites();
            if (favorites == null) {
                isFav = false;
            } else {
                for (int i = 0; i < favorites.size(); i++) {
                    // Matches on id alone, so an image counts as a favourite when any stored entry
                    // has the same id, whatever its other fields hold.
                    if (favorites.get(i).getId() == image.getId()) {
                        isFav = true;
                        break;
                    }
                }
            }
        } catch(Exception e){
            Utils.logException(e);
        }
        return isFav;
    }

    public void addAlarm(Context context, Alarm alarm) {
        long id = alarm.id;
        try {
            List<Alarm> alarms = getAlarms();
            if (alarms == null) {
                alarms = new ArrayList<Alarm>();
            }
            // Appends without checking the id; removeAlarm later drops every entry that shares it.
            alarms.add(alarm);
            saveAlarms(alarms);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public boolean removeAlarm(Context context, Alarm alarm) {
        long id = alarm.id;
        boolean removed = false;
        try {
            List<Alarm> alarms = getAlarms();
            // every alarm with a matching id is removed; the index steps back after a removal
            for (int i = 0; i < alarms.size(); i++) {
                if (alarms.get(i).id == alarm.id) {
                    alarms.remove(i--);
                    removed = true;
                }
            }
            // The list is written back even when nothing matched. If getAlarms returned null,
            // size() throws, and the catch leads to a false result.
            saveAlarms(alarms);
            return removed;
        } catch (Exception e) {
            Utils.logException(e);
        }
        return removed;
    }

    /**
     * Returns null when the key has never been written, unlike getAlarms, which returns an empty
     * list; a parse failure also gives null, so callers check for null.
     */
    public ArrayList getFavourites () {
        List<FavouriteImage> favorites = null;
        try {
            if (!prefs.contains("KEY_FAVOURITE_IMAGES")) {
                return null;
            }
            String jsonFavorites = prefs.getString("KEY_FAVOURITE_IMAGES", null);
            FavouriteImage[] favoriteItems = new Gson().fromJson(jsonFavorites, FavouriteImage[].class);
            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList is fixed-size, so this copy is what lets callers add and remove
            // entries.
            favorites = new ArrayList<FavouriteImage>(favorites);
        } catch (Exception e) {
            Utils.logException(e);
        }
        return (ArrayList) favorites;
    }

    /**
     * A missing key or a null value gives an empty list; a parse failure leaves null.
     */
    public ArrayList getAlarms() {
        List<Alarm> alarms = null;
        try {
            if (!prefs.contains("KEY_LOCAL_ALARMS")) {
                return new ArrayList<Alarm>();
            }
            String jsonAlarms = prefs.getString("KEY_LOCAL_ALARMS", null);
            if (jsonAlarms == null) return new ArrayList<Alarm>();
            Alarm[] alarmItems = new Gson().fromJson(jsonAlarms, Alarm[].class);
            alarms = Arrays.asList(alarmItems);
            alarms = new ArrayList<Alarm>(alarms);
        } catch (Exception e) {
            Utils.logException(e);
        }
        return (ArrayList) alarms;
    }

    public void saveFavourites (List < FavouriteImage > favorites) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String jsonFavorites = gson.toJson(favorites);
            editor.putString("KEY_FAVOURITE_IMAGES", jsonFavorites);
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public void saveAlarms (List < Alarm > alarms) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String jsonAlarms = gson.toJson(alarms);
            editor.putString("KEY_LOCAL_ALARMS", jsonAlarms);
            editor.commit();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public void savePreference(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Replaces Utils.encodedKey with the bytes of its Base64 decoding, turned into a string with
     * the platform default charset. A value that is already 16 characters long is left as is, so a
     * repeat call changes nothing only when the decoded value has exactly 16 characters.
     */
    public void decodeStoredKey(){
        try {
            String secretKey = Utils.encodedKey;
            // a 16-character value is taken as already decoded
            if(secretKey != null) {
                if (secretKey.length() != 16) {
                    byte[] bytes = Base64.decode(secretKey, Base64.DEFAULT);
                    String key = new String(bytes);
                    Utils.encodedKey = key;
                }
            }
        } catch (Exception e){
            Utils.logException(e);
        }
    }
}
