/*
 * Completion listener that releases the MediaPlayer once playback ends, so that player cannot be
 * used again afterwards.
 */
package app.listeners3;

import android.media.MediaPlayer;

public final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
