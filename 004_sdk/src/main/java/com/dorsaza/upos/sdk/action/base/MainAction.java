/*
 * Keeps one process-wide MainAction through which the other actions reach the device service via
 * getAction().getService(). execute("login") binds to the service; when the connection arrives, a
 * background thread calls the service login and reports the code to the listener, where 1 means
 * failure. execute("logout") calls the service logout, unbinds and clears the shared instance.
 * mStatus tracks the LOGINING, LOGINED, LOGOUTING and LOGOUTED states across these callbacks, and
 * mReader holds the last card reader a search delivered.
 */
package com.dorsaza.upos.sdk.action.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class MainAction extends Action {

	public static enum ServiceStatus{
		LOGINING,
		LOGINED,
		LOGOUTING,
		LOGOUTED;
	}
	
	private static final String TAG = "MainAction";
	private static final String SERVICE_NAME = "com.dorsaza.upos.uservice";
	private OnServiceStatusListener mListener;
	private Context mContext;
	private Bundle mData;
	private String mBussinessId;
	private DeviceServiceEngine mService;
	private ServiceStatus mStatus;
	private static MainAction sAction;
	
	private IccCardReader mReader;

	public static MainAction getAction(){
		return sAction;
	}
	
	/**
	 * Replaces the shared instance, first unbinding the previous one if it is still bound so its
	 * connection is not left open.
	 */
	public static void newAction(Context context, Bundle data, String bussnessId, OnServiceStatusListener listener){
		if (sAction != null && sAction.isBindService) {
			sAction.mContext.unbindService(sAction.mConnection);
			sAction.isBindService = false;
		}
		sAction = null;
		sAction = new MainAction(context, data, bussnessId, listener);
	}

	private MainAction(Context context, Bundle data, String bussnessId,
			OnServiceStatusListener listener){
		mData = data;
		mBussinessId = bussnessId;
		mListener = listener;
		mContext = context;
	}
	
	@Override
	public void execute(String param) {
		if(param.equals("login")){
			login();
		}else if(param.equals("logout")){
			logout();
		}
	}

	/**
	 * Bind callbacks arrive on the main thread, so the login call, which is a remote call and may
	 * block, is moved onto a new thread below.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = DeviceServiceEngine.Stub.asInterface(service);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// 1 means the login failed
					int ret = 1;
					try {
						// The service login is always given a non-null bundle, so a null mData
						// passed to newAction becomes an empty one.
						if (mData == null)
							mData = new Bundle();

						ret = mService.login(mData, mBussinessId);
					} catch (RemoteException e) {
						Log.e(TAG, "login with remote exception", e);
					}
					
					// Only the value 1 counts as failure; any other return, including the default
					// kept when the remote call throws, is not 1 only if login returned it, since
					// ret starts at 1.
					if(ret != 1){
						mStatus = ServiceStatus.LOGINED;
					}else{
						mStatus = ServiceStatus.LOGOUTED;
					}
					if (mListener != null) {
						mListener.onStatus(ret);
					}
				}
			}).start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (mListener != null) {
				mListener.onStatus(1);
			}
			mStatus = ServiceStatus.LOGOUTED;
		}
	};

	private boolean isBindService = false;
	
	/**
	 * bindService returning false means no connection callback will come, so the failure is
	 * reported here directly; on success the status stays LOGINING until onServiceConnected runs.
	 */
	private void login(){
		mStatus = ServiceStatus.LOGINING;
		Intent it = new Intent(SERVICE_NAME);
		it.putExtra("device", 1);
		it.setPackage("com.dorsaza.upos.uapi");
		isBindService = mContext.bindService(it, mConnection, Context.BIND_AUTO_CREATE);
		if(!isBindService){
			mStatus = ServiceStatus.LOGOUTED;
			mListener.onStatus(1);
		}else{
			mStatus = ServiceStatus.LOGINING;
		}
	}
	
	private void logout(){
		mStatus = ServiceStatus.LOGOUTING;
		
		try {
			mService.logout();
		} catch (RemoteException e) {
			Log.e(TAG, "logout with remote exception", e);
		}
		mStatus = ServiceStatus.LOGOUTED;
		// After unbinding, sAction is cleared, so getAction() returns null until newAction is
		// called again.
		if(isBindService){
			mContext.unbindService(mConnection);
			isBindService = false;
			mConnection = null;
			sAction = null;
		}
	}
	
	public DeviceServiceEngine getService(){
		return mService;
	}
	
	public ServiceStatus getStatus(){
		return mStatus;
	}
	
	/**
	 * A null reader is ignored, so getReader() keeps returning the last non-null reader stored.
	 */
	public void updateIcReader(IccCardReader reader){
		if(reader == null)
			return;
		mReader = reader;
	}
	
	public IccCardReader getReader(){
		return mReader;
	}
}
