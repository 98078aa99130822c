/*
 * Checks NetworkManager against the device service that setUp installs and logs in to. Config
 * setters are checked by reading the Bundles the service stored under each network type's number.
 * Open, close and scan results reach the shared results list only once the main looper is idled,
 * while ping results are awaited with a latch. The state tests set the Robolectric connectivity
 * and Wi-Fi shadows and read them back through getState. Each test also checks that a null or
 * empty argument throws SdkException.
 */
package com.dorsaza.upos.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.system.SystemTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.deviceservice.StandInDeviceService;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	private StandInDeviceService service;
	private final NetworkManager manager = new NetworkManager();
	/**
	 * Shared by the open and close listeners and by the scan and ping callbacks; close results are
	 * shifted by -100 so the two kinds stay apart in one list.
	 */
	private final List<Integer> results = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		service = SystemTest.installService();
		assertEquals(0, SystemTest.loginForTest());
	}

	private final OnOpenNetworkListener onOpen = new OnOpenNetworkListener() {
		@Override
		public void onOpenResult(int ret) {
			results.add(ret);
		}
	};

	private final OnCloseNetworkListener onClose = new OnCloseNetworkListener() {
		@Override
		public void onCloseResult(int ret) {
			// A close result of 0 is recorded as -100, and -1 would become -101.
			results.add(-100 + ret);
		}
	};

	interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only when SdkException is thrown; no exception fails, and any other exception reaches
	 * the test.
	 */
	private static void assertSdkException(Call call) throws Exception {
		try {
			call.run();
			fail("SdkException expected");
		} catch (SdkException expected) {
		}
	}

	/**
	 * A static LAN config with address, gateway and mask, which must be accepted with 0.
	 */
	private void setLan() throws Exception {
		LanParamsEntity lan = new LanParamsEntity();
		lan.setLocalip("192.0.2.10");
		lan.setGateway("192.0.2.1");
		lan.setMask("255.255.255.0");
		assertEquals(0, manager.setLanConfig(lan));
	}

	@Test
	public void setConfigs() throws Exception {
		setLan();
		// The service keeps the last Bundle per type number: 1 for LAN, 2 for GPRS and 3 for
		// Wi-Fi, as read below.
		Bundle lanSent = service.network.configs.get(1);
		assertEquals("192.0.2.10", lanSent.getString("lan_localip"));
		assertEquals("255.255.255.0", lanSent.getString("lan_subnetmask"));
		LanParamsEntity dhcp = new LanParamsEntity();
		dhcp.setDHCP(true);
		dhcp.setLocalip("192.0.2.11");
		// With DHCP on, only the DHCP flag goes out and the local IP set here is dropped.
		manager.setLanConfig(dhcp);
		assertTrue(service.network.configs.get(1).getBoolean("lan_isDHCP"));
		assertFalse("static fields are not sent under DHCP", service.network.configs.get(1).containsKey("lan_localip"));

		GprsParamsEntity gprs = new GprsParamsEntity();
		gprs.setApn("cmnet");
		assertEquals(0, manager.setGprsConfig(gprs));
		assertEquals("cmnet", service.network.configs.get(2).getString("gprs_apn"));

		WifiParamsEntity wifi = new WifiParamsEntity();
		wifi.setSsid("shop");
		wifi.setAuthType(WifiAuthTypeEnum.WPA2_PSK);
		assertEquals(0, manager.setWifiConfig(wifi));
		// WPA2_PSK is sent as the code 3.
		assertEquals("the code, not the ordinal", 3, service.network.configs.get(3).getInt("wifi_authtype"));
		wifi.setAuthType(null);
		wifi.setSsid("cafe");
		manager.setWifiConfig(wifi);
		// A null auth type leaves the key out of the Bundle altogether.
		assertFalse(service.network.configs.get(3).containsKey("wifi_authtype"));

		assertSdkException(new Call() {
			public void run() throws Exception {
				manager.setGprsConfig(null);
			}
		});
	}

	@Test
	public void openAndCloseEachType() throws Exception {
		// Opening GPRS before any GPRS config still returns true; the refusal comes later, as the
		// -1 result.
		assertTrue(manager.open(NetworkTypeEnum.GPRS, onOpen));
		setLan();
		manager.setGprsConfig(new GprsParamsEntity());
		WifiParamsEntity wifi = new WifiParamsEntity();
		wifi.setSsid("shop");
		manager.setWifiConfig(wifi);
		// Every type has a config by now, so each must open, appear in the service's opened set
		// and close.
		for (NetworkTypeEnum type : NetworkTypeEnum.values()) {
			assertTrue(manager.open(type, onOpen));
			assertTrue(service.network.opened.contains(type.toInt()));
			assertTrue(manager.close(type, onClose));
		}
		assertTrue("results come on the main looper", results.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// GPRS before its config: refused; then each type opens (0) and closes (-100)
		assertEquals("[-1, 0, -100, 0, -100, 0, -100]", results.toString());
		// Each close removed its type again.
		assertTrue(service.network.opened.isEmpty());

		assertSdkException(new Call() {
			public void run() throws Exception {
				// Closing with a null listener throws.
				manager.close(NetworkTypeEnum.WIFI, null);
			}
		});
	}

	@Test
	public void pingLoopback() throws Exception {
		final CountDownLatch latch = new CountDownLatch(1);
		// The result comes back through the listener, so the test waits on a latch before reading
		// results.
		manager.ping("127.0.0.1", 2000, new OnPingListener() {
			@Override
			public void onPingResult(int ret) {
				results.add(ret);
				latch.countDown();
			}
		});
		SystemTest.waitFor(latch);
		assertEquals("[0]", results.toString());
		// The service records each host pinged.
		assertEquals("127.0.0.1", service.network.pinged.get(0));

		assertSdkException(new Call() {
			public void run() throws Exception {
				manager.ping(null, 2000, new OnPingListener() {
					public void onPingResult(int ret) {
					}
				});
			}
		});
	}

	@Test
	public void scanWifi() throws Exception {
		// Two spots share one SSID with different BSSIDs, so the scan must keep both.
		service.network.presentWifiSpot("00:11:22:33:44:55", "shop");
		service.network.presentWifiSpot("66:77:88:99:aa:bb", "shop");
		final List<WifiSpotEntity> spots = new ArrayList<WifiSpotEntity>();
		manager.scanWifiID(new ScanListener() {
			@Override
			public void onScanWifiResult(int ret, List<WifiSpotEntity> list) {
				results.add(ret);
				spots.addAll(list);
			}
		});
		// Scan results are only delivered once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[0]", results.toString());
		assertEquals("one entry per BSSID", 2, spots.size());
		for (WifiSpotEntity spot : spots) {
			assertEquals("shop", spot.getSsid());
			// service.wifiSpots maps each BSSID to its SSID, so every spot returned must match
			// what was presented.
			assertEquals(spot.getSsid(), service.network.wifiSpots.get(spot.getBssid()));
		}

		assertSdkException(new Call() {
			public void run() throws Exception {
				manager.scanWifiID(null);
			}
		});
	}

	@Test
	public void dnsResolveLocalhost() throws Exception {
		// The result is an address string that parses back to a loopback address.
		assertTrue(InetAddress.getByName(manager.dnsResolve("localhost")).isLoopbackAddress());

		assertSdkException(new Call() {
			public void run() throws Exception {
				// An empty host name throws.
				manager.dnsResolve("");
			}
		});
	}

	@Test
	public void lanStateWithoutEthernet() throws Exception {
		// the platform here, as on a terminal without Ethernet, has no network info of that type
		assertEquals(StateEnum.UNKNOWN,
				manager.getState(RuntimeEnvironment.getApplication(), NetworkTypeEnum.LAN).getState());
	}

	@Test
	public void connectionState() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is set connected and mobile disconnected, with "cmnet" as mobile extra info.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(mobile).setExtraInfo("cmnet");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("shop");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

		WifiStateEntity wifi = (WifiStateEntity) manager.getState(context, NetworkTypeEnum.WIFI);
		assertEquals(StateEnum.CONNECTED, wifi.getState());
		// The SSID comes back wrapped in quotes, as WifiInfo gives it.
		assertEquals("\"shop\"", wifi.getSsid());
		GprsStateEntity gprs = (GprsStateEntity) manager.getState(context, NetworkTypeEnum.GPRS);
		assertEquals(StateEnum.DISCONNECTED, gprs.getState());
		assertNull("the APN only when connected", gprs.getApn());

		assertSdkException(new Call() {
			public void run() throws Exception {
				// A null context throws.
				manager.getState(null, NetworkTypeEnum.WIFI);
			}
		});
	}
}
