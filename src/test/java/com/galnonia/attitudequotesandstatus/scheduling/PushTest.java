/*
 * Drives MyFirebaseMessagingService with data-only push messages and checks what each message type
 * leaves behind: posted notifications, values in the "MyPreferences" file, rows in cap.db and work
 * queued in WorkManager. Each test starts at a local noon with a WorkManager that never runs work
 * by itself, so a test can read a queued request's WorkSpec and then run its worker by hand
 * through runWorker. The static WorkManager helpers must be paired: quietWorkManager before
 * anything enqueues, releaseWorkManager after the test. RemindersTest calls the same helpers.
 */
package com.galnonia.attitudequotesandstatus.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.notification.AlarmScheduler;
import app.util.AppPrefs;
import testsupport.AppTest;

/** Job A32 (and B4's push-started workers): push messages of each type and the rules they follow. */
public class PushTest extends AppTest {

    /**
     * Default zone saved before clockAt replaces it, so restore can put it back for later tests.
     */
    private TimeZone zone;
    private NotificationManager nm;
    /**
     * The file where the service writes version, promotion, payload and topic values.
     */
    private SharedPreferences my;

    /** WorkManager over an in-memory database and no schedulers: enqueued work stays queued for the test to run. */
    static void quietWorkManager() {
        // Both executors run tasks inline on the calling thread, so an enqueue has reached the
        // database by the time the enqueuing call returns.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerTaskExecutor tasks = new WorkManagerTaskExecutor(config.getTaskExecutor());
        // The last argument asks for the in-memory test database, so nothing persists between
        // tests.
        WorkDatabase db = WorkDatabase.create(context(), config.getTaskExecutor(), true);
        // With no schedulers, nothing ever picks up enqueued work; the Processor gets the same
        // empty list.
        List<Scheduler> none = Collections.emptyList();
        // The delegate replaces the process-wide instance, so WorkManager.getInstance in app code
        // returns this one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context(), config, tasks, db, none,
                new Processor(context(), config, tasks, db, none)));
    }

    /**
     * Closes the in-memory database and clears the delegate so the next test's quietWorkManager
     * installs a fresh one; getInstance here needs a delegate to be set.
     */
    static void releaseWorkManager() {
        WorkManagerImpl.getInstance(context()).getWorkDatabase().close();
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * The stored WorkSpec row carries the initial delay and worker class name that the tests read.
     */
    static WorkSpec spec(WorkInfo info) {
        return WorkManagerImpl.getInstance(context()).getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString());
    }

    /** Runs queued work as WorkManager would: the worker class it recorded, made by the default factory. */
    static void runWorker(WorkInfo info) {
        // The worker gets empty input data, attempt count 0 and an inline background executor; a
        // worker run this way has only the state the app keeps elsewhere, such as preferences.
        WorkerParameters params = new WorkerParameters(info.getId(), Data.EMPTY, info.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
        ((Worker) WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(context(),
                spec(info).workerClassName, params)).doWork();
        // doWork is called straight on the test thread, bypassing the Processor, so the request
        // stays queued; settle lets the main-looper posts it made run.
        settle();
    }

    /**
     * Work requests are tagged with their worker class's full name, so this finds every request
     * for that class; the future is already complete under the inline executors.
     */
    static List<WorkInfo> queued(Class<?> worker) throws Exception {
        return WorkManagerImpl.getInstance(context()).getWorkInfosByTag(worker.getName()).get();
    }

    /** Sets the default time zone so that the local hour now is the given one. */
    static void clockAt(int hour) {
        // Offset keeps the result in -12..11 hours; the +36 keeps the sum positive. Example: hour
        // 3 at 20:00 UTC gives (3-20+36)%24-12 = 7, and 20+7 wraps to 03:00 local. Only the hour
        // is matched, not minutes.
        int offset = (hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3_600_000, "T5"));
    }

    @Before
    public void reset() {
        // Both statics survive from test to test; nulling them makes the code under test build
        // them again from this test's application.
        AppPrefs.instance = null;
        AlarmScheduler.prefs = null;
        zone = TimeZone.getDefault();
        // Noon falls where pushes are shown at once; the rules test shows that at 3 o'clock they
        // are held back or dropped.
        clockAt(12);
        quietWorkManager();
        nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        my = context().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        releaseWorkManager();
    }

    /**
     * Arguments alternate key, value; an odd count throws on the last key.
     */
    private static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("to");
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        FirebaseMessagingService.deliver(context(), MyFirebaseMessagingService.class, message.build());
        // The service intent that delivery asked Android to start, used to build the real service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Start id 1 is the id the loop below waits to see passed to stopSelf.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1).get();
        // The message is handled on the service's own thread, which stops the service when done.
        for (int i = 0; i < 20 && shadowOf(service).getStopSelfId() != 1; i++) settle();
        // One more round runs what the service posted while stopping.
        settle();
    }

    private List<Notification> shown() {
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * commit writes at once, so the service reads the new switch value during the next push.
     */
    private static void setting(String key, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(key, on).commit();
    }

    /**
     * The topic in not_name is what the service records in VIDEO_RECEIVED_TOPICS; a repeated topic
     * is not shown again.
     */
    private static String video(String topic) {
        return "{\"not_title\":\"Watch\",\"not_msg\":\"New clip\",\"videoUrl\":\"https://video.example/v\",\"not_name\":\"" + topic + "\"}";
    }

    @Test
    public void updateAndPlainNoticesPostNotifications() {
        // The update version is stored under two keys, and the push posts its own notification
        // too, hence two shown after the plain notice.
        push("type", "APP_UPDATE", "appVersion", "2.0", "silent", "false", "not_title", "Update", "not_msg", "Version 2.0");
        assertEquals("2.0", my.getString("NEW_VERSION_NAME", ""));
        assertEquals("2.0", my.getString("NEW_VERSION", ""));
        push("type", "APP_NOTIFY", "not_title", "Hello", "not_msg", "Fresh quotes today");
        assertEquals(2, shown().size());
        assertEquals("Update", shadowOf(shown().get(0)).getContentTitle().toString());
        Notification plain = shown().get(1);
        assertEquals("Fresh quotes today", shadowOf(plain).getContentText().toString());
        // The plain notice's tap intent targets MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void insertAndUpdateQuotesWriteCaptionDetails() throws Exception {
        // Inserts need cap.db present before the push arrives.
        installDatabase();
        // With dbSave true the row is saved, and its desc becomes the notification text.
        push("type", "APP_NOT_INSERT", "dbSave", "true", "silent", "false",
                "notification", "[{\"id\":\"9001\",\"catId\":\"1194\",\"desc\":\"Walk tall, talk less.\"}]");
        assertEquals("Walk tall, talk less.", description(9001));
        assertEquals("Walk tall, talk less.", shadowOf(shown().get(0)).getContentText().toString());
        // The update payload carries only id and desc and overwrites the description of row 9001.
        push("type", "APP_NOT_UPDATE", "notification", "[{\"id\":\"9001\",\"desc\":\"Walk tall.\"}]");
        assertEquals("Walk tall.", description(9001));
    }

    private static String description(int id) {
        // Opened read-only on its own connection; stringForQuery throws SQLiteDoneException if the
        // row is missing.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("cap.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.stringForQuery(db, "select DESCRIPTION from CAPTION_DETAILS where ID = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    @Test
    public void newAppPromotionIsStoredAndAnnounced() {
        push("type", "APP_NEW", "silent", "false", "notification",
                "{\"package\":\"com.example.other\",\"not_title\":\"Try\",\"not_msg\":\"Our other app\",\"bannerUrl\":\"b.png\",\"rating\":\"4.5\"}");
        // Fields are joined with "@@" in the order title, message, package, banner, rating.
        assertEquals("Try@@Our other app@@com.example.other@@b.png@@4.5", my.getString("NEW_APP", ""));
        assertEquals("Try", shadowOf(shown().get(0)).getContentTitle().toString());
    }

    @Test
    public void pictureAndArticlePushesQueueTheirWorkers() throws Exception {
        String picture = "{\"id\":\"5\",\"path\":\"quotes/q5.jpg\",\"not_title\":\"Picture\",\"not_msg\":\"Today's picture\"}";
        push("type", "APP_NOT_IMAGE", "notification", picture);
        String article = "{\"id\":\"7\",\"thumbnailUrl\":\"articles/a7.jpg\",\"not_title\":\"Read\",\"not_msg\":\"New article\"}";
        push("type", "NEW_ARTICLE", "notification", article);
        // Both payloads are stored verbatim for the workers, which receive no input data.
        assertEquals(picture, my.getString("KEY_REMOTE_NOT_IMAGE", ""));
        assertEquals(article, my.getString("KEY_REMOTE_NOT_ARTICLE", ""));
        // At noon both requests are enqueued with no delay.
        assertEquals(0, spec(queued(PictureNotificationWorker.class).get(0)).initialDelay);
        assertEquals(0, spec(queued(ArticleNotificationWorker.class).get(0)).initialDelay);

        // The workers load each picture from the content host and post its notification.
        runWorker(queued(PictureNotificationWorker.class).get(0));
        runWorker(queued(ArticleNotificationWorker.class).get(0));
        // Image loads finish on background threads, so up to ten more rounds wait for both
        // notifications.
        for (int i = 0; i < 10 && shown().size() < 2; i++) settle();
        assertEquals(2, shown().size());
        // The picture notification's tap intent carries TYPE IMAGE, the article's its id 7.
        assertEquals("IMAGE", shadowOf(shown().get(0).contentIntent).getSavedIntent().getStringExtra("TYPE"));
        assertEquals("7", shadowOf(shown().get(1).contentIntent).getSavedIntent().getStringExtra("ARTICLE_ID"));
        assertEquals("5", my.getString("IMAGE_ID", ""));
        // An empty result means the picture worker removed or blanked its stored payload after
        // posting.
        assertEquals("", my.getString("KEY_REMOTE_NOT_IMAGE", ""));
    }

    @Test
    public void videoNotificationIsDismissedByItsAction() throws Exception {
        push("type", "NEW_VIDEO", "silent", "false", "notification", video("v1"));
        Notification notification = shown().get(0);
        // Tapping opens the video URL as the intent's data.
        assertEquals("https://video.example/v", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        assertEquals("DISMISS", notification.actions[1].title.toString());
        assertEquals("v1", my.getString("VIDEO_RECEIVED_TOPICS", ""));
        // The second action, DISMISS, cancels the notification through its pending intent.
        notification.actions[1].actionIntent.send();
        settle();
        assertTrue(shown().isEmpty());
    }

    @Test
    public void pushRulesTimeWindowSwitchesAndSeenItems() throws Exception {
        // The repeated topic v1 and a promotion of the app's own package both post nothing, so one
        // notification and no NEW_APP value remain.
        push("type", "NEW_VIDEO", "silent", "false", "notification", video("v1"));
        push("type", "NEW_VIDEO", "silent", "false", "notification", video("v1"));
        push("type", "APP_NEW", "silent", "false", "notification", "{\"package\":\"com.galnonia.attitudequotesandstatus\",\"not_title\":\"Self\",\"not_msg\":\"x\"}");
        assertEquals(1, shown().size());
        assertEquals("", my.getString("NEW_APP", ""));

        // At 03:00 local the plain notice and a new video topic are dropped; the picture push is
        // still queued but with a positive delay.
        clockAt(3);
        push("type", "APP_NOTIFY", "not_title", "Night", "not_msg", "Too late");
        push("type", "NEW_VIDEO", "silent", "false", "notification", video("v2"));
        push("type", "APP_NOT_IMAGE", "notification", "{\"id\":\"6\",\"path\":\"p.jpg\"}");
        assertEquals(1, shown().size());
        // The only picture request in this test's fresh WorkManager, so index 0 is it.
        assertTrue(spec(queued(PictureNotificationWorker.class).get(0)).initialDelay > 0);

        clockAt(12);
        // With all three switches off, nothing more is shown and the article push queues no
        // worker; the count stays at the first v1 video.
        setting("key_notification_enable", false);
        setting("key_video_notification_enable", false);
        setting("key_article_notification_enable", false);
        push("type", "APP_NOTIFY", "not_title", "Noon", "not_msg", "Switched off");
        push("type", "NEW_VIDEO", "silent", "false", "notification", video("v3"));
        push("type", "NEW_ARTICLE", "notification", "{\"id\":\"8\",\"thumbnailUrl\":\"a.jpg\"}");
        assertEquals(1, shown().size());
        assertTrue(queued(ArticleNotificationWorker.class).isEmpty());
    }
}
