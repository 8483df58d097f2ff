/*
 * Frees a MediaPlayer when playback ends by resetting and releasing the player given at
 * construction, not the one passed in.
 */
package app.notification;

import android.media.MediaPlayer;

public final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer player;

    public ReleasePlayerListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (player != null) {
            player.reset();
            player.release();
        }
    }
}
