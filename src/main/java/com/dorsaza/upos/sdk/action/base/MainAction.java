/*
 * Keeps one shared connection to the remote device service, plus the login state that the other
 * actions reach through getAction().getService(). newAction builds a fresh instance, first
 * unbinding any earlier one; execute("login") then binds, and onServiceConnected stores the
 * engine, links a death watcher and, on a worker thread, logs in and reports the result to the
 * listener. execute("logout") logs out, unbinds and clears the shared instance, so newAction must
 * run again before the next login.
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
import com.dorsaza.upos.uapi.engine.DeathRecipientListener;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine$Stub;

public class MainAction extends Action {

	private static final String TAG = "MainAction";
	// 服务标识
	private static final String SERVICE_NAME = "com.dorsaza.upos.uservice";

	/**
	 * Tracks the login cycle: LOGINING while binding, LOGINED or LOGOUTED after the connection
	 * result, LOGOUTING during logout.
	 */
	public enum ServiceStatus {
		LOGINING, LOGINED, LOGOUTING, LOGOUTED
	};

	/**
	 * The only instance reachable through getAction; null until newAction runs and again after a
	 * bound logout.
	 */
	private static MainAction sAction = null;

	public static MainAction getAction() {
		return sAction;
	}

	/**
	 * Unbinds the previous instance's connection so a replaced instance leaves no binding behind;
	 * the new instance is not bound until login runs.
	 */
	public static void newAction(Context context, Bundle data, String bussinessId, OnServiceStatusListener listener) {
		if (sAction != null && sAction.isBindService) {
			sAction.mContext.getApplicationContext().unbindService(sAction.mConnection);
			sAction.isBindService = false;
		}
		sAction = new MainAction(context, data, bussinessId, listener);

	}

	private Context mContext = null;
	private Bundle mData = null;
	private String mBussinessId = null;
	private OnServiceStatusListener mListener = null;
	private ServiceStatus mStatus;
	private DeviceServiceEngine mService = null;
	private DeathRecipientListener mBinderDiedListener;
	private IccCardReader mReader;

	private MainAction(Context context, Bundle data, String bussinessId, OnServiceStatusListener listener) {
		mData = data;
		mBussinessId = bussinessId;
		mListener = listener;
		mContext = context;
	}

	/**
	 * Same as the four-argument form, but passing false skips the remote login and logout calls.
	 */
	public static void newAction(Context context, Bundle data, String bussinessId, OnServiceStatusListener listener,
			boolean isNeedLogin) {
		if (sAction != null && sAction.isBindService) {
			sAction.mContext.getApplicationContext().unbindService(sAction.mConnection);
			sAction.isBindService = false;
		}
		sAction = new MainAction(context, data, bussinessId, listener, isNeedLogin);
	}

	/**
	 * Defaults to true and is reset to true on logout and on service disconnect, so skipping login
	 * lasts one connection.
	 */
	private boolean isNeedLogin = true;

	private MainAction(Context context, Bundle data, String bussinessId, OnServiceStatusListener listener,
			boolean isNeedLogin) {
		mData = data;
		mBussinessId = bussinessId;
		mContext = context;
		mListener = listener;
		this.isNeedLogin = isNeedLogin;
	}

	@Override
	public void execute(String cmd) {
		if (cmd.equals("login")) {
			login();
		} else if (cmd.equals("logout")) {
			logout();
		} else if (cmd.equals("setBinderDiedListener")) {
			// The command carries no listener: it is set through updateBinderDiedListener, and the
			// service stays logged in.
		}
	}

	/**
	 * Forwards the service's death to the caller's listener, then detaches itself from the binder.
	 */
	private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		public void binderDied() {
			if (mBinderDiedListener != null) {
				mBinderDiedListener.binderDied();
			}
			if (mService != null)
				mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
		}
	};

	private boolean isBindService = false;

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {

			try {
				Log.e(TAG, "onServiceConnected service:" + binder);
				mService = DeviceServiceEngine$Stub.asInterface(binder);
				mService.asBinder().linkToDeath(mDeathRecipient, 0);
				Log.e(TAG, "onServiceConnected isNeedLogin:" + isNeedLogin);
				// Runs the remote login off the connection callback, which Android delivers on the
				// main thread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						// 1 means not logged in: it stays 1 when login is skipped or throws, so
						// mStatus becomes LOGOUTED; any other login result gives LOGINED.
						int status = 1;
						try {
							if (mData == null) {
								mData = new Bundle();
							}
							if (isNeedLogin) {
								status = mService.login(mData, mBussinessId);
							}
						} catch (RemoteException e) {
							Log.e(TAG, "login with remote exception", e);
						}
						if (status != 1) {
							mStatus = ServiceStatus.LOGINED;
						} else {
							mStatus = ServiceStatus.LOGOUTED;
						}
						Log.e(TAG, "onServiceConnected mListener:" + mListener);
						if (mListener != null) {
							// With login skipped the listener is told 0 whatever the status is.
							if (isNeedLogin) {
								mListener.onStatus(status);
							} else {
								mListener.onStatus(0);
							}
						}

					}
				}).start();

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

		// Losing the service reports 1 to the listener, the same value a failed login gives.
		public void onServiceDisconnected(ComponentName className) {
			if (mListener != null) {
				mListener.onStatus(1);
			}
			mStatus = ServiceStatus.LOGOUTED;
			isNeedLogin = true;
		}
	};

	private void login() {

		mStatus = ServiceStatus.LOGINING;

		Intent intent = new Intent(SERVICE_NAME);
		intent.putExtra("device", 1);
		intent.setPackage("com.dorsaza.upos.uapi");
		// Binds through the application context, the same context newAction and logout use to
		// unbind; false means the bind was refused.
		isBindService = mContext.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		if (isBindService == false) {
			mStatus = ServiceStatus.LOGOUTED;
			mListener.onStatus(1);
		} else {
			mStatus = ServiceStatus.LOGINING;
		}
	}

	private void logout() {

		mStatus = ServiceStatus.LOGOUTING;
		Log.e(TAG,"logout isNeedLogin:"+isNeedLogin);
		try {
			// The remote logout is sent only when login was required on this connection.
			if (isNeedLogin) {
				mService.logout();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "logout with remote exception", e);
		}
		mStatus = ServiceStatus.LOGOUTED;

		// Only a bound instance is torn down; clearing sAction and mConnection means this object
		// cannot bind again.
		if (isBindService == true) {
			mContext.getApplicationContext().unbindService(mConnection);
			isBindService = false;
			mConnection = null;
			sAction = null;
		}
		isNeedLogin = true;
	}

	public DeviceServiceEngine getService() {
		return mService;
	}

	public ServiceStatus getStatus() {
		return mStatus;
	}

	/**
	 * A null reader is ignored, so the previous reader stays.
	 */
	public void updateIcReader(IccCardReader reader) {
		if (reader == null) {
			return;
		}

		mReader = reader;
	}

	public IccCardReader getReader() {
		return mReader;
	}

	public void updateBinderDiedListener(DeathRecipientListener binderDiedListener) {
		mBinderDiedListener = binderDiedListener;
	}

	// Names that the other trees' callers use for the members above.
	public static MainAction getInstance() { return sAction; }

	public DeviceServiceEngine getEngine() { return mService; }

	public IccCardReader getCardReader() { return mReader; }

	/**
	 * Unlike updateIcReader, this stores null too.
	 */
	public void setCardReader(IccCardReader reader) { mReader = reader; }

	public ServiceStatus getState() { return mStatus; }

	/**
	 * Uses the four-argument newAction, so login stays required.
	 */
	public static void start(Context context, Bundle data, String bussinessId, OnServiceStatusListener listener) {
		newAction(context, data, bussinessId, listener);
	}

	public static void startWithFlag(Context context, Bundle data, String bussinessId,
			OnServiceStatusListener listener, boolean isNeedLogin) {
		newAction(context, data, bussinessId, listener, isNeedLogin);
	}

	public void setDeathRecipientListener(DeathRecipientListener listener) { updateBinderDiedListener(listener); }
}
