/*
 * Runs the pin pad manager through key loading, cryptography and PIN entry against the installed
 * device service. It writes master key 1 and PIN, MAC and TD work keys encrypted under it, then a
 * plain DES key and a TMS master key, and runs 3DES in both directions. It computes a MAC in every
 * MacAlgModeEnum mode and takes three online PIN entries and one plain text entry, ended by the
 * pad's type or cancel or by the app's stopInput. It then uses random, KSN, diversified and TID/SN
 * functions, writes and clears lines on the outer pad, and deletes and formats keys. Each entry's
 * Printer latch is awaited by idling the main looper.
 */
package com.dorsaza.upos.sdk.pinpad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.utils.common.DESUtils;
import com.dorsaza.upos.uapi.device.pinpad.KsnType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInPinPad;

/**
 * The start for the PIN pad: an app logs in to the device service (the stand-in), loads a master key
 * and its work keys, encrypts, MACs, takes a PIN that the "cardholder" types on the stand-in pad, and
 * uses the pad's KSN, random, diversified and TID/SN functions and its display.
 */
@RunWith(RobolectricTestRunner.class)
public class PinPadExample {

	static final byte[] MASTER = ByteUtils.hexString2ByteArray("0123456789ABCDEFFEDCBA9876543210");
	static final byte[] PIN_KEY = ByteUtils.hexString2ByteArray("11111111111111112222222222222222");
	/**
	 * Work keys are given here in plain; workKey encrypts them under MASTER before writing.
	 */
	static final byte[] MAC_KEY = ByteUtils.hexString2ByteArray("3333333333333333444444444444444A");
	static final byte[] TD_KEY = ByteUtils.hexString2ByteArray("5555555555555555666666666666666C");

	@Test
	public void run() throws Exception {
		StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
		StandInPinPad pad = service.pinPad;
		final CountDownLatch login = new CountDownLatch(1);
		BaseSystemManager.getInstance().deviceServiceLogin(RuntimeEnvironment.getApplication(), new Bundle(),
				"12345678", new OnServiceStatusListener() {
					@Override
					public void onStatus(int s) {
						login.countDown();
					}
				});
		await(login);
		PinPadManager manager = new PinPadManager();

		System.out.println("init PED module (inner): " + manager.initPedModule(PinPadTypeEnum.INNER));
		MainKeyEntity mke = new MainKeyEntity();
		mke.setKeyIdx(1);
		mke.setKeyData(MASTER);
		mke.setKeyDataLen(16);
		System.out.println("write master key 1: " + manager.writeMKey(mke, false));
		// All three work keys belong to master key 1.
		WorkKeyEntity pinKey = workKey(WorkKeyTypeEnum.PINKEY, PIN_KEY);
		WorkKeyEntity macKey = workKey(WorkKeyTypeEnum.MACKEY, MAC_KEY);
		WorkKeyEntity tdKey = workKey(WorkKeyTypeEnum.TDKEY, TD_KEY);
		System.out.println("write work keys PIN/MAC/TD: " + manager.writeWkey(pinKey) + "/"
				+ manager.writeWkey(macKey) + "/" + manager.writeWkey(tdKey));
		System.out.println("PIN key check value: " + ByteUtils.byteArray2HexString(manager.calcWKeyCheckValue(pinKey)));
		DesKeyEntity dke = new DesKeyEntity();
		dke.setIndex(3);
		dke.setKey(TD_KEY);
		dke.setKeyLen(16);
		System.out.println("write plain DES key 3: " + manager.writePlainDesKey(dke));

		MainKeyEntity tms = new MainKeyEntity();
		tms.setKeyIdx(7);
		tms.setKeyData(MASTER);
		tms.setKeyDataLen(16);
		// This write passes true as the second argument, where master key 1 was written with
		// false.
		manager.writeMKey(tms, true);
		DesEntity de = des("0011223344556677");
		manager.desEncryptByTmsKey(tms, de);
		// The decrypt input is the encrypted output read back as hex, so the printed pair shows
		// the round trip.
		DesEntity back = des(ByteUtils.byteArray2HexString(de.getDesData()));
		manager.desDecryptByTmsKey(tms, back);
		System.out.println("3DES by TMS key 7: " + ByteUtils.byteArray2HexString(de.getDesData()) + " -> "
				+ ByteUtils.byteArray2HexString(back.getDesData()));
		de = des("0011223344556677");
		// false is passed as the third argument for both encryption and decryption.
		manager.desEncryptByPlainKey(dke, de, false);
		back = des(ByteUtils.byteArray2HexString(de.getDesData()));
		manager.desDecryptByPlainKey(dke, back, false);
		System.out.println("3DES by plain key 3: " + ByteUtils.byteArray2HexString(de.getDesData()) + " -> "
				+ ByteUtils.byteArray2HexString(back.getDesData()));
		de = des("0011223344556677");
		manager.desEncrypt(tdKey, de);
		System.out.println("3DES by TD work key: " + ByteUtils.byteArray2HexString(de.getDesData()));

		byte[] message = "0200 6222020200001234567 000000010000".getBytes();
		// One MAC per algorithm mode over the same 37-byte message, each in a fresh MacEntity.
		for (MacAlgModeEnum mode : MacAlgModeEnum.values()) {
			MacEntity me = new MacEntity();
			me.setAlgMode(mode);
			me.setDesType(EncryptTypeEnum.TDES);
			me.setOrgData(message);
			me.setOrgDataLen(message.length);
			int ret = manager.calMac(macKey, me);
			System.out.println("MAC " + mode + ": " + ret + " " + ByteUtils.byteArray2HexString(me.getMacData()));
		}

		PinEntity pe = new PinEntity();
		pe.setPanData("6222020200001234567".getBytes());
		pe.setPinMode(PinAlgorithmModeEnum.ISO9564FMT1);
		Printer online = new Printer("online PIN (inner)");
		// Entry starts before any key is typed; pad.type then supplies the keys, and the Printer's
		// latch ends the wait.
		manager.getPin(pinKey, pe, online);
		pad.type("1234");
		await(online.done);
		Printer cancelled = new Printer("online PIN, cancelled");
		manager.getPin(pinKey, pe, cancelled);
		// cancel ends the second entry from the pad side.
		pad.cancel();
		await(cancelled.done);
		Printer stopped = new Printer("online PIN, stopped by the app");
		manager.getPin(pinKey, pe, stopped);
		// A key write is tried while the third entry is still open; any exception is printed by
		// class name.
		try {
			manager.writeMKey(mke, false);
		} catch (Exception e) {
			System.out.println("write master key while inputting: " + e.getClass().getSimpleName());
		}
		// stopInput ends the entry from the app side, after which its latch can be awaited.
		System.out.println("stop input: " + manager.stopInput());
		await(stopped.done);
		Printer text = new Printer("offline PIN (plain text input)");
		manager.getText(text, InputModeEnum.PLAIN);
		pad.type("9870");
		await(text.done);

		System.out.println("random: " + ByteUtils.byteArray2HexString(manager.getRandom()));
		System.out.println("KSN: " + manager.getKSN());
		// KsnType(1) selects which KSN is increased; the label calls it the PIN KSN.
		System.out.println("increase PIN KSN: " + manager.increaseKSN(new KsnType(1)) + ", KSN: " + manager.getKSN());
		// Decryption uses the same key index 3 and the same factor as encryption.
		String enc = manager.getDiversifiedEncryptData(3, "1122334455667788", "00112233445566778899AABBCCDDEEFF");
		System.out.println("diversified encrypt: " + enc + ", decrypt: "
				+ manager.getDiversifiedDecryptData(3, "1122334455667788", enc));
		// The factor is passed Base64-encoded without line breaks.
		String factor = Base64.encodeToString("12345678".getBytes(), Base64.NO_WRAP);
		System.out.println("TID/SN encrypted: " + ByteUtils.byteArray2HexString(manager.getTidSNEncryptInfo(factor, 8)));

		// Display lines are written only after switching to the outer pad; pad.display shows what
		// the service holds.
		manager.initPedModule(PinPadTypeEnum.OUTER);
		manager.ppDispText("AMOUNT 10.00", 1);
		manager.ppDispText("ENTER PIN", 2);
		System.out.println("outer pad display: " + pad.display);
		manager.ppScrClr(1);
		System.out.println("after clearing line 1: " + pad.display);
		try {
			MainKeyEntity shortKey = new MainKeyEntity();
			shortKey.setKeyIdx(2);
			// 8 bytes of data declared as 16; any exception is printed by class name.
			shortKey.setKeyData(new byte[8]);
			shortKey.setKeyDataLen(16);
			manager.writeMKey(shortKey, false);
		} catch (Exception e) {
			System.out.println("8-byte key declared as 16 bytes: " + e.getClass().getSimpleName());
		}
		System.out.println("delete master key 1: " + manager.deleteMKey(1));
		// The pad's masterKeys size shows what is left after format.
		System.out.println("format: " + manager.format() + ", master keys left: " + pad.masterKeys.size());
		BaseSystemManager.getInstance().deviceServiceLogout();
	}

