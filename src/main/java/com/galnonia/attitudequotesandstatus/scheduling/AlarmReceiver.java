/*
 * On any broadcast it receives, enqueues one one-time run of ScheduledWorker through WorkManager,
 * without looking at the intent.
 */
package com.galnonia.attitudequotesandstatus.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;

import androidx.work.WorkManager;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ScheduledWorker.class)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }
}
