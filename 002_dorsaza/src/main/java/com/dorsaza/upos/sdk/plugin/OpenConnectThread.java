/*
 * Opens the device connection on its own thread, using the device path and baud rate from the
 * second element of the argument array, then reports the return code through onOpenContentStatus.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OpenConnectThread extends Thread {

    final CashServiceEntry service;
    private final JSONArray args;

    OpenConnectThread(CashServiceEntry service, JSONArray args) {
        this.service = service;
        this.args = args;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Index 0 of args is not read. A missing object, "nBaudrate" key or "Dev" key throws
            // JSONException, which is reported as status 1.
            JSONObject arg0 = this.args.getJSONObject(1);
            Long baudrate = arg0.getLong("nBaudrate");
            String dev = arg0.getString("Dev");
            int ret = this.service.device.openConnect(dev, baudrate);
            Log.d("CashServiceEntry", new StringBuilder("openConnect code = ").append(ret).toString());
            this.service.statusListener.onOpenContentStatus(ret);
        }catch (JSONException e){
            this.service.statusListener.onOpenContentStatus(1);
            e.printStackTrace();
        }
    }
}
