/*
 * Asks the device service's inner scanner to stop scanning. It holds no state; the engine and
 * scanner are looked up on each execute, and a missing one is just logged and skipped. A
 * RemoteException from stopScan is logged and then rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.scanner;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class StopScanAction extends Action {
	
	public static final String TAG = "StopScanAction";

	@Override
	public void execute(String params) throws CallServiceException {

		try {
					
			DeviceServiceEngine engine = MainAction.getInstance().getEngine();

			if (engine == null) {

				Log.e(TAG, "engine is null ");

				return;
			}

			InnerScanner scanner = engine.getInnerScanner();

			if (scanner == null) {
				
				
				Log.e(TAG, "InnerScanner driver is null ");

				return;
			}

			scanner.stopScan();
			
		} catch (RemoteException e) {
			
			Log.e(TAG, "stopscan with remote exception", e);

			throw new CallServiceException();
		}

	}
	
	

}
