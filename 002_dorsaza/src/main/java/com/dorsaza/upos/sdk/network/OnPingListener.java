package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkListener;

/**
 * Ping网络回调接口<br>
 * Ping network callback interface
 */
public interface OnPingListener extends SdkListener {
    /**
     * 在调用ping函数后, 当ping操作响应后, 会调用此接口函数<br>
     * After calling the ping function, this interface is called when the ping operation responds.
     * @param result SdkResult.SDK_XXX
     */
    void onPingResult(int result);
}
