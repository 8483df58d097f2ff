/*
 * Background job that reads a remote article message from AppPrefs and, when that message is
 * non-empty and the user's article-notification preference is on, shows it through
 * AlarmScheduler.showRemoteNotification.
 */
package com.galnonia.attitudequotesandstatus.scheduling;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnonia.attitudequotesandstatus.R;

import app.notification.AlarmScheduler;
import app.util.AppPrefs;
import app.util.Utils;

public class ArticleNotificationWorker extends Worker {

    public Context context;
    public AppPrefs appPrefs = null;

    public ArticleNotificationWorker(Context cntx,WorkerParameters params) {
        super(cntx, params);
        context=cntx;
    }

    @Override
    public ListenableWorker.Result doWork() {
        try{
            appPrefs = AppPrefs.getInstance(context);
            // Called before the stored message is read; keep that order.
            appPrefs.decodeStoredKey();
            // An absent key reads as empty, so no notification is shown.
            String remoteMsg=appPrefs.prefs.getString("KEY_REMOTE_NOT_ARTICLE","");
            if(!remoteMsg.isEmpty()){
                try {
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // An unset preference defaults to true, so a user who never changed it still
                    // gets the notification.
                    boolean articleNotificationState = sharedPrefs.getBoolean(context.getResources().getString(R.string.key_article_notification_enable), true);
                    if(articleNotificationState)
                        AlarmScheduler.showRemoteNotification(context,remoteMsg);
                }catch (Exception e){Utils.logException(e);}
            }
        }catch (Exception e){Utils.logException(e);}
        return ListenableWorker.Result.success();
    }
}
