/*
 * Asks the pin pad service to increase the KSN for the given KsnType, sending the type's integer
 * value, and keeps the returned value in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.KsnType;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class IncreaseKSNAction extends Action {

    private static final String TAG =  "IncreaseKSNAction";

    private KsnType type;

    public IncreaseKSNAction(KsnType type) {
    	this.type = type;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
    	
    	// A null type is only logged. execute returns normally without calling the service or
    	// throwing, so mRet keeps whatever value it already had.
    	if(type==null) {
        	Log.e(TAG, "IncreaseKSNAction,parameter is error");
        	return;
        }
    	
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            Log.e(TAG, "IncreaseKSNAction type:"+type.toInt());
            mRet = pinpad.increaseKSN(type.toInt());
        } catch (RemoteException e) {
            Log.e(TAG, "IncreaseKSNAction with remote exception", e);
            throw new CallServiceException();
        }
    }

}
