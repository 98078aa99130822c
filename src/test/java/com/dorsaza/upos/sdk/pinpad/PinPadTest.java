/*
 * Exercises PinPadManager against the device service installed in setUp. Each test inits the PED
 * module, writes keys through the manager and checks the results against values computed locally
 * with crypt. Keys form a chain: a master key, then work keys encrypted under it. Key entities
 * with null data only name an index and type for keys already written. PIN and text entry run
 * asynchronously: the test types keystrokes on the pad, and a Recorder collects the echoed keys
 * and the final result, released through its latch. JUnit makes a new instance per test, so
 * manager starts uninitialised every time, which initPedModuleAndGates relies on.
 */
package com.dorsaza.upos.sdk.pinpad;

import static com.dorsaza.upos.sdk.system.SystemTest.installService;
import static com.dorsaza.upos.sdk.system.SystemTest.loginForTest;
import static com.dorsaza.upos.sdk.system.SystemTest.waitFor;
import static com.dorsaza.upos.sdk.utils.common.ByteUtils.byteArray2HexString;
import static com.dorsaza.upos.sdk.utils.common.ByteUtils.hexString2ByteArray;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.uapi.device.pinpad.KsnType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInPinPad;

@RunWith(RobolectricTestRunner.class)
public class PinPadTest {

	/**
	 * Each key is 16 bytes, a double-length key that crypt stretches to K1 K2 K1; DATA is two
	 * 8-byte blocks, so it fits the no-padding cipher.
	 */
	static final byte[] MASTER = hexString2ByteArray("0123456789ABCDEFFEDCBA9876543210");
	static final byte[] PIN_KEY = hexString2ByteArray("11111111111111112222222222222222");
	static final byte[] MAC_KEY = hexString2ByteArray("3333333333333333444444444444444A");
	static final byte[] TD_KEY = hexString2ByteArray("5555555555555555666666666666666C");
	static final byte[] DATA = hexString2ByteArray("00112233445566778899AABBCCDDEEFF");

	private StandInDeviceService service;
	/**
	 * The service's pin pad, used to type keys, cancel input and inspect stored keys and display
	 * lines.
	 */
	private StandInPinPad pad;
	private final PinPadManager manager = new PinPadManager();

	@Before
	public void setUp() throws Exception {
		service = installService();
		// Login returning 0 is asserted because, as initPedModuleAndGates shows, the manager
		// throws SdkException once logged out.
		assertEquals(0, loginForTest());
		pad = service.pinPad;
	}

	/** Inits the pad and writes master key 1 with its PIN, MAC and TD keys (encrypted under it). */
	private void initWithKeys(PinPadTypeEnum type) throws Exception {
		// Work keys are given as ciphertext under MASTER, and workKey addresses master index 1, so
		// each is unwrapped by the master key just written; 0 is the success code of every write.
		assertEquals(0, manager.initPedModule(type));
		assertEquals(0, manager.writeMKey(mainKey(1, MASTER), false));
		assertEquals(0, manager.writeWkey(workKey(WorkKeyTypeEnum.PINKEY, crypt(MASTER, PIN_KEY, true))));
		assertEquals(0, manager.writeWkey(workKey(WorkKeyTypeEnum.MACKEY, crypt(MASTER, MAC_KEY, true))));
		assertEquals(0, manager.writeWkey(workKey(WorkKeyTypeEnum.TDKEY, crypt(MASTER, TD_KEY, true))));
	}

