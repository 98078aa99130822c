/*
 * Frees the shared MediaEntry player once an asset finishes playing, so the next AssetPlayTask run
 * builds a fresh player.
 */
package com.dorsaza.upos.sdk.plugin;

import android.media.MediaPlayer;

class AssetCompletionListener implements MediaPlayer.OnCompletionListener {
    final AssetPlayTask task;

    AssetCompletionListener(AssetPlayTask t) {task = t;}


/*************************************************************************************
 *                                 MediaPlayer.OnCompletionListener
 *************************************************************************************/

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        task.entry.mediaPlayer.stop();
        task.entry.mediaPlayer.reset();
        task.entry.mediaPlayer.release();
        // Nulling the field after release makes AssetPlayTask allocate a new player rather than
        // reset a released one.
        task.entry.mediaPlayer = null;
        task.entry.assetName = "";
    }
}
