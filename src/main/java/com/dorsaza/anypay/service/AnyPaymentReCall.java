/*
 * Bridges a remote caller to a payment activity in another package and relays the outcome back
 * over Binder. A single shared instance is handed out by getInstance. doTrans works out the
 * caller's package from the Binder calling uid and saves it in default SharedPreferences under
 * "calling_packageName". It then launches the pay activity with the transaction extras and returns
 * the current result field. When setResult is later called with a JSON response, it stores that
 * response and broadcasts it to every listener in the static RemoteCallbackList filled by
 * registerListener and unregisterListener.
 */
package com.dorsaza.anypay.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.ConditionVariable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorsaza.anypay.service.aidl.IOnTransProcessListener;
import com.dorsaza.anypay.service.aidl.PayHelperReCall$Stub;

public class AnyPaymentReCall extends PayHelperReCall$Stub {
	private static String TAG = "AnyPaymentReCall";
	private Context context;
	/**
	 * Lazily created singleton; it keeps the Context from the first getInstance call only.
	 */
	private static AnyPaymentReCall payment = null;
	private static final String PAY_ACTIVITY = "com.dorsaza.anypay.AnyPay";
	private static final String CALL_PACKAGE_NAME = "com.dorsaza.tss.mastercontrol";
	/**
	 * Static, so every binder client registers into the same list; RemoteCallbackList also drops a
	 * listener whose hosting process dies.
	 */
	private static RemoteCallbackList<IOnTransProcessListener> mListenerList = new RemoteCallbackList<IOnTransProcessListener>();
	private ConditionVariable cv;
	private String result;
	private String callingPackName;

	private AnyPaymentReCall(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two concurrent first calls still create one instance; the context argument
	 * is ignored once the instance exists.
	 */
	public static synchronized AnyPaymentReCall getInstance(Context context) {
		Log.i(TAG, "getInstance");
		if (payment == null) {
			payment = new AnyPaymentReCall(context);
		}
		return payment;
	}
	
	/**
	 * Consulted by doTrans only when the calling uid maps to more than one package.
	 */
	public void setCallingPackageName(String callingPackName){
		this.callingPackName = callingPackName;
	}

	@Override
	public String doTrans(String appName, String bizName, String transData) {
		Log.i(TAG, "doTrans");
		// Outside a binder transaction getCallingUid returns this process's own uid; a shared uid
		// yields several package names.
		String[] packageNames = context.getPackageManager().getPackagesForUid(
				Binder.getCallingUid());
		String packageName = null ; 
		if (packageNames != null && packageNames.length != 0) {
			if (packageNames.length == 1) {
				Log.d(TAG, "packageNames[0] = " + packageNames[0]);
				packageName = packageNames[0];
			} else {
				// With several packages, only a name equal to callingPackName is taken; if none
				// matches, packageName stays null and null is what gets saved.
				for (String name : packageNames) {
					Log.d(TAG, "name = " + name);
					if (name.equals(callingPackName)) {
						packageName = name;
					}
				}
			}
		}
		Log.i(TAG, "packageName = " + packageName);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes synchronously, so the value is persisted before the activity launched
		// below can read it.
		sp.edit()
				.putString("calling_packageName", packageName)
				.commit();
		
		// startActivity does not wait for the payment, so the value returned is whatever result
		// holds right after the launch, normally this empty string.
		result = "";
		try {
			Intent intent = new Intent();
			// NEW_TASK is required to start an activity from a non-Activity context such as a
			// service.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.setAction("com.dorsaza.transcontroller.call");
			intent.setClassName(CALL_PACKAGE_NAME, PAY_ACTIVITY);
			intent.putExtra("appName", appName);
			intent.putExtra("transId", bizName);
			intent.putExtra("transData",
					transData == null ? null : transData.toString());
			intent.putExtra("fromServiceReCall", true);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "third dotrans result=" + result);
		return result;
	}
	
	/**
	 * Records the JSON response and pushes it to all registered listeners; a RemoteException from
	 * the broadcast is only printed.
	 */
	public void setResult(String jsonRsp){
		Log.i(TAG, "setResult");
		result = jsonRsp;
		try {
			onTransProcess(jsonRsp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerListener(IOnTransProcessListener mListener)
			throws RemoteException {
		mListenerList.register(mListener);
		Log.d(TAG, "registerListener-----");
	}

	@Override
	public void unregisterListener(IOnTransProcessListener mListener)
			throws RemoteException {
		boolean isSuccess = mListenerList.unregister(mListener);
		if (isSuccess) {
			Log.d(TAG, "unregister success.");
		} else {
			Log.d(TAG, "not found, can not unregister.");
		}
		Log.d(TAG, "unregisterListener--------");
	}

	/**
	 * Every beginBroadcast must be paired with finishBroadcast, hence the finally. A
	 * RemoteException from one listener is logged and the remaining listeners are still called.
	 */
	private void onTransProcess(String resultmsg) throws RemoteException {
		Log.i(TAG, "onTransProcess begin");
		int i = 0;
		try {
			int N = mListenerList.beginBroadcast();// 返回已注册的回调数量
			Log.i(TAG, "onTransProcess N=" + N);
			for (i = 0; i < N; i++) {
				Log.i(TAG, "onTransProcess i=" + i);
				IOnTransProcessListener l = mListenerList.getBroadcastItem(i);
				if (l != null) {
					Log.i(TAG, "onTransProcess");
					try {
						l.OnTransProcess(resultmsg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			Log.i(TAG, "onTransProcess finishBroadcast");
			mListenerList.finishBroadcast();
		}
	}
}
