/*
 * Passes the bytes from a successful Firebase Storage task straight to a ByteCallback.
 */
package app.util;

import com.google.android.gms.tasks.OnSuccessListener;

public class DbSuccessCallback implements OnSuccessListener<byte[]> {

    public final ByteCallback callback;

    public DbSuccessCallback(ByteCallback callback){
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] body) {
        callback.onDataReady(body);
    }
}
