package com.dorsaza.upos.sdk.printer;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * Result of a print job started by {@link PrinterManager#startPrint}: 0 when printed, otherwise
 * the printer's error code.
 */
public interface OnPrintResultListener extends ListenerInterface {
    void onPrintResult(int retCode);
}
