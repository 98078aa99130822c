package com.dorsaza.upos.sdk.action.facecamera;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;

/**
 * Hands the camera settings (FaceCameraParams keys) to the service's face camera. mRet is its code,
 * or -1 when the service has no face camera.
 */
public class InitCameraAction extends Action {
	private static final String TAG = "InitCameraAction";
	private Bundle params;

	public InitCameraAction(Bundle params) {
		this.params = params;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			FaceCamera camera = MainAction.getInstance().getEngine().getFaceCamera();
			if (camera == null) {
				Log.e(TAG, "FaceCamera driver is null");
				mRet = -1;
				return;
			}
			mRet = camera.initCamera(params);
		} catch (RemoteException e) {
			Log.e(TAG, "initCamera with remote exception", e);
			throw new CallServiceException();
		}
	}
}
