package com.dorsaza.upos.sdk;

import static com.dorsaza.upos.sdk.system.SystemTest.installService;
import static com.dorsaza.upos.sdk.system.SystemTest.loginForTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.IBinder;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.cashbox.OnCashBoxListenerImpl;
import com.dorsaza.upos.sdk.cashbox.CashBoxManange;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.deviceservice.StandInDeviceService;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

	private StandInDeviceService service;

	@Before
	public void setUp() {
		service = installService();
		if (MainAction.getInstance() != null) {
			MainAction.getInstance().execute("logout");
		}
	}

	@Test
	public void cashBoxOpens() throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		CashBoxListener listener = new CashBoxListener() {
			@Override
			public void onOpenResult(int n) {
				results.add(n);
			}

			@Override
			public IBinder asBinder() {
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
		service.cashBox.locked = true;
		manager.openCashBox(new OnCashBoxListenerImpl(listener));
		assertEquals("[0, -1]", results.toString());
		assertEquals(1, service.cashBox.opened);
	}
}
