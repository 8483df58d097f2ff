package app.callbacks;

import com.google.firebase.messaging.FirebaseMessaging;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.Objects;

public class TopicSubscribeListener implements b6.c_2<d9.n_2> {
    /**
     * The activity argument is accepted but not stored.
     */
    public TopicSubscribeListener(MainActivity activity) {
    }

    @Override
    public void a(b6.h_2<d9.n_2> task) {
        if (!task.q()) {
            Objects.toString(task.l());
            return;
        }
        FirebaseMessaging messaging;
        // The instance lookup is made while holding the FirebaseMessaging class lock.
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(n7.d_2.b());
        }
        // hand the "all" topic to the messaging instance
        messaging.b.r(new j4.l_2("all", 2));
        task.m().a();
    }
}
