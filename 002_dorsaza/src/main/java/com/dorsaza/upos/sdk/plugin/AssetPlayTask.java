/*
 * Plays a bundled asset, named by entry.assetName, through the MediaPlayer held in the shared
 * MediaEntry. It opens the asset's file descriptor from the activity's assets, reuses or creates
 * the player, and attaches an AssetCompletionListener that releases the player when playback ends.
 * It then prepares and starts synchronously. Failures are only logged, and no result goes back
 * through the callback.
 */
package com.dorsaza.upos.sdk.plugin;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

class AssetPlayTask implements Runnable {
    private final JsCallbackContext callback;
    final MediaEntry entry;

    AssetPlayTask(MediaEntry m, JsCallbackContext jsCallbackContext) {
        entry = m;
        callback = jsCallbackContext;
    }

    @Override
    public void run() {

        AssetFileDescriptor afd = null;
        // Records whether this run allocated the player, so the catch block releases only a player
        // it created and leaves a reused one in place.
        boolean created = false;
        try {
            afd = callback.getActivity().getResources().getAssets().openFd(entry.assetName);

            if (entry.mediaPlayer == null) {
                entry.mediaPlayer = new MediaPlayer();
                created = true;
            } else {
                entry.mediaPlayer.reset();
            }

            entry.mediaPlayer.setOnCompletionListener(new AssetCompletionListener(this));
            entry.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            entry.mediaPlayer.prepare();
            entry.mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
            if (created && entry.mediaPlayer != null) {
                entry.mediaPlayer.release();
                entry.mediaPlayer = null;
            }
        } finally {
            // The descriptor is closed on every path; afd stays null when openFd itself fails.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
