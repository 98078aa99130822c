package com.dorsaza.upos.uapi.emv;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's EmvHandler.
 */
public interface EmvHandler extends IInterface {
}
