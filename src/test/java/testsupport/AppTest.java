package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** Base of the app's tests: the stand-in servers run once, and the work the app starts can be let run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToast.class)
public abstract class AppTest {

    private static StubServer server;

    protected AppTest() {
        try {
            // JUnit builds one instance per test method, so the static server is guarded and
            // started only once per run.
            synchronized (AppTest.class) {
                if (server == null) server = StubServer.startAndPoint(new File("stubs/data"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new app process has no FileProvider roots cached from an earlier test's folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of androidx FileProvider; if it is renamed, this throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app asked Android to start, or null. */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper, including delayed work, while background threads (database, network, files) finish. */
    protected static void settle() {
        // 20 rounds move the looper 4 s ahead, with about 0.6 s of real time for threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the stand-in quotes database where the app keeps it, as the first-launch download does. */
    protected static void installDatabase() throws IOException {
        // The file name must match the database name the app opens.
        File target = context().getDatabasePath("cap.db");
        target.getParentFile().mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(
                new File(System.getProperty("stubs.data"), "storage/db/db.zip")))) {
            // Only the first zip entry is copied; transferTo reads it to its end.
            ZipEntry entry = zip.getNextEntry();
            try (FileOutputStream out = new FileOutputStream(target)) {
                zip.transferTo(out);
            }
        }
    }
}
