package stubs.deviceservice;

import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener;
import com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService$Stub;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the device service's Wi-Fi probe. Switch listeners get 0 when the probe changes state
 * as asked and -1 when it already was in that state. startGetStaProbeInfo reports every station a test
 * presented to each registered callback, while the probe is open.
 */
public class StandInWiFiProbe extends WiFiProbeService$Stub {
	/** One station the probe sees: its MAC address, what it sent and when (ms). */
	public static class Station {
		public final String mac;
		public final String info;
		public final long time;

		public Station(String mac, String info, long time) {
			this.mac = mac;
			this.info = info;
			this.time = time;
		}
	}

	public boolean open;
	public boolean reporting;
	public final List<Station> stations = new ArrayList<Station>();
	public final List<OnTaskStaListener> callbacks = new ArrayList<OnTaskStaListener>();

	/** Presents a station to later startGetStaProbeInfo calls. */
	public void presentStation(String mac, String info, long time) {
		stations.add(new Station(mac, info, time));
	}

	@Override
	public void openWifiStaProbe(OnSwitchListener listener) throws RemoteException {
		listener.swich(open ? -1 : 0, open ? "probe already open" : "probe open");
		open = true;
	}

	@Override
	public void closeWifiStaProbe(OnSwitchListener listener) throws RemoteException {
		listener.swich(open ? 0 : -1, open ? "probe closed" : "probe not open");
		open = false;
		reporting = false;
	}

	@Override
	public void closeWifiStaProbeInfo(OnSwitchListener listener) throws RemoteException {
		listener.swich(reporting ? 0 : -1, reporting ? "station info stopped" : "station info not started");
		reporting = false;
	}

	@Override
	public void registerStaCallback(OnTaskStaListener listener) throws RemoteException {
		if (listener != null && !callbacks.contains(listener)) {
			callbacks.add(listener);
		}
	}

	@Override
	public void unregisterStaCallback(OnTaskStaListener listener) throws RemoteException {
		callbacks.remove(listener);
	}

	@Override
	public void startGetStaProbeInfo() throws RemoteException {
		if (!open) {
			return;
		}
		reporting = true;
		for (Station s : stations) {
			for (OnTaskStaListener l : new ArrayList<OnTaskStaListener>(callbacks)) {
				l.getWiFiProbeOfSta(s.mac, s.info, s.time);
			}
		}
	}
}
