/*
 * Handles the bind callbacks for logins made before any CDM_Logout: on connect it turns the binder
 * into the remote interface, stores it on the owner, notifies login listeners and reports status
 * 0; on an unexpected disconnect it clears the owner's service and reports 1.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.IATMDevice_Service;

class CashServiceConnection implements ServiceConnection {

    final CNMD050 owner;

    CashServiceConnection(CNMD050 cnmd050) {
        owner = cnmd050;

    }

    public void onServiceConnected(ComponentName name, IBinder boundService) {
        owner.service = IATMDevice_Service.Stub.asInterface(boundService);
        Log.e("CashService", "onServiceConnected");
        owner.notifyEvent();
        owner.statusListener.onStatus(0);
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.e("CashService", "onServiceDisconnected");
        owner.service = null;
        owner.statusListener.onStatus(1);
    }

}
