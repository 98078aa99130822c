/*
 * Walks the device SDK through StandInDeviceService installed on the Robolectric application.
 * After the login status arrives, it drives ScannerManager (a hit, a timeout and a stop), the
 * camera InnerScanner fed a generated QR frame, SerialPortManager on each SerialPortEnum port,
 * ModemManager, the cash box and the signature screen. Each asynchronous result comes back through
 * Answer, whose await pumps the main looper until the listener fires or five seconds pass. After
 * each call, fields of the service object such as scanner, serialPorts and modem are printed to
 * show what reached the other side. Logout runs last.
 */
package com.dorsaza.upos.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dorsaza.upos.sdk.action.cashbox.OnCashBoxListenerImpl;
import com.dorsaza.upos.sdk.cashbox.CashBoxManange;
import com.dorsaza.upos.sdk.externalEquipment.ExternalEquipmentManager;
import com.dorsaza.upos.sdk.externalEquipment.OnSignListener;
import com.dorsaza.upos.sdk.modem.DialParamEntity;
import com.dorsaza.upos.sdk.modem.ModemManager;
import com.dorsaza.upos.sdk.modem.OnModemDialListener;
import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.sdk.scanner.ScannerManager;
import com.dorsaza.upos.sdk.scanner.innerscanner.InnerScanner;
import com.dorsaza.upos.sdk.scanner.innerscanner.zxing.camera.CameraManager;
import com.dorsaza.upos.sdk.serialport.SerialPortEnum;
import com.dorsaza.upos.sdk.serialport.SerialPortManager;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.deviceservice.StandInDeviceService;

