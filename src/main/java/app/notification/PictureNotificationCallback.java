/*
 * Receives the outcome of loadBitmap for one picture payload. With a bitmap, it posts a
 * big-picture notification that opens MainActivity with the picture's details, then records the
 * picture and clears the pending payload; it skips this when preferences already show that picture
 * as the last one. With null, it schedules one PictureNotificationWorker run 5 to 29 minutes later
 * and stores the payload marked FAILED_IMAGE. A second failure in a row for the same id just
 * records the picture as shown. It relies on AlarmScheduler.prefs having been set beforehand.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.scheduling.PictureNotificationWorker;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Calendar;
import java.util.Random;

import models.FavouriteImage;

import app.util.BitmapCallback;
import app.util.Utils;

import org.json.JSONObject;

public class PictureNotificationCallback implements BitmapCallback {
    public final Context context;
    public final String title;
    public final String message;
    public final String pendingType;
    public final FavouriteImage picture;
    /**
     * Raw payload as received, kept so that a failed load can store it again for the retry.
     */
    public final String json;

    public PictureNotificationCallback(Context mContext, String mTitle, String mMessage, String mPendingType, FavouriteImage mPicture, String mJson) {
        context = mContext;
        title = mTitle;
        message = mMessage;
        pendingType = mPendingType;
        picture = mPicture;
        json = mJson;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
            if (bitmap != null) {
                NotificationManager notificationManager = null;
                NotificationCompat.Builder builder;
                int notificationId;
                String imageUrl;

                try {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    AlarmScheduler.createChannel(notificationManager);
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
                    imageUrl = Utils.buildImageUrl(picture.getP());

                    // Compares with the IMAGE_ID written by saveImagePrefs, so a picture already
                    // shown, or given up on after a second failure, is not posted again.
                    String lastPictureId = AlarmScheduler.prefs.prefs.getString("IMAGE_ID", "");
                    String currentPictureId = String.valueOf(picture.getId());

                    if (!imageUrl.isEmpty()) {

                        if(!lastPictureId.equals(currentPictureId)) {

                            // An id is taken only when a notification is about to be posted.
                            notificationId = AlarmScheduler.nextNotificationId(context, AlarmScheduler.prefs);

                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            bigPictureStyle.bigPicture(bitmap);
                            bigPictureStyle.bigLargeIcon(null);
                            bigPictureStyle.setSummaryText(message);
                            bigPictureStyle.setBigContentTitle(title);
                            builder.setStyle(bigPictureStyle);

                            builder.setLargeIcon(bitmap);
                            Intent i = new Intent(context, MainActivity.class);
                            i.putExtra("IMAGE_AUTHOR", picture.getA() + "");
                            i.putExtra("IMAGE_AUTHOR_URL", picture.getAu() + "");
                            i.putExtra("IMAGE_PATH", picture.getP() + "");
                            i.putExtra("IMAGE_ID", picture.getId() + "");
                            i.putExtra("NOT_ID", notificationId);
                            i.putExtra("TYPE", "IMAGE");
                            // Passes on "IMAGE", "FAILED_IMAGE" or whatever PENDING_INFO the
                            // payload carried.
                            i.putExtra("PENDING_INFO", pendingType);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            stackBuilder.addParentStack(MainActivity.class);
                            stackBuilder.addNextIntent(i);
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(resultPendingIntent);

                            Notification notification = builder.build();

                            notificationManager.notify(notificationId, notification);
                            AlarmScheduler.playDefaultSound(context);
                            // Saved after notify so the duplicate check above matches this picture
                            // next time.
                            AlarmScheduler.saveImagePrefs(context, picture);

                            //set online image to empty after showing notification
                            AlarmScheduler.prefs.editor.putString("KEY_REMOTE_NOT_IMAGE", "");
                            AlarmScheduler.prefs.editor.commit();
                        }
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            } else {
                //Schedule some time later in a day
                String failedId = AlarmScheduler.prefs.prefs.getString("KEY_IMAGE_NOT_FAILED_ID", "");
                String currentImageId = String.valueOf(picture.getId());

                // Both ids are trimmed before comparing. A worker is scheduled only if this id is
                // not already the recorded failure, so the same picture does not start a second
                // retry while it stays recorded.
                if(!(failedId != null ? failedId.trim() : failedId).equals(currentImageId != null ? currentImageId.trim() : currentImageId)) {

                    Random random = new Random();
                    // nextInt(25) gives 0 to 24, so minutes runs from 5 to 29. Example: at 23:50
                    // with 20 minutes the target is 00:10; scheduleOneTimeAt finds 00:10 today
                    // already past, moves it to tomorrow, and waits about 20 minutes.
                    int minutes = 5 + random.nextInt(30 - 5);

                    Calendar calendar = Calendar.getInstance();

                    calendar.add(Calendar.MINUTE, minutes);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    AlarmScheduler.scheduleOneTimeAt(hour, minute, context, PictureNotificationWorker.class);

                    //Save this image id so that duplicate worker will not be called
                    AlarmScheduler.prefs.editor.putString("KEY_IMAGE_NOT_FAILED_ID", currentImageId != null ? currentImageId.trim() : currentImageId);
                    AlarmScheduler.prefs.editor.commit();

                    //Store next-worker in shared, will be used in if worker work again
                    // put pendingInfo "FAILED_IMAGE"
                    try {
                        // The stored copy is the original payload with PENDING_INFO set to
                        // FAILED_IMAGE. If parsing fails, the worker is still scheduled but
                        // nothing is stored.
                        JSONObject object = new JSONObject(json);
                        object.put("PENDING_INFO", "FAILED_IMAGE");
                        AlarmScheduler.prefs.editor.putString("KEY_REMOTE_NOT_IMAGE", object.toString());
                        AlarmScheduler.prefs.editor.commit();
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }else{
                    // Second failure for the same id: the picture is recorded as shown, so later
                    // payloads with this id are not posted, and no further retry is scheduled.
                    AlarmScheduler.saveImagePrefs(context, picture);
                }
            }
    }
}
