package com.dorsaza.upos.sdk.action.scanner;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.device.scanner.OnScannedListener;

/**
 * @ClassName: StartScanAction
 * @Description: 开始扫描action
 */
public class StartScanAction extends Action {
	public static final String TAG = "StartScanAction";
	private int mTimeout;
	
	/**
	 * Binder stub that passes each scan result from the service on to the caller's OnScanListener.
	 */
	private class OnScannedListenerImpl extends OnScannedListener.Stub {
		private OnScanListener mListener;
		public OnScannedListenerImpl(OnScanListener l) {
			this.mListener = l;
		}
		@Override
		public void onScanResult(int errCode, byte[] content) throws RemoteException {
			// Runs on a binder thread when the service reports a result; the error code and
			// content bytes are passed on exactly as received.
			mListener.onScanResult(errCode, content);
		}
	}
	
	/**
	 * @Title: StartScanAction
	 * @Description: 扫描头action
	 */
	public StartScanAction(int timeout, OnScanListener listener) {
		mTimeout = timeout;
		mListener = listener;
	}
	
	private OnScanListener mListener;

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			// A new stub wraps the listener on every execute, so each scan started gets its own
			// callback object.
			OnScannedListenerImpl onScannedListener = new OnScannedListenerImpl(mListener);
			InnerScanner service = MainAction.getAction().getService().getInnerScanner();
			service.startScan(mTimeout, onScannedListener);
		} catch (RemoteException e) {
			Log.e(TAG, "startscan with remote exception", e);
			throw new CallServiceException();
		}
	}
}