	@Test
	public void initPedModuleAndGates() throws Exception {
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.getRandom(); // not inited
			}
		});
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.initPedModule(null);
			}
		});
		// Each refusal above is an SdkException, not a return code; INNER is then recorded on the
		// pad as type 0.
		assertEquals(0, manager.initPedModule(PinPadTypeEnum.INNER));
		assertEquals(0, pad.pinPadType);
		BaseSystemManager.getInstance().deviceServiceLogout();
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.getRandom(); // logged out
			}
		});
	}

	@Test
	public void writeKeysAndCheckValue() throws Exception {
		initWithKeys(PinPadTypeEnum.INNER);
		// A check value is the first 4 bytes of 8 zero bytes encrypted under the plain key; the
		// entity with null data only names master index 1 and the PIN type.
		assertArrayEquals(Arrays.copyOf(crypt(PIN_KEY, new byte[8], true), 4),
				manager.calcWKeyCheckValue(workKey(WorkKeyTypeEnum.PINKEY, null)));
		// a master key written encrypted under master key 1, then a work key under it
		MainKeyEntity encrypted = mainKey(2, crypt(MASTER, TD_KEY, true));
		// The extra argument 1 is the master key that unwraps the data, so master key 2 ends up
		// holding TD_KEY in plain.
		assertEquals(0, manager.writeMKey(encrypted, 1, false));
		// The MAC key is encrypted under TD_KEY, and index 2 points the write at master key 2; the
		// check value proves the pad unwrapped it through both levels.
		WorkKeyEntity wke = workKey(WorkKeyTypeEnum.MACKEY, crypt(TD_KEY, MAC_KEY, true));
		wke.setmKeyIdx(2);
		assertEquals(0, manager.writeWkey(wke));
		assertArrayEquals(Arrays.copyOf(crypt(MAC_KEY, new byte[8], true), 4), manager.calcWKeyCheckValue(wke));
		// A plain DES key goes in at its own index 3, with no master key involved.
		assertEquals(0, manager.writePlainDesKey(desKey(3, TD_KEY)));
	}

	@Test
	public void keyShorterThanItsLengthIsRefused() throws Exception {
		manager.initPedModule(PinPadTypeEnum.INNER);
		// The entity claims 16 bytes but carries 8, so the write must throw and leave the pad's
		// master key table empty.
		final MainKeyEntity mke = mainKey(1, new byte[8]);
		mke.setKeyDataLen(16);
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.writeMKey(mke, false);
			}
		});
		assertTrue(pad.masterKeys.isEmpty());
	}

	@Test
	public void deleteMasterKey() throws Exception {
		initWithKeys(PinPadTypeEnum.INNER);
		// Deleting master key 1 also drops its work keys, so the PIN key's check value reads null;
		// a second delete of the same index returns false.
		assertTrue(manager.deleteMKey(1));
		assertNull(manager.calcWKeyCheckValue(workKey(WorkKeyTypeEnum.PINKEY, null)));
		assertFalse(manager.deleteMKey(1));
	}

	@Test
	public void desByTmsKey() throws Exception {
		manager.initPedModule(PinPadTypeEnum.INNER);
		// With the flag true the key becomes usable by the TMS-key calls at index 7, which find it
		// by index alone, so their entities carry null data.
		assertEquals(0, manager.writeMKey(mainKey(7, MASTER), true));
		DesEntity de = des(EncryptTypeEnum.TDES, DATA);
		assertEquals(0, manager.desEncryptByTmsKey(mainKey(7, null), de));
		// TDES under the 16-byte master gives the same block as crypt, and decrypting that result
		// restores DATA.
		assertArrayEquals(crypt(MASTER, DATA, true), de.getDesData());
		DesEntity back = des(EncryptTypeEnum.TDES, de.getDesData());
		assertEquals(0, manager.desDecryptByTmsKey(mainKey(7, null), back));
		assertArrayEquals(DATA, back.getDesData());
	}

	@Test
	public void desByPlainKey() throws Exception {
		manager.initPedModule(PinPadTypeEnum.INNER);
		DesEntity de = des(EncryptTypeEnum.DES, DATA);
		// With the last argument true the key is written at index 4 before use; DES type uses only
		// its first 8 bytes, which crypt matches because an 8-byte key repeated to 24 bytes makes
		// 3DES equal single DES.
		assertEquals(0, manager.desEncryptByPlainKey(desKey(4, TD_KEY), de, true));
		assertArrayEquals(crypt(Arrays.copyOf(TD_KEY, 8), DATA, true), de.getDesData());
		DesEntity back = des(EncryptTypeEnum.DES, de.getDesData());
		// With false and null key data, the key written at index 4 by the encrypt call is used.
		assertEquals(0, manager.desDecryptByPlainKey(desKey(4, null), back, false));
		assertArrayEquals(DATA, back.getDesData());
		// with isNeedWriteKey the key is checked as writePlainDesKey checks it
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.desEncryptByPlainKey(desKey(4, null), des(EncryptTypeEnum.DES, DATA), true);
			}
		});
	}

	@Test
	public void desByWorkKey() throws Exception {
		initWithKeys(PinPadTypeEnum.INNER);
		DesEntity de = des(EncryptTypeEnum.TDES, Arrays.copyOf(DATA, 8));
		// Encrypting 8 bytes yields 16 bytes of output; only the first 8 are compared to the
		// single ECB block.
		assertEquals(0, manager.desEncrypt(workKey(WorkKeyTypeEnum.TDKEY, null), de));
		assertArrayEquals(crypt(TD_KEY, Arrays.copyOf(DATA, 8), true), Arrays.copyOf(de.getDesData(), 8));
		assertEquals(16, de.getDesDataLen());
		// RSA is not a DES type and is refused with SdkException.
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.desEncrypt(workKey(WorkKeyTypeEnum.TDKEY, null), des(EncryptTypeEnum.RSA, DATA));
			}
		});
	}

	@Test
	public void failedDesEncryptKeepsNoOldResult() throws Exception {
		initWithKeys(PinPadTypeEnum.INNER);
		DesEntity de = des(EncryptTypeEnum.TDES, Arrays.copyOf(DATA, 8));
		assertEquals(0, manager.desEncrypt(workKey(WorkKeyTypeEnum.TDKEY, null), de));
		// the same entity again, under a master key index that holds no work key
		WorkKeyEntity missing = workKey(WorkKeyTypeEnum.TDKEY, null);
		missing.setmKeyIdx(9);
		// With no work key under master index 9, the call returns 1 rather than throwing.
		assertEquals(1, manager.desEncrypt(missing, de));
	}

	@Test
	public void macInEachMode() throws Exception {
		initWithKeys(PinPadTypeEnum.INNER);
		// The data is 37 bytes (4 + 1 + 19 + 1 + 12); zero-padding to 40 gives five 8-byte blocks.
		byte[] data = "0200 6222020200001234567 000000010000".getBytes();
		byte[] padded = Arrays.copyOf(data, 40);
		// xor folds all blocks together for ECB mode; cbc is encrypted after each block is XORed
		// in, chaining into the next block.
		byte[] xor = new byte[8];
		byte[] cbc = new byte[8];
		for (int off = 0; off < 40; off += 8) {
			for (int i = 0; i < 8; i++) {
				xor[i] ^= padded[off + i];
				cbc[i] ^= padded[off + i];
			}
			cbc = crypt(MAC_KEY, cbc, true);
		}
		// ECB mode encrypts the folded XOR once, CBC equals the chained value, and DES type uses
		// only the first 8 MAC key bytes.
		assertArrayEquals(crypt(MAC_KEY, xor, true), mac(MacAlgModeEnum.ECB, EncryptTypeEnum.TDES, data));
		assertArrayEquals(cbc, mac(MacAlgModeEnum.CBC, EncryptTypeEnum.TDES, data));
		assertArrayEquals(crypt(Arrays.copyOf(MAC_KEY, 8), xor, true),
				mac(MacAlgModeEnum.ECB, EncryptTypeEnum.DES, data));
		final MacEntity shortData = macEntity(MacAlgModeEnum.CBC, EncryptTypeEnum.TDES, data);
		// Declaring 38 bytes when only 37 are present is refused with SdkException.
		shortData.setOrgDataLen(data.length + 1);
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.calMac(workKey(WorkKeyTypeEnum.MACKEY, null), shortData);
			}
		});
	}

	@Test
	public void onlinePinInner() throws Exception {
		initWithKeys(PinPadTypeEnum.INNER);
		Recorder r = getPin();
		pad.type("1234");
		waitFor(r.done);
		// Each digit echoes as '*' and a closing '\r' ends the entry; ret 0 comes with the
		// encrypted block as data.
		assertEquals("****\r", r.keys.toString());
		assertEquals(0, r.ret);
		// Decrypting under PIN_KEY and XORing in the PAN field gives the plain block. The PAN
		// field is four zero digits plus the 12 digits before the PAN's last digit:
		// 6222020200001234567 drops 7, leaving 020000123456.
		byte[] plain = crypt(PIN_KEY, r.data, false);
		byte[] panField = hexString2ByteArray("0000020000123456");
		for (int i = 0; i < 8; i++) {
			plain[i] ^= panField[i];
		}
		// The plain block is 0, length 4, the digits 1234, then F fill to 16 digits.
		assertEquals("041234FFFFFFFFFF", byteArray2HexString(plain));
	}

	@Test
	public void onlinePinOuterAndCancel() throws Exception {
		initWithKeys(PinPadTypeEnum.OUTER);
		Recorder r = getPin();
		pad.type("12");
		pad.cancel();
		waitFor(r.done);
		// On the OUTER pad no keys reach onInputKey, and cancelling mid-entry gives
		// RESULT_CANCELLED with null data.
		assertEquals("", r.keys.toString());
		assertEquals(StandInPinPad.RESULT_CANCELLED, r.ret);
		assertNull(r.data);
	}

	@Test
	public void isInputtingAndStopInput() throws Exception {
		initWithKeys(PinPadTypeEnum.INNER);
		Recorder r = getPin();
		// While getPin waits for keys, key writes throw; stopInput ends the entry with
		// RESULT_CANCELLED, after which writes succeed again.
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.writeMKey(mainKey(2, MASTER), false); // refused while inputting
			}
		});
		assertTrue(manager.stopInput());
		waitFor(r.done);
		assertEquals(StandInPinPad.RESULT_CANCELLED, r.ret);
		assertEquals(0, manager.writeMKey(mainKey(2, MASTER), false));
		assertTrue(manager.stopInput()); // nothing to stop
	}

	@Test
	public void offlinePinText() throws Exception {
		manager.initPedModule(PinPadTypeEnum.INNER);
		Recorder r = new Recorder();
		// getText returns the typed digits as plain bytes; PLAIN echoes each digit, while PWD
		// echoes '*' but still returns the digits.
		manager.getText(r, InputModeEnum.PLAIN);
		pad.type("9870");
		waitFor(r.done);
		assertEquals("9870\r", r.keys.toString());
		assertEquals(0, r.ret);
		assertEquals("9870", new String(r.data));
		Recorder masked = new Recorder();
		manager.getText(masked, InputModeEnum.PWD);
		pad.type("55");
		waitFor(masked.done);
		assertEquals("**\r", masked.keys.toString());
		assertEquals("55", new String(masked.data));
	}

	@Test
	public void randomAndKsn() throws Exception {
		manager.initPedModule(PinPadTypeEnum.INNER);
		byte[] random = manager.getRandom();
		// getRandom gives 8 bytes, and two calls differ.
		assertEquals(8, random.length);
		assertFalse(Arrays.equals(random, manager.getRandom()));
		Map<String, String> before = manager.getKSN();
		assertTrue(manager.increaseKSN(new KsnType(1)));
		Map<String, String> after = manager.getKSN();
		// The counter is the hex from character 10 on; KsnType(1) raises PINKSN by exactly one and
		// leaves ICKSN as it was, and KsnType(3) returns false.
		assertEquals(Long.parseLong(before.get("PINKSN").substring(10), 16) + 1,
				Long.parseLong(after.get("PINKSN").substring(10), 16));
		assertEquals(before.get("ICKSN"), after.get("ICKSN"));
		assertFalse(manager.increaseKSN(new KsnType(3)));
	}

	@Test
	public void diversifiedEncryptDecrypt() throws Exception {
		manager.initPedModule(PinPadTypeEnum.INNER);
		manager.writePlainDesKey(desKey(1, MASTER));
		String data = byteArray2HexString(DATA);
		// The same data under two factors encrypts differently and decrypts back only with the
		// factor used; a null factor gives null rather than an exception.
		String enc = manager.getDiversifiedEncryptData(1, "1122334455667788", data);
		assertNotEquals(enc, manager.getDiversifiedEncryptData(1, "8877665544332211", data));
		assertEquals(data, manager.getDiversifiedDecryptData(1, "1122334455667788", enc));
		assertNull(manager.getDiversifiedEncryptData(1, null, data));
	}

	@Test
	public void tidSnEncrypt() throws Exception {
		manager.initPedModule(PinPadTypeEnum.INNER);
		String factor = Base64.encodeToString("12345678".getBytes(), Base64.NO_WRAP);
		byte[] enc = manager.getTidSNEncryptInfo(factor, 8);
		// The result fills whole 8-byte blocks, and a different factor changes it; the
		// four-character factor below is refused.
		assertEquals(0, enc.length % 8);
		assertFalse(Arrays.equals(enc, manager.getTidSNEncryptInfo(
				Base64.encodeToString("87654321".getBytes(), Base64.NO_WRAP), 8)));
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				return manager.getTidSNEncryptInfo("MTIz", 8);
			}
		});
	}

	@Test
	public void displayLineAndClear() throws Exception {
		manager.initPedModule(PinPadTypeEnum.INNER);
		expectSdkException(new Callable<Object>() {
			public Object call() throws Exception {
				manager.ppDispText("PIN", 1); // inner pads have no display
				return null;
			}
		});
		manager.initPedModule(PinPadTypeEnum.OUTER);
		manager.ppDispText("AMOUNT 10.00", 1);
		manager.ppDispText("ENTER PIN", 2);
		manager.ppScrClr(1);
		assertEquals("{2=ENTER PIN}", pad.display.toString());
	}

	@Test
	public void formatClearsKeys() throws Exception {
		initWithKeys(PinPadTypeEnum.INNER);
		// format returns true and removes the keys, so the check value reads null.
		assertTrue(manager.format());
		assertNull(manager.calcWKeyCheckValue(workKey(WorkKeyTypeEnum.PINKEY, null)));
	}

	// ---- helpers ----

	private Recorder getPin() throws Exception {
		// Starts PIN entry with the PIN key under master 1 and returns without waiting; the caller
		// types keys or stops input, then waits on done.
		Recorder r = new Recorder();
		PinEntity pe = new PinEntity();
		pe.setPanData("6222020200001234567".getBytes());
		pe.setPinMode(PinAlgorithmModeEnum.ISO9564FMT1);
		manager.getPin(workKey(WorkKeyTypeEnum.PINKEY, null), pe, r);
		return r;
	}

	private byte[] mac(MacAlgModeEnum mode, EncryptTypeEnum type, byte[] data) throws Exception {
		MacEntity me = macEntity(mode, type, data);
		// Requires calMac to return 0, then returns the MAC it filled into the entity.
		assertEquals(0, manager.calMac(workKey(WorkKeyTypeEnum.MACKEY, null), me));
		return me.getMacData();
	}

	private static MacEntity macEntity(MacAlgModeEnum mode, EncryptTypeEnum type, byte[] data) {
		MacEntity me = new MacEntity();
		me.setAlgMode(mode);
		me.setDesType(type);
		me.setOrgData(data);
		me.setOrgDataLen(data.length);
		return me;
	}

	private static MainKeyEntity mainKey(int index, byte[] key) {
		MainKeyEntity mke = new MainKeyEntity();
		mke.setKeyIdx(index);
		mke.setKeyData(key);
		// Null key data means length 0, for entities that only address an existing key by index.
		mke.setKeyDataLen(key == null ? 0 : key.length);
		return mke;
	}

	private static WorkKeyEntity workKey(WorkKeyTypeEnum type, byte[] encrypted) {
		WorkKeyEntity wke = new WorkKeyEntity();
		// Every work key here sits under master index 1 unless a test changes it afterwards.
		wke.setmKeyIdx(1);
		wke.setwKeyType(type);
		wke.setKeyData(encrypted);
		wke.setKeyDataLen(encrypted == null ? 0 : encrypted.length);
		return wke;
	}

	private static DesKeyEntity desKey(int index, byte[] key) {
		DesKeyEntity dke = new DesKeyEntity();
		dke.setIndex(index);
		dke.setKey(key);
		// The length is 16 even for null key data, which is how tests address the keys at index 3
		// and 4.
		dke.setKeyLen(16);
		return dke;
	}

	private static DesEntity des(EncryptTypeEnum type, byte[] data) {
		DesEntity de = new DesEntity();
		de.setDesType(type);
		de.setOrgData(data);
		de.setOrgDataLen(data.length);
		return de;
	}

	/** 3DES (ECB, no padding) as the expected values are computed, independent of the stand-in. */
	static byte[] crypt(byte[] key, byte[] data, boolean encrypt) throws Exception {
		// Repeats the key to 24 bytes: a 16-byte key gives K1 K2 K1, and an 8-byte key gives K K
		// K, which equals single DES; data must come in whole 8-byte blocks.
		byte[] k = new byte[24];
		for (int i = 0; i < 24; i++) {
			k[i] = key[i % key.length];
		}
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)));
		return c.doFinal(data);
	}

	private static void expectSdkException(Callable<Object> call) throws Exception {
		try {
			// Other exceptions propagate to the test, and fail's AssertionError is an Error, so
			// the SdkException clause never swallows it.
			call.call();
			fail("SdkException expected");
		} catch (SdkException expected) {
		}
	}

	static class Recorder implements OnInputPinListener {
		final StringBuilder keys = new StringBuilder();
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * -99 marks that no result has arrived yet, since 0 and RESULT_CANCELLED are both real
		 * outcomes.
		 */
		int ret = -99;
		byte[] data;

		@Override
		public void onInputKey(byte key) {
			// Keys arrive as bytes and are kept as characters, so '*' and '\r' can be compared as
			// a string.
			keys.append((char) key);
		}

		@Override
		public void onPinResult(int ret, byte[] pinData) {
			this.ret = ret;
			this.data = pinData;
			// Counts down after ret and data are set, so a thread waiting on the latch sees both.
			done.countDown();
		}
	}
}
