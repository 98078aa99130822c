/*
 * Bridges the device service's binder scan callback to the SDK's OnScanListener, passing the
 * result code and data through unchanged.
 */
package com.dorsaza.upos.sdk.action.scanner;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.uapi.device.scanner.OnScannedListener$Stub;

/*package*/ class StartScanAction$OnScannedListenerImpl extends OnScannedListener$Stub {
	
	
	private OnScanListener listener;
	
	final StartScanAction action;
	
	public StartScanAction$OnScannedListenerImpl(final StartScanAction action,OnScanListener listener) {
		
		this.action = action;
		
		this.listener = listener;
	}

	@Override
	public void onScanResult(int result, byte[] value) throws RemoteException {
		
		// With no listener the result is discarded rather than throwing a NullPointerException.
		if (listener != null) {
			
			listener.onScanResult(result, value);
		}
		

	}

}