	private static WorkKeyEntity workKey(WorkKeyTypeEnum type, byte[] plain) {
		WorkKeyEntity wke = new WorkKeyEntity();
		wke.setmKeyIdx(1);
		wke.setwKeyType(type);
		// work keys travel encrypted under their master key
		wke.setKeyData(DESUtils.desEdeEncrypt(plain, MASTER));
		wke.setKeyDataLen(16);
		return wke;
	}

	private static DesEntity des(String hex) {
		DesEntity de = new DesEntity();
		de.setDesType(EncryptTypeEnum.TDES);
		de.setOrgData(ByteUtils.hexString2ByteArray(hex));
		// Length is half the hex length, e.g. 16 hex digits give 8 bytes.
		de.setOrgDataLen(hex.length() / 2);
		return de;
	}

	private static void await(CountDownLatch latch) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// Idles the main looper and waits 10 ms per turn, giving up quietly after 5 seconds.
		while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(10, TimeUnit.MILLISECONDS);
		}
	}

	/** Prints the keys and the result of one entry. */
	static class Printer implements OnInputPinListener {
		final String name;
		final StringBuilder keys = new StringBuilder();
		final CountDownLatch done = new CountDownLatch(1);

		Printer(String name) {
			this.name = name;
		}

		@Override
		public void onInputKey(byte key) {
			// Key 13 prints as <ENTER> and 24 as <CANCEL>; any other key prints as its character.
			keys.append(key == 13 ? "<ENTER>" : key == 24 ? "<CANCEL>" : String.valueOf((char) key));
		}

		@Override
		public void onPinResult(int ret, byte[] pinData) {
			System.out.println(name + ": keys " + keys + ", result " + ret + ", data "
					+ ByteUtils.byteArray2HexString(pinData));
			// Counted down once the result arrives, whatever ret is.
			done.countDown();
		}
	}
}
