/*
 * Reads the Ethernet link state from ConnectivityManager and returns it as a StateEntity in mRet,
 * mapping each platform state to the StateEnum value of the same name. Unlike the Wi-Fi and mobile
 * variants, no extra detail is added when connected.
 */
package com.dorsaza.upos.sdk.action.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.StateEntity;
import com.dorsaza.upos.sdk.network.StateEnum;

public class GetLanStateAction extends Action {
	private static final String TAG = "GetLanStateAction";
	private Context mContext;
	
	public GetLanStateAction(Context context) {
		mContext = context;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = conn.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		// With no Ethernet info the state is treated as UNKNOWN rather than dereferencing null.
		NetworkInfo.State state = info != null ? info.getState() : NetworkInfo.State.UNKNOWN;
		StateEntity stateEntity = new StateEntity();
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
			// Covers UNKNOWN and any state not named above; the raw value is logged.
			default :
				stateEnum = StateEnum.UNKNOWN;
				Log.d(TAG, "state is " + state);
		}
		stateEntity.setState(stateEnum);
		mRet = stateEntity;
	}

}
