package stubs.deviceservice;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment$Stub;
import com.dorsaza.upos.uapi.externalEquipment.OnSignatureListener;
import com.dorsaza.upos.uapi.externalEquipment.OnSignatureListener$Stub;

/**
 * STAND-IN for the device service's external equipment (the customer's signature screen). The
 * screen hands back the signature that a test presents (presentSignature) with result 0, or -1
 * and no data when nobody signed. The call itself answers 0 once the screen was shown, -1 without
 * a listener.
 */
public class StandInExternalEquipment extends ExternalEquipment$Stub {
	/** The parameters of the last signature screen shown. */
	public Bundle shownWith;
	private byte[] signature;

	public synchronized void presentSignature(byte[] data) {
		signature = data == null ? null : data.clone();
	}

	@Override
	public synchronized int showExScreenSignature(Bundle param, OnSignatureListener listener) throws RemoteException {
		if (listener == null) {
			return -1;
		}
		shownWith = param == null ? new Bundle() : new Bundle(param);
		byte[] data = signature;
		signature = null;
		// Called back as a service in another process does: through a proxy over the app's binder.
		listener = OnSignatureListener$Stub.asInterface(new OtherProcessBinder(listener));
		listener.onResult(data == null ? -1 : 0, data);
		return 0;
	}
}
