/*
 * Runs when a Firebase task that yields a String completes. On success it subscribes to the "all"
 * messaging topic; on failure it returns without subscribing.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.Objects;

public class TopicSubscribeListener implements OnCompleteListener<String> {
    public TopicSubscribeListener(MainActivity activity) {
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Objects.toString(task.getException());
            return;
        }
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance();
        }
        // hand the "all" topic to the messaging instance
        messaging.subscribeToTopic("all");
        // This is reached only after isSuccessful, so getResult returns the value instead of
        // throwing the task's failure.
        task.getResult();
    }
}
