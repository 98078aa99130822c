package com.dorsaza.upos.uapi.network;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's NetWorkHandler.
 */
public interface NetWorkHandler extends IInterface {
}
