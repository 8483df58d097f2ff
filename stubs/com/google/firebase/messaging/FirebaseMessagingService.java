// Stand-in for Firebase Cloud Messaging: com.google.firebase.messaging.FirebaseMessagingService.
// As with Firebase, a push arrives as a start of the service with the MESSAGING_EVENT action and
// the message data as extras; onMessageReceived then runs on a background thread.
// deliver(...) sends such a push.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Delivers a push: starts serviceClass with the message, as Firebase does. */
    public static void deliver(Context context, Class<? extends FirebaseMessagingService> serviceClass,
                               RemoteMessage message) {
        Intent intent = new Intent(context, serviceClass).setAction(ACTION_MESSAGING_EVENT);
        intent.putExtras(message.toBundle());
        context.startService(intent);
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Nothing in this class calls it; Firebase calls it whenever a new token is issued.
     */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final RemoteMessage message = new RemoteMessage(intent.getExtras() == null
                ? new Bundle() : intent.getExtras());
        executor.execute(() -> {
            try {
                onMessageReceived(message);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
