package stubs.deviceservice;

import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver$Stub;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;

/**
 * STAND-IN for the device service's cash box driver: each open counts, and the listener hears 0
 * (opened), or -1 while a test has the box locked.
 */
public class StandInCashBox extends CashBoxDriver$Stub {
	public int opened;
	public boolean locked;

	@Override
	public void openCashBox(CashBoxListener listener) throws RemoteException {
		int result = locked ? -1 : 0;
		if (result == 0) {
			opened++;
		}
		if (listener != null) {
			listener.onOpenResult(result);
		}
	}
}
