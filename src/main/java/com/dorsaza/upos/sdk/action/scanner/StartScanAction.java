/*
 * Starts one scan on the service's internal scanner and passes the result back to the caller's
 * OnScanListener. execute wraps that listener in a Binder stub and fetches the scanner from
 * MainAction's service. It then passes the stored timeout and the stub to startScan, and the
 * result later comes back through the stub's onScanResult. A RemoteException from fetching or
 * starting the scanner is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.scanner;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.sdk.utils.common.StringUtils;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.device.scanner.OnScannedListener;
import com.dorsaza.upos.uapi.device.scanner.OnScannedListener$Stub;

public class StartScanAction extends Action {
	public static final String TAG = "StartScanAction";
	private OnScanListener mListener;
	private int mTimeout;
	
	public StartScanAction(int timeout, OnScanListener listener){
		this.mTimeout = timeout;
		this.mListener = listener;
	}
	
	/**
	 * The service can only call back through an OnScannedListener stub, so this adapter holds the
	 * SDK-level listener and forwards each remote callback to it with the same arguments.
	 */
	private class OnScannedListenerImpl extends OnScannedListener$Stub{
		private OnScanListener mInnerListener;
		public OnScannedListenerImpl(OnScanListener listener){
			this.mInnerListener = listener;
		}

		@Override
		public void onScanResult(int errcode, byte[] errmsg)
				throws RemoteException {
			Log.d(TAG, "收到扫描结果时间：" + StringUtils.getSystemTime());
			mInnerListener.onScanResult(errcode, errmsg);
		}
		
	}


	@Override
	public void execute(String packageName) throws CallServiceException {
		try {
			// Each execute call builds its own stub, bound to the listener given to the
			// constructor.
			OnScannedListener listener = new OnScannedListenerImpl(mListener);
			InnerScanner scanner = MainAction.getAction().getService().getInnerScanner();
			Log.d(TAG, "调用服务层开始扫描时间：" + StringUtils.getSystemTime());
			scanner.startScan(mTimeout, listener);
		} catch (RemoteException e) {
			Log.e(TAG, "startscan with remote exception",e);
			throw new CallServiceException();
		}
	}

}
