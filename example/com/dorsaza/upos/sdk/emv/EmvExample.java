/*
 * Drives the EMV manager from login to finished transactions. It logs in to the device service,
 * loads a terminal config, one AID, one CAPK and a TLV into the kernel, and writes master key 1
 * and an encrypted PIN work key to the pin pad. It then presents a chip card in reader 1 and runs
 * two full transactions, answering the kernel's steps through an App listener. Afterwards it reads
 * and clears the card log, moves the card to reader 7 for an EC balance query over FROM_PICC, and
 * reads an HCE phone through NfcReaderMannager. Each asynchronous result is waited for on a
 * CountDownLatch, and the local await idles the main looper while it waits.
 */
package com.dorsaza.upos.sdk.emv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.nfc.NfcReaderMannager;
import com.dorsaza.upos.sdk.action.nfc.OnReadDataListener;
import com.dorsaza.upos.sdk.card.cpu.CpuCardManager;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotManager;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.pinpad.MainKeyEntity;
import com.dorsaza.upos.sdk.pinpad.PinPadManager;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.sdk.pinpad.WorkKeyTypeEnum;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.utils.common.DESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.deviceservice.StandInCard;
import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInEmvHandler;
import stubs.deviceservice.StandInHceCard;

/**
 * The start for EMV and NFC: an app logs in to the device service (the stand-in), gives the EMV
 * kernel its terminal config, AIDs, CAPKs and TLVs, reads the chip card a "cardholder" inserts and
 * runs two transactions on it, answering each step (one approved online, one declined), reads the
 * card's log and EC balance, and reads a phone held to the contactless reader through
 * NfcReaderMannager.
 */
@RunWith(RobolectricTestRunner.class)
public class EmvExample {

	/**
	 * Card number handed to StandInEmvHandler.emvCard when the chip card is built in run.
	 */
	static final String PAN = "6222021234567890123";
	/**
	 * Written to master key slot 1. PIN_KEY is sent encrypted under it with desEdeEncrypt, not in
	 * plain.
	 */
	static final byte[] MASTER = ByteUtils.hexString2ByteArray("0123456789ABCDEFFEDCBA9876543210");
	static final byte[] PIN_KEY = ByteUtils.hexString2ByteArray("11111111111111112222222222222222");

	/**
	 * One manager shared by run and by every App callback; the callbacks answer the kernel through
	 * its on...Response methods.
	 */
	private final EmvManager manager = new EmvManager();

	/** The app's answers to the kernel's steps; prints each step. */
	class App implements OnEmvProcListener {
		/**
		 * Counted down only in onFinish, so run's await returns when the transaction ends or after
		 * 5 seconds.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Host response code put into the online result: run passes "00" for the approved flow and
		 * "51" for the declined one.
		 */
		final String rejCode;
		/**
		 * Collects each key echoed by onPinPress and is printed when the online request arrives.
		 */
		final StringBuilder keys = new StringBuilder();

		App(String rejCode) {
			this.rejCode = rejCode;
		}

		public void onSelApp(List<String> names, boolean first) {
			// Always answers index 1, whereas the card-log listener in run answers 0.
			step("select application " + names + ", taking 1", () -> manager.onSelAppResponse(1));
		}

		public void onConfirmCardNo(String cardNo) {
			step("confirm card number " + cardNo, () -> manager.onConfirmCardNoResponse(true));
		}

		/**
		 * Only prints; the keys themselves arrive one by one through onPinPress.
		 */
		public void onCardHolderInputPin(boolean online, int tries) {
			System.out.println("  PIN entry, online " + online + ", tries left " + tries);
		}

		public void onPinPress(byte key) {
			// Digits and '*' are shown as characters and any other key as its unsigned value in
			// angle brackets, e.g. key byte 0x0D prints <13>.
			keys.append(key >= '0' && key <= '9' || key == '*' ? String.valueOf((char) key) : "<" + (key & 0xFF) + ">");
		}

		public void onCertVerify(String name, String no) {
			step("verify certificate " + name + " " + no, () -> manager.onSetCertVerifyResponse(true));
		}

		public void onOnlineProc(EMVOnlineRequestEntity entity) {
			// Built fresh for each online request and captured by the lambda below, so it must
			// stay effectively final.
			final EmvOnlineResultEntity response = new EmvOnlineResultEntity();
			response.setRejCode(rejCode);
			response.setAuthCode("123456");
			// the issuer sends a script: GET CHALLENGE, script id 00000001
			response.setRecvField55(ByteUtils.hexString2ByteArray("720E9F18040000000186050084000008"));
			System.out.println("  PIN keys " + keys);
			// Prints the PIN block and card sequence number from the request, then answers with
			// status 0 and the response built above.
			step("online request, PIN block " + ByteUtils.byteArray2HexString(entity.getPin()) + ", card SN "
					+ ByteUtils.byteArray2HexString(entity.getCardSn()) + "; host answers " + rejCode,
					() -> manager.onSetOnlineProcResponse(0, response));
		}

