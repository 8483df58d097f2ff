package com.galnonia.attitudequotesandstatus.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "DISMISS" action of the video notification: cancels the notification whose id came in the
 * "notificationId" extra.
 */
public class VideoDismissActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "notificationId" extra gives 0, so notification 0 is cancelled.
        int notificationId = intent.getIntExtra("notificationId", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing does nothing.
        manager.cancel(notificationId);
    }
}
