/*
 * Runs as a WorkManager job that, when notifications are enabled, reads captions through
 * UnreadRandomCaptionsQuery and shows the first one returned as a story notification. doWork must
 * load prefs before calling loadAndShowNotification, because that method writes through
 * prefs.editor. The query result arrives in a callback that shows the caption and then closes the
 * repository. doWork reports success even when a step fails, so the job is not retried.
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
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.captions.CaptionRepository;
import app.captions.UnreadRandomCaptionsQuery;

import results.ResultCallback;

import java.util.ArrayList;

import models.CaptionDetail;

import app.util.AppPrefs;
import app.util.Utils;

import app.notification.AlarmScheduler;

public class ScheduledWorker extends Worker {

    public Context context;
    /**
     * Created on each run and released in the query callback, which also sets it back to null.
     */
    public CaptionRepository repository = null;
    public AppPrefs prefs = null;
    public CaptionDetail item = null;
    /**
     * Replaced by the query result; item holds its first element.
     */
    public ArrayList<CaptionDetail> items;

    public final void loadAndShowNotification() {
        try {
            // The opened flag is cleared before the query, so it is reset even when no caption is
            // found.
            prefs.editor.putBoolean("IS_NOTIFICATION_OPENED", false);
            prefs.editor.commit();
            items = new ArrayList<>();
            repository = new CaptionRepository(context);
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    // A null or empty result shows nothing but still closes the repository.
                    ArrayList<CaptionDetail> list = (ArrayList<CaptionDetail>) result;
                    items = list;
                    if (list != null && list.size() > 0) {
                        item = items.get(0);
                        AlarmScheduler.showStoryNotification(context, MainActivity.class, item);
                    }
                    if (repository != null) {
                        repository.close();
                        repository = null;
                    }
                }
            };
            repository.database.read(new UnreadRandomCaptionsQuery(repository, callback));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            prefs = AppPrefs.getInstance(context);
            prefs.decodeStoredKey();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Reads the general notification setting, defaulting to true; the push service reads
            // the same key.
            String notification_key = context.getResources().getString(R.string.key_notification_enable);
            boolean notificationsEnabled = sharedPreferences.getBoolean(notification_key, true);
            if (notificationsEnabled) {
                loadAndShowNotification();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return ListenableWorker.Result.success();
    }

    public ScheduledWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }


}
