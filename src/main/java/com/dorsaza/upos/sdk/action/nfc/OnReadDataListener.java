/*
 * Callback interface with one method, which reports a status code and a message.
 */
package com.dorsaza.upos.sdk.action.nfc;

import com.dorsaza.upos.sdk.ListenerInterface;

public interface OnReadDataListener extends ListenerInterface {
    void onStatus(int ret, String msg);
}
