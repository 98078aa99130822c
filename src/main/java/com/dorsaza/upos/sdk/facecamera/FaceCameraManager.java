/*
 * Front end for the face camera. Each public method checks that the main action exists and is in
 * the LOGINED state, then runs one action synchronously and returns its result code as an int.
 * initCamera runs InitCameraAction with the given bundle. startFaceDetect runs
 * StartFaceDetectAction with results routed through a MainThreadDetectedListener. stopFaceDetect
 * runs StopFaceDetectAction.
 */
package com.dorsaza.upos.sdk.facecamera;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.facecamera.InitCameraAction;
import com.dorsaza.upos.sdk.action.facecamera.StartFaceDetectAction;
import com.dorsaza.upos.sdk.action.facecamera.StopFaceDetectAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class FaceCameraManager implements CardReaderBase {
    private static final String logTag = "FaceCameraManager";

    public FaceCameraManager(){
    }

    /**
     * Returns -2 for a null bundle before the login check, so that case never throws. Otherwise it
     * throws SdkException unless an instance exists with state LOGINED, and returns getRet() cast
     * to int.
     */
    public int initCamera(final Bundle initCamera) throws SdkException,CallServiceException{
        if (initCamera == null) {
            return -2;
        }
        // isLogined is true when no instance exists, but the next test rejects that case anyway,
        // so only a present instance in state LOGINED gets through.
        boolean isLogined = MainAction.getInstance() == null ||
                (MainAction.getInstance() != null && MainAction.getInstance().getState() == ActionStatus.LOGINED) ? true : false;
        if(MainAction.getInstance() == null || !isLogined){
            Log.e(logTag,"main action is "+ MainAction.getInstance()+" in isIcCardInsert");
            if(MainAction.getInstance() != null){
                Log.e(logTag,"main action status is "+ MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        Action initCameraAction = new InitCameraAction(initCamera);
        initCameraAction.execute(null);
        int ret = (int)initCameraAction.getRet();
        return ret;
    }

    /**
     * Returns -2 for a null listener, again ahead of the login check. The listener is wrapped so
     * that each onDetected call is posted to the main looper's Handler instead of running on the
     * caller's thread.
     */
    public int startFaceDetect(OnDetectedListener listener) throws SdkException,CallServiceException{
        if(listener == null){
            return -2;
        }
        boolean isLogined = MainAction.getInstance() == null ||
                (MainAction.getInstance() != null && MainAction.getInstance().getState() == ActionStatus.LOGINED) ? true : false;
        if(MainAction.getInstance() == null || !isLogined){
            Log.e(logTag,"main action is "+ MainAction.getInstance()+" in isIcCardInsert");
            if(MainAction.getInstance() != null){
                Log.e(logTag,"main action status is "+ MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        Action startFaceDetectAction = new StartFaceDetectAction(new MainThreadDetectedListener(listener));
        startFaceDetectAction.execute(null);
        int ret = (int)startFaceDetectAction.getRet();
        return ret;
    }

    /**
     * Takes no input, so there is no -2 path. Only the login check can make it fail before the
     * action runs.
     */
    public int stopFaceDetect() throws SdkException,CallServiceException{
        boolean isLogined = MainAction.getInstance() == null ||
          (MainAction.getInstance() != null && MainAction.getInstance().getState() == ActionStatus.LOGINED) ? true : false;
        if(MainAction.getInstance() == null || !isLogined){
            Log.e(logTag,"main action is "+ MainAction.getInstance()+" in isIcCardInsert");
            if(MainAction.getInstance() != null){
                Log.e(logTag,"main action status is "+ MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        Action stopFaceDetectAction = new StopFaceDetectAction();
        stopFaceDetectAction.execute(null);
        int ret = (int)stopFaceDetectAction.getRet();
        return ret;
    }
}
