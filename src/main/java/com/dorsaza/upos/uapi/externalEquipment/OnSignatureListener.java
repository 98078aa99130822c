package com.dorsaza.upos.uapi.externalEquipment;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL callback of the external screen's signature; OnSignatureListener$Stub is the receiving side.
 */
public interface OnSignatureListener extends IInterface {
	void onResult(int retCode, byte[] data) throws RemoteException;
}
