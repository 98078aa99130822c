/*
 * Switches one LED on or off through the service's LED driver, with the light mode sent as its
 * toInt() value.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.system.LightModeEnum;
import com.dorsaza.upos.uapi.device.led.LEDDriver;

public class SetLedAction extends Action {

	private static final String TAG = "SetLedAction";
	private LightModeEnum mLightMode;
	private boolean mIsOn;
	
	public SetLedAction(LightModeEnum lightMode, 
			boolean isOn){
		mLightMode = lightMode;
		mIsOn = isOn;
	}
	
	@Override
	public void execute(String param) throws CallServiceException {
		try {
		// A fresh driver is fetched from the service on each execute instead of being cached in a
		// field.
		LEDDriver led = MainAction.getAction().getService().getLEDDriver();
			led.setLed(mLightMode.toInt(), mIsOn);
		} catch (RemoteException e) {
			Log.e(TAG, "setled with remote exception", e);
			throw new CallServiceException();
		}
	}
}
