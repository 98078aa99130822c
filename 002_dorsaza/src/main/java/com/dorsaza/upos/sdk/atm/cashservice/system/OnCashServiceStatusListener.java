/*
 * onStatus receives 0 when the device service connects and 1 when binding fails or the service
 * disconnects.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import com.dorsaza.upos.sdk.BaseListener;

public interface OnCashServiceStatusListener extends BaseListener {
    void onStatus(int status);

    void onInitStatus(int status);

    void onOpenContentStatus(int status);

}
