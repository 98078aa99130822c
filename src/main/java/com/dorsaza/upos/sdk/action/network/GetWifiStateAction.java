/*
 * Reads the Wi-Fi link state from ConnectivityManager, maps it onto StateEnum and returns a
 * WifiStateEntity in mRet; when the link is connected it also asks WifiManager for the current
 * network name.
 */
package com.dorsaza.upos.sdk.action.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.StateEnum;
import com.dorsaza.upos.sdk.network.WifiStateEntity;

public class GetWifiStateAction extends Action {
	private static final String TAG = "GetWifiStateAction";
	private Context mContext;
	
	public GetWifiStateAction(Context context) {
		mContext = context;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Missing Wi-Fi info counts as UNKNOWN, so the switch never sees a null info object.
		NetworkInfo.State state = networkInfo != null ? networkInfo.getState() : NetworkInfo.State.UNKNOWN;
		WifiStateEntity stateEntity = new WifiStateEntity();
		StateEnum stateEnum;
		switch(state) {
			case CONNECTED :
				stateEnum = StateEnum.CONNECTED;
				break;
			case CONNECTING:
				stateEnum = StateEnum.CONNECTING;
				break;
			case DISCONNECTED:
				stateEnum = StateEnum.DISCONNECTED;
				break;
			case DISCONNECTING:
				stateEnum = StateEnum.DISCONNECTING;
				break;
			case SUSPENDED:
				stateEnum = StateEnum.SUSPENDED;
				break;
			// UNKNOWN and any unlisted platform state end here, with the raw state logged.
			default :
				stateEnum = StateEnum.UNKNOWN;
				Log.d(TAG, "state is " + state);
		}
		stateEntity.setState(stateEnum);
		// The SSID is looked up only after a CONNECTED state; for other states it stays unset on
		// the entity.
		if (stateEnum == StateEnum.CONNECTED) {
			WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();

			// WifiInfo.getSSID returns the name wrapped in double quotes when it decodes as UTF-8,
			// and the value is stored exactly as returned.
			stateEntity.setSsid(wifiInfo.getSSID());
		}

		mRet = stateEntity;
	}

}
