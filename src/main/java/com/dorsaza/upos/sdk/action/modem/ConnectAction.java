/*
 * Starts a modem dial. The SDK entity's seven settings are copied into the service's DialParam,
 * which goes to the modem driver together with a wrapper around the caller's listener. mRet holds
 * the driver's immediate return, while the dial's outcome arrives later through the wrapper.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.modem.DialParamEntity;
import com.dorsaza.upos.sdk.modem.OnModemDialListener;
import com.dorsaza.upos.uapi.device.modem.DialParam;

/**
 * Dials with the entity's parameters; the dial result comes back through the listener. The result
 * of the call itself is an Integer.
 */
public class ConnectAction extends Action {

	private static final String TAG = "ConnectAction";
	private DialParamEntity entity;
	private OnModemDialListener listener;

	public ConnectAction(DialParamEntity entity, OnModemDialListener listener) {
		this.entity = entity;
		this.listener = listener;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		// Built before the try, so a null entity throws NullPointerException directly instead of
		// CallServiceException.
		DialParam dialParam = new DialParam();
		dialParam.setPhoneNumber1(entity.getPhoneNumber1());
		dialParam.setPhoneNumber2(entity.getPhoneNumber2());
		dialParam.setPhoneNumber3(entity.getPhoneNumber3());
		dialParam.setNeedOutLine(entity.isNeedOutLine());
		dialParam.setOutLineNumber(entity.getOutLineNumber());
		dialParam.setOutDelayTime(entity.getOutDelayTime());
		dialParam.setConnTimeOut(entity.getConnTimeOut());
		try {
			// The wrapper gets this action as well as the listener, and a new one is made on every
			// execute.
			mRet = MainAction.getAction().getService().getModemDriver()
					.connect(dialParam, new ConnectAction$OnDialListenerWrapper(this, listener));
		} catch (RemoteException e) {
			Log.e(TAG, "modem connect with remote exception", e);
			throw new CallServiceException();
		}
	}
}