/**
 * The start for the terminal's devices: an app logs in to the device service (here the stand-in),
 * then scans (the service's scanner and the camera), talks over the serial ports and the modem,
 * opens the cash box and takes a signature from the customer's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesExample {

	/** Holds the one result a listener hears. */
	static class Answer implements OnScanListener, OnModemDialListener, OnSignListener {
		/**
		 * Has a count of one, so the first result releases await; later results only overwrite
		 * text.
		 */
		final CountDownLatch latch = new CountDownLatch(1);
		/**
		 * Stays null until a result arrives, so await returns null when nothing answered within
		 * five seconds.
		 */
		String text;

		public void onScanResult(int retCode, byte[] data) {
			onResult(retCode, data);
		}

		public void onConnectResult(int retCode) {
			onResult(retCode, null);
		}

		/**
		 * Formats the code and, when present, the data in quotes: code 0 with bytes abc gives 0
		 * "abc", and null data gives just 0. The bytes are decoded with the platform charset.
		 */
		public void onResult(int retCode, byte[] data) {
			text = retCode + (data == null ? "" : " \"" + new String(data) + "\"");
			latch.countDown();
		}

		/**
		 * Alternates idling the main looper with 10 ms latch waits, so callbacks posted to the
		 * main thread can run while the test thread waits.
		 */
		String await() throws InterruptedException {
			long end = System.currentTimeMillis() + 5000;
			while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				latch.await(10, TimeUnit.MILLISECONDS);
			}
			return text;
		}
	}

	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
		final Answer login = new Answer();
		BaseSystemManager.getInstance().deviceServiceLogin(app, new Bundle(), "12345678",
				new OnServiceStatusListener() {
					@Override
					public void onStatus(int status) {
						login.onResult(status, null);
					}
				});
		System.out.println("login status: " + login.await());

		ScannerManager scanner = new ScannerManager();
		Bundle decoders = new Bundle();
		// Only the QR decoder flag is set; the printed service.scanner.config shows what reached
		// the service.
		decoders.putBoolean("preferences_decode_QR", true);
		scanner.initScanner(decoders);
		System.out.println("scanner initialised with: " + service.scanner.config);
		Answer scan = new Answer();
		scanner.startScan(30, scan);
		// The code is presented after startScan, while the 30-second scan is active.
		service.scanner.presentCode("6901234567892");
		System.out.println("scan result: " + scan.await());
		Answer timedOut = new Answer();
		// Nothing is presented here, so the one-second timeout result should arrive well within
		// await's five seconds.
		scanner.startScan(1, timedOut);
		System.out.println("scan with nothing in view, 1 s: " + timedOut.await());
		// The listener is thrown away; only isScanning is checked after stopScan.
		scanner.startScan(30, new Answer());
		scanner.stopScan();
		System.out.println("scan stopped, still scanning: " + service.scanner.isScanning());

		System.out.println("camera scan result: " + cameraScan(app, "https://pay.example/order/42"));

		SerialPortManager serial = new SerialPortManager();
		// Each port is initialised, connected and sent a greeting, and the other end is looked up
		// by port.toInt().
		for (SerialPortEnum port : SerialPortEnum.values()) {
			serial.init(port);
			int connected = serial.connect("9600,8,N,1");
			byte[] hello = ("hello " + port).getBytes();
			int sent = serial.send(hello, hello.length);
			System.out.println(port + ": connect " + connected + ", sent " + sent + ", other end read \""
					+ new String(service.serialPorts.get(port.toInt()).readOtherEnd()) + "\"");
		}
		// After the loop, serial is still bound to the last port initialised; the data is written
		// to serialPorts entry 4, which the print labels COM4.
		service.serialPorts.get(4).writeOtherEnd("ACK".getBytes());
		byte[] buffer = new byte[32];
		// received is used as the string length, so a negative return would make the String
		// constructor throw.
		int received = serial.recv(buffer, buffer.length, 500);
		System.out.println("COM4 received: \"" + new String(buffer, 0, received) + "\"");
		service.serialPorts.get(4).writeOtherEnd("noise".getBytes());
		// Clearing discards the noise written above, so the following recv with a zero timeout
		// reports how many bytes were left.
		serial.clrBuffer();
		System.out.println("COM4 after clrBuffer received " + serial.recv(buffer, buffer.length, 0) + " bytes");
		System.out.println("COM4 disconnect: " + serial.disconnect());

		ModemManager modem = new ModemManager();
		modem.initModem(new Bundle());
		// service.modem.dialled is printed later to show the number string that reached the
		// service, including the outside-line prefix.
		DialParamEntity dial = new DialParamEntity();
		dial.setPhoneNumber1("5550123");
		dial.setNeedOutLine(true);
		dial.setOutLineNumber("0");
		Answer dialled = new Answer();
		modem.connect(dial, dialled);
		System.out.println("modem dial result: " + dialled.await() + ", dialled " + service.modem.dialled
				+ ", connected: " + modem.isConnected());
		System.out.println("modem send: " + modem.send("0200 balance".getBytes()));
		// Reuses the 32-byte buffer from the serial section.
		int answered = modem.recv(buffer);
		System.out.println("modem received: \"" + new String(buffer, 0, answered) + "\"");
		modem.send("stale".getBytes());
		modem.clrBuffer();
		System.out.println("modem after clrBuffer received " + modem.recv(buffer) + " bytes");
		modem.disconnect();
		System.out.println("modem hung up, connected: " + modem.isConnected());

		final Answer cashBox = new Answer();
		new CashBoxManange().openCashBox(new OnCashBoxListenerImpl(new CashBoxListener() {
			public void onOpenResult(int result) {
				cashBox.onResult(result, null);
			}

			public IBinder asBinder() {
				return null;
			}
		}));
		System.out.println("cash box open result: " + cashBox.await() + ", opened " + service.cashBox.opened + " time(s)");

		// The signature is placed before the screen is opened, so it is ready when
		// showExScreenSignature asks for it.
		service.externalEquipment.presentSignature("<signature strokes>".getBytes());
		Answer signature = new Answer();
		// shown is the call's immediate return, while the signature itself arrives through the
		// listener.
		int shown = new ExternalEquipmentManager().showExScreenSignature(new Bundle(), signature);
		System.out.println("signature screen: " + shown + ", result: " + signature.await());

		BaseSystemManager.getInstance().deviceServiceLogout();
	}

	/** The camera scanner's overlay opens; the host creates its surface and the camera shows the code. */
	private static String cameraScan(Context app, String text) throws Exception {
		InnerScanner scanner = new InnerScanner();
		scanner.initScannerContext(app);
		Answer answer = new Answer();
		scanner.startScanner(60000, answer);
		shadowOf(Looper.getMainLooper()).idle();
		// The overlay is taken to be the last view added to the window manager, and its first
		// child the SurfaceView.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		SurfaceView surface = (SurfaceView) ((ViewGroup) windows.getViews().get(windows.getViews().size() - 1)).getChildAt(0);
		// Surfaces are not created on their own under Robolectric, so surfaceCreated is invoked on
		// each registered callback by hand, as the host would.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		Camera camera = CameraManager.get().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// A YUV 4:2:0 frame holds a width*height luma plane followed by half as many chroma bytes;
		// 640x480, for example, gives 460800 bytes. Chroma is filled with 128, and luma is 0 for
		// dark modules and 255 for light ones.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		// Feeds the same frame and pumps the looper until the listener fires or five seconds pass.
		long end = System.currentTimeMillis() + 5000;
		while (answer.latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(camera).invokePreviewCallback(frame);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// await returns at once if the latch has already been released.
		return answer.await();
	}
}
