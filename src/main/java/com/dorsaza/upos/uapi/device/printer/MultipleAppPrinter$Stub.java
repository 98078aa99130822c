package com.dorsaza.upos.uapi.device.printer;

import android.os.Binder;
import android.os.IBinder;

/**
 * Service-side multi-app printer. Subclass it and return it from the service's engine; the
 * constructor registers it under the descriptor, so same-process lookups get it directly.
 */
public abstract class MultipleAppPrinter$Stub extends Binder implements MultipleAppPrinter {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter";

    public MultipleAppPrinter$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }
}
