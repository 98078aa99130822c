/*
 * Plays sounds for scripts: beeper tones go through the system manager, and audio assets play
 * through one reusable MediaPlayer. exec picks the handler by method name and returns code 8 for
 * anything else. start, stop and the completion listener share the media field. start creates the
 * player or resets it, while stop and the listener release it and set the field to null, so the
 * next start after either one builds a new player.
 */
package com.dorsaza.upos.sdk.plugin;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.BeeperModeEnum;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class MediaEntry extends HermesPluginEntry {
    private final static String TAG = "MediaEntry";

    /**
     * The one player shared by start, stop and the completion callback; null means none is held.
     */
    private MediaPlayer media;

    public MediaEntry() {
        // Registers the plugin under the name "media" with the given identifier and version.
        super("cc24531fe7d65a0f1b57a9eb44c8675a", "media", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String method,
                                   JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        // The result is preset to code 8 so that unmatched method names fall through to it.
        result.setCode(8);
        result.setMessage("Command not support");

        Log.d("cardreadOptimue","MediaEntry.exec.action." + method + "(" + args + ")");

        if (method.equals("beep")) {
            result = beep(args, callbackContext);
        } else if (method.equals("start")) {
            result = start(args, callbackContext);
        } else if (method.equals("stop")) {
            result = stop();
        }
        return result;
    }

    /**
     * Values 0 to 4 select a mode; any other value, for example 7 or -1, falls back to NORMAL.
     */
    private BeeperModeEnum getNativeBeeperMode(int mode) {
        switch (mode) {
            case 0:
                return BeeperModeEnum.NORMAL;
            case 1:
                return BeeperModeEnum.SUCCESS;
            case 2:
                return BeeperModeEnum.FAIL;
            case 3:
                return BeeperModeEnum.INTERVAL;
            case 4:
                return BeeperModeEnum.ERROR;
            default:
                return BeeperModeEnum.NORMAL;
        }
    }

    /**
     * Only a missing or non-integer first argument fails, with code 2; an out-of-range mode still
     * beeps, using NORMAL.
     */
    private HermesPluginResult beep(JSONArray args,JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        int beepMode;

        try {
            beepMode = args.getInt(0);
        } catch (JSONException e) {
            Log.e(TAG, "beep failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        BeeperModeEnum mode = getNativeBeeperMode(beepMode);

        try {
            BaseSystemManager.getInstance().beep(mode);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "beep failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "beep failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Expects args as [asset name]. It returns code 2 for null args or an empty name, and code 1
     * with a specific message for the caught failures.
     */
    private HermesPluginResult start(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        AssetFileDescriptor assetFile = null;
        if (args == null) {
            result.setCode(2);
            result.setMessage("Fail");
            return result;
        }
        try {
            String name = args.getString(0);
            if (name == null || name.isEmpty()) {
                result.setCode(2);
                result.setMessage("Fail");
                return result;
            }

            Activity context = callbackContext.getActivity();
            // audio files are looked up under the "audio" assets folder
            if(name.startsWith("/")) {
                name = "audio"+name;
            } else {
                name = "audio/"+name;
            }
            assetFile = context.getResources().getAssets().openFd(name);

            // reset returns an existing player to the idle state, which setDataSource requires;
            // without it, a second start on a live player would throw IllegalStateException.
            if (media == null) {
                media = new MediaPlayer();
            } else {
                media.reset();
            }

            // The listener releases the player and clears the field when playback ends, so a later
            // stop finds null and returns code 1.
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    media.stop();
                    media.release();
                    media = null;
                }
            });
            // The offset and length are needed because the asset descriptor points into the shared
            // package file, not a standalone file.
            media.setDataSource(assetFile.getFileDescriptor(),assetFile.getStartOffset(),assetFile.getLength());
            // prepare is synchronous and blocks until the clip is ready to play.
            media.prepare();
            media.start();

            result.setCode(0);
            result.setMessage("Success");
        }  catch (IllegalArgumentException e) {
            result.setCode(1);
            result.setMessage("Fail");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            result.setCode(1);
            result.setMessage("Fail");
            e.printStackTrace();
        } catch (IOException e) {
            result.setCode(1);
            result.setMessage("IO Exception");
            e.printStackTrace();
        } catch (JSONException e) {
            result.setCode(1);
            result.setMessage("Json exception");
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns. The descriptor may be closed once
            // setDataSource has returned, and doing so does not end playback.
            if (assetFile != null) {
                try {
                    assetFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * With no player held, for example after a clip has finished, it returns code 1 with the
     * message "Sdk Exception".
     */
    private HermesPluginResult stop() {
        HermesPluginResult result = new HermesPluginResult();

        if (media == null) {
            result.setCode(1);
            result.setMessage("Sdk Exception");
            return result;
        }

        media.stop();
        media.release();
        media = null;

        result.setCode(0);
        result.setMessage("Success");
        return result;
    }
}
