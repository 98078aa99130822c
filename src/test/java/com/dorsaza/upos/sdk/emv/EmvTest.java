/*
 * Drives the EMV side of the SDK through EmvManager against the device service that setUp installs
 * through SystemTest. Terminal config, AID lists, CA public keys and TLVs are stored through the
 * manager, then read back either from the manager or from the service's emv state. A whole
 * transaction is started by run and answered step by step by an App listener. run then blocks
 * until onFinish releases its latch, and the test compares the recorded steps with the expected
 * order. The last tests check EC balance, card logs and NfcReaderMannager with cards presented on
 * reader slots 1 and 7.
 */
package com.dorsaza.upos.sdk.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorsaza.upos.sdk.action.nfc.NfcReaderMannager;
import com.dorsaza.upos.sdk.action.nfc.OnReadDataListener;
import com.dorsaza.upos.sdk.action.nfc.TLVDataList;
import com.dorsaza.upos.sdk.card.cpu.CpuCardManager;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotManager;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.system.SystemTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.deviceservice.StandInCard;
import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInEmvHandler;
import stubs.deviceservice.StandInHceCard;

@RunWith(RobolectricTestRunner.class)
public class EmvTest {

	/**
	 * The 19-digit card number given to every emvCard call; it comes back in the cardNo and risk
	 * steps and, as bytes, in the expected PIN block.
	 */
	static final String PAN = "6222021234567890123";
	/**
	 * Each string is an AID, a colon and an app name; the names are what the selApp step lists, in
	 * the order given to emvCard.
	 */
	static final String DEBIT = "A000000333010101:PBOC DEBIT";
	static final String CREDIT = "A000000333010102:PBOC CREDIT";

	/**
	 * Kept so tests can look at what the SDK sent, such as termConfig, transLog, the pin pad and
	 * the readers.
	 */
	private StandInDeviceService service;
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own manager;
	 * approvedOnline reads its mStatus after the flow ends.
	 */
	private final EmvManager manager = new EmvManager();

	@Before
	public void setUp() throws Exception {
		service = SystemTest.installService();
		// Logs in after installing the service; the managers below are used only after this.
		SystemTest.loginForTest();
	}

	interface Call {
		void run() throws Exception;
	}

