/*
 * Reads the mobile data link state from ConnectivityManager, maps the platform state onto the
 * SDK's StateEnum and returns it in a GprsStateEntity through mRet, adding the APN only when
 * connected.
 */
package com.dorsaza.upos.sdk.action.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.GprsStateEntity;
import com.dorsaza.upos.sdk.network.StateEnum;

public class GetGprsStateAction extends Action {
	private static final String TAG = "GetGprsStateAction";
	private Context mContext;
	
	public GetGprsStateAction(Context context) {
		mContext = context;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// When there is no mobile network info the state is treated as UNKNOWN, so the switch
		// still runs.
		NetworkInfo.State state = networkInfo != null ? networkInfo.getState() : NetworkInfo.State.UNKNOWN;
		GprsStateEntity stateEntity = new GprsStateEntity();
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
			// UNKNOWN and any platform state not listed above end here, and the raw state is
			// logged.
			default :
				stateEnum = StateEnum.UNKNOWN;
				Log.d(TAG, "state is " + state);
		}
		stateEntity.setState(stateEnum);
		// networkInfo is non-null here, because a null one gives UNKNOWN; for the mobile type its
		// extra info is stored as the APN.
		if (stateEnum == StateEnum.CONNECTED) {
			stateEntity.setApn(networkInfo.getExtraInfo());
		}
		mRet = stateEntity;
	}

}
