package stubs.deviceservice;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.network.NetWorkHandler$Stub;
import com.dorsaza.upos.uapi.network.NetWorkListener;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the device service's network handler. It keeps the LAN (1), GPRS (2) and Wi-Fi (3)
 * config it is given, opens a type only once a config for it was given and closes only an open
 * type, lists the Wi-Fi spots that a test presents, and pings by trying the given host on this
 * machine: only "localhost" or a loopback address literal is tried, any other host is not reached
 * and reports -1 (no name is looked up, nothing leaves the machine).
 */
public class StandInNetwork extends NetWorkHandler$Stub {
	/** Config last given per network type. */
	public final Map<Integer, Bundle> configs = new LinkedHashMap<Integer, Bundle>();
	/** Network types now open. */
	public final Set<Integer> opened = new LinkedHashSet<Integer>();
	/** Wi-Fi spots a scan finds, BSSID to SSID. */
	public final Map<String, String> wifiSpots = new LinkedHashMap<String, String>();
	/** Hosts asked to be pinged, in order. */
	public final List<String> pinged = new ArrayList<String>();

	/** Presents a Wi-Fi spot to later scans. */
	public void presentWifiSpot(String bssid, String ssid) {
		wifiSpots.put(bssid, ssid);
	}

	private static boolean knownType(int type) {
		return type >= 1 && type <= 3;
	}

	@Override
	public int setNetworkConfig(Bundle config) throws RemoteException {
		int type = config == null ? 0 : config.getInt("network_type");
		if (!knownType(type)) {
			return -1;
		}
		if (type == 3 && (config.getString("wifi_ssid") == null || config.getString("wifi_ssid").isEmpty())) {
			return -1;
		}
		configs.put(type, new Bundle(config));
		return 0;
	}

	@Override
	public boolean open(int type, NetWorkListener listener) throws RemoteException {
		if (!knownType(type)) {
			return false;
		}
		int code = configs.containsKey(type) ? 0 : -1;
		if (code == 0) {
			opened.add(type);
		}
		listener.onOpenResult(code);
		return true;
	}

	@Override
	public boolean close(int type, NetWorkListener listener) throws RemoteException {
		if (!knownType(type)) {
			return false;
		}
		listener.onCloseResult(opened.remove(type) ? 0 : -1);
		return true;
	}

	@Override
	public boolean ping(final String host, final int timeout, final NetWorkListener listener) throws RemoteException {
		pinged.add(host);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onPingResult(reachLoopback(host, timeout) ? 0 : -1);
				} catch (RemoteException e) {
					// the caller is gone
				}
			}
		}, "StandInNetwork-ping").start();
		return true;
	}

	/** Tries host only when it is this machine; timeout in ms (1000 when not positive). */
	static boolean reachLoopback(String host, int timeout) {
		InetAddress address;
		try {
			if ("localhost".equalsIgnoreCase(host)) {
				address = InetAddress.getLoopbackAddress();
			} else if (host != null && host.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
				String[] parts = host.split("\\.");
				byte[] ip = new byte[4];
				for (int i = 0; i < 4; i++) {
					int n = Integer.parseInt(parts[i]);
					if (n > 255) {
						return false;
					}
					ip[i] = (byte) n;
				}
				address = InetAddress.getByAddress(ip);
			} else if (host != null && host.indexOf(':') >= 0) {
				address = InetAddress.getByName("[" + host + "]"); // an IPv6 literal: parsed, never looked up
			} else {
				return false; // a name other than localhost is not looked up
			}
			return address.isLoopbackAddress() && address.isReachable(timeout > 0 ? timeout : 1000);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void scanWifi(NetWorkListener listener) throws RemoteException {
		Bundle spots = new Bundle();
		for (Map.Entry<String, String> e : wifiSpots.entrySet()) {
			spots.putString(e.getKey(), e.getValue());
		}
		listener.onScanWifiResult(0, spots);
	}
}