	/**
	 * Wraps every exception in an AssertionError, so the listener lambdas can call manager
	 * responses that declare checked exceptions and still fail the test.
	 */
	static void call(Call call) {
		try {
			call.run();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The app's side of a transaction: records each step and answers it as set. */
	class App implements OnEmvProcListener {
		/**
		 * Every callback that records appends one line, so the list shows both the order of
		 * callbacks and their arguments.
		 */
		final List<String> steps = new ArrayList<String>();
		/**
		 * Released only by onFinish; run waits on it, so a flow that never finishes makes
		 * SystemTest.waitFor decide the outcome.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Index into the names offered by onSelApp; 0 picks the first one.
		 */
		int selIndex;
		EmvAidParaEntity aidPara;
		EmvCapkEntity capk;
		/**
		 * Defaults to NOT_IN so the flow goes on past risk management unless a test changes it.
		 */
		BlackListEnum black = BlackListEnum.NOT_IN;
		/**
		 * Sent as the host's reject code; "00" gives finish 0 in approvedOnline, and "51" gives
		 * finish 1 in the declined test.
		 */
		String rejCode = "00";
		byte[] field55;
		int pinKeys;
		EMVOnlineRequestEntity request;
		/**
		 * Stays 99 until onFinish writes the real return code.
		 */
		int result = 99;
		byte[] scriptResult;

		public void onSelApp(List<String> names, boolean first) {
			steps.add("selApp " + names);
			call(() -> manager.onSelAppResponse(selIndex));
		}

		public void onConfirmCardNo(String cardNo) {
			steps.add("cardNo " + cardNo);
			call(() -> manager.onConfirmCardNoResponse(true));
		}

		/**
		 * Records the PIN request but sends no answer; in approvedOnline the flow still reaches
		 * online, using the keys typed on service.pinPad beforehand.
		 */
		public void onCardHolderInputPin(boolean online, int tries) {
			steps.add("pin " + online + " " + tries);
		}

		/**
		 * Counts each key press reported during PIN entry; approvedOnline expects 5.
		 */
		public void onPinPress(byte key) {
			pinKeys++;
		}

		public void onCertVerify(String name, String no) {
			steps.add("cert " + name + " " + no);
			call(() -> manager.onSetCertVerifyResponse(true));
		}

		/**
		 * Keeps the request for later checks and answers at once with rejCode, a fixed auth code
		 * and field55, passing 0 as the first argument.
		 */
		public void onOnlineProc(EMVOnlineRequestEntity entity) {
			steps.add("online");
			request = entity;
			EmvOnlineResultEntity response = new EmvOnlineResultEntity();
			response.setRejCode(rejCode);
			response.setAuthCode("123456");
			response.setRecvField55(field55);
			call(() -> manager.onSetOnlineProcResponse(0, response));
		}

		/**
		 * Keeps the script result, which is null after the declined flow, and only then releases
		 * the latch, so run returns with every field set.
		 */
		public void onFinish(int retCode, EmvProcessResultEntity entity) {
			steps.add("finish " + retCode);
			result = retCode;
			scriptResult = entity.getScriptResult();
			done.countDown();
		}

		public void onSetAIDParameter(String aid) {
			steps.add("aid " + aid);
			call(() -> manager.onSetAIDParameterResponse(aidPara));
		}

		public void onSetCAPubkey(String rid, int index, EmvAlgorithmTypeEnum type) {
			steps.add("capk " + rid + " " + index + " " + type);
			call(() -> manager.onSetCAPubkeyResponse(capk));
		}

		public void onTRiskManage(String pan, String panSn) {
			steps.add("risk " + pan + " " + panSn);
			// Answers with the configured black-list state and "0" as the amount of earlier parts.
			call(() -> manager.onSetTRiskManageResponse(black, "0"));
		}
	}

	/**
	 * Builds a FULL-flow transaction with fixed date and time strings and key index 1; only the
	 * amount and the channel vary between tests.
	 */
	static EmvTransDataEntity trans(String amount, EmvChannelTypeEnum channel) {
		EmvTransDataEntity entity = new EmvTransDataEntity();
		entity.setProcType(EmvTransFlowEnum.FULL);
		entity.setChannelType(channel);
		entity.setTransAmt(amount);
		entity.setTransDate("250301");
		entity.setTransTime("101500");
		entity.setmKeyIdx(1);
		return entity;
	}

	/**
	 * The AID length is counted in bytes as half the hex length, so "A000000333010101" gives 8.
	 * The selector byte is 1 for exact matching and 0 for partial matching.
	 */
	static EmvAidParaEntity aid(String hex, boolean exact) {
		EmvAidParaEntity para = new EmvAidParaEntity();
		para.setAID(StandInCard.hex(hex));
		para.setAID_Length(hex.length() / 2);
		para.setAppSelIndicator((byte) (exact ? 1 : 0));
		return para;
	}

	/**
	 * Builds a key with a 128-byte modulus and exponent 3. The checksum is SHA-1 over the RID, the
	 * index byte, the modulus and then the exponent, which digest appends. With rightChecksum
	 * false, index + 1 is hashed instead of the index, so the checksum no longer matches the key
	 * and setCAPKs refuses it.
	 */
	static EmvCapkEntity capk(String rid, int index, boolean rightChecksum) throws Exception {
		EmvCapkEntity capk = new EmvCapkEntity();
		byte[] modulus = new byte[128];
		Arrays.fill(modulus, (byte) 0xB5);
		capk.setRID(StandInCard.hex(rid));
		capk.setCA_PKIndex((byte) index);
		capk.setCA_HashAlgoIndicator((byte) 1);
		capk.setCA_PKAlgoIndicator((byte) 1);
		capk.setLengthOfCAPKModulus(128);
		capk.setCAPKModulus(modulus);
		capk.setLengthOfCAPKExponent(1);
		capk.setCAPKExponent(new byte[] { 3 });
		capk.setCAPKExpDate(StandInCard.hex("301231"));
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		sha.update(capk.getRID());
		sha.update((byte) (rightChecksum ? index : index + 1));
		sha.update(modulus);
		capk.setChecksumHash(sha.digest(new byte[] { 3 }));
		return capk;
	}

	/**
	 * Starts the flow and blocks until onFinish, so the App's fields can be read right after it
	 * returns.
	 */
	private App run(EmvTransDataEntity entity, App app) throws Exception {
		manager.emvProcess(entity, app);
		SystemTest.waitFor(app.done);
		return app;
	}

	@Test
	public void initTermConfig() throws Exception {
		EmvTermCfgEntity cfg = new EmvTermCfgEntity();
		cfg.setCountryCode(StandInCard.hex("0156"));
		cfg.setTermType((byte) 0x22);
		cfg.setDefActCodesAfter1stGenAC(true);
		assertEquals(0, manager.initTermCfg(cfg));
		// The flag set on cfg reaches the service's termConfig; pse, never set, reads false.
		assertTrue(service.emv.termConfig.getBoolean("defActCodesAfter1stGenAC"));
		assertFalse(service.emv.termConfig.getBoolean("pse"));
		// getTlv returns tag, length and value: 9F1A, then 02, then 0156 from setCountryCode.
		assertEquals("9F1A020156", StandInCard.hex(manager.getTlv(StandInCard.hex("9F1A"), EmvDataSourceEnum.FROMKERNEL)));
	}

	@Test
	public void aidParameters() throws Exception {
		EmvAidParaEntity debit = aid("A000000333010101", true);
		debit.setTFL_Domestic(new byte[] { 0, 0, 0x27, 0x10 });
		assertEquals(0, manager.setAidParams(Arrays.asList(debit, aid("A0000003330101", false))));
		List<EmvAidParaEntity> got = manager.getAidParams();
		assertEquals(2, got.size());
		// The AID bytes are cut to getAID_Length before comparing, so only the stored length
		// counts.
		assertEquals("A000000333010101", StandInCard.hex(Arrays.copyOf(got.get(0).getAID(), got.get(0).getAID_Length())));
		assertArrayEquals(new byte[] { 0, 0, 0x27, 0x10 }, got.get(0).getTFL_Domestic());
		// The second entry keeps the partial-match selector 0 that aid(..., false) set.
		assertEquals(0, got.get(1).getAppSelIndicator());
		// an AID of 4 bytes is refused, and the list kept
		assertEquals(-1, manager.setAidParams(Collections.singletonList(aid("A0000003", true))));
		assertEquals(2, manager.getAidParams().size());
	}

	@Test
	public void caPublicKeys() throws Exception {
		assertEquals(0, manager.setCAPKs(Collections.singletonList(capk("A000000333", 8, true))));
		EmvCapkEntity got = manager.getCAPKs().get(0);
		assertEquals("A000000333", StandInCard.hex(got.getRID()));
		assertEquals(8, got.getCA_PKIndex());
		// The modulus is likewise cut to its stated length before being compared with a freshly
		// built key.
		assertArrayEquals(capk("A000000333", 8, true).getCAPKModulus(), Arrays.copyOf(got.getCAPKModulus(), got.getLengthOfCAPKModulus()));
		assertEquals("03", StandInCard.hex(Arrays.copyOf(got.getCAPKExponent(), got.getLengthOfCAPKExponent())));
		// A bad checksum makes setCAPKs return -1, and the one key stored before stays the only
		// one.
		assertEquals(-1, manager.setCAPKs(Collections.singletonList(capk("A000000333", 9, false))));
		assertEquals(1, manager.getCAPKs().size());
	}

	@Test
	public void tlvAndTlvList() throws Exception {
		assertEquals(0, manager.setTlv(StandInCard.hex("5F2A"), StandInCard.hex("0156")));
		assertEquals(0, manager.setTlv(StandInCard.hex("9F4E"), "SHOP".getBytes()));
		assertEquals("5F2A020156", StandInCard.hex(manager.getTlv(StandInCard.hex("5F2A"), EmvDataSourceEnum.FROMKERNEL)));
		// Tags in one request come back in request order; 9F1A, never set in this test, adds
		// nothing between 9F4E (04 bytes of "SHOP") and 5F2A.
		assertEquals("9F4E0453484F505F2A020156",
				StandInCard.hex(manager.getTlv(StandInCard.hex("9F4E9F1A5F2A"), EmvDataSourceEnum.FROMKERNEL)));
		// With no card in this test, asking for card data gives null.
		assertNull(manager.getTlv(StandInCard.hex("5F2A"), EmvDataSourceEnum.FROMCARD));
		// a cut-off tag is refused
		assertEquals(-1, manager.setTlv(StandInCard.hex("9F"), StandInCard.hex("01")));
	}

	@Test
	public void approvedOnline() throws Exception {
		// A card needing online PIN, holding two apps, so selApp is offered both names.
		StandInCard card = StandInEmvHandler.emvCard(PAN, new int[] { StandInEmvHandler.CVM_ONLINE_PIN }, DEBIT, CREDIT);
		// Tag 8F set to 8 shows up as index 8 in the capk step, and 9F17 set to 3 shows up as 3
		// tries in the pin step.
		StandInEmvHandler.setTag(card, "8F", new byte[] { 8 });
		StandInEmvHandler.setTag(card, "9F17", new byte[] { 3 });
		service.cards.present(1, card);
		byte[] pinKey = StandInCard.hex("0123456789ABCDEFFEDCBA9876543210");
		// The work key is stored under "1:0" and four digits are typed in advance, so PIN entry
		// needs no answer from App.
		service.pinPad.workKeys.put("1:0", pinKey);
		service.pinPad.type("1234");
		// The terminal list holds only the debit AID; App picks index 1, the credit app, so the
		// aid step asks for the credit AID, which app.aidPara answers.
		manager.setAidParams(Collections.singletonList(aid("A000000333010101", true)));
		App app = new App();
		app.selIndex = 1;
		app.aidPara = aid("A000000333010102", true);
		app.capk = capk("A000000333", 8, true);
		app.field55 = StandInCard.hex("720E9F18040000000186050084000008");
		run(trans("1000", EmvChannelTypeEnum.FROM_ICC), app);

		assertEquals(Arrays.asList("selApp [PBOC DEBIT, PBOC CREDIT]", "aid A000000333010102", "cardNo " + PAN,
				"capk A000000333 8 RSA", "risk " + PAN + " 01", "pin true 3", "online", "finish 0"), app.steps);
		// Five presses for the four typed digits, one more than the digits.
		assertEquals(5, app.pinKeys);
		// The PIN in the online request must equal the block the pin pad builds from "1234", the
		// PAN bytes and 1.
		assertArrayEquals(service.pinPad.pinBlock("1234", PAN.getBytes(), 1), app.request.getPin());
		// The card sequence number byte 1 matches the "01" shown in the risk step.
		assertArrayEquals(new byte[] { 1 }, app.request.getCardSn());
		assertEquals("2000000001", StandInCard.hex(app.scriptResult));
		// After onFinish the manager reports END.
		assertEquals(EmvManager.EmvStatus.END, manager.mStatus);
	}

	@Test
	public void declinedOnlineAfterCertificate() throws Exception {
		// A card whose only cardholder method is a certificate check; 9F62 and 9F61 set what the
		// cert step shows as "passport E12345678".
		StandInCard card = StandInEmvHandler.emvCard(PAN, new int[] { StandInEmvHandler.CVM_CERTIFICATE }, DEBIT);
		StandInEmvHandler.setTag(card, "9F62", new byte[] { 2 });
		StandInEmvHandler.setTag(card, "9F61", "E12345678".getBytes());
		service.cards.present(1, card);
		// With one app and a partial AID, the expected steps hold no selApp or aid step.
		manager.setAidParams(Collections.singletonList(aid("A0000003330101", false)));
		App app = new App();
		app.rejCode = "51";
		run(trans("1000", EmvChannelTypeEnum.FROM_ICC), app);

		assertEquals(Arrays.asList("cardNo " + PAN, "risk " + PAN + " 01", "cert passport E12345678", "online", "finish 1"),
				app.steps);
		// No PIN was entered, so the request carries none, and a decline returns no script result.
		assertNull(app.request.getPin());
		assertNull(app.scriptResult);
		try {
			// Once the flow has finished, any late response throws SdkException.
			manager.onConfirmCardNoResponse(true);
			fail("no transaction runs any more");
		} catch (SdkException expected) {
		}
	}

	@Test
	public void blackListedCardIsDeclinedOfflineAndClearLogEmptiesTheLog() throws Exception {
		service.cards.present(1, StandInEmvHandler.emvCard(PAN, new int[] { StandInEmvHandler.CVM_NONE }, DEBIT));
		manager.setAidParams(Collections.singletonList(aid("A0000003330101", false)));
		final List<String> refused = new ArrayList<String>();
		// Overrides risk management to try two bad amounts before giving the real answer.
		App app = new App() {
			@Override
			public void onTRiskManage(String pan, String panSn) {
				// the amount of an earlier part must be at most 12 digits
				for (String amount : new String[] { "1O0", "1234567890123" }) {
					try {
						// Each bad amount must throw; the amounts that throw are collected and
						// compared in order later.
						manager.onSetTRiskManageResponse(BlackListEnum.NOT_IN, amount);
					} catch (Exception e) {
						refused.add(amount);
					}
				}
				// Only this valid answer moves the flow on, with the card marked as black-listed.
				call(() -> manager.onSetTRiskManageResponse(BlackListEnum.IN, "0"));
			}
		};
		run(trans("1000", EmvChannelTypeEnum.FROM_ICC), app);
		assertEquals(Arrays.asList("1O0", "1234567890123"), refused);
		// A black-listed card ends right after risk management with finish 1, with no cert, PIN or
		// online step.
		assertEquals(Arrays.asList("cardNo " + PAN, "finish 1"), app.steps);
		// The offline decline leaves exactly one transaction log entry, which clearLog then
		// removes.
		assertEquals(1, service.emv.transLog.size());
		assertEquals(0, manager.clearLog());
		assertTrue(service.emv.transLog.isEmpty());
	}

	@Test
	public void cardLog() throws Exception {
		StandInCard card = StandInEmvHandler.emvCard(PAN, new int[] { StandInEmvHandler.CVM_NONE }, DEBIT);
		// Each addLog record is a list of "tag=value" pairs. The first record has 9C and 9F4E but
		// no 9F36, and the second has 9F36 but neither 9C nor 9F4E.
		StandInEmvHandler.addLog(card, "9A=250301", "9F21=101500", "9F02=000000001000", "9F4E=53484F50", "9C=00");
		StandInEmvHandler.addLog(card, "9A=250302", "9F02=000000000250", "9F36=0002");
		service.cards.present(1, card);
		final List<EmvCardLogEntity> logs = new ArrayList<EmvCardLogEntity>();
		final CountDownLatch done = new CountDownLatch(1);
		manager.getEmvCardLog(EmvChannelTypeEnum.FROM_ICC, new OnGetEmvCardLogListener() {
			public void onSelApp(List<String> names, boolean first) {
			}

			public void onCardLog(int retCode, List<EmvCardLogEntity> list) {
				assertEquals(0, retCode);
				logs.addAll(list);
				done.countDown();
			}
		});
		SystemTest.waitFor(done);
		assertEquals(2, logs.size());
		assertEquals("000000001000", logs.get(0).getAmt());
		assertEquals("250301", logs.get(0).getTransDate());
		assertEquals("SHOP", logs.get(0).getMerName());
		// The 9C and ATC flags follow which tags each record held, and the merchant name is the
		// 9F4E bytes read as text.
		assertTrue(logs.get(0).isIs9Cexist());
		assertFalse(logs.get(0).isAtcExist());
		assertEquals("0002", logs.get(1).getAtc());
		assertFalse(logs.get(1).isMerNameExist());
	}

	@Test
	public void ecBalanceAndRfErrorCode() throws Exception {
		StandInCard card = StandInEmvHandler.emvCard(PAN, new int[] { StandInEmvHandler.CVM_NONE }, DEBIT, CREDIT);
		StandInEmvHandler.setTag(card, "9F79", StandInCard.hex("000000005000"));
		// Slot 7 is the contactless reader, which getEcBalance reaches through FROM_PICC.
		service.cards.present(7, card);
		assertEquals("000000005000", StandInCard.hex(balance()));
		// A successful read leaves the RF error code at 9000.
		assertEquals("9000", manager.getRFErrorCode());
		// A bare CPU card replaces the EMV card; the balance read fails and the RF error code
		// becomes 6A82.
		service.cards.present(7, new StandInCard("CPUCARD", "3B00"));
		assertNull(balance());
		assertEquals("6A82", manager.getRFErrorCode());
	}

	private byte[] balance() throws Exception {
		// A one-element array lets the anonymous listener hand back its result.
		final byte[][] got = new byte[1][];
		final CountDownLatch done = new CountDownLatch(1);
		manager.getEcBalance(new OnGetEcBalanceListener() {
			public void onGetBalance(int retCode, byte[] ecBalance) {
				// Any non-zero return code is turned into null, so callers only see a balance on
				// success.
				got[0] = retCode == 0 ? ecBalance : null;
				done.countDown();
			}
		}, EmvChannelTypeEnum.FROM_PICC);
		SystemTest.waitFor(done);
		return got[0];
	}

	@Test
	public void nfcReadThroughTheContactlessReader() throws Exception {
		byte[] key = StandInCard.hex("11223344556677888877665544332211");
		String commands = "9F040100" + "9F080100" + "9F0A0100" + "9F0308" + "00" + "00A4000002EF01" + "9F0200" + "9F0D0101";
		// The phone card answers with the given AID, the number 1 and key, and the command script
		// it sends to the terminal.
		StandInHceCard phone = new StandInHceCard("F0000000010001", 1, key, StandInCard.hex(commands));
		phone.files.put("EF01", StandInCard.hex("0102030405060708"));
		String[] status = read(phone, key);
		assertEquals("0", status[0]);
		// On success, msg carries the hex of every byte the phone received.
		assertEquals(StandInCard.hex(phone.received), status[1]);
		TLVDataList written = TLVDataList.fromBinary(phone.received);
		// The written TLVs hold the amount in 9F0A and the module name followed by the version in
		// 9F04. 9F03 holds 9000, length 08 and the EF01 file content.
		assertEquals("000000001000", written.getTLV("9F0A").getValue());
		assertEquals("MODULE0123456789VER00001", new String(written.getTLV("9F04").getBytesValue()));
		assertEquals("9000" + "08" + "0102030405060708", written.getTLV("9F03").getValue());
		// The reader is left unpowered after the read.
		assertFalse(service.cards.reader(7).isPowered());
		// a phone with another key fails the terminal's external authentication
		phone = new StandInHceCard("F0000000010001", 1, StandInCard.hex("00112233445566778899AABBCCDDEEFF"),
				StandInCard.hex(commands));
		assertEquals("1", read(phone, key)[0]);
		assertNull(phone.received);
	}

	@Test
	public void nfcCommandsAfterA9F01LockAreRun() throws Exception {
		byte[] key = StandInCard.hex("11223344556677888877665544332211");
		String commands = "9F0109" + "07F0000000010001" + "31" + "9F0A0100" + "9F0200";
		StandInHceCard phone = new StandInHceCard("F0000000010001", 1, key, StandInCard.hex(commands));
		String[] status = read(phone, key);
		assertEquals("0", status[0]);
		// In this case msg holds the AID rather than the received bytes.
		assertEquals("F0000000010001", status[1]);
		assertEquals("000000001000", TLVDataList.fromBinary(phone.received).getTLV("9F0A").getValue());
	}

	@Test
	public void nfcReaderAnswersEveryCall() throws Exception {
		NfcReaderMannager reader = new NfcReaderMannager();
		final List<String> got = new ArrayList<String>();
		OnReadDataListener listener = new OnReadDataListener() {
			public void onStatus(int ret, String msg) {
				got.add(ret + " " + msg);
			}
		};
		// Two calls without any card present still give one status each.
		reader.readData(listener, "000000001000", "", "", "MODULE0123456789", "VER00001");
		reader.readData(listener, "000000001000", "", "", "MODULE0123456789", "VER00001");
		assertEquals(2, got.size());
	}

	/** Reads the contactless card as an app does, powers it and runs NfcReaderMannager on it. */
	private String[] read(StandInCard phone, byte[] key) throws Exception {
		// Presenting on slot 7 puts the phone on the contactless reader that readCard below polls.
		service.cards.present(7, phone);
		final CountDownLatch found = new CountDownLatch(1);
		// Waits for any card-info callback on RF for a CPU card with a 5 second timeout; the
		// return code is not checked here.
		new CardSlotManager().readCard(new HashSet<CardSlotTypeEnum>(Arrays.asList(CardSlotTypeEnum.RF)),
				new HashSet<CardTypeEnum>(Arrays.asList(CardTypeEnum.CPUCARD)), 5, new OnCardInfoListener() {
					public void onCardInfo(int retCode, CardInfoEntity cardInfo) {
						found.countDown();
					}
				}, null);
		SystemTest.waitFor(found);
		// The CPU card must be set up on RF before NfcReaderMannager uses it.
		assertTrue(new CpuCardManager().init(new byte[32], CardSlotTypeEnum.RF));
		// The template hex is 12 + 32 = 44 characters, that is 22 bytes, so the length written
		// after 91 below is "16".
		String keyTemplate = "8F0230319010" + StandInCard.hex(key);
		// This app block is 18 + 2 + 2 + 44 = 66 hex characters, so the outer 61 length below is
		// 33 bytes, written "21".
		String app = "4F07F0000000010001" + "91" + String.format("%02X", keyTemplate.length() / 2) + keyTemplate;
		final String[] status = new String[2];
		new NfcReaderMannager().readData(new OnReadDataListener() {
			public void onStatus(int ret, String msg) {
				status[0] = String.valueOf(ret);
				status[1] = msg;
			}
		}, "000000001000", "61" + String.format("%02X", app.length() / 2) + app, "", "MODULE0123456789", "VER00001");
		// status is read as soon as readData returns, with no latch, so this relies on onStatus
		// having run by then.
		return status;
	}
}
