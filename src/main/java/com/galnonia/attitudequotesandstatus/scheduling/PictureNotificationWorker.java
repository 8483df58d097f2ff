/*
 * Runs as a WorkManager job, enqueued or scheduled by the push-message service, that shows a
 * picture notification from the JSON saved under KEY_REMOTE_NOT_IMAGE. It checks the picture
 * setting again when it runs, so turning the setting off after scheduling still prevents the
 * notification. It returns success in every case, so WorkManager does not retry it.
 */
package com.galnonia.attitudequotesandstatus.scheduling;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnonia.attitudequotesandstatus.R;

import app.util.AppPrefs;
import app.util.Utils;

import app.notification.AlarmScheduler;

public class PictureNotificationWorker extends Worker {

    /**
     * Kept from the constructor because doWork reads preferences and resources through it.
     */
    public Context context;
    public AppPrefs prefs = null;


    @Override
    public ListenableWorker.Result doWork() {
        try {
            prefs = AppPrefs.getInstance(context);
            prefs.decodeStoredKey();
            // An empty or absent saved payload means there is nothing to show.
            String notString = prefs.prefs.getString("KEY_REMOTE_NOT_IMAGE", "");
            if (!notString.isEmpty()) {
                try {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    String key = context.getResources().getString(R.string.key_picture_notification_enable);
                    boolean isEnabled = sharedPreferences.getBoolean(key, true);
                    if (isEnabled) {
                        AlarmScheduler.showPictureFromJson(context, notString);
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return ListenableWorker.Result.success();
    }

    public PictureNotificationWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }
}
