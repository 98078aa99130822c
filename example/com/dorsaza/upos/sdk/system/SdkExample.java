/*
 * Logs in to the device service through the BaseSystemManager singleton and waits for the login
 * callback by idling the main looper. It then reads the device info and serial number, turns on a
 * green LED, beeps and logs out, printing after each step what StandInDeviceService recorded.
 */
package com.dorsaza.upos.sdk.system;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.deviceservice.StandInDeviceService;

/**
 * The start: an app logs in to the terminal's device service (here the stand-in), reads the device's
 * information, sets an LED, beeps and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void run() throws Exception {
		StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
		BaseSystemManager manager = BaseSystemManager.getInstance();

		// A one-element array lets the anonymous listener write the status back; it stays -99 if
		// the callback did not run within the wait.
		final int[] status = { -99 };
		final CountDownLatch latch = new CountDownLatch(1);
		manager.deviceServiceLogin(RuntimeEnvironment.getApplication(), new Bundle(), "12345678",
				new OnServiceStatusListener() {
					@Override
					public void onStatus(int s) {
						status[0] = s;
						latch.countDown();
					}
				});
		// The callback is posted to the main looper, so the loop idles it and checks the latch
		// every 10 ms for up to 5 seconds, then goes on and prints whatever status it has.
		long end = System.currentTimeMillis() + 5000;
		while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(10, TimeUnit.MILLISECONDS);
		}
		System.out.println("login status: " + status[0]);
		System.out.println("device info: " + manager.getDeviceInfo());
		System.out.println("SN: " + manager.readSN());
		manager.setLed(LightModeEnum.GREEN, true);
		System.out.println("LED lights on the service: " + service.led.lights);
		manager.beep(BeeperModeEnum.SUCCESS);
		System.out.println("beeps on the service: " + service.beeper.beeps);
		manager.deviceServiceLogout();
		System.out.println("logged out, business id on the service: " + service.loggedInBusinessId);
	}
}
