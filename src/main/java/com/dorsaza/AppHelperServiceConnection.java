/*
 * Runs one pay transaction over a bound service. On connect it wraps the binder, watches it for
 * death, registers AppHelper's listener and starts the transaction from the state AppHelper holds.
 * On disconnect it unregisters the listener and clears that state.
 */
package com.dorsaza;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorsaza.anypay.service.aidl.PayHelperReCall$Stub;

class AppHelperServiceConnection implements ServiceConnection {
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppHelper.payHelper = PayHelperReCall$Stub.asInterface(service);
        try {
            // The death recipient is linked before the transaction starts, so a service crash
            // during doTrans is still reported to the callback.
            AppHelper.payHelper.asBinder().linkToDeath(AppHelper.deathRecipient, 0);
            AppHelper.payHelper.registerListener(AppHelper.remoteListener);
            // transData is sent in string form, or as null when unset. The value the service
            // returns is kept in AppHelper.transResult.
            AppHelper.transResult = AppHelper.payHelper.doTrans(AppHelper.appName, AppHelper.transId, AppHelper.transData == null ? null : AppHelper.transData.toString());
        } catch (RemoteException e) {
            // The remaining steps are skipped, and nothing reaches the callback from here.
            e.printStackTrace();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        if (AppHelper.payHelper != null) {
            try {
                AppHelper.payHelper.unregisterListener(AppHelper.remoteListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        AppHelper.context = null;
        AppHelper.payHelper = null;
        AppHelper.appName = null;
        AppHelper.transId = null;
        AppHelper.transData = null;
        AppHelper.transResult = null;
        AppHelper.transCallback = null;
    }
}
