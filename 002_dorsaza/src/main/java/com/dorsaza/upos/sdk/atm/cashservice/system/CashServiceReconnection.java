/*
 * Handles the bind callbacks once CDM_Logout has cleared the owner's connection, with the same
 * steps: store the remote interface, notify login listeners and report 0 on connect, then clear
 * the service and report 1 on disconnect.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.IATMDevice_Service;

class CashServiceReconnection implements ServiceConnection {

    final CNMD050 owner;

    CashServiceReconnection(CNMD050 cnmd050) {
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
