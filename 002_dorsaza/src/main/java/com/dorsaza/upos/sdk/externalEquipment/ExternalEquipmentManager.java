/*
 * Runs the external-screen signature request as a ShowSignatureAction, but only after checking
 * that the main action exists and is in the LOGINED state, and returns the action's result code as
 * an int.
 */
package com.dorsaza.upos.sdk.externalEquipment;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.externalEquipment.ShowSignatureAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class ExternalEquipmentManager implements CardReaderBase{
    public final static String TAG = "ExternalEquipmentManager";

    public  ExternalEquipmentManager(){
    }

    /**
     * Throws SdkException when there is no main action, when its state is anything but LOGINED, or
     * when listener is null. Otherwise it wraps listener in MainThreadSignListener, executes the
     * action with a null argument and casts getRet() to int.
     */
    public int showExScreenSignature( final Bundle bundle,final OnSignListener listener)throws SdkException,CallServiceException{

        boolean isLogined = MainAction.getInstance() == null ||
                (MainAction.getInstance() != null && MainAction.getInstance().getState() == ActionStatus.LOGINED) ? true : false;

        // Combined with isLogined, this lets execution continue only when an instance exists with
        // state LOGINED. The second log line is written only when an instance exists.
        if(MainAction.getInstance() == null || !isLogined){
            Log.e(TAG,"main action is "+ MainAction.getInstance()+" in ExternalEquipmentManager showExScreenSignature");
            if(MainAction.getInstance() != null){
                Log.e(TAG,"main action status is "+ MainAction.getInstance().getState());
            }
            throw new SdkException();
        }

        if(listener == null){
            throw new SdkException();
        }
        Action showSignatureAction = new ShowSignatureAction(bundle, new MainThreadSignListener(listener));
        showSignatureAction.execute(null);
        int ret = (int)showSignatureAction.getRet();
        return ret;
    }

}
