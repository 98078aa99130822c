/*
 * Declares three remote scanner calls: setup from a Bundle, a scan given a timeout and an
 * OnScannedListener, and a stop.
 */
package com.dorsaza.upos.uapi.device.scanner;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's InnerScanner.
 */
public interface InnerScanner extends IInterface {
	void initScanner(Bundle bundle) throws RemoteException;

	void startScan(int timeout, OnScannedListener listener) throws RemoteException;

	void stopScan() throws RemoteException;
}
