package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkListener;

import java.util.List;

/**
 * wifi扫描回调接口<br>
 * wifi scan callback interface
 */
public interface ScanListener extends SdkListener {
    /**
     * Called with the scan result code and a raw list of entries, whose elements callers must cast
     * themselves.
     */
    void onScanWifiResult(int result, List list);
}
