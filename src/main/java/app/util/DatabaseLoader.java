package app.util;

import java.util.concurrent.Executor;

public class DatabaseLoader {

    public static p9.h_2 client = p9.c_2.a().c();

    /**
     * Fetches url into memory with a cap of 2,097,152 bytes. The callback receives the bytes, or
     * null when the fetch fails.
     */
    public static void load(String url, ByteCallback callback) {
        b6.h_2 task = client.d(url).e(1024 * 1024 * 2); // 2 MB limit
        b6.e_2 onSuccess = new b6.e_2<byte[]>() {
            @Override
            public void d(byte[] body) {
                callback.onDataReady(body);
            }
        };
        b6.r_2 taskImpl = (b6.r_2) task;
        Executor executor = b6.j_2.a;
        taskImpl.i(executor, onSuccess);
        taskImpl.g(executor, new b6.d_2() {
            @Override
            public void c(Exception e) {
                callback.onDataReady(null);
            }
        });
    }

}
