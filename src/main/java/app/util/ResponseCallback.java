package app.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Turns an HTTP result into exactly one ByteCallback delivery per path.
 */
public class ResponseCallback implements Callback {

    public final ByteCallback callback;
    public ResponseCallback(ByteCallback callback){
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Only a 2xx status reads the body; any other status delivers null.
            if (!(200 <= response.code() && 299 >= response.code())) {
                // The throw lands in the catch below, which delivers the null once.
                throw new IOException("Unexpected code " + response);
            } else {
                byte[] out = response.body().bytes();
                this.callback.onDataReady(out);
            }
        } catch (Exception e){
            this.callback.onDataReady(null);
            Utils.logException(e);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.callback.onDataReady(null);
        Utils.logException(e);
    }
}
