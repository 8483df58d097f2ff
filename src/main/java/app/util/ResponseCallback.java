package app.util;

import java.io.IOException;

import mb.c0_2;

/**
 * Turns an HTTP result into exactly one ByteCallback delivery per path, except for the cases noted
 * below.
 */
public class ResponseCallback implements mb.g_2 {

    public final ByteCallback callback;
    public ResponseCallback(ByteCallback callback){
        this.callback = callback;
    }

    @Override
    public void b(mb.f_2 call, c0_2 response) {
        try {
            // Only a 2xx status reads the body; any other status delivers null.
            if (!(200 <= response.r && 299 >= response.r)) {
                this.callback.onDataReady(null);
                // The throw lands in the catch below, which calls onDataReady(null) again. For a
                // non-2xx response the callback therefore receives null twice.
                throw new IOException("Unexpected code " + response);
            } else {
                byte[] out = response.u.a();
                this.callback.onDataReady(out);
            }
        } catch (Exception e){
            this.callback.onDataReady(null);
            Utils.logException(e);
        }
    }

    @Override
    public void a(mb.f_2 call, IOException e) {
        this.callback.onDataReady(null);
        Utils.logException(e);
    }
}
