/*
 * Sends a Wi-Fi configuration to the terminal's network service in a single remote call. The
 * constructor keeps a WifiParamsEntity. execute copies that entity's fields into a Bundle under
 * fixed string keys, passes the Bundle to NetWorkHandler.setNetworkConfig, and stores the
 * service's answer in the inherited mRet. A RemoteException is logged and rethrown as a
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.WifiParamsEntity;
import com.dorsaza.upos.uapi.network.NetWorkHandler;

public class SetWifiConfigAction extends Action {
    private static final String TAG = "SetWifiConfigAction";
    /**
     * Read only inside execute, which dereferences it without a null check, so it must be non-null
     * before execute runs.
     */
    private WifiParamsEntity mParams = null;

    public SetWifiConfigAction(WifiParamsEntity params){
        super();
        mParams = params;
    }

    @Override
    public void execute(String param) throws CallServiceException {
        try {
            NetWorkHandler netWorkHandler = MainAction.getAction().
                getService().getNetWorkHandler();
            Bundle bParams = new Bundle();
            // network_type is always set to the constant 3, whatever the entity holds.
            bParams.putInt("network_type", 3);
            // When the entity has no auth type, the auth-type key is left out of the Bundle
            // entirely rather than given a default.
            if (mParams.getAuthType() != null) {
                bParams.putInt("wifi_authtype", mParams.getAuthType().toInt());
            }
            bParams.putString("wifi_ssid", mParams.getSsid());
            bParams.putString("wifi_password", mParams.getPassword());
            bParams.putBoolean("wifi_ishidden", mParams.isHidden());

            // The address fields are stored as they are; a null from any getter is stored as a
            // null value under its key.
            bParams.putString("wifi_local_ip", mParams.getWifiLocalIP());
            bParams.putString("wifi_gate", mParams.getWifiGate());
            bParams.putString("wifi_gate_length", mParams.getPrefixLength());
            bParams.putString("wifi_dns1", mParams.getWifiDNS1());
            bParams.putString("wifi_dns2", mParams.getWifiDNS2());
            mRet = netWorkHandler.setNetworkConfig(bParams);
        } catch (RemoteException e) {
            Log.e(TAG, "setwificonfig with remote exception", e);
            throw new CallServiceException();
        }
    }

}
