package com.dorsaza.upos.sdk;

import static com.dorsaza.upos.sdk.system.SystemTest.installService;
import static com.dorsaza.upos.sdk.system.SystemTest.loginForTest;
import static com.dorsaza.upos.sdk.system.SystemTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.cashbox.OnCashBoxListenerImpl;
import com.dorsaza.upos.sdk.cashbox.CashBoxManange;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.externalEquipment.ExternalEquipmentManager;
import com.dorsaza.upos.sdk.externalEquipment.OnSignListener;
import com.dorsaza.upos.sdk.modem.ConfigEntity;
import com.dorsaza.upos.sdk.modem.DialParamEntity;
import com.dorsaza.upos.sdk.modem.ModemManager;
import com.dorsaza.upos.sdk.modem.OnModemDialListener;
import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.sdk.scanner.ScannerManager;
import com.dorsaza.upos.sdk.scanner.innerscanner.InnerScanner;
import com.dorsaza.upos.sdk.scanner.innerscanner.zxing.camera.CameraManager;
import com.dorsaza.upos.sdk.serialport.SerialPortEnum;
import com.dorsaza.upos.sdk.serialport.SerialPortManager;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import stubs.deviceservice.StandInDeviceService;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

	/** What a listener heard: one result code and its data. */
	static class Heard implements OnScanListener, OnModemDialListener, OnSignListener {
		/**
		 * One-shot latch: each Heard instance waits for a single result, so a test that expects
		 * two results uses two instances.
		 */
		final CountDownLatch latch = new CountDownLatch(1);
		/**
		 * 99 is a starting value that matches none of the codes the tests expect, so a result that
		 * never arrives cannot pass as 0 or -3.
		 */
		int code = 99;
		byte[] data;

		public void onScanResult(int retCode, byte[] d) {
			onResult(retCode, d);
		}

		public void onConnectResult(int retCode) {
			onResult(retCode, null);
		}

		public void onResult(int retCode, byte[] d) {
			code = retCode;
			data = d;
			latch.countDown();
		}

		Heard await() {
			// SystemTest.waitFor blocks on the latch until the listener has fired.
			waitFor(latch);
			return this;
		}
	}

	private StandInDeviceService service;

	@Before
	public void setUp() throws Exception {
		service = installService();
		// A session left by an earlier test is closed, so the "not logged in" checks see a fresh
		// state.
		if (MainAction.getInstance() != null) {
			MainAction.getInstance().execute("logout");
		}
	}

	@Test
	public void scanner() throws Exception {
		ScannerManager manager = new ScannerManager();
		Bundle config = new Bundle();
		config.putBoolean("preferences_decode_QR", true);
		try {
			manager.initScanner(config);
			fail("not logged in");
		} catch (SdkException expected) {
		}
		loginForTest();
		manager.initScanner(config);
		// The config Bundle reaches the service unchanged.
		assertTrue(service.scanner.config.getBoolean("preferences_decode_QR"));
		try {
			manager.startScan(10, null);
			fail("no listener");
		} catch (SdkException expected) {
		}
		Heard read = new Heard();
		manager.startScan(10, read);
		service.scanner.presentCode("6901234567892");
		assertEquals(0, read.await().code);
		assertEquals("6901234567892", new String(read.data, "UTF-8"));

		manager.startScan(10, new Heard());
		assertTrue(service.scanner.isScanning());
		manager.stopScan();
		assertFalse(service.scanner.isScanning());

		Heard timedOut = new Heard();
		// With timeout 1 and no code presented, the scan ends with -3 and null data.
		manager.startScan(1, timedOut);
		assertEquals(-3, timedOut.await().code);
		assertNull(timedOut.data);
	}

	@Test
	public void cameraScannerDecodesQrFrame() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		InnerScanner scanner = new InnerScanner();
		scanner.initScannerContext(app);
		Heard heard = new Heard();
		// Returns false while a scan is running, so only one scan can run at a time.
		assertTrue(scanner.startScanner(60000, heard));
		assertFalse("one scan at a time", scanner.startScanner(60000, heard));
		// Lets the scanner add its overlay window, whose first child is the preview SurfaceView.
		shadowOf(Looper.getMainLooper()).idle();
		// The host's part: the overlay's preview surface comes up, the camera delivers a frame.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// The overlay is taken to be the most recently added window.
		SurfaceView surface = (SurfaceView) ((ViewGroup) windows.getViews().get(windows.getViews().size() - 1)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			// The test fires surfaceCreated itself, because Robolectric does not create a real
			// surface.
			callback.surfaceCreated(surface.getHolder());
		}
		Camera camera = CameraManager.get().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A frame of the preview size with every byte 0; the first three frames are such blank
		// frames and the decoder must not report them.
		byte[] empty = new byte[size.width * size.height * 3 / 2];
		byte[] code = qrFrame("https://pay.example/42", size.width, size.height);
		// The camera streams: a few frames without a code, then the code comes into view.
		long end = System.currentTimeMillis() + 5000;
		// Frames are fed until the listener fires or 5 seconds pass; the idle and short sleep let
		// a decode run between frames.
		for (int frame = 0; heard.latch.getCount() > 0 && System.currentTimeMillis() < end; frame++) {
			shadowOf(camera).invokePreviewCallback(frame < 3 ? empty : code);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertEquals(0, heard.await().code);
		assertEquals("https://pay.example/42", new String(heard.data));
		shadowOf(Looper.getMainLooper()).idle();
		// After a successful decode the overlay is removed and the camera released once the looper
		// runs again.
		assertTrue("the overlay is gone and the camera released", shadowOf(camera).isReleased());
	}

	/** An NV21 camera frame that shows the text as a QR code. */
	static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The QR code is scaled to fill the whole frame, so its modules are large enough to decode
		// at preview size.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		// An NV21 frame is a full luma plane followed by an interleaved chroma plane of half that
		// size; for 640 by 480 that is 307200 plus 153600 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// 128 is neutral chroma, so the frame has no colour; only the luma plane is then written.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Dark modules get luma 0 and light ones 255.
				frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void serialPorts() throws Exception {
		loginForTest();
		SerialPortManager manager = new SerialPortManager();
		try {
			manager.init(null);
			fail("no port");
		} catch (SdkException expected) {
		}
		for (SerialPortEnum port : SerialPortEnum.values()) {
			manager.init(port);
			// Every port accepts the same settings string and returns 0.
			assertEquals(0, manager.connect("115200,8,N,1"));
			byte[] message = ("hello " + port).getBytes();
			assertEquals(message.length, manager.send(message, message.length));
			assertArrayEquals(message, service.serialPorts.get(port.toInt()).readOtherEnd());
		}
		// Sending zero bytes returns 0.
		assertEquals(0, manager.send(new byte[0], 0));
		service.serialPorts.get(4).writeOtherEnd("reply".getBytes());
		byte[] buffer = new byte[16];
		// recv returns the number of bytes received, 5, not the buffer size.
		assertEquals(5, manager.recv(buffer, buffer.length, 1000));
		assertEquals("reply", new String(buffer, 0, 5));
		service.serialPorts.get(4).writeOtherEnd("stale".getBytes());
		// Discards the pending "stale" bytes, so an immediate recv with timeout 0 finds nothing.
		manager.clrBuffer();
		assertEquals(0, manager.recv(buffer, buffer.length, 0));
		assertEquals(0, manager.disconnect());
		assertNull(service.serialPorts.get(4).config);
	}

	@Test
	public void modem() throws Exception {
		loginForTest();
		ModemManager manager = new ModemManager();
		DialParamEntity dial = new DialParamEntity();
		dial.setPhoneNumber1("5550123");
		try {
			manager.connect(dial, new Heard());
			fail("modem not initialised");
		} catch (SdkException expected) {
		}
		Bundle config = new Bundle();
		// Stored under the key redial_times in the Bundle the service receives.
		config.putInt(ConfigEntity.COMMON_REDIALTIMES, 3);
		manager.initModem(config);
		assertEquals(3, service.modem.config.getInt("redial_times"));
		dial.setNeedOutLine(true);
		dial.setOutLineNumber("9");
		Heard dialled = new Heard();
		manager.connect(dial, dialled);
		assertEquals(0, dialled.await().code);
		// With an outside line the number is dialled as the outside-line prefix, a comma, then the
		// phone number.
		assertEquals("9,5550123", service.modem.dialled);
		assertTrue(manager.isConnected());
		assertEquals(0, manager.send("PING".getBytes()));
		byte[] buffer = new byte[8];
		assertEquals(4, manager.recv(buffer));
		assertEquals("PING", new String(buffer, 0, 4));
		manager.send("OLD".getBytes());
		// Drops the returned "OLD", so the next recv reads 0 bytes.
		manager.clrBuffer();
		assertEquals(0, manager.recv(buffer));
		manager.disconnect();
		assertFalse(manager.isConnected());
	}

	@Test
	public void cashBoxOpens() throws Exception {
		final StringBuilder results = new StringBuilder();
		CashBoxListener listener = new CashBoxListener() {
			@Override
			public void onOpenResult(int n) {
				results.append(n).append(' ');
			}

			@Override
			public IBinder asBinder() {
				// The listener is a plain local object with no binder, so asBinder returns null.
				return null;
			}
		};
		CashBoxManange manager = new CashBoxManange();
		try {
			manager.openCashBox(new OnCashBoxListenerImpl(listener));
			fail("not logged in");
		} catch (SdkException expected) {
		}
		loginForTest();
		try {
			manager.openCashBox(null);
			fail("null listener");
		} catch (SdkException expected) {
		}
		manager.openCashBox(new OnCashBoxListenerImpl(listener));
		// A locked drawer makes the next open report -1 and leaves the open count at 1.
		service.cashBox.locked = true;
		manager.openCashBox(new OnCashBoxListenerImpl(listener));
		// Results arrive in call order before openCashBox returns: 0 for the open, -1 for the
		// locked drawer.
		assertEquals("0 -1 ", results.toString());
		assertEquals(1, service.cashBox.opened);
	}

	@Test
	public void cashBoxOpenThatFailsInTheServiceReachesTheCaller() throws Exception {
		loginForTest();
		try {
			new CashBoxManange().openCashBox(new OnCashBoxListenerImpl(new CashBoxListener() {
				@Override
				public void onOpenResult(int n) throws RemoteException {
					throw new RemoteException("listener gone");
				}

				@Override
				public IBinder asBinder() {
					return null;
				}
			}));
			fail("service call failed");
		} catch (CallServiceException expected) {
		}
	}

	@Test
	public void signatureScreen() throws Exception {
		loginForTest();
		ExternalEquipmentManager manager = new ExternalEquipmentManager();
		try {
			manager.showExScreenSignature(new Bundle(), null);
			fail("no listener");
		} catch (SdkException expected) {
		}
		byte[] signature = { 0x42, 0x4D, 1, 2, 3 };
		service.externalEquipment.presentSignature(signature);
		Heard heard = new Heard();
		// The call returns 0, and the result comes separately through the listener.
		assertEquals(0, manager.showExScreenSignature(new Bundle(), heard));
		assertEquals(0, heard.await().code);
		assertArrayEquals(signature, heard.data);
	}
}
