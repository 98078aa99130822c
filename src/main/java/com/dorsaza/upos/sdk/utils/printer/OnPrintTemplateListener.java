package com.dorsaza.upos.sdk.utils.printer;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * Result of printing rendered HTML (PrinterManager.setPrnTextToBitmap): the printer's result code.
 */
public interface OnPrintTemplateListener extends ListenerInterface {
    void onPrint(int retCode);
}
