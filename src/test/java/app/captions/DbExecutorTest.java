/*
 * Checks that DbExecutor.runOnDbThread hands work to a separate thread, recorded in
 * DbExecutor.dbThread, and that a call made from that thread runs its work at once instead of
 * queuing it behind the current task.
 */
package app.captions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DbExecutorTest {

    @Test
    public void workRunsOnTheDatabaseThreadAndNestedWorkRunsInline() throws Exception {
        List<String> order = new ArrayList<>();
        Thread[] seen = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        // If the nested call were queued, "outer" would be added first and the order check would
        // fail; the latch lets the test thread wait up to five seconds for the outer task.
        DbExecutor.runOnDbThread(() -> {
            seen[0] = Thread.currentThread();
            DbExecutor.runOnDbThread(() -> order.add("inner"));
            order.add("outer");
            done.countDown();
        });
        done.await(5, TimeUnit.SECONDS);
        assertNotSame(Thread.currentThread(), seen[0]);
        assertEquals(DbExecutor.dbThread, seen[0]);
        assertEquals(List.of("inner", "outer"), order);
    }
}
