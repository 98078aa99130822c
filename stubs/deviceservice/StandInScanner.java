package stubs.deviceservice;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.scanner.InnerScanner$Stub;
import com.dorsaza.upos.uapi.device.scanner.OnScannedListener;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * STAND-IN for the device service's scanner. A scan reports the code that a test presents
 * (presentCode, before or during the scan) as result 0 with the code's UTF-8 bytes; with no code
 * before the time-out (seconds) it reports -3 and no data. stopScan ends a scan without a result.
 */
public class StandInScanner extends InnerScanner$Stub {
	public static final int TIMEOUT = -3;

	/** The decoder settings given by initScanner; null before it. */
	public Bundle config;
	private String presented;
	private OnScannedListener listener;
	private Timer timer;

	/** Holds a code in front of the scanner; a running scan reads it at once. */
	public synchronized void presentCode(String code) throws RemoteException {
		presented = code;
		deliver();
	}

	public synchronized boolean isScanning() {
		return listener != null;
	}

	@Override
	public synchronized void initScanner(Bundle bundle) {
		config = bundle == null ? new Bundle() : new Bundle(bundle);
	}

	@Override
	public synchronized void startScan(int timeout, final OnScannedListener l) throws RemoteException {
		stopScan();
		listener = l;
		deliver();
		if (listener == null) {
			return;
		}
		timer = new Timer("stand-in scanner", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (StandInScanner.this) {
					if (listener != l) {
						return;
					}
					stopScan();
					try {
						l.onScanResult(TIMEOUT, null);
					} catch (RemoteException e) {
						// the caller is gone
					}
				}
			}
		}, Math.max(0, timeout) * 1000L);
	}

	@Override
	public synchronized void stopScan() {
		listener = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void deliver() throws RemoteException {
		if (listener != null && presented != null) {
			OnScannedListener l = listener;
			byte[] data = presented.getBytes(StandardCharsets.UTF_8);
			presented = null;
			stopScan();
			l.onScanResult(0, data);
		}
	}
}
