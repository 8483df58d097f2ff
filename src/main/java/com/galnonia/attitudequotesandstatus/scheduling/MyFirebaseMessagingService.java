/*
 * Receives push data messages and sends each one, by its "type" field, to a handler that stores
 * data or posts a notification. Stored data means captions in the local database, or version and
 * promoted-app details in preferences. onMessageReceived must run first, because it loads prefs
 * and the notificationsEnabled flag that the handlers read. Plain and video notifications are
 * posted from this service, within the hours isWithinHours allows. Picture and article payloads
 * are saved to preferences and handed to a WorkManager worker, either at once or at a scheduled
 * time. After each call to showNotification or showStoryNotification, the handlers set
 * IS_NOTIFICATION_OPENED to false.
 */
package com.galnonia.attitudequotesandstatus.scheduling;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.receiver.VideoDismissActionReceiver;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import app.captions.CaptionRepository;
import app.captions.InsertCaptionsTask;
import app.captions.UpdateCaptionsTask;

import results.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import com.google.firebase.messaging.RemoteMessage;

import models.CaptionDetail;

import app.notification.AlarmScheduler;

import app.util.AppPrefs;
import app.util.BitmapCallback;
import app.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.storage.FirebaseStorage;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Null until handleAppInsert or handleNotificationUpdate creates a new repository just before
     * its database write.
     */
    public CaptionRepository repository = null;
    /**
     * Set at the start of each onMessageReceived and used by every handler through its editor, so
     * a handler called before onMessageReceived would find it null.
     */
    public AppPrefs prefs = null;
    public static final int defaultId = 0;
    /**
     * Reread from the general notification setting on each message, defaulting to true when unset;
     * the notify, insert and new-app handlers check it, while the video, picture and article
     * handlers use their own settings instead.
     */
    public boolean notificationsEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Loading prefs and the settings flag before dispatch is what the handlers below depend
        // on.
        prefs = AppPrefs.getInstance(getApplicationContext());
        prefs.decodeStoredKey();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String notification_key = getResources().getString(R.string.key_notification_enable);
        notificationsEnabled = sharedPreferences.getBoolean(notification_key, true);

        // Only data payloads are handled; a message with an empty data map does nothing.
        if (message.getData().size() > 0) {
            message.getData().toString();
            Map<String, String> data = message.getData();
            try {
                // The map becomes a flat JSON object whose values are all strings, which is why
                // the handlers parse nested payloads such as "notification" again from a string.
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.toString();

                // A missing type stays empty and, like any unrecognised type, matches no branch,
                // so the message is dropped.
                String type = "";
                if (jsonObject.has("type"))
                    type = jsonObject.getString("type");
                if (type.equals("APP_UPDATE")) {
                    handleAppUpdate(jsonObject);
                } else if (type.equals("APP_NOTIFY")) {
                    handleAppNotify(jsonObject);
                } else if (type.equals("APP_NOT_INSERT")) {
                    handleAppInsert(jsonObject);
                } else if (type.equals("APP_NOT_UPDATE")) {
                    handleNotificationUpdate(jsonObject);
                } else if (type.equals("APP_NEW")) {
                    handleNewApp(jsonObject);
                } else if (type.equals("APP_NOT_IMAGE")) {
                    handleNewPicture(jsonObject);
                } else if (type.equals("NEW_ARTICLE")) {
                    handleNewArticle(jsonObject);
                } else if (type.equals("NEW_VIDEO")) {
                    handleNewVideo(jsonObject);
                }

            } catch (JSONException jsonException) {
                Utils.logException(jsonException);
            } catch (Exception e) {
                // Catching Exception also logs runtime errors thrown inside the handlers, such as
                // NumberFormatException from parsing versions, ids or times.
                Utils.logException(e);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is not stored or sent anywhere by this method.
        token.toString();
    }

    /**
     * Records the announced version and, for a non-silent message, notifies only when that version
     * is newer than the installed one.
     */
    public final void handleAppUpdate(JSONObject jsonObject) {
        try {

            String version = null;
            if (jsonObject.has("appVersion"))
                version = jsonObject.getString("appVersion");
            if (version != null) {
                // The same version string is written under two keys, with a commit after each put.
                prefs.editor.putString("NEW_VERSION_NAME", version);
                prefs.editor.commit();

                prefs.editor.putString("NEW_VERSION", version);
                prefs.editor.commit();

                String silent = "";
                if (jsonObject.has("silent"))
                    silent = jsonObject.getString("silent");
                // Only the exact string "false" counts as non-silent; a missing silent field
                // leaves "" and suppresses the notification, but the version is still stored.
                if (silent.equals("false")) {
                    // The device version defaults to "1.0" when none is saved; e.g. stored "1.0"
                    // and incoming "1.2" give 1.0 < 1.2, so the notification is shown.
                    String deviceVersion = prefs.prefs.getString("VERSION_NAME", "1.0");
                    // Versions are compared as floats, so "1.10" parses to 1.1 and ranks below
                    // "1.9". A non-numeric version throws NumberFormatException, which this method
                    // does not catch; the outer handler in onMessageReceived logs it.
                    float v = Float.parseFloat(version);
                    float deviceV = Float.parseFloat(deviceVersion);
                    if (deviceV < v) {
                        String not_title = "";
                        String not_msg = "";
                        if (jsonObject.has("not_title"))
                            not_title = jsonObject.getString("not_title");
                        if (jsonObject.has("not_msg"))
                            not_msg = jsonObject.getString("not_msg");

                        showNotification(not_title, not_msg);
                        prefs.editor.putBoolean("IS_NOTIFICATION_OPENED", false);
                        prefs.editor.commit();
                    }
                }
            }
        } catch (JSONException jsonException) {
            Utils.logException(jsonException);
        }
    }

    /**
     * Downloads the Firebase Storage object at path and passes the decoded bitmap, or null on
     * failure, to callback; both listeners run on the main thread.
     */
    public void loadBitmap(String path, BitmapCallback callback) {
        try {
            // The download is capped at 1024 * 1024 = 1,048,576 bytes; a larger object fails the
            // task, and the failure listener then passes null.
            Task<byte[]> task = FirebaseStorage.getInstance().getReference().child(path).getBytes(1024 * 1024);
            Executor executor = TaskExecutors.MAIN_THREAD;
            task.addOnSuccessListener(executor, new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // decodeByteArray returns null for bytes that are not an image, so the success
                    // path can also hand null to the callback.
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    callback.onBitmapReady(bmp);
                }
            });
            task.addOnFailureListener(executor, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    callback.onBitmapReady(null);
                    Utils.logException(e);

                }
            });

        } catch (Exception e) {
            // A failure while starting the request also reports null, so the caller still gets an
            // answer when no task could be set up.
            Utils.logException(e);
            callback.onBitmapReady(null);
        }
    }

    /**
     * Parses a batch of captions and either stores them in the local database or, when storage is
     * not requested, shows the message's plain notification.
     */
    public final void handleAppInsert(JSONObject jsonObject) {
        try {
            // The whole message is discarded when offline or when the remote-notification setting
            // is off; that setting uses a key separate from the general one.
            boolean isNetworkEnabled = Utils.isNetworkAvailable(this);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String notification_enable_key = getResources().getString(R.string.key_remote_notification_enable);
            boolean is_notification_enabled = sharedPreferences.getBoolean(notification_enable_key, true);
            if (!isNetworkEnabled || !is_notification_enabled) {
                return;
            }

            ArrayList<CaptionDetail> items = new ArrayList<>();
            String dbSave = "";
            if (jsonObject.has("dbSave"))
                dbSave = jsonObject.getString("dbSave");
            String silent = "";
            if (jsonObject.has("silent"))
                silent = jsonObject.getString("silent");
            String notification = null;
            if (jsonObject.has("notification"))
                notification = jsonObject.getString("notification");
            JSONArray jsonArray = null;
            // The notification field holds a JSON array encoded as a string; without it the list
            // stays empty and the plain-notification branch runs.
            if (notification != null)
                jsonArray = new JSONArray(notification);
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject captionJson = jsonArray.getJSONObject(i);
                    String id = "";
                    if (captionJson.has("id"))
                        id = captionJson.getString("id");
                    String catId = "";
                    if (captionJson.has("catId"))
                        catId = captionJson.getString("catId");
                    String title = "";
                    if (captionJson.has("title"))
                        title = captionJson.getString("title");
                    String description = "";
                    if (captionJson.has("desc"))
                        description = captionJson.getString("desc");
                    // catId is required. A missing or empty catId makes parseInt throw
                    // NumberFormatException, which aborts the whole batch and is logged in onMessageReceived.
                    int category = Integer.parseInt(catId);
                    CaptionDetail caption = new CaptionDetail();
                    // A missing id maps to 0; e.g. {"catId":"3","desc":"x"} yields id 0, category
                    // 3 and an empty title.
                    caption.id = id.isEmpty() ? 0 : Integer.parseInt(id);
                    caption.categoryId = category;
                    caption.description = description;
                    // New captions start unfavourited and unread, with both flags stored as the
                    // string "0".
                    caption.favourite = "0";
                    caption.read = "0";
                    caption.title = title.isEmpty() ? "" : title;
                    items.add(caption);
                }
            }

            // Items are stored only when the message asks for it; otherwise a plain notification is shown.
            if (dbSave.equals("true") && items.size() > 0) {
                repository = new CaptionRepository(getApplicationContext());
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        Long size = (Long) result;
                    }
                };

                try {
                    // The insert is handed to the repository's database writer; a failure there is
                    // logged, and the notification step below still runs.
                    repository.database.write(new InsertCaptionsTask(repository, items, callback));
                } catch (Exception e) {
                    Utils.logException(e);
                }

                // A story notification is shown only for a batch of exactly one caption; larger
                // batches are stored without notifying.
                if (silent.equals("false") && notificationsEnabled && items.size() == 1) {
                    prefs.editor.putBoolean("IS_NOTIFICATION_OPENED", false);
                    prefs.editor.commit();
                    AlarmScheduler.showStoryNotification(getApplicationContext(), MainActivity.class, items.get(0));
                }
            } else {
                // Reached when dbSave is not "true" or no captions were parsed, so an empty batch
                // still gets the plain notification when title and message are present.
                if (notificationsEnabled) {
                    String title = "";
                    if (jsonObject.has("not_title"))
                        title = jsonObject.getString("not_title");
                    String message = "";
                    if (jsonObject.has("not_msg"))
                        message = jsonObject.getString("not_msg");
                    showNotification(title, message);
                    prefs.editor.putBoolean("IS_NOTIFICATION_OPENED", false);
                    prefs.editor.commit();
                }
            }
        } catch (JSONException jsonException) {
            Utils.logException(jsonException);
        }
    }

    /**
     * Shows a plain notification only when notifications are enabled and both not_title and
     * not_msg are non-empty; the silent field is not read.
     */
    public final void handleAppNotify(JSONObject jsonObject) {
        try {
            String title = "";
            if (jsonObject.has("not_title"))
                title = jsonObject.getString("not_title");
            String desc = "";
            if (jsonObject.has("not_msg"))
                desc = jsonObject.getString("not_msg");
            if (notificationsEnabled) {
                if (!title.isEmpty() && !desc.isEmpty()) {
                    showNotification(title, desc);
                    prefs.editor.putBoolean("IS_NOTIFICATION_OPENED", false);
                    prefs.editor.commit();
                }
            }
        } catch (JSONException jsonException) {
            Utils.logException(jsonException);
        }
    }

    /**
     * Appends topic to the '@'-separated list of video topics already notified; e.g. stored "a"
     * plus "b" gives "a@b", while null or empty topics are ignored.
     */
    public final void addVideoTopic(String topic) {
        if (topic != null && !topic.isEmpty()) {
            String topics = prefs.prefs.getString("VIDEO_RECEIVED_TOPICS", "");
            String topicList = topic;
            if (!topics.isEmpty()) {
                topicList = topics + "@" + topic;
            }
            prefs.editor.putString("VIDEO_RECEIVED_TOPICS", topicList);
            prefs.editor.commit();
        }
    }

    /**
     * Saves the details of another app being promoted and, for a non-silent message, notifies
     * about it.
     */
    public final void handleNewApp(JSONObject jsonObject) {
        try {

            // notification is read without a has check, so if it is absent a JSONException is
            // thrown and the message is only logged.
            String notification = jsonObject.getString("notification");
            JSONObject notificationJson = new JSONObject(notification);

            String packageName = "";
            if (notificationJson.has("package"))
                packageName = notificationJson.getString("package");

            boolean isThisApp = false;
            try {
                // A message promoting this app's own package is skipped before anything is stored.
                isThisApp = packageName.equals("com.galnonia.attitudequotesandstatus");
            } catch (Exception e) {
            }
            if (isThisApp)
                return;

            String title = "";
            if (notificationJson.has("not_title"))
                title = notificationJson.getString("not_title");
            String desc = "";
            if (notificationJson.has("not_msg"))
                desc = notificationJson.getString("not_msg");

            String bannerUrl = "";
            if (notificationJson.has("bannerUrl"))
                bannerUrl = notificationJson.getString("bannerUrl");

            String rating = "";
            if (notificationJson.has("rating"))
                rating = notificationJson.getString("rating");

            // Fields are joined with "@@" in the fixed order title, desc, package, bannerUrl,
            // rating, and missing ones leave empty segments; e.g. no banner gives
            // "T@@D@@p@@@@4.5". Each message replaces the value stored before it.
            prefs.editor.putString("NEW_APP", title + "@@" + desc + "@@" + packageName + "@@" + bannerUrl + "@@" + rating);
            prefs.editor.commit();

            String silent = "";
            if (jsonObject.has("silent"))
                silent = jsonObject.getString("silent");
            if (silent.equals("false") && notificationsEnabled) {
                showNotification(title, desc);
                prefs.editor.putBoolean("IS_NOTIFICATION_OPENED", false);
                prefs.editor.commit();
            }

        } catch (JSONException jsonException) {
            Utils.logException(jsonException);
        }
    }

    /**
     * Shows a video notification once per topic, gated by the video setting and the allowed hours
     * rather than by notificationsEnabled.
     */
    public final void handleNewVideo(JSONObject jsonObject) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String key = getResources().getString(R.string.key_video_notification_enable);
            boolean show_notification = sharedPreferences.getBoolean(key, true);
            if (!show_notification) return;
            if (!isWithinHours()) return;
            String notification = jsonObject.getString("notification");
            JSONObject notificationJson = new JSONObject(notification);

            String title = "";
            if (notificationJson.has("not_title"))
                title = notificationJson.getString("not_title");

            String desc = "";
            if (notificationJson.has("not_msg"))
                desc = notificationJson.getString("not_msg");

            String videoUrl = "";
            if (notificationJson.has("videoUrl"))
                videoUrl = notificationJson.getString("videoUrl");

            String thumbnailUrl = "";
            if (notificationJson.has("thumbnailUrl"))
                thumbnailUrl = notificationJson.getString("thumbnailUrl");

            String topic = "";
            if (notificationJson.has("not_name"))
                topic = notificationJson.getString("not_name");

            // The stored list is split on '@', the separator addVideoTopic joins with; a topic
            // already present, e.g. "b" in "a@b", counts as received and is not shown again.
            List<String> topicTags = Arrays.asList(prefs.prefs.getString("VIDEO_RECEIVED_TOPICS", "").split("@"));
            boolean topicReceived = topicTags.contains(topic);

            String silent = "";
            if (jsonObject.has("silent"))
                silent = jsonObject.getString("silent");

            // A new topic also needs silent to be exactly "false" and a non-empty videoUrl, which
            // becomes the link the notification opens.
            if (!topicReceived)
                if (silent.equals("false") && !videoUrl.isEmpty()) {
                    showVideoNotification(title, desc, videoUrl, thumbnailUrl, topic);
                }

        } catch (JSONException jsonException) {
            Utils.logException(jsonException);
        }
    }

    /**
     * Stores the article payload for ArticleNotificationWorker, then runs that worker at once or
     * schedules it for later.
     */
    public final void handleNewArticle(JSONObject jsonObject) {
        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String key = getResources().getString(R.string.key_article_notification_enable);
            boolean show_notification = sharedPreferences.getBoolean(key, true);
            if (!show_notification) return;

            String notification = jsonObject.getString("notification");
            JSONObject notificationJson = new JSONObject(notification);

            String time = "";
            if (notificationJson.has("time"))
                time = notificationJson.getString("time");

            // Within hours and with no time given, the worker is enqueued immediately; otherwise
            // it is scheduled for the given time or for the saved fallback time.
            if (isWithinHours() && time.isEmpty()) {
                jsonObject.put("PENDING_INFO", "ARTICLE");
                prefs.editor.putString("KEY_REMOTE_NOT_ARTICLE", notification);
                prefs.editor.commit();
                WorkRequest workRequest =
                        new OneTimeWorkRequest.Builder(ArticleNotificationWorker.class)
                                .build();
                WorkManager.getInstance(this).enqueue(workRequest);
            } else {
                jsonObject.put("PENDING_INFO", "PENDING_ARTICLE");
                String pendingNotification = jsonObject.getString("notification");
                // With no time in the payload, the saved pending time is used, defaulting to
                // "20:15"; the picture handler reads the same key.
                if (time.isEmpty() || time.length() <= 0)
                    time = prefs.prefs.getString("KEY_PENDING_IMAGE_NOT_TIME", "20:15");
                if (time != null) {
                    // Only a value with exactly one colon schedules anything; other shapes leave
                    // no alarm and store nothing, and non-numeric parts throw
                    // NumberFormatException, which is caught below.
                    String[] timeParts = time.split(":");
                    if (timeParts.length == 2) {
                        int hourOfDay = Integer.parseInt(timeParts[0]);
                        int minute = Integer.parseInt(timeParts[1]);
                        // Articles are scheduled ten minutes after the given time; e.g. "20:15"
                        // becomes hour 20, minute 25.
                        minute += 10;
                        AlarmScheduler.scheduleOneTimeAt(hourOfDay, minute, getApplicationContext(), ArticleNotificationWorker.class);
                        // One preference key holds the pending article, so a later message
                        // replaces an earlier one.
                        prefs.editor.putString("KEY_REMOTE_NOT_ARTICLE", pendingNotification);
                        prefs.editor.commit();
                    }
                }
            }

        } catch (JSONException jsonException) {
            Utils.logException(jsonException);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    /**
     * Posts a basic notification that opens MainActivity; it returns without posting outside the
     * allowed hours or when the title or message is empty.
     */
    public void showNotification(String not_title, String not_msg) {
        try {
            if (!isWithinHours()) return;
            if (not_title.isEmpty() || not_msg.isEmpty()) return;
            // nid serves as both the notification id and the PendingIntent request code;
            // FLAG_ONE_SHOT lets the tap intent be used only once.
            int nid = AlarmScheduler.nextNotificationId(this, prefs);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    nid, intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // createChannel is called before building on channel id "1000", the same id the video
            // notification uses.
            AlarmScheduler.createChannel(notificationManager);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1000");
            builder.setSmallIcon(R.mipmap.not_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(not_msg);
            builder.setStyle(bigText);
            builder.setContentTitle(not_title);
            builder.setContentText(not_msg);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentIntent(pendingIntent);
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
            notificationManager.notify(nid, builder.build());
            AlarmScheduler.playDefaultSound(this);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Posts a notification that opens contentUrl. With an image URL it waits for the download and
     * shows the image as a big picture; without one it adds Watch and Dismiss actions and posts at
     * once.
     */
    public final void showVideoNotification(String not_title, String not_msg, String contentUrl, String imageUrl, String topic) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            AlarmScheduler.createChannel(notificationManager);
            int nid = AlarmScheduler.nextNotificationId(this, prefs);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1000");
            builder.setSmallIcon(R.mipmap.video_not_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            builder.setColor(ContextCompat.getColor(this, R.color.not_action_color));
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(not_msg);
            builder.setStyle(bigText);
            builder.setContentTitle(not_title);
            builder.setContentText(not_msg);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);

            // intent to open link
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentUrl));
            // Tapping the notification body sends an ACTION_VIEW intent for contentUrl to
            // whichever app handles it.
            PendingIntent pendingOpenIntent = PendingIntent.getActivity(this, nid, openIntent, 0);

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("notificationId", nid);

            builder.setContentIntent(pendingOpenIntent);

            if (imageUrl != null && !imageUrl.isEmpty()) {
                // Posting happens inside the callback, so the notification appears, and the topic
                // is recorded, only after loadBitmap reports.
                loadBitmap(imageUrl, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bmp) {
                        // A null bitmap keeps the big-text style and the launcher icon, so a
                        // failed download still posts the notification.
                        if (bmp != null) {
                            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
                            bigPicture.bigPicture(bmp);
                            // Passing null hides the large icon in the expanded view, where the
                            // picture takes its place.
                            bigPicture.bigLargeIcon(null);
                            bigPicture.setSummaryText(not_msg);
                            bigPicture.setBigContentTitle(not_title);
                            builder.setStyle(bigPicture);
                            builder.setLargeIcon(bmp);
                        }
                        notificationManager.notify(nid, builder.build());
                        addVideoTopic(topic);
                        AlarmScheduler.playDefaultSound(MyFirebaseMessagingService.this);
                    }
                });
            } else {
                Intent dismissIntent = new Intent(this, VideoDismissActionReceiver.class);
                dismissIntent.putExtra("notificationId", nid);
                // The dismiss broadcast carries nid as notificationId; FLAG_UPDATE_CURRENT
                // replaces the extras of an existing matching PendingIntent.
                PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(this, nid, dismissIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                builder.addAction(android.R.drawable.ic_menu_view, "WATCH", pendingOpenIntent);
                builder.addAction(android.R.drawable.ic_delete, "DISMISS", dismissPendingIntent);
                notificationManager.notify(nid, builder.build());
                AlarmScheduler.playDefaultSound(this);
                addVideoTopic(topic);
            }


        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Follows the same flow as handleNewArticle, but uses PictureNotificationWorker and
     * KEY_REMOTE_NOT_IMAGE and keeps the scheduled minute unchanged; e.g. "20:15" stays 20:15.
     */
    public final void handleNewPicture(JSONObject jsonObject) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String key = getResources().getString(R.string.key_picture_notification_enable);
            boolean show_notification = sharedPreferences.getBoolean(key, true);
            if (!show_notification) return;

            String notification = jsonObject.getString("notification");
            JSONObject notificationJson = new JSONObject(notification);
            String time = "";
            if (notificationJson.has("time"))
                time = notificationJson.getString("time");
            if (isWithinHours() && time.isEmpty()) {
                jsonObject.put("PENDING_INFO", "IMAGE");
                prefs.editor.putString("KEY_REMOTE_NOT_IMAGE", notification);
                prefs.editor.commit();
                WorkRequest workRequest =
                        new OneTimeWorkRequest.Builder(PictureNotificationWorker.class)
                                .build();
                WorkManager.getInstance(this).enqueue(workRequest);
            } else {
                jsonObject.put("PENDING_INFO", "PENDING_IMAGE");
                String pendingNotification = jsonObject.getString("notification");
                if (time.isEmpty() || time.length() <= 0)
                    time = prefs.prefs.getString("KEY_PENDING_IMAGE_NOT_TIME", "20:15");
                if (time != null) {
                    String[] timeParts = time.split(":");
                    if (timeParts.length == 2) {
                        int hourOfDay = Integer.parseInt(timeParts[0]);
                        int minute = Integer.parseInt(timeParts[1]);
                        AlarmScheduler.scheduleOneTimeAt(hourOfDay, minute, getApplicationContext(), PictureNotificationWorker.class);
                        prefs.editor.putString("KEY_REMOTE_NOT_IMAGE", pendingNotification);
                        prefs.editor.commit();
                    }
                }
            }

        } catch (JSONException jsonException) {
            Utils.logException(jsonException);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Updates the descriptions of existing captions, matched by id; entries without an id are
     * skipped.
     */
    public final void handleNotificationUpdate(JSONObject jsonObject) {
        try {
            ArrayList<CaptionDetail> items = new ArrayList<>();
            String notification = jsonObject.getString("notification");
            JSONArray jsonArray = new JSONArray(notification);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject captionJson = jsonArray.getJSONObject(i);
                String id = "";
                if (captionJson.has("id"))
                    id = captionJson.getString("id");
                String description = "";
                if (captionJson.has("desc"))
                    description = captionJson.getString("desc");
                if (!id.isEmpty()) {
                    // Only id and description are set; the other fields stay as a new
                    // CaptionDetail has them.
                    CaptionDetail caption = new CaptionDetail();
                    caption.id = Integer.parseInt(id);
                    caption.description = description;
                    items.add(caption);
                }
            }
            repository = new CaptionRepository(getApplicationContext());
            items.size();
            // An empty batch returns before any database write, although the repository has
            // already been created by then.
            if (items.size() <= 0) return;
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    Long size = (Long) result;
                }
            };
            try {
                repository.database.write(new UpdateCaptionsTask(repository, items, callback));
            } catch (Exception e) {
                Utils.logException(e);
            }
        } catch (JSONException jsonException) {
            Utils.logException(jsonException);
        }
    }

    // Notifications are only shown between 7:00 and 22:59.
    public boolean isWithinHours() {
        // A failure reading the clock is treated as outside the allowed hours, so callers hold the
        // notification back or schedule it instead.
        try {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= 7 && hour <= 22) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Utils.logException(e);
        }
        return false;
    }

}
