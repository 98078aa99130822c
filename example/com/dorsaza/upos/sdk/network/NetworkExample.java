package com.dorsaza.upos.sdk.network;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.wifiprobe.CloseWifiStaProbeAction;
import com.dorsaza.upos.sdk.action.wifiprobe.OpenWifiStaProbeAction;
import com.dorsaza.upos.sdk.action.wifiprobe.RegisterStaCallbackAction;
import com.dorsaza.upos.sdk.action.wifiprobe.StartGetStaProbeInfoAction;
import com.dorsaza.upos.sdk.facecamera.FaceCameraManager;
import com.dorsaza.upos.sdk.facecamera.OnDetectedListener;
import com.dorsaza.upos.sdk.logrecorder.LogRecordManange;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;
import com.dorsaza.upos.uapi.device.facecamera.FaceCameraParams;
import com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener$Stub;
import com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener$Stub;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.deviceservice.StandInDeviceService;

/**
 * The start for the network area: an app logs in to the device service (the stand-in), sets LAN, GPRS
 * and Wi-Fi config, opens and closes each network, pings this machine, scans Wi-Fi, resolves
 * localhost, reads the connection state from Android, and drives the Wi-Fi probe, the face camera and
 * the log recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkExample {

	/**
	 * Idles the main looper and waits 10 ms per turn, giving up after 5 seconds without an error.
	 */
	private static void await(CountDownLatch latch) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(10, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
		final CountDownLatch login = new CountDownLatch(1);
		// Any status ends the login wait, success or not.
		BaseSystemManager.getInstance().deviceServiceLogin(app, new Bundle(), "12345678",
				new OnServiceStatusListener() {
					@Override
					public void onStatus(int s) {
						login.countDown();
					}
				});
		await(login);
		NetworkManager network = new NetworkManager();
		// Shared by sections 2, 4, 7 and 8; each clears it before use except section 2, which
		// fills it first.
		final List<String> out = new ArrayList<String>();

		// 1. config
		LanParamsEntity lan = new LanParamsEntity();
		lan.setDHCP(true);
		GprsParamsEntity gprs = new GprsParamsEntity();
		gprs.setApn("cmnet");
		WifiParamsEntity wifi = new WifiParamsEntity();
		wifi.setSsid("shop");
		wifi.setPassword("secret12");
		wifi.setAuthType(WifiAuthTypeEnum.WPA2_PSK);
		// The keys of service.network.configs show which network types the service stored.
		System.out.println("set config LAN/GPRS/Wi-Fi: " + network.setLanConfig(lan) + "/"
				+ network.setGprsConfig(gprs) + "/" + network.setWifiConfig(wifi) + ", kept by the service for types "
				+ service.network.configs.keySet());

		// 2. open and close each type
		for (final NetworkTypeEnum type : NetworkTypeEnum.values()) {
			// Open and close are issued back to back for each type without waiting. The idle after
			// the loop runs whatever is queued before out is printed.
			network.open(type, new OnOpenNetworkListener() {
				@Override
				public void onOpenResult(int ret) {
					out.add(type + " open " + ret);
				}
			});
			network.close(type, new OnCloseNetworkListener() {
				@Override
				public void onCloseResult(int ret) {
					out.add(type + " close " + ret);
				}
			});
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("open/close: " + out);

		// 3. ping this machine
		final CountDownLatch ping = new CountDownLatch(1);
		// -99 marks a listener that never ran, since await gives up quietly after 5 seconds.
		final int[] pingResult = { -99 };
		// 2000 is the timeout argument passed to ping.
		network.ping("127.0.0.1", 2000, new OnPingListener() {
			@Override
			public void onPingResult(int ret) {
				pingResult[0] = ret;
				ping.countDown();
			}
		});
		await(ping);
		System.out.println("ping 127.0.0.1: " + pingResult[0]);

		// 4. scan Wi-Fi
		service.network.presentWifiSpot("00:11:22:33:44:55", "shop");
		service.network.presentWifiSpot("66:77:88:99:aa:bb", "cafe");
		out.clear();
		network.scanWifiID(new ScanListener() {
			@Override
			public void onScanWifiResult(int ret, List<WifiSpotEntity> list) {
				out.add("result " + ret);
				for (WifiSpotEntity spot : list) {
					out.add(spot.getSsid() + "@" + spot.getBssid());
				}
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Wi-Fi scan: " + out);

		// 5. DNS
		System.out.println("dnsResolve(localhost): " + network.dnsResolve("localhost"));

		// 6. state, as Android's ConnectivityManager (shadowed) reports it
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Registers a connected Wi-Fi NetworkInfo. The mobile NetworkInfo gets the extra info
		// "cmnet", the same APN set in section 1.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setExtraInfo("cmnet");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("shop");
		// The shadowed WifiManager returns connection info with SSID "shop".
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// The casts hold only if getState returns these entity types for WIFI and GPRS; any other
		// type throws ClassCastException.
		WifiStateEntity wifiState = (WifiStateEntity) network.getState(app, NetworkTypeEnum.WIFI);
		GprsStateEntity gprsState = (GprsStateEntity) network.getState(app, NetworkTypeEnum.GPRS);
		System.out.println("state: Wi-Fi " + wifiState.getState() + " " + wifiState.getSsid() + ", GPRS "
				+ gprsState.getState() + " apn " + gprsState.getApn());

		// 7. Wi-Fi probe
		WiFiProbeService probe = MainAction.getInstance().getEngine().getWiFiProbe();
		out.clear();
		OnSwitchListener$Stub onSwitch = new OnSwitchListener$Stub() {
			@Override
			public void swich(int status, String text) {
				out.add(status + " " + text);
			}
		};
		new OpenWifiStaProbeAction(onSwitch, probe).execute(null);
		new RegisterStaCallbackAction(new OnTaskStaListener$Stub() {
			@Override
			public void getWiFiProbeOfSta(String station, String text, long time) {
				out.add("station " + station + " rssi " + text + " at " + time);
			}
		}, probe).execute(null);
		// The station is presented after the callback is registered and before the probe read
		// starts.
		service.wifiProbe.presentStation("aa:bb:cc:dd:ee:ff", "-42", System.currentTimeMillis());
		new StartGetStaProbeInfoAction(probe).execute(null);
		new CloseWifiStaProbeAction(onSwitch, probe).execute(null);
		System.out.println("Wi-Fi probe: " + out);

		// 8. face camera
		FaceCameraManager camera = new FaceCameraManager();
		Bundle settings = new Bundle();
		// Sets a timeout of 30 under FaceCameraParams.timeOutKey.
		settings.putInt(FaceCameraParams.timeOutKey, 30);
		out.clear();
		int init = camera.initCamera(settings);
		int start = camera.startFaceDetect(new OnDetectedListener() {
			@Override
			public void onDetected(Bundle result) {
				out.add(result.getString("faceId"));
			}
		});
		Bundle face = new Bundle();
		face.putString("faceId", "F1");
		service.faceCamera.presentFace(face);
		// The idle lets a detection delivered through the main looper reach the listener before
		// out is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("face camera: init " + init + ", start " + start + ", faces " + out + ", stop "
				+ camera.stopFaceDetect());

		// 9. log recorder
		LogRecordManange recorder = new LogRecordManange();
		// Status is read before and after openRecorder to show the change.
		int before = recorder.getStatus();
		int open = recorder.openRecorder();
		int during = recorder.getStatus();
		System.out.println("log recorder: status " + before + ", open " + open + ", status " + during + ", close "
				+ recorder.closeRecorder() + ", file " + recorder.getLogFilePath());

		// Ends the session opened by the login at the top.
		BaseSystemManager.getInstance().deviceServiceLogout();
	}
}
