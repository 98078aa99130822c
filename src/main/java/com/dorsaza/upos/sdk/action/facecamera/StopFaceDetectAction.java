/*
 * Stops face detection on the face camera that the engine held by MainAction provides. A
 * RemoteException from either call is rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.facecamera;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;

/**
 * Stops face detection. mRet is the service's code, or -1 when the service has no face camera.
 */
public class StopFaceDetectAction extends Action {
	private static final String TAG = "StopFaceDetectAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			FaceCamera camera = MainAction.getInstance().getEngine().getFaceCamera();
			if (camera == null) {
				Log.e(TAG, "FaceCamera driver is null");
				mRet = -1;
				return;
			}
			mRet = camera.stopFaceDetect();
		} catch (RemoteException e) {
			Log.e(TAG, "stopFaceDetect with remote exception", e);
			// The cause is not attached to the new exception and survives only in the log.
			throw new CallServiceException();
		}
	}
}
