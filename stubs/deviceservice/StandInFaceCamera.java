package stubs.deviceservice;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.facecamera.FaceCamera$Stub;
import com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the device service's face camera. initCamera keeps its settings (-1 for none);
 * startFaceDetect needs an initialised camera; each face a test presents while detecting goes to the
 * listener (faces presented before are kept and reported when detection starts); stopFaceDetect
 * returns -1 when it was not detecting.
 */
public class StandInFaceCamera extends FaceCamera$Stub {
	public Bundle settings;
	public OnDetectedListener detecting;
	public final List<Bundle> waitingFaces = new ArrayList<Bundle>();

	/** Presents a face (e.g. "faceId", "score") in front of the camera. */
	public void presentFace(Bundle face) throws RemoteException {
		if (detecting != null) {
			detecting.onDetected(face);
		} else {
			waitingFaces.add(face);
		}
	}

	@Override
	public int initCamera(Bundle bundle) throws RemoteException {
		if (bundle == null) {
			return -1;
		}
		settings = new Bundle(bundle);
		return 0;
	}

	@Override
	public int startFaceDetect(OnDetectedListener listener) throws RemoteException {
		if (settings == null || listener == null) {
			return -1;
		}
		detecting = listener;
		List<Bundle> faces = new ArrayList<Bundle>(waitingFaces);
		waitingFaces.clear();
		for (Bundle face : faces) {
			listener.onDetected(face);
		}
		return 0;
	}

	@Override
	public int stopFaceDetect() throws RemoteException {
		if (detecting == null) {
			return -1;
		}
		detecting = null;
		return 0;
	}
}
