/*
 * Checks that listener callbacks survive the binder round trip described below for three argument
 * shapes: a card number in a Bundle, a signature byte array and an EMV balance. All three requests
 * are issued before any result is awaited, and a single latch of three collects them.
 */
package com.dorsaza.upos.sdk.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.OnGetEcBalanceListener;
import com.dorsaza.upos.sdk.externalEquipment.ExternalEquipmentManager;
import com.dorsaza.upos.sdk.externalEquipment.OnSignListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import stubs.deviceservice.StandInCard;
import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInEmvHandler;

/**
 * The service calls the SDK's listeners back from its own process: each call goes through the
 * listener's proxy, over a binder with no local interface, to the listener's onTransact.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossProcessTest {

	@Test
	public void listenersAreCalledBackThroughTheirProxies() throws Exception {
		StandInDeviceService service = SystemTest.installService();
		SystemTest.loginForTest();
		final StringBuilder got = new StringBuilder();
		// Counts the three callbacks, while got collects them as code:value pairs.
		final CountDownLatch done = new CountDownLatch(3);

		// OnGetFinancialCardNoListener: an int and a Bundle
		service.financialCardNo = "6217000011112222";
		Bundle param = new Bundle();
		param.putInt("timeout", 30);
		BaseSystemManager.getInstance().getFinancialCardNo(new OnFinancialCardNoListener() {
			public void onResult(int retCode, Bundle data) {
				got.append(retCode).append(':').append(data.getString("cardNo")).append(' ');
				done.countDown();
			}
		}, param);

		// OnSignatureListener: an int and a byte array
		final byte[] signature = { 7, 6, 5 };
		// The signature is presented to the service first, so showExScreenSignature hands the same
		// bytes to the listener.
		service.externalEquipment.presentSignature(signature);
		new ExternalEquipmentManager().showExScreenSignature(new Bundle(), new OnSignListener() {
			public void onResult(int retCode, byte[] data) {
				assertArrayEquals(signature, data);
				got.append(retCode).append(":sign ");
				done.countDown();
			}
		});

		// OnEmvProcessListener: onFinish with its result Bundle
		StandInCard card = StandInEmvHandler.emvCard("6217000011112222", new int[] { StandInEmvHandler.CVM_NONE },
				"A000000333010101:PBOC DEBIT");
		// The balance getEcBalance returns is the value set here under 9F79, as the hex in the
		// final assertion shows.
		StandInEmvHandler.setTag(card, "9F79", StandInCard.hex("000000012345"));
		service.cards.present(7, card);
		new EmvManager().getEcBalance(new OnGetEcBalanceListener() {
			public void onGetBalance(int retCode, byte[] ecBalance) {
				got.append(retCode).append(':').append(StandInCard.hex(ecBalance));
				done.countDown();
			}
		}, EmvChannelTypeEnum.FROM_PICC);

		// The expected string fixes the arrival order as the order of issue: card number, then
		// signature, then balance.
		SystemTest.waitFor(done);
		assertEquals("0:6217000011112222 0:sign 0:000000012345", got.toString());
	}
}
