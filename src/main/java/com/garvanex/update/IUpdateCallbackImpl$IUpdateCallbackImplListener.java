package com.garvanex.update;

/**
 * Told by IUpdateCallbackImpl.bindService once the store's update service is bound; sends the job's call.
 */
public interface IUpdateCallbackImpl$IUpdateCallbackImplListener {
    void onBinded(IAppUpdate update);
}
