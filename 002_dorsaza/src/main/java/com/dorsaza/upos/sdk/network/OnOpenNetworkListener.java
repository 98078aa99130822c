package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkListener;

/**
 * 打开网络回调接口<br>
 * open the network callback interface
 */
public interface OnOpenNetworkListener  extends SdkListener {
    /**
     * 打开网络回调
     * Open the network callback
     *
     * @param result SdkResult.SDK_XXX
     */
    void onOpenResult(int result);
}
