/*
 * Releases a MediaEntry's player when playback finishes, with the same teardown as
 * AssetCompletionListener but holding the entry directly instead of a task.
 */
package com.dorsaza.upos.sdk.plugin;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaEntry entry;

    PlaybackCompletionListener(MediaEntry m) {
        entry = m;
    }

/*************************************************************************************
 *                                 MediaPlayer.OnCompletionListener
 *************************************************************************************/

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        entry.mediaPlayer.stop();
        entry.mediaPlayer.reset();
        entry.mediaPlayer.release();
        // Clearing the player and asset name leaves the entry ready for a fresh player on the next
        // play.
        entry.mediaPlayer = null;
        entry.assetName = "";
    }
}