		public void onFinish(int retCode, EmvProcessResultEntity entity) {
			// Maps retCode 0 to approved and 1 to declined; any other code, e.g. 5, prints "error
			// 5".
			System.out.println("  finished: " + (retCode == 0 ? "approved" : retCode == 1 ? "declined" : "error " + retCode)
					+ ", script result " + ByteUtils.byteArray2HexString(entity.getScriptResult()));
			done.countDown();
		}

		public void onSetAIDParameter(String aid) {
			// Builds parameters with the exact-match flag set for whatever AID the kernel names.
			final EmvAidParaEntity para = aid(aid, true);
			step("AID parameters for " + aid, () -> manager.onSetAIDParameterResponse(para));
		}

		public void onSetCAPubkey(String rid, int index, EmvAlgorithmTypeEnum type) {
			// Answers with a CAPK generated from the requested RID and index, so a key is produced
			// for any pair the kernel asks for.
			step("CA public key " + rid + "/" + index + " (" + type + ")", () -> manager.onSetCAPubkeyResponse(capk(rid, index)));
		}

		public void onTRiskManage(String pan, String panSn) {
			// Reports the card as not on the black list and passes "0" as the amount argument; run
			// later shows what happens with "12.50" there.
			step("terminal risk management for " + pan + "/" + panSn + ", not black-listed",
					() -> manager.onSetTRiskManageResponse(BlackListEnum.NOT_IN, "0"));
		}
	}

	/**
	 * Lets an answer throw checked exceptions, which Runnable cannot.
	 */
	interface Call {
		void run() throws Exception;
	}

