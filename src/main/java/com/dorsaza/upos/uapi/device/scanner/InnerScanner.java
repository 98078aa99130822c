package com.dorsaza.upos.uapi.device.scanner;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's InnerScanner.
 */
public interface InnerScanner extends IInterface {
}
