/*
 * Installs StandInAtmService, loads three CNY cassettes and drives a CashServiceManager built on
 * CNMD050 through login, openConnect, init, status, two dispenses, the cash-taken check,
 * closeConnect and logout. Each return code is printed, and printCassettes shows the cassettes
 * before and after the dispenses.
 */
package com.dorsaza.upos.sdk.atm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorsaza.upos.sdk.atm.cashservice.CashServiceManager;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener$Stub;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;
import com.dorsaza.upos.sdk.atm.cashservice.system.CNMD050;
import com.dorsaza.upos.sdk.atm.cashservice.system.OnCashServiceStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.atmservice.StandInAtmService;

/**
 * The start for the cash dispenser: an app binds the ATM cash service (here the stand-in, loaded
 * with two cassettes), opens and initialises the dispenser, dispenses an amount and prints the
 * cassettes before and after.
 */
@RunWith(RobolectricTestRunner.class)
public class CashServiceExample {

	private static void printCassettes(String when, CashServiceManager manager) {
		// Four CASSETTEINFO objects are created up front for the manager to fill in; count[0]
		// reports how many it filled.
		CASSETTEINFO[] info = { new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO() };
		int[] count = new int[4];
		int ret = manager.getCassetteInfo(info, count);
		StringBuilder sb = new StringBuilder("cassettes " + when + " (ret " + ret + "):");
		// Only count[0] entries are read, so a count above four would run past the array.
		for (int i = 0; i < count[0]; i++) {
			sb.append(" [").append(info[i].sCassetteID.cID).append(' ').append(info[i].sCassetteID.cCurrency)
					.append(info[i].sCassetteID.nDenomination).append(" x").append(info[i].nCount)
					.append(", dispensed ").append(info[i].nDispensed).append(']');
		}
		System.out.println(sb);
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandInAtmService atm = StandInAtmService.install(app);
		atm.loadCassette(1, "A", "CNY", 100, 20);
		atm.loadCassette(2, "B", "CNY", 50, 10);
		atm.loadCassette(3, "C", "CNY", 20, 10);

		CashServiceManager manager = new CashServiceManager(CNMD050.getinstance(app));
		int ret = manager.login(new OnCashServiceStatusListener() {
			public void onStatus(int status) {
				System.out.println("cash service status: " + status);
			}

			public void onOpenContentStatus(int status) {
			}

			public void onInitStatus(int status) {
			}
		});
		// Idling runs the status callback on the main looper before the login return is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("login: " + ret);
		System.out.println("open connect: " + manager.openConnect("/dev/ttyS3", 115200));
		System.out.println("init: " + manager.init());
		System.out.println("status: " + manager.getStatus());
		printCassettes("before", manager);

		// The same listener serves both dispenses, so each one prints its own result line.
		OnCashDispenseListener listener = new OnCashDispenseListener.Stub() {
			public void showResult(int code, String cashSN, CASSETTEINFO[] info) {
				System.out.println("dispense result: " + code + " " + cashSN);
			}
		};
		System.out.println("dispense 390: " + manager.dispense(390, 30, listener));
		System.out.println("dispense 15 (cannot be made up): " + manager.dispense(15, 30, listener));
		printCassettes("after", manager);
		// The notes are taken before cashGettedStatus is asked, so the status it reports follows
		// that pickup.
		atm.takeCash();
		manager.cashGettedStatus(new OnCashGettedLinstener$Stub() {
			public void gettedStatus(int status) {
				System.out.println("customer took the notes, cash getted status: " + status);
			}
		}, 30);
		// The connection is closed before logout, in the reverse order of setup.
		manager.closeConnect();
		manager.logout();
	}
}
