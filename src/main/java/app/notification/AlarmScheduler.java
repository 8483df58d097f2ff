/*
 * Schedules either a daily wake-up broadcast to AlarmReceiver or a single WorkManager job at a
 * clock time, and builds the notifications those jobs lead to. Story notifications are built and
 * posted at once. Picture notifications start from a JSON payload, fetch the image through
 * loadBitmap, and are posted from a BitmapCallback once a bitmap arrives, which may be on another
 * thread. All notifications go to channel "1000", which createChannel must set up before notify on
 * Android O and later. The static lastPictureId and prefs are shared across calls and with
 * PictureNotificationCallback, and nextNotificationId hands out ids that rise by one, persisted
 * under "NOT_ID".
 */
package app.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.scheduling.AlarmReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;

import models.CaptionDetail;
import models.FavouriteImage;

import app.util.AppPrefs;
import app.util.BitmapCallback;
import app.util.Utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmScheduler {
    /**
     * Id of the last picture or article handled in this process, used by showPictureFromJson and
     * showRemoteNotification to skip repeats. It lives only in memory and starts at 1, so an
     * incoming id of 1 is skipped until some other id has been handled.
     */
    public static int lastPictureId = 1;
    /**
     * Shared preferences wrapper, filled in lazily by several methods here.
     * PictureNotificationCallback reads it directly, so showPictureFromJson sets it before handing
     * off to loadBitmap.
     */
    public static AppPrefs prefs;

    /**
     * Sets a repeating alarm to trigger daily at the specified time.
     */
    public static long scheduleRepeatingAlarm(Context context,
                                              int hour,
                                              int minute) {
        // Retrieve a PendingIntent that will perform a broadcast
        Calendar calendar = Calendar.getInstance();
        // Starts from the current moment and overwrites only hour, minute and second, so the date
        // stays today and the current milliseconds remain in firstTime.
        Calendar setCalendar = Calendar.getInstance();
        setCalendar.set(Calendar.HOUR_OF_DAY, hour);
        setCalendar.set(Calendar.MINUTE, minute);
        setCalendar.set(Calendar.SECOND, 0);

        // If the time has already passed today, start tomorrow
        if(setCalendar.before(calendar))
            setCalendar.add(Calendar.DATE, 1);

        long firstTime = setCalendar.getTimeInMillis();
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // The request code is firstTime cast to int, which keeps only the low 32 bits of the
        // millisecond timestamp. cancelAlarm rebuilds the same PendingIntent from that value, so
        // callers must keep the returned firstTime to cancel this alarm.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, (int) firstTime, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // First parameter is the type: ELAPSED_REALTIME, ELAPSED_REALTIME_WAKEUP, RTC_WAKEUP
        // Interval can be INTERVAL_FIFTEEN_MINUTES, INTERVAL_HALF_HOUR, INTERVAL_HOUR, INTERVAL_DAY

        /* in the setRepeating call, you will need to provide the timestamp of
        the first alarm, then an intent and the interval between alarms ( AlarmManager.INTERVAL_DAY )
        you can either use one of existing INTERVAL_* constants or simply specify an interval in milliseconds.
         */

        manager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY, alarmPendingIntent);

        // Enable the alarm receiver component.
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        // Turns on the receiver that disableAlarm turns off; DONT_KILL_APP keeps the running app
        // alive while the setting changes.
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        return firstTime;
    }

    /**
     * Enqueues one work request for workerClass at the next hour:minute, and only when a network is
     * connected. Any failure is logged and nothing is enqueued.
     */
    public static void scheduleOneTimeAt(int hour, int minute, Context context, Class workerClass) {
        try {

            // The delay is measured from this moment, not from when the request is built or
            // enqueued. Calendar is lenient by default, so an hour of 24 rolls into 00:00 of the
            // next day.
            Calendar currentCal = Calendar.getInstance();
            Calendar scheduleCal = Calendar.getInstance();
            scheduleCal.set(Calendar.HOUR_OF_DAY, hour);
            scheduleCal.set(Calendar.MINUTE, minute);
            scheduleCal.set(Calendar.SECOND, 0);

            // If the time has already passed today, schedule for tomorrow
            if(scheduleCal.before(currentCal))
                scheduleCal.add(Calendar.DATE, 1);

            long currentTime = currentCal.getTimeInMillis();
            long scheduleTime = scheduleCal.getTimeInMillis();

            // Example: at 23:50, asking for 00:10 finds 00:10 today already past, moves it to
            // tomorrow, and gives a delay of about 20 minutes (1,200,000 ms less the seconds
            // already elapsed).
            long delayTime = scheduleTime - currentTime;

            // Only run when a network connection is available
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            // With NetworkType.CONNECTED, the job can start later than the delay if no network is
            // up at that time.
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            Constraints constraints = constraintsBuilder.build();

            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(workerClass);
            requestBuilder.setConstraints(constraints);
            requestBuilder.setInitialDelay(delayTime, TimeUnit.MILLISECONDS);
            // Rejects a delay that would overflow once added to the current wall-clock time. It is
            // checked before build, so a throw here leaves nothing enqueued.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= delayTime) {
                throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
            }
            OneTimeWorkRequest workRequest = requestBuilder.build();

            // enqueue is not unique: calling this twice for the same worker class schedules two
            // separate runs.
            WorkManager.getInstance(context).enqueue(workRequest);

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Posts a text notification for one story that opens cls on tap, then records the story in
     * preferences. An exception at any step is logged and skips the steps after it.
     */
    public static void showStoryNotification(Context context, Class<?> cls,  CaptionDetail captionDetail){
        try {
            // Passes the static prefs, which may still be null. nextNotificationId then looks up
            // its own instance but does not store it back into the field.
            int notificationId = nextNotificationId(context, prefs);
            String description = captionDetail.description;

            String title = context.getResources().getString(R.string.NotificationTitle);
            // A null, empty or all-whitespace caption title keeps the resource default.
            if(captionDetail.title != null && captionDetail.title.trim().length() != 0) {
                title = captionDetail.title;
            }
            // The position is fixed at 0, matching the STORY_POS that saveStoryPrefs writes.
            int pos = 0;

            Intent intent = new Intent(context, cls);
            intent.putExtra("STORY_POS", pos);
            // Concatenation turns a null field into the text "null" rather than a missing extra.
            // The description here is still the raw HTML, because stripping happens further down.
            intent.putExtra("STORY_DESCRIPTION", captionDetail.description + "");
            intent.putExtra("STORY_ID", captionDetail.id + "");
            intent.putExtra("STORY_READ", captionDetail.read + "");
            intent.putExtra("STORY_FAVOURITE", captionDetail.favourite + "");
            intent.putExtra("NOT_ID", notificationId);
            intent.putExtra("TYPE", "TEXT");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Html.fromHtml turns markup into plain text. Only the notification text uses the
            // stripped form.
            description = Html.fromHtml(description).toString();

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(cls);
            stackBuilder.addNextIntent(intent);

            // The notification id doubles as the request code, so each notification gets its own
            // PendingIntent. Reusing an id would, through FLAG_UPDATE_CURRENT, replace the extras
            // of the earlier one.
            PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Channel "1000" is the one createChannel sets up. On Android O and later, a
            // notification posted to a channel that does not exist is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1000");
            builder.setSmallIcon(R.mipmap.not_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher));
            builder.setContentTitle(title);
            builder.setContentText(description);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // The collapsed text was set before this append, so only the expanded big text carries
            // the bottom resource string.
            description = description + context.getResources().getString(R.string.NotificationBottomContent);
            bigTextStyle.bigText(description);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentIntent(notificationPendingIntent);
            // DEFAULT_SOUND here and playDefaultSound after notify can both make a sound. On
            // Android O and later, the channel's own sound and light settings apply instead of
            // these defaults.
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs before notify so the channel exists by the time the notification is posted.
            createChannel(notificationManager);
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
            playDefaultSound(context);
            // Saved only after notify returns.
            saveStoryPrefs(context, captionDetail);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Creates channel "1000" once, on Android O and later; lower versions and an existing channel
     * are left alone. Android keeps a channel's user-facing settings after creation, so edits
     * below reach only devices where the channel does not exist yet.
     */
    public static void createChannel(NotificationManager notificationManager){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                if(notificationManager != null) {
                    // The user-visible name of the channel.
                    if(notificationManager.getNotificationChannel("1000") == null) {

                        CharSequence name = "CHANNEL_Attitude_Quotes";
                        // The user-visible description of the channel.
                        String description = "This is Attitude Quotes Channel";
                        // IMPORTANCE_HIGH lets notifications on this channel make sound and appear
                        // as heads-up.
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel("1000", name, importance);
                        // Configure the notification channel.
                        mChannel.setDescription(description);
                        mChannel.enableLights(true);
                        // Sets the notification light color for notifications posted to this channel, if the device supports this feature.
                        mChannel.setLightColor(Color.RED);
                        mChannel.setVibrationPattern(new long[]{0});
                        mChannel.enableVibration(false);
                        mChannel.setShowBadge(true);
                        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                        // When the system has no default notification sound, setSound is skipped
                        // and the channel keeps its default sound setting.
                        if (soundUri != null) {
                            AudioAttributes att = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                            mChannel.setSound(soundUri, att);
                        }
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }
            }
        } catch (Exception ex){
            Utils.logException(ex);
        }
    }

    /**
     * Returns the stored counter plus one and saves it back. The first call on a fresh install
     * returns 101, the next 102. If anything throws, 100 is returned and nothing is stored, so
     * every failing call returns 100.
     */
    public static int nextNotificationId (Context context, AppPrefs prefs) {
        int notificationId = 100;

        try {
            if (prefs == null) {
                // Assigns only the parameter, so the static field keeps whatever value it had.
                prefs = AppPrefs.getInstance(context);
            }
            // At Integer.MAX_VALUE, the + 1 wraps to a negative id.
            notificationId = prefs.prefs.getInt("NOT_ID", 100) + 1;
            prefs.editor.putInt("NOT_ID", notificationId);
            prefs.editor.commit();
        } catch (Exception ex) {
            Utils.logException(ex);
        }

        return notificationId;
    }

    /**
     * Parses a picture payload and, unless it has no path or repeats lastPictureId, loads its
     * image and hands it to a PictureNotificationCallback, which posts the notification. Missing
     * keys become empty strings, and PENDING_INFO defaults to "IMAGE".
     */
    public static void showPictureFromJson(Context context, String jsonString) {
        final String title;
        final String message;
        String pendingType;
        final FavouriteImage picture;

        try {
            JSONObject dataObject = new JSONObject(jsonString);
            title = dataObject.has("not_title") ? dataObject.getString("not_title") : "";
            message = dataObject.has("not_msg") ? dataObject.getString("not_msg") : "";
            String id = dataObject.has("id") ? dataObject.getString("id") : "";
            String path = dataObject.has("path") ? dataObject.getString("path") : "";
            String author = dataObject.has("author") ? dataObject.getString("author") : "";
            String authorURL = dataObject.has("authorURL") ? dataObject.getString("authorURL") : "";
            pendingType = dataObject.has("PENDING_INFO") ? dataObject.getString("PENDING_INFO") : "IMAGE";
            picture = new FavouriteImage();
            // A missing or non-numeric id throws NumberFormatException here. The JSONException
            // handler below does not catch it, so it propagates to the caller.
            picture.setId(Integer.parseInt(id));
            picture.setP(path);
            picture.setA(author);
            picture.setAu(authorURL);

            // Set before loadBitmap because PictureNotificationCallback reads AlarmScheduler.prefs
            // without looking it up itself.
            if (prefs == null) {
                prefs = AppPrefs.getInstance(context);
            }

            int identifier = Integer.parseInt(id);

            // Example: with lastPictureId 5, a payload with id "7" and a path passes and records
            // 7. A second payload with id 7 is then ignored until another id arrives.
            if (!path.isEmpty() && lastPictureId != identifier) {

                // Recorded before the load starts, so the id counts as handled even if no image
                // ever arrives.
                lastPictureId = identifier;

                try {
                    String imageUrl = Utils.buildImageUrl(picture.getP());

                    if (!imageUrl.isEmpty()) {
                        // The callback also receives the original JSON, so a failed load can store
                        // it for a retry.
                        loadBitmap(context, imageUrl, new PictureNotificationCallback(context, title, message, pendingType, picture, jsonString));
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        } catch (JSONException e) {
            Utils.logException(e);
        }
    }

    /**
     * Delivers a bitmap for imageUrl to callback by trying three ways in turn: a blocking Glide
     * load, then an asynchronous Glide load into BitmapTarget, and, if that fails, a direct HTTP
     * download started from BitmapTarget. The callback can therefore run on the calling thread, on
     * Glide's callback thread or on a new thread. It gets null only when the last step yields
     * nothing.
     */
    public static void loadBitmap(Context context, String imageUrl,
            BitmapCallback callback) {
        Bitmap bitmap = null;

        try {
            // get() blocks this thread until the load finishes; timeout sets a 60-second timeout,
            // in milliseconds, for the load. Glide refuses to block the main thread and throws
            // there, and the catch then falls through to the asynchronous path.
            RequestBuilder request = Glide.with(context).asBitmap().load(imageUrl).timeout(60000).diskCacheStrategy(DiskCacheStrategy.ALL);
            FutureTarget futureTarget = request.submit();
            bitmap = (Bitmap) futureTarget.get();
        } catch (Exception e) {
            Utils.logException(e);
        }

        // Reached when the blocking load threw or gave no bitmap. This second request has no
        // custom timeout, and its result or failure arrives through BitmapTarget.
        if (bitmap == null) {
            RequestBuilder request = Glide.with(context).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(new BitmapTarget(callback, imageUrl));
        } else {
            callback.onBitmapReady(bitmap);
        }
    }

    /**
     * Posts a big-picture notification for an article payload once its thumbnail loads. Nothing is
     * posted when the URL is null or empty, when the id matches lastPictureId, or when the bitmap
     * is null.
     */
    public static void showRemoteNotification(Context context, String jsonString) {

        try {

            JSONObject json = new JSONObject(jsonString);

            // These are the keys we expect to retrieve
            // from the JSON.
            String title = json.has("not_title") ? json.getString("not_title") : "";
            String message = json.has("not_msg") ? json.getString("not_msg") : "";
            String thumbnailPath = json.has("thumbnailUrl") ? json.getString("thumbnailUrl") : "";
            String articleId = json.has("id") ? json.getString("id") : "";

            NotificationCompat.Builder builder;
            // The id is taken even when no notification ends up posted.
            int notificationId = nextNotificationId(context, prefs);
            String imageUrl;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            AlarmScheduler.createChannel(notificationManager);
            // The builder is prepared here and captured by the callback below, which swaps in the
            // picture style and the content intent.
            builder = new NotificationCompat.Builder(context, "1000");

            builder.setSmallIcon(R.mipmap.not_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            builder.setStyle(bigTextStyle);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
            imageUrl = Utils.buildImageUrl(thumbnailPath);

            // articleId is compared as text with the int lastPictureId, so pictures and articles
            // share one repeat check: an article with the same id as the last picture is skipped.
            if (imageUrl != null && !imageUrl.isEmpty() && !articleId.equals(String.valueOf(lastPictureId))) {

                // An empty or non-numeric articleId throws NumberFormatException here, which the
                // JSONException handler does not catch.
                lastPictureId = Integer.parseInt(articleId);

                loadBitmap(context, imageUrl, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // A null bitmap means every load path failed, and the notification is then
                        // dropped with no retry.
                        if (bitmap != null) {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            bigPictureStyle.bigPicture(bitmap);
                            // bigLargeIcon(null) hides the large icon in the expanded view, so the
                            // picture is not shown twice.
                            bigPictureStyle.bigLargeIcon(null);
                            bigPictureStyle.setSummaryText(message);
                            bigPictureStyle.setBigContentTitle(title);
                            builder.setStyle(bigPictureStyle);
                            builder.setLargeIcon(bitmap);

                            Intent i = new Intent(context, MainActivity.class);
                            i.putExtra("ARTICLE_ID", articleId);
                            i.putExtra("TYPE", "ARTICLE");
                            i.putExtra("NOT_ID", notificationId);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            stackBuilder.addParentStack(MainActivity.class);
                            stackBuilder.addNextIntent(i);
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(resultPendingIntent);

                            Notification notification = builder.build();
                            notificationManager.notify(notificationId, notification);
                            playDefaultSound(context);
                        }
                    }
                });
            }
        } catch (JSONException ex) {
            Utils.logException(ex);
        }
    }

    /**
     * Cancels the alarm that scheduleRepeatingAlarm set with this firstTime: the same intent and
     * request code rebuild a matching PendingIntent. AlarmReceiver stays enabled.
     */
    public static void cancelAlarm(Context context, long firstTime) {
        try {
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            // FLAG_UPDATE_CURRENT creates a PendingIntent when none matches, so the cancel calls
            // below run either way.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, (int) firstTime, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (manager != null) {
                manager.cancel(alarmPendingIntent);
            }
            if (alarmPendingIntent != null)
                alarmPendingIntent.cancel();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static void disableAlarm(Context context) {
        try {
            // Cancel alarms
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            // This PendingIntent matches only an alarm whose request code was 100. Alarms from
            // scheduleRepeatingAlarm are keyed by their firstTime and are cancelled through
            // cancelAlarm.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (manager != null) {
                manager.cancel(alarmPendingIntent);
            }
            if (alarmPendingIntent != null)
                alarmPendingIntent.cancel();

            // Disable the alarm receiver component.
            ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
            // While disabled, the receiver gets no broadcasts until scheduleRepeatingAlarm enables
            // it again.
            context.getPackageManager().setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Plays the default notification sound once through a MediaPlayer, at a volume scaled from the
     * ring stream. ReleasePlayerListener frees the player when playback ends. Any exception is
     * swallowed without logging.
     */
    public static void playDefaultSound(Context context){
        try {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (soundUri != null) {
                MediaPlayer mp = MediaPlayer.create(context, soundUri);
                final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                final int ringVolume = am.getStreamVolume(AudioManager.STREAM_RING);
                final int maxSystemVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // ringVolume holds the current ring level and maxSystemVolume the ring maximum.
                // With ring 0 the volume is 1 - 1 = 0. With max 7 and ring 4 it is 1 - ln 3 / ln 7
                // ≈ 0.44.
                final float volume = (float) (1 - (Math.log(maxSystemVolume - ringVolume) / Math.log(maxSystemVolume)));
                mp.setVolume(volume, volume);
                // Without this listener, the player would stay allocated after playback ends.
                mp.setOnCompletionListener(new ReleasePlayerListener(mp));
                // A freshly created player is not playing yet, so start runs.
                if(!mp.isPlaying())
                    mp.start();
            }
        } catch(Exception e){
            e.getMessage();
        }
    }

    /**
     * Records picture as the last shown image and resets IS_NOTIFICATION_OPENED to false.
     * PictureNotificationCallback compares IMAGE_ID against incoming pictures to skip repeats.
     * This method also replaces the static prefs with the current instance.
     */
    public static void saveImagePrefs(Context context, FavouriteImage picture) {

        try {
            String imageStatus = picture.getP();
            prefs = AppPrefs.getInstance(context);
            // Concatenation stores a null field as the text "null". Each put is committed on its
            // own, so a failure part-way leaves the earlier keys written.
            prefs.editor.putString("IMAGE_AUTHOR", picture.getA() + "");
            prefs.editor.commit();
            prefs.editor.putString("IMAGE_AUTHOR_URL", picture.getAu() + "");
            prefs.editor.commit();
            prefs.editor.putString("IMAGE_PATH", picture.getP() + "");
            prefs.editor.commit();
            prefs.editor.putString("IMAGE_ID", picture.getId() + "");
            prefs.editor.commit();
            prefs.editor.putBoolean("IS_NOTIFICATION_OPENED", false);
            prefs.editor.commit();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Mirrors the extras of the story intent into preferences and adds the author. STORY_POS is
     * fixed at 0, and null fields are stored as the text "null".
     */
    public static void saveStoryPrefs(Context context, CaptionDetail captionDetail) {

        try {
            prefs = AppPrefs.getInstance(context);
            prefs.editor.putInt("STORY_POS", 0);
            prefs.editor.commit();
            prefs.editor.putString("STORY_AUTHOR", captionDetail.author + "");
            prefs.editor.commit();
            prefs.editor.putString("STORY_DESCRIPTION", captionDetail.description + "");
            prefs.editor.commit();
            prefs.editor.putString("STORY_ID", captionDetail.id + "");
            prefs.editor.commit();
            prefs.editor.putString("STORY_READ", captionDetail.read + "");
            prefs.editor.commit();
            prefs.editor.putString("STORY_FAVOURITE", captionDetail.favourite + "");
            prefs.editor.commit();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
