/*
 * Exercises BaseSystemManager's session handling and device calls against StandInDeviceService,
 * reading back what the service recorded. The static helpers here are shared with the other test
 * classes: installService puts the service in place, loginForTest logs in, and waitFor runs the
 * main looper until a callback has arrived. setUp only installs the service, so each test logs in
 * or binds by itself when it needs a session.
 */
package com.dorsaza.upos.sdk.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.uapi.engine.DeathRecipientListener;
import com.dorsaza.upos.uapi.engine.OnUninstallAppListener$Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.deviceservice.StandInDeviceService;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {

	private StandInDeviceService service;
	private final BaseSystemManager manager = BaseSystemManager.getInstance();

	/** Installs the device-service stand-in; tests of every area start with this. */
	public static StandInDeviceService installService() {
		return StandInDeviceService.install(RuntimeEnvironment.getApplication());
	}

	/** Logs in through BaseSystemManager as an app would and returns the status its listener got. */
	public static int loginForTest() throws SdkException {
		return start(true, "12345678");
	}

	/**
	 * Logs in or only binds, depending on login, and either way the status arrives through the
	 * listener that waitFor waits for. Malformed input makes the call itself throw SdkException,
	 * before any status.
	 */
	static int start(boolean login, String businessId) throws SdkException {
		// -99 would mean no status came, but in that case waitFor fails first.
		final int[] status = { -99 };
		final CountDownLatch latch = new CountDownLatch(1);
		OnServiceStatusListener listener = new OnServiceStatusListener() {
			@Override
			public void onStatus(int s) {
				status[0] = s;
				latch.countDown();
			}
		};
		if (login) {
			BaseSystemManager.getInstance().deviceServiceLogin(RuntimeEnvironment.getApplication(), new Bundle(),
					businessId, listener);
		} else {
			BaseSystemManager.getInstance().bindDeviceService(RuntimeEnvironment.getApplication(), new Bundle(),
					businessId, listener);
		}
		waitFor(latch);
		return status[0];
	}

	/** Runs the main looper until the latch opens (at most five seconds). */
	public static void waitFor(CountDownLatch latch) {
		// Idles the looper, then waits 10 ms for other threads, until the latch opens or five
		// seconds of wall time pass. The final assert fails the test if the latch is still closed.
		long end = System.currentTimeMillis() + 5000;
		try {
			while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				latch.await(10, TimeUnit.MILLISECONDS);
			}
		} catch (InterruptedException e) {
			// An interrupt becomes an assertion failure, so callers need not handle a checked
			// exception.
			throw new AssertionError(e);
		}
		assertEquals("callback did not come", 0, latch.getCount());
	}

	@Before
	public void setUp() {
		service = installService();
	}

	@Test
	public void loginAndLogout() throws Exception {
		assertEquals(0, loginForTest());
		assertEquals(MainAction.ServiceStatus.LOGINED, MainAction.getInstance().getState());
		assertEquals("12345678", service.loggedInBusinessId);
		// Logout clears the service's business id and drops the MainAction instance, so a second
		// logout finds no session and throws.
		manager.deviceServiceLogout();
		assertNull(service.loggedInBusinessId);
		assertNull(MainAction.getInstance());
		try {
			manager.deviceServiceLogout();
			fail("logout twice");
		} catch (SdkException expected) {
		}
	}

	@Test
	public void refusedLogin() throws Exception {
		try {
			// An id with a letter in it is refused with SdkException. A well-formed id that the
			// service refuses instead yields status 1 and leaves no session, so readSN throws.
			start(true, "1234567a");
			fail("a business id that is not 8 digits is refused");
		} catch (SdkException expected) {
		}
		service.refusedBusinessIds.add("87654321");
		assertEquals(1, start(true, "87654321"));
		try {
			manager.readSN();
			fail("not logged in");
		} catch (SdkException expected) {
		}
	}

	@Test
	public void bindWithoutLogin() throws Exception {
		// Binding reports 0 but sets no business id, device detail still comes from the service,
		// and unbinding drops MainAction.
		assertEquals(0, start(false, "12345678"));
		assertNull(service.loggedInBusinessId);
		assertEquals(service.devInfo.getString("sn"), manager.getDeviceDetail().getString("sn"));
		manager.unBindDeviceService();
		assertNull(MainAction.getInstance());
	}

	@Test
	public void notLoggedInBeforeTheServiceAnswers() throws Exception {
		// The listener is never awaited and the main looper is not idled, so the connection has
		// not been delivered and readSN already refuses.
		manager.deviceServiceLogin(RuntimeEnvironment.getApplication(), new Bundle(), "12345678",
				new OnServiceStatusListener() {
					@Override
					public void onStatus(int s) {
					}
				});
		try {
			manager.readSN();
			fail("the service has not connected yet");
		} catch (SdkException expected) {
		}
	}

	@Test
	public void serviceDeath() throws Exception {
		loginForTest();
		final boolean[] died = { false };
		manager.setDeathRecipientListener(new DeathRecipientListener() {
			@Override
			public void binderDied() {
				died[0] = true;
			}
		});
		// the command form carries no listener: the service stays logged in
		MainAction.getInstance().execute("setBinderDiedListener");
		assertEquals("12345678", service.loggedInBusinessId);
		assertEquals(MainAction.ServiceStatus.LOGINED, MainAction.getInstance().getState());
		// Killing the service reaches the listener registered above before the next line runs.
		service.kill();
		assertTrue(died[0]);
	}

	@Test
	public void deviceInformation() throws Exception {
		loginForTest();
		String sn = service.devInfo.getString("sn");
		assertEquals(sn, manager.readSN());
		Map info = manager.getDeviceInfo();
		// getDeviceInfo maps ModuleEnum keys to values, and its serial matches readSN.
		assertEquals(sn, info.get(ModuleEnum.SN));
		assertEquals("2.0.1", info.get(ModuleEnum.SDK_VER));
		assertEquals("12345678", manager.getDeviceDetail().getString("business_id"));
		// Two different randoms give different AUTHDATA, and an empty random is refused.
		String auth1 = (String) manager.authDevice("1234").get("AUTHDATA");
		assertNotEquals(auth1, manager.authDevice("5678").get("AUTHDATA"));
		try {
			manager.authDevice("");
			fail("empty random");
		} catch (SdkException expected) {
		}
		// The first statistic entry starts with login:1, the single login in this test.
		assertTrue(manager.getUAPIStatistic()[0].startsWith("login:1"));
	}

	@Test
	public void terminalSettings() throws Exception {
		loginForTest();
		// The 14-digit clock string reaches the service unchanged, and a string with separators is
		// refused.
		manager.setSystemClock("20261216083000");
		assertEquals("20261216083000", service.clock);
		try {
			manager.setSystemClock("2026-12-16 08:30");
			fail("clock is 14 digits");
		} catch (SdkException expected) {
		}
		// Each setting is checked by the value the service recorded: OFF as 1, ENGLISH as 2, BLUE
		// as light 4 switched on, and FAIL as beep 2.
		manager.setIMEStatus(IMEStatus.OFF);
		assertEquals(1, service.imeStatus);
		assertEquals(0, manager.SetLanguage(LanguageTypeEnum.ENGLISH, 1));
		assertEquals(2, service.languageType);
		manager.setLed(LightModeEnum.BLUE, true);
		assertEquals(Boolean.TRUE, service.led.lights.get(4));
		manager.beep(BeeperModeEnum.FAIL);
		assertEquals(Integer.valueOf(2), service.beeper.beeps.get(0));
		manager.resetSystemSecret();
		assertEquals(1, service.secretResets);
		manager.setChargeDisplayMode(true);
		assertTrue(service.chargeDisplayMode);
	}

	@Test
	public void whiteList() throws Exception {
		loginForTest();
		// An empty list returns -2. A non-empty one returns 0 and is read back in the same order.
		assertEquals(-2, manager.setWhiteList(1, new String[0]));
		assertEquals(0, manager.setWhiteList(1, new String[] { "com.a", "com.b" }));
		assertArrayEquals(new String[] { "com.a", "com.b" }, manager.getWhiteList());
	}

	@Test
	public void financialCardNo() throws Exception {
		loginForTest();
		final String[] got = { null };
		OnFinancialCardNoListener listener = new OnFinancialCardNoListener() {
			@Override
			public void onResult(int retCode, Bundle data) {
				got[0] = retCode + ":" + data.getString("cardNo");
			}
		};
		Bundle param = new Bundle();
		param.putInt("timeout", 30);
		// Without a timeout in the Bundle the call returns -2. With timeout 30 it returns 0, and
		// got is read at once, so the listener has already run when the call returns.
		assertEquals(-2, manager.getFinancialCardNo(listener, new Bundle()));
		service.financialCardNo = "6222020200001234";
		assertEquals(0, manager.getFinancialCardNo(listener, param));
		assertEquals("0:6222020200001234", got[0]);
	}

	@Test
	public void installAndUninstall() throws Exception {
		loginForTest();
		File apk = File.createTempFile("app", ".apk");
		apk.deleteOnExit();
		// installApp records the file's path under the given package name.
		manager.installApp(apk.getPath(), "com.example.shop", "Shop");
		assertEquals(apk.getPath(), service.installedApps.get("com.example.shop"));

		final int[] result = { -99 };
		Bundle bundle = new Bundle();
		bundle.putString("path", apk.getPath());
		bundle.putString("packageName", "com.example.pay");
		// installAppEx takes path and package from the Bundle and reports 0 through its listener
		// before the call returns.
		manager.installAppEx(bundle, new OnInstallAppListenerImpl() {
			@Override
			public void onInstallAppResult(int r, Bundle b) {
				result[0] = r;
			}
		});
		assertEquals(0, result[0]);
		assertTrue(service.installedApps.containsKey("com.example.pay"));

		// The first uninstall removes the package and returns 0, and the second finds nothing and
		// returns -1.
		assertEquals(0, uninstall("com.example.pay"));
		assertEquals(-1, uninstall("com.example.pay"));
	}

	@Test
	public void twoUninstallsCloseTogether() throws Exception {
		// There is no login here, because uninstallApp needs only the installed service and a
		// Context. Both requests go out before either result is awaited, and each listener writes
		// its own slot, so neither result overwrites the other.
		service.installedApps.put("com.example.a", "a.apk");
		service.installedApps.put("com.example.b", "b.apk");
		final int[] results = { -99, -99 };
		final CountDownLatch latch = new CountDownLatch(2);
		String[] packages = { "com.example.a", "com.example.b" };
		for (int i = 0; i < 2; i++) {
			final int slot = i;
			manager.uninstallApp(RuntimeEnvironment.getApplication(), packages[i], new OnUninstallAppListener$Stub() {
				@Override
				public void onUninstallAppResult(int r) {
					results[slot] = r;
					latch.countDown();
				}
			});
		}
		waitFor(latch);
		assertEquals(0, results[0]);
		assertEquals(0, results[1]);
		assertTrue(service.installedApps.isEmpty());
	}

	/**
	 * Waits for the uninstall result and returns it. -99 would mean the listener never ran, but
	 * waitFor fails first in that case.
	 */
	private int uninstall(String pkg) throws Exception {
		final int[] result = { -99 };
		final CountDownLatch latch = new CountDownLatch(1);
		manager.uninstallApp(RuntimeEnvironment.getApplication(), pkg, new OnUninstallAppListener$Stub() {
			@Override
			public void onUninstallAppResult(int r) {
				result[0] = r;
				latch.countDown();
			}
		});
		waitFor(latch);
		return result[0];
	}
}
