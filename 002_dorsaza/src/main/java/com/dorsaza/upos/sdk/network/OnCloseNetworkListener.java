package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkListener;

/**
 * 关闭网络回调接口<br>
 * Close the network callback interface
 */
public interface OnCloseNetworkListener extends SdkListener {
    /**
     * 关闭结果回调<br>
     * Close the callback
     *
     * @param result SdkResult.SDK_XXX
     */
    void onCloseResult(int result);
}
