package com.dorsaza.upos.uapi.externalEquipment;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's ExternalEquipment.
 */
public interface ExternalEquipment extends IInterface {
	int showExScreenSignature(Bundle param, OnSignatureListener listener) throws RemoteException;
}
