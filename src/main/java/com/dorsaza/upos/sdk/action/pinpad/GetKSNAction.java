/*
 * Reads the key serial numbers from the PinPad service and repackages them into a Map keyed ICKSN,
 * PINKSN and TKKSN. getKSN returns a Bundle, and each of the three entries is copied across. The
 * finished map becomes mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

import java.util.HashMap;
import java.util.Map;

public class GetKSNAction extends Action {
    private static final String TAG = "GetKSNAction";

    @Override
    public void execute(String param) throws CallServiceException {
    	Bundle ksnBundle = null;
        try {
            PinPad pinPadService = MainAction.getAction().
                    getService().getPinPad();
            
            ksnBundle = pinPadService.getKSN();
           
        } catch (RemoteException e) {
            Log.e(TAG, "ReadSNAction with remote exception", e);
            throw new CallServiceException();
        }
        
        // When the service returns no Bundle, execute returns without setting mRet.
        if (null == ksnBundle) {
        	return;
        } else {
        	Map<String, String> hmKSN = new HashMap<String, String>();
        	
        	// get IC KSN
			String strICKSN = ksnBundle.getString("ICKSN");
			// A missing entry is stored as an empty string rather than null, so the map always
			// holds all three keys. For example, a Bundle containing only PINKSN yields ICKSN and
			// TKKSN both set to "".
			if (null == strICKSN) {
				strICKSN = "";
			}
			hmKSN.put("ICKSN", strICKSN);
			
			// get PIN KSN
			String strPINKSN = ksnBundle.getString("PINKSN");
			if (null == strPINKSN) {
				strPINKSN = "";
			}
			hmKSN.put("PINKSN", strPINKSN);
			
			// get TRACK KSN
			String strTKKSN = ksnBundle.getString("TKKSN");
			if (null == strTKKSN) {
				strTKKSN = "";
			}
			hmKSN.put("TKKSN", strTKKSN);
			
			mRet = hmKSN;
        }
    }
}
