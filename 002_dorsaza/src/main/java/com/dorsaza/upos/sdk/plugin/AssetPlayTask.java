package com.dorsaza.upos.sdk.plugin;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

/**
 * Plays entry.assetName from the activity's assets on the shared player.
 */
class AssetPlayTask implements Runnable {
    private final JsCallbackContext callback;
    final MediaEntry entry;

    AssetPlayTask(MediaEntry m, JsCallbackContext jsCallbackContext) {
        entry = m;
        callback = jsCallbackContext;
    }

    @Override
    public void run() {

        try {
            // The asset name is read when the task runs, so it must be set before the task is
            // posted.
            AssetFileDescriptor afd = callback.getActivity().getResources().getAssets().openFd(entry.assetName);

            // An existing player is reset and reused; otherwise a new one is created. Either way,
            // the completion listener releases it afterwards.
            if (entry.mediaPlayer == null) {
                entry.mediaPlayer = new MediaPlayer();
            } else {
                entry.mediaPlayer.reset();
            }

            entry.mediaPlayer.setOnCompletionListener(new AssetCompletionListener(this));
            entry.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            entry.mediaPlayer.prepare();
            entry.mediaPlayer.start();

            afd.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
