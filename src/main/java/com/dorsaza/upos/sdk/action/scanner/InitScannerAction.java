/*
 * Passes a configuration Bundle, held from construction, to the device service's inner scanner
 * when executed. A missing engine or scanner is only logged and the method returns quietly, since
 * there is no listener to notify. A RemoteException is logged and rethrown as
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.scanner;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class InitScannerAction extends Action {
	
	
	
	private Bundle bundle;
	
	public static final String TAG = "InitScannerAction";

	public InitScannerAction(Bundle b){
		
		// Stored by reference, so changes made to the Bundle before execute are what the scanner
		// receives.
		bundle = b;
	}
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

			scanner.initScanner(bundle);
			
		} catch (RemoteException e) {
			
			Log.e(TAG, "initscanner with remote exception", e);

			throw new CallServiceException();
		}

	}
	
	

}
