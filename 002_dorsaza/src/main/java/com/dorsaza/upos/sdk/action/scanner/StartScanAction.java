/*
 * Starts a scan on the device service's inner scanner, wrapping the caller's OnScanListener in a
 * stub so results come back through it. The engine is fetched from the MainAction singleton on
 * each execute. If the engine or the scanner is missing, the listener receives result -1 with null
 * data and the method returns without throwing. A RemoteException is logged and rethrown as
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.scanner;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.device.scanner.OnScannedListener;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class StartScanAction extends Action {
	
	private OnScanListener listener;
	
	private int scanMode;
	
	public static final String TAG = "StartScanAction";

	public StartScanAction(int scanMode,OnScanListener listener){
		this.scanMode = scanMode;
		this.listener = listener;
	}
	@Override
	public void execute(String params) throws CallServiceException {

		OnScannedListener impl = null;

		try {
					
			// Built before the null checks so the failure paths can report through the same
			// listener that real results use.
			impl = new StartScanAction$OnScannedListenerImpl(this,listener);
		
			DeviceServiceEngine engine = MainAction.getInstance().getEngine();

			if (engine == null) {
				
				// report the failure to the caller's listener
				impl.onScanResult(-1,null);
				
				Log.e(TAG, "engine is null ");

				return;
			}

			InnerScanner scanner = engine.getInnerScanner();

			if (scanner == null) {
				
				impl.onScanResult(-1,null);
				
				Log.e(TAG, "InnerScanner driver is null ");
				
				return;
			}

			scanner.startScan(scanMode, impl);
			
		} catch (RemoteException e) {
			
			Log.e(TAG, "startscan with remote exception", e);

			throw new CallServiceException();
			
		}

	}
	
	

}
