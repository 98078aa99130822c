/*
 * Computes a MAC over caller-supplied data with a pin-pad work key and writes the MAC back into
 * the MacEntity. execute asks the PinPad service for the MAC and stores the bytes on the entity.
 * It then sets mRet to 0 or 1 depending on the length of the returned bytes.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.MacEntity;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class CalMacAction extends Action {
    private static final String TAG = "CalMacAction";
    private WorkKeyEntity mWke;
    private MacEntity mMe;

    public CalMacAction(WorkKeyEntity wke, MacEntity me){
        mWke = wke;
        mMe = me;
    }


    @Override
    public void execute(String param) throws CallServiceException {
        try {
            PinPad pinPadService = MainAction.getAction().
                    getService().getPinPad();

            int algMode = mMe.getAlgMode().toInt();
            int desType = mMe.getDesType().toInt();
            mMe.setMacData(pinPadService.getMac(mWke.getmKeyIdx(), algMode, desType, mMe.getOrgData()));
        } catch (RemoteException e) {
            Log.e(TAG, "getmac with remote exception", e);
            throw new CallServiceException();
        }
        // Because && binds tighter than ||, this reads as null OR (length not 8 AND length not
        // 16). Only an 8- or 16-byte result gives mRet 0; a null or a 4-byte array gives 1.
        if(mMe.getMacData()==null || mMe.getMacData().length !=8 && mMe.getMacData().length !=16){
            mRet = 1;
        }else{
            mRet = 0;
        }
    }
}
