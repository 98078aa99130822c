/*
 * Checks three device features reached after SystemTest logs in: the Wi-Fi probe, the face camera
 * and the log recorder. The probe actions run straight through on the engine's WiFiProbeService,
 * so their callbacks are in got as soon as execute returns. Face detection results reach got only
 * after the main looper is idled. The log recorder's status and file are checked before and after
 * a logout.
 */
package com.dorsaza.upos.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.wifiprobe.CloseWifiStaProbeAction;
import com.dorsaza.upos.sdk.action.wifiprobe.OpenWifiStaProbeAction;
import com.dorsaza.upos.sdk.action.wifiprobe.RegisterStaCallbackAction;
import com.dorsaza.upos.sdk.action.wifiprobe.StartGetStaProbeInfoAction;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.facecamera.FaceCameraManager;
import com.dorsaza.upos.sdk.facecamera.OnDetectedListener;
import com.dorsaza.upos.sdk.logrecorder.LogRecordManange;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.SystemTest;
import com.dorsaza.upos.uapi.device.facecamera.FaceCameraParams;
import com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener$Stub;
import com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener$Stub;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.deviceservice.StandInDeviceService;

/** Wi-Fi probe, face camera and log recorder. */
@RunWith(RobolectricTestRunner.class)
public class ProbeCameraRecorderTest {

	private StandInDeviceService service;
	/**
	 * Collects callback events from every feature in the order they arrive.
	 */
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		service = SystemTest.installService();
		assertEquals(0, SystemTest.loginForTest());
	}

	@Test
	public void wifiProbe() throws Exception {
		// The probe service comes from the main action's engine, which exists only after login.
		WiFiProbeService probe = MainAction.getInstance().getEngine().getWiFiProbe();
		OnSwitchListener$Stub onSwitch = new OnSwitchListener$Stub() {
			@Override
			public void swich(int status, String info) {
				got.add("switch " + status);
			}
		};
		// Each action runs at once on execute; the switch listener records status 0 for both open
		// and close.
		new OpenWifiStaProbeAction(onSwitch, probe).execute(null);
		new RegisterStaCallbackAction(new OnTaskStaListener$Stub() {
			@Override
			public void getWiFiProbeOfSta(String station, String info, long time) {
				got.add(station + " " + info + " " + time);
			}
		}, probe).execute(null);
		// The station is presented before StartGetStaProbeInfoAction, and its MAC, signal text and
		// time arrive in one callback.
		service.wifiProbe.presentStation("aa:bb:cc:dd:ee:ff", "-42", 1700000000000L);
		new StartGetStaProbeInfoAction(probe).execute(null);
		new CloseWifiStaProbeAction(onSwitch, probe).execute(null);
		assertEquals("[switch 0, aa:bb:cc:dd:ee:ff -42 1700000000000, switch 0]", got.toString());

		// a terminal without a probe: the action does nothing
		new OpenWifiStaProbeAction(onSwitch, null).execute(null);
		// No fourth event was added.
		assertEquals(3, got.size());
	}

	@Test
	public void faceCamera() throws Exception {
		FaceCameraManager camera = new FaceCameraManager();
		Bundle settings = new Bundle();
		settings.putInt(FaceCameraParams.timeOutKey, 30);
		assertEquals(0, camera.initCamera(settings));
		// The timeout put in the settings reaches the service unchanged.
		assertEquals(30, service.faceCamera.settings.getInt(FaceCameraParams.timeOutKey));
		assertEquals(0, camera.startFaceDetect(new OnDetectedListener() {
			@Override
			public void onDetected(Bundle result) {
				got.add(result.getString("faceId"));
			}
		}));
		Bundle face = new Bundle();
		face.putString("faceId", "F1");
		service.faceCamera.presentFace(face);
		// A presented face is only delivered once the main looper runs.
		assertTrue("results come on the main looper", got.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[F1]", got.toString());
		assertEquals(0, camera.stopFaceDetect());

		// Null settings are refused with -2.
		assertEquals(-2, camera.initCamera(null));
	}

	@Test
	public void logRecorder() throws Exception {
		LogRecordManange recorder = new LogRecordManange();
		// Status 0 is closed and 1 is open.
		assertEquals(0, recorder.getStatus());
		assertEquals(0, recorder.openRecorder());
		assertEquals(1, recorder.getStatus());
		File log = new File(recorder.getLogFilePath());
		// The log file lies under the app's files directory and exists once the recorder is open.
		assertTrue(log.getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
		assertTrue(log.isFile());
		assertEquals(0, recorder.closeRecorder());
		assertEquals(0, recorder.getStatus());

		// After logout there is no main action, so getStatus throws SdkException.
		BaseSystemManager.getInstance().deviceServiceLogout();
		try {
			recorder.getStatus();
			fail("no main action");
		} catch (SdkException expected) {
		}
	}
}
