/*
 * Turns downloaded bytes into a string using the platform default charset, applies it to the main
 * screen and keeps it in remoteText; null bytes are ignored.
 */
package app.callbacks;

import app.util.ByteCallback;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class TextBytesCallback implements ByteCallback {

    public final MainActivity activity;

    public TextBytesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReady(byte[] bytes) {
        if (bytes != null) {
            String text = new String(bytes);
            activity.applyRemoteText(text);
            activity.remoteText = text;
        }
    }
}
