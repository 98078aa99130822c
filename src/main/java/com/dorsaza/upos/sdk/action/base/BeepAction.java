/*
 * Sounds the device beeper in the mode given at construction, fetching the beeper from the service
 * held by MainAction.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.system.BeeperModeEnum;
import com.dorsaza.upos.uapi.device.beeper.Beeper;

public class BeepAction extends Action {

	private static final String TAG = "BeepAction";
	
	private BeeperModeEnum mBeepMode = null;
			
	public BeepAction(BeeperModeEnum beepMode) {
		mBeepMode = beepMode;
	}
	
	@Override
	public void execute(String cmd) throws CallServiceException {
		try {
			Beeper beeper = MainAction.getAction().getService().getBeeper();
			// The mode is passed as its integer form; a remote failure is logged and rethrown as
			// CallServiceException.
			beeper.beep(mBeepMode.toInt());
		} catch (RemoteException e) {
			Log.e(TAG, "beep with remote exception", e);
			throw new CallServiceException();
		}
	}

}
