package com.garvanex.update;

/**
 * Receives the app store's answers for one UpdateHelper call, as the store sends them: the check
 * result, the progress (0..100), and the states (IUpdateCallback.STATE_*, negative for an error).
 */
public interface UpdateListener {
    void onCheckUpdateResult(String packageName, int code, String info);

    void onProgress(String packageName, int progress);

    void onStateChanged(String packageName, int state);
}
