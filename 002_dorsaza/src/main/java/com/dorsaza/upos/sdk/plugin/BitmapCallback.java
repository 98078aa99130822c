/*
 * Receives the rendered bitmap of an HTML print job, hands it to the printer manager, and wakes
 * the thread waiting in PrintTask.startPrint. Failures are recorded in printer.errorCode as 1001
 * or 1002 for PrintTask to map.
 */
package com.dorsaza.upos.sdk.plugin;

import android.graphics.Bitmap;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

class BitmapCallback implements com.dorsaza.upos.sdk.printer.template.OnBitmapListener {
    final Printer printer;

    BitmapCallback(Printer p) {
        printer = p;
    }

    @Override
    public void onGetBitmap(Bitmap bitmap) {
        try {
            printer.printerManager.setBitmap(bitmap);
        } catch (SdkException e) {
            Log.e("PrinterDev", "setBitmap failed: sdk exception");
            printer.errorCode = 1001;
        } catch (CallServiceException e) {
            Log.e("PrinterDev", "setBitmap failed: call service exception");
            printer.errorCode = 1002;
        }

        // The done flag is set even after a failure; otherwise the waiting print thread would
        // block forever.
        synchronized (printer.lock) {
            printer.htmlDone = true;
            printer.lock.notify();
        }
    }
}
