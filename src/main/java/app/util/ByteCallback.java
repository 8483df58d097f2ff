/*
 * Callback that receives a byte array once data is ready.
 */
package app.util;

public interface ByteCallback {
    void onDataReady(byte[] data);
}
