/*
 * Walks the app screen by screen with one ActivityController in hand at a time: settle runs the
 * main looper until the app asks for another activity, show writes the screen to a numbered PNG,
 * scripted taps are applied while no next activity is pending, and startNext takes the pending
 * intent and builds that activity. The walk ends after 20 screens, when nothing new is started, or
 * when an intent leaves the app's package. The server started at the beginning is stopped in
 * finally whatever happens.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.IntroActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/**
 * Starts the app as Android would, with Robolectric as its host: the stand-in servers run and the
 * settings point at them, the launcher activity starts with the launcher intent, and each activity
 * the app then starts is started in turn. After the looper and the background work have run, each
 * screen is drawn to target/screens/ and its name printed. Taps a user would make can be given as
 * view id names: -Dstart.taps=buttonOnBoardingAction,buttonOnBoardingAction,...
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File screens = new File("target/screens");
    /**
     * Counts screenshots so file names sort in the order the screens were shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.startAndPoint(new File("stubs/data"));
        screens.mkdirs();
        Deque<String> taps = new ArrayDeque<>();
        String given = System.getProperty("start.taps", "");
        // A comma-separated list; each name is used once, in order.
        if (!given.isEmpty()) taps.addAll(Arrays.asList(given.split(",")));
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), IntroActivity.class);
            ActivityController<? extends Activity> current = Robolectric.buildActivity(IntroActivity.class, intent).setup();
            // current becomes null once startNext finds nothing to start inside the app.
            for (int screen = 0; screen < 20 && current != null; screen++) {
                settle();
                show(current.get());
                // Taps stop as soon as a tap makes the app start another activity.
                while (!taps.isEmpty() && next() == null) {
                    int id = current.get().getResources().getIdentifier(taps.peek(), "id", current.get().getPackageName());
                    View view = id == 0 ? null : current.get().findViewById(id);
                    // A name with no matching view on this screen stays queued for the next
                    // screen.
                    if (view == null) break;
                    taps.poll();
                    System.out.println("tap: " + current.get().getResources().getResourceEntryName(id));
                    view.performClick();
                    settle();
                    show(current.get());
                }
                current = startNext(current);
            }
        } finally {
            server.stop();
        }
    }

    private Intent next() {
        // Peeks without consuming, so startNext still receives the intent.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> startNext(ActivityController<? extends Activity> current) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        // Intents with no component or with a class outside the app's package, such as system
        // settings screens, end the walk.
        if (name == null || !name.startsWith(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("the app hands to the system: " + intent);
            return null;
        }
        // A finishing activity is destroyed; one left open is only stopped, as if it stayed in the
        // back stack.
        if (current.get().isFinishing()) current.pause().stop().destroy();
        else current.pause().stop();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper and gives background work (database, network, Glide) time to finish. */
    private void settle() throws InterruptedException {
        // Up to 60 rounds of 100 ms looper time plus 50 ms real sleep, about 3 s of waiting,
        // ending early once a next activity is requested.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            if (next() != null) break;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out reports 0, and createBitmap throws on a zero size, so 1080
        // × 1920 is used then.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example the first screen becomes 01-IntroActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shown: " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
