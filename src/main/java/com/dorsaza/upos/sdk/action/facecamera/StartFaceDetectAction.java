package com.dorsaza.upos.sdk.action.facecamera;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.facecamera.OnDetectedListener;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;
import com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener$Stub;

/**
 * Starts face detection; each face the service detects is handed to the SDK listener. mRet is the
 * service's code, or -1 when the service has no face camera.
 */
public class StartFaceDetectAction extends Action {
	private static final String TAG = "StartFaceDetectAction";
	private OnDetectedListener listener;

	public StartFaceDetectAction(OnDetectedListener listener) {
		this.listener = listener;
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
			mRet = camera.startFaceDetect(new OnDetectedListenerImpl(listener));
		} catch (RemoteException e) {
			Log.e(TAG, "startFaceDetect with remote exception", e);
			throw new CallServiceException();
		}
	}

	/** Bridges the service's listener to the SDK's. */
	private static class OnDetectedListenerImpl extends OnDetectedListener$Stub {
		private OnDetectedListener inner;

		OnDetectedListenerImpl(OnDetectedListener inner) {
			this.inner = inner;
		}

		@Override
		public void onDetected(Bundle bundle) throws RemoteException {
			inner.onDetected(bundle);
		}
	}
}
