package app.util;

/**
 * Passes the downloaded bytes to the ByteCallback unchanged.
 */
public class DbSuccessCallback implements b6.e_2<byte[]> {

    public final ByteCallback callback;

    public DbSuccessCallback(ByteCallback callback){
        this.callback = callback;
    }

    @Override
    public void d(byte[] body) {
        callback.onDataReady(body);
    }
}
