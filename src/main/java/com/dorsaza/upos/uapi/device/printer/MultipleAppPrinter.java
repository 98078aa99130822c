package com.dorsaza.upos.uapi.device.printer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's MultipleAppPrinter.
 */
public interface MultipleAppPrinter extends IInterface {
}