	/**
	 * Prints the step and then runs the answer. A checked failure is rethrown unchecked, so
	 * listener methods that declare no exceptions can still fail.
	 */
	static void step(String text, Call answer) {
		System.out.println("  " + text);
		try {
			answer.run();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void run() throws Exception {
		// Its cards, pinPad and emv fields are used later to present cards, type keys and inspect
		// the kernel's log.
		StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
		final CountDownLatch login = new CountDownLatch(1);
		// The listener counts down on any status, so the run goes on even if login reports a
		// failure.
		BaseSystemManager.getInstance().deviceServiceLogin(RuntimeEnvironment.getApplication(), new Bundle(),
				"12345678", new OnServiceStatusListener() {
					@Override
					public void onStatus(int s) {
						login.countDown();
					}
				});
		await(login);

		EmvTermCfgEntity cfg = new EmvTermCfgEntity();
		cfg.setCountryCode(ByteUtils.hexString2ByteArray("0156"));
		cfg.setCurCode(ByteUtils.hexString2ByteArray("0156"));
		cfg.setTermType((byte) 0x22);
		System.out.println("init terminal config: " + manager.initTermCfg(cfg));
		System.out.println("set AID parameters: " + manager.setAidParams(Arrays.asList(aid("A000000333010101", true))));
		// getAidParams is called twice. Only the first 8 bytes of the stored AID are printed,
		// which is the full length of the 8-byte AID set above.
		System.out.println("get AID parameters: " + manager.getAidParams().size() + " AID(s), first "
				+ ByteUtils.byteArray2HexString(Arrays.copyOf(manager.getAidParams().get(0).getAID(), 8)));
		// capk builds a 144-byte modulus, so the read-back below prints the modulus length for RID
		// A000000333 index 8.
		System.out.println("set CAPKs: " + manager.setCAPKs(Arrays.asList(capk("A000000333", 8))));
		EmvCapkEntity key = manager.getCAPKs().get(0);
		System.out.println("get CAPKs: RID " + ByteUtils.byteArray2HexString(key.getRID()) + ", index " + key.getCA_PKIndex()
				+ ", modulus of " + key.getLengthOfCAPKModulus() + " bytes");
		System.out.println("set TLV 9F4E: " + manager.setTlv(ByteUtils.hexString2ByteArray("9F4E"), "SHOP".getBytes()));
		System.out.println("get TLV 9F4E: " + hex(manager.getTlv(ByteUtils.hexString2ByteArray("9F4E"), EmvDataSourceEnum.FROMKERNEL)));
		// Three tags are joined into one byte array and read from the kernel in a single call.
		System.out.println("get TLV list 9F1A 5F2A 9F4E: "
				+ hex(manager.getTlv(ByteUtils.hexString2ByteArray("9F1A5F2A9F4E"), EmvDataSourceEnum.FROMKERNEL)));

		// the terminal's PIN key, loaded as the app does it
		PinPadManager pinPad = new PinPadManager();
		pinPad.initPedModule(PinPadTypeEnum.INNER);
		MainKeyEntity mke = new MainKeyEntity();
		mke.setKeyIdx(1);
		mke.setKeyData(MASTER);
		mke.setKeyDataLen(16);
		// Slot 1 matches setmKeyIdx(1) in trans, the key index each transaction is given.
		pinPad.writeMKey(mke, false);
		WorkKeyEntity wke = new WorkKeyEntity();
		wke.setmKeyIdx(1);
		wke.setwKeyType(WorkKeyTypeEnum.PINKEY);
		// The work key data is PIN_KEY 3DES-encrypted under MASTER and stays 16 bytes.
		wke.setKeyData(DESUtils.desEdeEncrypt(PIN_KEY, MASTER));
		wke.setKeyDataLen(16);
		pinPad.writeWkey(wke);

		// Chip card whose only cardholder verification method is online PIN; it offers two
		// applications given as AID:label pairs.
		StandInCard card = StandInEmvHandler.emvCard(PAN, new int[] { StandInEmvHandler.CVM_ONLINE_PIN },
				"A000000333010101:PBOC DEBIT", "A000000333010102:PBOC CREDIT");
		StandInEmvHandler.setTag(card, "8F", new byte[] { 9 });
		StandInEmvHandler.setTag(card, "9F17", new byte[] { 3 });
		StandInEmvHandler.setTag(card, "9F79", ByteUtils.hexString2ByteArray("000000005000"));
		StandInEmvHandler.addLog(card, "9A=250301", "9F21=101500", "9F02=000000001000", "9F4E=53484F50", "9C=00");
		// Reader 1 is the one emptied later, when the card moves to reader 7.
		service.cards.present(1, card);
		System.out.println("card read in slot " + readCard(CardSlotTypeEnum.ICC1));
		// The PIN is typed before emvProcess is called; each App records the keys it is shown.
		service.pinPad.type("1234");
		System.out.println("EMV process, 10.00 (approved online):");
		App approved = new App("00");
		// trans takes the amount in minor units with no point, so "1000" is 10.00 and "25000" is
		// 250.00, as the headings print.
		manager.emvProcess(trans("1000"), approved);
		await(approved.done);

		System.out.println("EMV process, 250.00 (declined online):");
		// A different PIN for the second transaction; App("51") supplies the declining host
		// answer.
		service.pinPad.type("4321");
		App declined = new App("51");
		manager.emvProcess(trans("25000"), declined);
		await(declined.done);

		final CountDownLatch logDone = new CountDownLatch(1);
		// Reads the log over the contact channel while the card still sits in reader 1.
		manager.getEmvCardLog(EmvChannelTypeEnum.FROM_ICC, new OnGetEmvCardLogListener() {
			public void onSelApp(List<String> names, boolean first) {
				step("card log: select application " + names + ", taking 0", () -> manager.onSelAppResponse(0));
			}

			public void onCardLog(int retCode, List<EmvCardLogEntity> logs) {
				for (EmvCardLogEntity log : logs) {
					System.out.println("card log (" + retCode + "): " + log.getTransDate() + " " + log.getTransTime() + " amount "
							+ log.getAmt() + " at " + log.getMerName());
				}
				logDone.countDown();
			}
		});
		await(logDone);
		// Prints the clear result next to the size of the kernel's transLog, to show what is left
		// after clearing.
		System.out.println("clear log: " + manager.clearLog() + ", kernel log entries left " + service.emv.transLog.size());

		// Moves the same card object from reader 1 to reader 7 so the FROM_PICC balance query can
		// find it.
		service.cards.present(7, service.cards.reader(1).remove());
		final CountDownLatch balanceDone = new CountDownLatch(1);
		manager.getEcBalance(new OnGetEcBalanceListener() {
			public void onGetBalance(int retCode, byte[] ecBalance) {
				System.out.println("EC balance (" + retCode + "): " + ByteUtils.byteArray2HexString(ecBalance));
				balanceDone.countDown();
			}
		}, EmvChannelTypeEnum.FROM_PICC);
		await(balanceDone);
		System.out.println("RF error code: " + manager.getRFErrorCode());

		try {
			// Sent outside any risk-management request with a decimal amount; any exception is
			// printed by class name and the run continues.
			manager.onSetTRiskManageResponse(BlackListEnum.NOT_IN, "12.50");
		} catch (Exception e) {
			System.out.println("risk management answer with amount \"12.50\": " + e.getClass().getSimpleName());
		}

		byte[] phoneKey = ByteUtils.hexString2ByteArray("11223344556677888877665544332211");
		// Phone answering to AID F0000000010001 with key index 1 and phoneKey; the last argument
		// is a hex byte string passed as is.
		StandInHceCard phone = new StandInHceCard("F0000000010001", 1, phoneKey,
				ByteUtils.hexString2ByteArray("9F040100" + "9F080100" + "9F0A0100" + "9F0200" + "9F0D0101"));
		// Reader 7 now holds the phone in place of the chip card.
		service.cards.present(7, phone);
		System.out.println("contactless card read in slot " + readCard(CardSlotTypeEnum.RF) + ", powered "
				+ new CpuCardManager().init(new byte[32], CardSlotTypeEnum.RF));
		// Length bytes are half the hex length, written as two hex digits: keys is 6 + 16 = 22
		// bytes, so its length byte is "16".
		String keys = "8F0230319010" + ByteUtils.byteArray2HexString(phoneKey);
		// app comes to 9 + 1 + 1 + 22 = 33 bytes, so the outer length written below is "21". %02X
		// only fits lengths up to 255.
		String app = "4F07F0000000010001" + "91" + String.format("%02X", keys.length() / 2) + keys;
		// The status callback only prints. readData is given the amount "000000001000", the
		// wrapped app record, an empty string, a module id and a version.
		new NfcReaderMannager().readData(new OnReadDataListener() {
			public void onStatus(int ret, String msg) {
				System.out.println("NFC read data (" + ret + "): " + msg);
			}
		}, "000000001000", "61" + String.format("%02X", app.length() / 2) + app, "", "MODULE0123456789", "VER00001");
	}

	/**
	 * Builds a full-flow contact transaction with a fixed date and time, master key 1, and PIN
	 * lengths 4 and 6 accepted.
	 */
	static EmvTransDataEntity trans(String amount) {
		EmvTransDataEntity entity = new EmvTransDataEntity();
		entity.setProcType(EmvTransFlowEnum.FULL);
		entity.setChannelType(EmvChannelTypeEnum.FROM_ICC);
		entity.setTransAmt(amount);
		entity.setTransDate("250301");
		entity.setTransTime("101500");
		entity.setmKeyIdx(1);
		entity.setSupportPinLen(new int[] { 4, 6 });
		return entity;
	}

	/**
	 * AID_Length is half the hex length, e.g. 16 hex digits give 8. The four floor-limit bytes
	 * read big-endian as 5000.
	 */
	static EmvAidParaEntity aid(String hex, boolean exact) {
		EmvAidParaEntity para = new EmvAidParaEntity();
		para.setAID(ByteUtils.hexString2ByteArray(hex));
		para.setAID_Length(hex.length() / 2);
		para.setAppSelIndicator((byte) (exact ? 1 : 0));
		para.setTFL_Domestic(new byte[] { 0, 0, 0x13, (byte) 0x88 });
		return para;
	}

	static EmvCapkEntity capk(String rid, int index) {
		EmvCapkEntity capk = new EmvCapkEntity();
		// Every modulus byte is 0x80 + index, e.g. 0x88 for index 8, so keys with different
		// indexes differ. The exponent is the single byte 3.
		byte[] modulus = new byte[144];
		Arrays.fill(modulus, (byte) (0x80 + index));
		capk.setRID(ByteUtils.hexString2ByteArray(rid));
		capk.setCA_PKIndex((byte) index);
		capk.setCA_HashAlgoIndicator((byte) 1);
		capk.setCA_PKAlgoIndicator((byte) 1);
		capk.setLengthOfCAPKModulus(modulus.length);
		capk.setCAPKModulus(modulus);
		capk.setLengthOfCAPKExponent(1);
		capk.setCAPKExponent(new byte[] { 3 });
		capk.setCAPKExpDate(ByteUtils.hexString2ByteArray("301231"));
		return capk;
	}

	private String readCard(CardSlotTypeEnum slot) throws Exception {
		// A one-element array lets the anonymous listener hand the card info back to this method.
		final CardInfoEntity[] info = new CardInfoEntity[1];
		final CountDownLatch found = new CountDownLatch(1);
		// Waits for a CPU card in the one given slot. If the latch times out, info[0] stays null
		// and the return line throws NullPointerException.
		new CardSlotManager().readCard(new HashSet<CardSlotTypeEnum>(Collections.singletonList(slot)),
				new HashSet<CardTypeEnum>(Collections.singletonList(CardTypeEnum.CPUCARD)), 5, new OnCardInfoListener() {
					public void onCardInfo(int retCode, CardInfoEntity cardInfo) {
						info[0] = cardInfo;
						found.countDown();
					}
				}, null);
		await(found);
		return info[0].getmSlotType() + " (" + info[0].getActuralEnterType() + ")";
	}

	private static String hex(byte[] data) {
		return ByteUtils.byteArray2HexString(data);
	}

	private static void await(CountDownLatch latch) throws InterruptedException {
		// Idles the main looper and waits 10 ms per turn for up to 5 seconds. It returns quietly
		// on timeout, so a missed callback shows up later rather than here.
		long end = System.currentTimeMillis() + 5000;
		while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(10, TimeUnit.MILLISECONDS);
		}
	}
}
