/*
 * Passes a bound caller's transaction request to an activity in another package, and later sends
 * the outcome to registered callback listeners. A singleton built by getInstance is the Binder
 * stub. doTrans works out which package called, saves that name in the default shared preferences,
 * and launches the payment activity with the transaction extras. The outcome arrives afterwards
 * through setResult, which stores it and pushes it to every IOnTransProcessListener in the static
 * list. Access to that list is synchronized on the list itself, and a listener only hears results
 * delivered after it registers.
 */
package com.dorsaza.anypay.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.ConditionVariable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorsaza.anypay.service.aidl.IOnTransProcessListener;
import com.dorsaza.anypay.service.aidl.PayHelperReCall;

import java.util.ArrayList;

public class AnyPaymentReCall extends PayHelperReCall.Stub {
	private static String TAG = "AnyPaymentReCall";
	
		
    /**
     * Activity class and package that doTrans targets explicitly with setClassName.
     */
    private static final String PAY_ACTIVITY = "com.dorsaza.anypay.AnyPay";
    private static final String CALL_PACKAGE_NAME = "com.dorsaza.tss.mastercontrol";
    private Context context;
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static AnyPaymentReCall payment;
    /**
     * Static and shared by all callers; every read or write happens inside
     * synchronized(mListenerList), including indexOfListener, which is only called from inside
     * that lock.
     */
    private static ArrayList mListenerList = new ArrayList();
    private ConditionVariable cv;

    /**
     * Last outcome; doTrans sets it to "" and setResult sets it to a delivered value.
     */
    private String result;
    /**
     * Used only to choose among several packages that share the calling uid.
     */
    private String callingPackName;
 
    public void setCallingPackageName(String callingPackName) {
      this.callingPackName  = callingPackName;
    }

    private AnyPaymentReCall(Context context) {
        this.context = context;
    }

    /**
     * 初始化支付
     */
    public synchronized static AnyPaymentReCall getInstance(Context context) {
    	// Only the first call's context is kept; later calls return the same instance and ignore
    	// their argument.
    	Log.i(TAG, "getInstance");
        if (payment == null) {
            payment = new AnyPaymentReCall(context);
        }
        return payment;
    }

    @Override
    public String doTrans(String appName, String transID, String transdata) {
    	Log.i(TAG, "doTrans");
        String callingPackageName = null;

        PackageManager packageManager = context.getPackageManager();
        // The uid can map to several packages; with exactly one it is taken directly, with more
        // only one equal to callingPackName is accepted, and otherwise the name stays null.
        String packageNames[] = packageManager.getPackagesForUid(Binder.getCallingUid());
        if (packageNames != null && packageNames.length != 0) {
            if (packageNames.length != 1) {
                for(String name : packageNames) {
                    Log.d(TAG, "name = " + name);
                    if (name.equals(callingPackName)) {
                    	callingPackageName = name;
                        break;
                    }
                }
            } else {
                Log.d(TAG, "packageNames[0] = " + packageNames[0]);
                callingPackageName = packageNames[0];
            }
        }

        Log.i(TAG, "packageName = " + callingPackageName);
        // commit writes synchronously, so the stored name is in place before the activity below
        // starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("calling_packageName", callingPackageName).commit();
        
        // Cleared so the return value does not carry a previous transaction's outcome.
        result = "";
        try {
            Intent it = new Intent();
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK
            // replaces any task already running for that activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            it.setAction("com.dorsaza.transcontroller.call");
            it.setClassName(CALL_PACKAGE_NAME, PAY_ACTIVITY);
            it.putExtra("appName", appName);
            it.putExtra("transId", transID);
            it.putExtra("transData", transdata == null ? null : transdata.toString());
            it.putExtra("fromServiceReCall", true);
           
            // Any launch failure, such as the target activity not being installed, is caught and
            // printed, and doTrans still returns normally.
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "third dotrans result=" + result);
        // startActivity does not wait for the activity, so this is normally "" unless setResult
        // ran in between; the real outcome reaches listeners later.
        return result;
    }

    /**
     * Called when a transaction finishes; it overwrites result and then notifies the listeners.
     */
    public void setResult(String result) {
    	Log.i(TAG, "setResult");
        this.result = result;
        try {
			onTransProcess(result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    
    @Override
    public void registerListener(IOnTransProcessListener listener) throws RemoteException {
        synchronized (mListenerList) {
            mListenerList.add(listener);
        }
        Log.d(TAG, "registerListener-----");
    }

    private static int indexOfListener(IOnTransProcessListener listener) {
        for (int i = 0; i < mListenerList.size(); i++) {
            IOnTransProcessListener l = (IOnTransProcessListener) mListenerList.get(i);
            // Proxies for the same remote listener can be different objects, so a match also
            // accepts the same underlying binder.
            if (l == listener || (l != null && listener != null && l.asBinder() == listener.asBinder())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void unregisterListener(IOnTransProcessListener listener) throws RemoteException {
        synchronized (mListenerList) {
            int index = indexOfListener(listener);
            if (index >= 0) {
                mListenerList.remove(index);
                Log.d(TAG, "unregister success.");
            } else {
                Log.d(TAG, "not found, can not unregister.");
            }
        }
        Log.d(TAG, "unregisterListener--------");
    }
    
    public void clearListener() {
    	synchronized (mListenerList) {
    		Log.i(TAG, "clearListener = " + mListenerList.size());
    		mListenerList.clear();
    	}
    }

    /**
     * The list is copied under the lock and the callbacks run without it, so listeners can
     * register or unregister during dispatch. A RemoteException from one listener is caught and
     * does not stop delivery to the others.
     */
    private void onTransProcess(String result) throws RemoteException {
        Log.i(TAG, "onTransProcess begin");

        Object[] listeners;
        synchronized (mListenerList) {
            listeners = mListenerList.toArray();
        }
        int N = listeners.length;
        Log.i(TAG, "onTransProcess N=" + N );
        for (int i = 0; i < N; i++) {
            Log.i(TAG, "onTransProcess i=" + i );
            IOnTransProcessListener listener  = (IOnTransProcessListener) listeners[i];
            if (listener != null) {
                Log.i(TAG, "onTransProcess");
                try {
                    listener.OnTransProcess(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
