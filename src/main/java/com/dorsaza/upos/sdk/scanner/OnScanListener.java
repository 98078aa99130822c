package com.dorsaza.upos.sdk.scanner;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * Hears a scan's result: a code (0 = a code was read, with its bytes) and the data.
 */
public interface OnScanListener extends ListenerInterface {
    void onScanResult(int retCode, byte[] data);
}
