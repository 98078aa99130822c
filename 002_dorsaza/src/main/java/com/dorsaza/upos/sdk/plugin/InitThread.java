/*
 * Runs the device's init call on its own thread and passes the returned code to the service's
 * status listener through onInitStatus.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

class InitThread extends Thread {

    final CashServiceEntry service;

    InitThread(CashServiceEntry service) {
        this.service = service;
    }

    @Override
    public void run() {
        super.run();
        int ret = this.service.device.init();
        Log.d("CashServiceEntry", new StringBuilder("init code = ").append(ret).toString());
        this.service.statusListener.onInitStatus(ret);
    }
}
