package stubs.deviceservice;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener$Stub;
import com.dorsaza.upos.uapi.emv.EmvAidPara;
import com.dorsaza.upos.uapi.emv.EmvCapk;
import com.dorsaza.upos.uapi.emv.EmvCardLog;
import com.dorsaza.upos.uapi.emv.EmvHandler$Stub;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener$Stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the device service's EMV kernel. It keeps the terminal config, AIDs, CAPKs and TLVs it
 * is given and runs its flows on the card presented to reader 1 (channel 0, contact) or 7 (channel 1,
 * contactless), talking to it with card commands (StandInCard.transmit). emvCard(...) builds such a
 * card; the flows take its applications from the directory file (PSE/PPSE), its data from the
 * records of SFI 1, its log from the records of the SFI that the application's 9F4D names.
 * <p>
 * emvProcess calls the listener's steps in this order and waits for the app's answer (the
 * on...Response methods) where a step needs one, at most stepTimeoutMillis:
 * onSelApp when the card lists several applications (answer: the index, out of range cancels);
 * onSetAIDParameter when no AID the terminal holds matches (answer: the parameters, null: no
 * application); onConfirmCardNo (false cancels); onSetCAPubkey when the card's CA key index (8F) under
 * the AID's RID is not held (null or another key: offline data authentication failed, so the
 * transaction goes online); onTRiskManage (answer "1..." card is black-listed: declined, else "0" and
 * the amount of an earlier part of a split sale); the card's CVM list (8E) in order: online PIN
 * (onCardHolderInputPin, then onPinPress for each key typed on the stand-in PIN pad, with its PIN
 * key of index MKeyIdx), cardholder certificate (onCertVerify with 9F62/9F61), signature, no CVM; a
 * failed method ends the CVMs unless its rule says to go on. The transaction goes online when the
 * terminal forces it, authentication failed, a PIN was entered or the amount (with the earlier part)
 * reaches the AID's floor limit, else it is approved offline. onOnlineProc hands over the PIN block
 * and the PAN sequence number; the answer's rejCode "00" approves, anything else or a non-zero
 * retCode declines; its field 55 issuer scripts (71/72 with 86 commands) are sent to the card and
 * reported in "scriptResult" (per script 0x20, or 0x10 + the failed command's number, and 9F18).
 * onFinish ends every flow with one of the result codes below.
 */
public class StandInEmvHandler extends EmvHandler$Stub {
	public static final int APPROVED = 0;
	public static final int DECLINED = 1;
	public static final int ERROR = -1;
	public static final int NO_CARD = -2;
	public static final int CARD_ERROR = -3;
	public static final int NO_APP = -4;
	public static final int CANCELLED = -5;
	public static final int TIMEOUT = -6;
	public static final int BUSY = -7;
	public static final int BAD_DATA = -8;

	/** CVM codes of emvCard's CVM list. */
	public static final int CVM_ONLINE_PIN = 0x02;
	public static final int CVM_SIGNATURE = 0x1E;
	public static final int CVM_NONE = 0x1F;
	public static final int CVM_CERTIFICATE = 0x20;
	/** Added to a CVM code: when the method fails, go on with the next rule. */
	public static final int CVM_NEXT_IF_FAILED = 0x40;

	private static final Charset ASCII = Charset.forName("US-ASCII");
	private static final String[] CERT_NAMES = { "ID card", "officer card", "passport", "entry permit",
			"temporary ID card", "other" };

	private final StandInDeviceService service;
	/** The last terminal config accepted, null before one. */
	public Bundle termConfig;
	public final List<EmvAidPara> aids = new ArrayList<EmvAidPara>();
	public final List<EmvCapk> capks = new ArrayList<EmvCapk>();
	/** Kernel data by hex tag: set with setTlv, from the terminal config and from the running transaction. */
	public final Map<String, byte[]> kernelTlvs = new LinkedHashMap<String, byte[]>();
	/** The card's data (FCI and records) of the last flow. */
	public final Map<String, byte[]> cardTlvs = new LinkedHashMap<String, byte[]>();
	/** The kernel's transaction log: one entry (pan, amount, result) per finished transaction. */
	public final List<Bundle> transLog = new ArrayList<Bundle>();
	/**
	 * Of the last flow on the contactless channel: the status word of the card command that ended it
	 * with CARD_ERROR, else "9000"; "" before one.
	 */
	public String rfErrorCode = "";
	public long stepTimeoutMillis = 60000;

	private boolean running;
	private boolean rfUsed;
	private String lastRfSw;
	private String waiting;
	private Object answer;
	private boolean answered;

	/** Ends a flow with a result code. */
	private static class Stop extends Exception {
		final int code;

		Stop(int code) {
			this.code = code;
		}
	}

	public StandInEmvHandler(StandInDeviceService service) {
		this.service = service;
	}

	// ---- hooks for tests and examples: an EMV card to present ----

	/**
	 * An EMV chip card for reader 1 or 7. apps are "AID hex:label"; the card's directory (PSE and PPSE)
	 * lists them, each application's FCI names its label and log file (SFI 11). SFI 1 record 1 holds the
	 * PAN, expiry 3012, PAN sequence 01 and the CVM list of the given codes; setTag adds more.
	 */
	public static StandInCard emvCard(String pan, int[] cvms, String... apps) {
		StandInCard card = new StandInCard("CPUCARD", "3B6900FF0000000000000000");
		card.pan = pan;
		card.expiry = "3012";
		ByteArrayOutputStream dir = new ByteArrayOutputStream();
		for (int i = 0; i < apps.length; i++) {
			String[] app = apps[i].split(":", 2);
			byte[] label = app[1].getBytes(ASCII);
			write(dir, tlv("61", cat(tlv("4F", hex(app[0])), tlv("50", label), tlv("87", new byte[] { (byte) (i + 1) }))));
			card.files.put(app[0].toUpperCase(), tlv("6F", cat(tlv("84", hex(app[0])),
					tlv("A5", cat(tlv("50", label), tlv("BF0C", tlv("9F4D", new byte[] { 11, 10 })))))));
		}
		byte[] directory = tlv("6F", tlv("A5", tlv("BF0C", dir.toByteArray())));
		card.files.put(StandInCard.hex("1PAY.SYS.DDF01".getBytes(ASCII)), directory);
		card.files.put(StandInCard.hex("2PAY.SYS.DDF01".getBytes(ASCII)), directory);
		byte[] cvmList = new byte[8 + 2 * cvms.length];
		for (int i = 0; i < cvms.length; i++) {
			cvmList[8 + 2 * i] = (byte) cvms[i];
		}
		card.records.put("1/1", tlv("70", new byte[0]));
		setTag(card, "5A", hex(pan.length() % 2 == 0 ? pan : pan + "F"));
		setTag(card, "5F24", hex("301231"));
		setTag(card, "5F34", new byte[] { 1 });
		setTag(card, "8E", cvmList);
		return card;
	}

	/** Sets a data element in SFI 1 record 1 of an emvCard (e.g. 8F CA key index, 9F79 EC balance, 9F61 and 9F62 certificate). */
	public static void setTag(StandInCard card, String tag, byte[] value) {
		Map<String, byte[]> data = new LinkedHashMap<String, byte[]>();
		flatten(unwrap(card.records.get("1/1")), data);
		data.put(tag.toUpperCase(), value);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, byte[]> e : data.entrySet()) {
			write(out, tlv(e.getKey(), e.getValue()));
		}
		card.records.put("1/1", tlv("70", out.toByteArray()));
	}

	/** Adds a record to the card's log file (SFI 11): data elements as "tag hex=value hex" pairs. */
	public static void addLog(StandInCard card, String... elements) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String element : elements) {
			String[] tv = element.split("=", 2);
			write(out, tlv(tv[0], hex(tv[1])));
		}
		int n = 1;
		while (card.records.containsKey("11/" + n)) {
			n++;
		}
		card.records.put("11/" + n, out.toByteArray());
	}

	// ---- parameters ----

	@Override
	public synchronized int initTermConfig(Bundle config) {
		if (config == null) {
			return ERROR;
		}
		termConfig = new Bundle(config);
		String[][] tags = { { "9F33", "termCap" }, { "9F40", "additionalTermCap" }, { "9F1E", "IFDSerialNum" },
				{ "9F1A", "countryCode" }, { "9F1C", "termId" }, { "5F2A", "curCode" } };
		for (String[] t : tags) {
			if (config.getByteArray(t[1]) != null) {
				kernelTlvs.put(t[0], config.getByteArray(t[1]).clone());
			}
		}
		kernelTlvs.put("9F35", new byte[] { config.getByte("termType") });
		return 0;
	}

	/** Refuses the whole list when an AID is not 5 to 16 bytes long. */
	@Override
	public synchronized int setAidParaList(List<EmvAidPara> list) {
		if (list == null) {
			return ERROR;
		}
		for (EmvAidPara para : list) {
			if (para == null || para.getAID() == null || para.getAID_Length() < 5 || para.getAID_Length() > 16
					|| para.getAID_Length() > para.getAID().length) {
				return ERROR;
			}
		}
		aids.clear();
		aids.addAll(list);
		return 0;
	}

	@Override
	public synchronized List<EmvAidPara> getAidParaList() {
		return new ArrayList<EmvAidPara>(aids);
	}

	/**
	 * Refuses the whole list when a key's modulus (1-248 bytes) or exponent (1-3) length is out of
	 * range, or its checksum is not the SHA-1 of RID, index, modulus and exponent (an all-zero
	 * checksum is not checked).
	 */
	@Override
	public synchronized int setCAPKList(List<EmvCapk> list) {
		if (list == null) {
			return ERROR;
		}
		for (EmvCapk capk : list) {
			if (capk == null || capk.getLengthOfCAPKModulus() < 1 || capk.getLengthOfCAPKModulus() > 248
					|| capk.getLengthOfCAPKExponent() < 1 || capk.getLengthOfCAPKExponent() > 3
					|| (!Arrays.equals(capk.getChecksumHash(), new byte[20]) && !Arrays.equals(capk.getChecksumHash(), checksum(capk)))) {
				return ERROR;
			}
		}
		capks.clear();
		capks.addAll(list);
		return 0;
	}

	@Override
	public synchronized List<EmvCapk> getCapkList() {
		return new ArrayList<EmvCapk>(capks);
	}

	/** The SHA-1 a CA key's checksum holds: over RID, index, modulus and exponent. */
	public static byte[] checksum(EmvCapk capk) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(capk.getRID());
			sha.update(capk.getCA_PKIndex());
			sha.update(capk.getCAPKModulus(), 0, capk.getLengthOfCAPKModulus());
			sha.update(capk.getCAPKExponent(), 0, capk.getLengthOfCAPKExponent());
			return sha.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps the value under the tag; ERROR unless tag is one well-formed tag and value is given. */
	@Override
	public synchronized int setTlv(byte[] tag, byte[] value) {
		List<String> tags = tags(tag);
		if (tags == null || tags.size() != 1 || value == null) {
			return ERROR;
		}
		kernelTlvs.put(tags.get(0), value.clone());
		return 0;
	}

	/**
	 * The data objects (tag, length, value) of the listed tags that the kernel (source 0) or the card
	 * (source 1) holds, in the order asked; null when it holds none of them.
	 */
	@Override
	public synchronized byte[] getTlvs(byte[] tagList, int source) {
		List<String> tags = tags(tagList);
		Map<String, byte[]> from = source == 0 ? kernelTlvs : source == 1 ? cardTlvs : null;
		if (tags == null || from == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String tag : tags) {
			if (from.containsKey(tag)) {
				write(out, tlv(tag, from.get(tag)));
			}
		}
		return out.size() == 0 ? null : out.toByteArray();
	}

	@Override
	public synchronized int clearLog() {
		transLog.clear();
		return 0;
	}

	@Override
	public synchronized String getRFErrorCode() {
		return rfErrorCode;
	}

	// ---- flows ----

	/** The app's listener as a service in another process holds it: a proxy over its binder. */
	private static OnEmvProcessListener remote(OnEmvProcessListener listener) {
		return listener == null ? null : OnEmvProcessListener$Stub.asInterface(new OtherProcessBinder(listener));
	}

	/** Reads the log of the card's application (asking with onSelApp when it has several). */
	@Override
	public void getEmvCardLog(final int channelType, OnEmvProcessListener listener) {
		final OnEmvProcessListener l = remote(listener);
		start(l, "emvLog", new Flow() {
			public Bundle run() throws Stop, RemoteException {
				StandInCard card = card(channelType);
				byte[] logEntry = selectApp(card, channelType, l, true).get("9F4D");
				ArrayList<EmvCardLog> logs = new ArrayList<EmvCardLog>();
				for (byte[] record : records(card, channelType, logEntry == null ? 0 : logEntry[0], logEntry == null ? 0 : logEntry[1])) {
					logs.add(cardLog(record));
				}
				Bundle result = new Bundle();
				result.putParcelableArrayList("emvLog", logs);
				return result;
			}
		});
	}

	/** Reads the EC balance (9F79) of the card's first application. */
	@Override
	public void emvGetEcBalance(OnEmvProcessListener listener, final int channelType) {
		final OnEmvProcessListener l = remote(listener);
		start(l, "ecBalance", new Flow() {
			public Bundle run() throws Stop, RemoteException {
				StandInCard card = card(channelType);
				selectApp(card, channelType, l, false);
				records(card, channelType, 1, 0);
				if (cardTlvs.get("9F79") == null) {
					throw new Stop(CARD_ERROR);
				}
				Bundle result = new Bundle();
				result.putByteArray("ecBalance", cardTlvs.get("9F79"));
				return result;
			}
		});
	}

	@Override
	public void emvProcess(final Bundle data, OnEmvProcessListener listener) {
		final OnEmvProcessListener l = remote(listener);
		start(l, null, new Flow() {
			public Bundle run() throws Stop, RemoteException {
				return transaction(data, l);
			}
		});
	}

	private Bundle transaction(Bundle data, OnEmvProcessListener l) throws Stop, RemoteException {
		String amount = data.getString("transAmt");
		if (amount == null || !amount.matches("[0-9]{1,12}")) {
			throw new Stop(BAD_DATA);
		}
		int channel = data.getInt("channelType");
		StandInCard card = card(channel);
		Map<String, byte[]> app = selectApp(card, channel, l, true);
		byte[] aid = app.get("4F");
		putKernel("4F", aid);
		putKernel("9F02", hex(String.format("%12s", amount).replace(' ', '0')));
		putKernel("9C", new byte[] { data.getByte("9C") });
		for (String[] t : new String[][] { { "9A", "transDate" }, { "9F21", "transTime" } }) {
			if (data.getString(t[1]) != null && data.getString(t[1]).matches("([0-9]{2})+")) {
				putKernel(t[0], hex(data.getString(t[1])));
			}
		}
		EmvAidPara para = aidPara(aid);
		if (para == null) {
			para = (EmvAidPara) ask(l, "aidPara", "onSetAIDParameter", StandInCard.hex(aid));
			if (para == null) {
				throw new Stop(NO_APP);
			}
		}
		records(card, channel, 1, 0);
		byte[] pan = cardTlvs.get("5A");
		if (pan == null) {
			throw new Stop(CARD_ERROR);
		}
		String panText = StandInCard.hex(pan).replace("F", "");
		putKernel("5A", pan);
		if (!Boolean.TRUE.equals(ask(l, "confirmCardNo", "onConfirmCardNo", panText))) {
			throw new Stop(CANCELLED);
		}
		boolean authFailed = false;
		if (cardTlvs.get("8F") != null) {
			byte[] rid = Arrays.copyOf(aid, 5);
			byte index = cardTlvs.get("8F")[0];
			EmvCapk capk = capk(rid, index);
			if (capk == null) {
				capk = (EmvCapk) ask(l, "capk", "onSetCAPubkey", StandInCard.hex(rid), index & 0xFF,
						data.getBoolean("isSupportChineseCryptAlg") ? 3 : 0);
				authFailed = capk == null || !Arrays.equals(capk.getRID(), rid) || capk.getCA_PKIndex() != index;
			}
		}
		byte[] panSn = cardTlvs.get("5F34");
		String risk = (String) ask(l, "risk", "onTRiskManage", panText, panSn == null ? "" : StandInCard.hex(panSn));
		if (risk == null || risk.startsWith("1")) {
			return result(DECLINED, panText, amount, null);
		}
		long total = Long.parseLong(amount) + (risk.length() > 1 && risk.substring(1).matches("[0-9]+")
				? Long.parseLong(risk.substring(1)) : 0);
		byte[] pinBlock = cardholderVerification(l, data, pan);
		boolean online = authFailed || pinBlock != null || total >= floorLimit(para)
				|| (termConfig != null && termConfig.getBoolean("forceOnline"));
		if (!online) {
			return result(APPROVED, panText, amount, null);
		}
		Bundle request = new Bundle();
		if (pinBlock != null) {
			request.putByteArray("pin", pinBlock);
		}
		if (panSn != null) {
			request.putByteArray("cardSN", panSn);
		}
		Object[] reply = (Object[]) ask(l, "online", "onOnlineProc", request);
		Bundle response = (Bundle) reply[1];
		if ((Integer) reply[0] != 0 || response == null) {
			return result(DECLINED, panText, amount, null);
		}
		String rejCode = response.getString("rejCode");
		putKernel("8A", rejCode == null ? null : rejCode.getBytes(ASCII));
		putKernel("89", response.getString("authCode") == null ? null : response.getString("authCode").getBytes(ASCII));
		byte[] scripts = scripts(card, channel, response.getByteArray("recvField55"));
		return result("00".equals(rejCode) ? APPROVED : DECLINED, panText, amount, scripts);
	}

	/** Runs the card's CVM list; returns the online PIN block when the cardholder entered one. */
	private byte[] cardholderVerification(OnEmvProcessListener l, Bundle data, byte[] pan) throws Stop, RemoteException {
		byte[] cvmList = cardTlvs.get("8E");
		if (cvmList == null) {
			return null;
		}
		for (int i = 8; cvmList != null && i + 1 < cvmList.length; i += 2) {
			int method = cvmList[i] & 0x3F;
			boolean passed;
			byte[] pinBlock = null;
			if (method == CVM_ONLINE_PIN) {
				byte[] tries = cardTlvs.get("9F17");
				l.onCardHolderInputPin(true, tries == null ? 0 : tries[0]);
				Object[] pin = (Object[]) ask(l, "pin", "inputOnlinePin", pan, data);
				if ((Integer) pin[0] == StandInPinPad.RESULT_CANCELLED) {
					throw new Stop(CANCELLED);
				}
				pinBlock = (byte[]) pin[1];
				passed = (Integer) pin[0] == 0;
			} else if (method == CVM_CERTIFICATE) {
				byte[] type = cardTlvs.get("9F62");
				byte[] no = cardTlvs.get("9F61");
				passed = type != null && no != null && Boolean.TRUE.equals(ask(l, "certVerify", "onCertVerify",
						CERT_NAMES[Math.min(type[0] & 0xFF, CERT_NAMES.length - 1)], new String(no, ASCII)));
			} else {
				passed = method == CVM_SIGNATURE || method == CVM_NONE;
			}
			if (passed) {
				return pinBlock;
			}
			if ((cvmList[i] & CVM_NEXT_IF_FAILED) == 0) {
				break;
			}
		}
		throw new Stop(DECLINED);
	}

	/** Sends the issuer scripts of field 55 to the card; their results, null when there are none. */
	private byte[] scripts(StandInCard card, int channel, byte[] field55) throws Stop {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] tv : parse(field55)) {
			if (!tagOf(tv).equals("71") && !tagOf(tv).equals("72")) {
				continue;
			}
			byte[] id = new byte[4];
			int result = 0x20;
			int n = 0;
			for (byte[] item : parse(valueOf(tv))) {
				byte[] value = valueOf(item);
				if (tagOf(item).equals("9F18")) {
					id = Arrays.copyOf(value, 4);
				} else if (tagOf(item).equals("86") && result == 0x20) {
					n++;
					byte[] answer = command(card, channel, value);
					if (answer[answer.length - 2] != (byte) 0x90) {
						result = 0x10 | Math.min(n, 0x0F);
					}
				}
			}
			out.write(result);
			write(out, id);
		}
		return out.size() == 0 ? null : out.toByteArray();
	}

	private Bundle result(int code, String pan, String amount, byte[] scriptResult) {
		Bundle entry = new Bundle();
		entry.putString("pan", pan);
		entry.putString("amount", amount);
		entry.putInt("result", code);
		synchronized (this) {
			transLog.add(entry);
		}
		Bundle result = new Bundle();
		result.putInt("code", code);
		if (scriptResult != null) {
			result.putByteArray("scriptResult", scriptResult);
		}
		return result;
	}

	// ---- the app's answers ----

	@Override
	public void onSetSelAppResponse(int appIndex) {
		answer("selApp", appIndex);
	}

	@Override
	public void onSetConfirmCardNoResponse(boolean isConfirm) {
		answer("confirmCardNo", isConfirm);
	}

	@Override
	public void onSetCertVerifyResponse(boolean isVerify) {
		answer("certVerify", isVerify);
	}

	@Override
	public void onSetOnlineProcResponse(int retCode, Bundle data) {
		answer("online", new Object[] { retCode, data });
	}

	@Override
	public void onSetAIDParameterResponse(EmvAidPara aidPara) {
		answer("aidPara", aidPara);
	}

	@Override
	public void onSetCAPubkeyResponse(EmvCapk capk) {
		answer("capk", capk);
	}

	@Override
	public void onSetTRiskManageResponse(String result) {
		answer("risk", result);
	}

	// ---- flow machinery ----

	private interface Flow {
		/** The onFinish bundle; its "code" (when put) is the result code, else 0. */
		Bundle run() throws Stop, RemoteException;
	}

	/** Runs a flow on its own thread and ends it with onFinish; BUSY while another flow runs. */
	private void start(final OnEmvProcessListener l, final String emptyKey, final Flow flow) {
		synchronized (this) {
			if (running || l == null) {
				finish(l, BUSY, emptyKey);
				return;
			}
			running = true;
			rfUsed = false;
			cardTlvs.clear();
		}
		Thread thread = new Thread("StandInEmvHandler") {
			@Override
			public void run() {
				Bundle result;
				int code;
				try {
					result = flow.run();
					code = result.getInt("code", 0);
					result.remove("code");
				} catch (Stop stop) {
					result = null;
					code = stop.code;
				} catch (RemoteException e) {
					result = null;
					code = ERROR;
				}
				synchronized (StandInEmvHandler.this) {
					running = false;
					waiting = null;
					if (rfUsed) {
						rfErrorCode = code == CARD_ERROR ? lastRfSw : "9000";
					}
				}
				if (result == null) {
					finish(l, code, emptyKey);
				} else {
					try {
						l.onFinish(code, result);
					} catch (RemoteException e) {
						// the app is gone
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/** onFinish with a result code; a log or balance flow gets its key with an empty value. */
	private static void finish(OnEmvProcessListener l, int code, String emptyKey) {
		if (l == null) {
			return;
		}
		Bundle result = new Bundle();
		if ("emvLog".equals(emptyKey)) {
			result.putParcelableArrayList("emvLog", new ArrayList<EmvCardLog>());
		} else if (emptyKey != null) {
			result.putByteArray(emptyKey, new byte[0]);
		}
		try {
			l.onFinish(code, result);
		} catch (RemoteException e) {
			// the app is gone
		}
	}

	/**
	 * Calls the listener's step (or, for "inputOnlinePin", starts PIN entry on the stand-in PIN pad)
	 * and waits for the answer of that step.
	 */
	@SuppressWarnings("unchecked")
	private Object ask(final OnEmvProcessListener l, String step, String call, Object... args) throws Stop, RemoteException {
		synchronized (this) {
			waiting = step;
			answered = false;
		}
		if (call.equals("onSelApp")) {
			l.onSelApp((List<String>) args[0], true);
		} else if (call.equals("onSetAIDParameter")) {
			l.onSetAIDParameter((String) args[0]);
		} else if (call.equals("onConfirmCardNo")) {
			l.onConfirmCardNo((String) args[0]);
		} else if (call.equals("onSetCAPubkey")) {
			l.onSetCAPubkey((String) args[0], (Integer) args[1], (Integer) args[2]);
		} else if (call.equals("onTRiskManage")) {
			l.onTRiskManage((String) args[0], (String) args[1]);
		} else if (call.equals("onCertVerify")) {
			l.onCertVerify((String) args[0], (String) args[1]);
		} else if (call.equals("onOnlineProc")) {
			l.onOnlineProc((Bundle) args[0]);
		} else {
			Bundle data = (Bundle) args[1];
			int ret = service.pinPad.inputOnlinePin(StandInCard.hex((byte[]) args[0]).replace("F", "").getBytes(ASCII),
					data.getInt("MKeyIdx"), data.getInt("pinAlgMode", 0), new OnPinPadInputListener$Stub() {
						@Override
						public void onInputResult(int retval, byte[] pinBlock) {
							answer("pin", new Object[] { retval, pinBlock });
						}

						@Override
						public void onSendKey(byte key) throws RemoteException {
							l.onPinPress(key);
						}
					});
			if (ret != 0) {
				answer("pin", new Object[] { ret, null });
			}
		}
		synchronized (this) {
			long end = System.currentTimeMillis() + stepTimeoutMillis;
			try {
				while (!answered && System.currentTimeMillis() < end) {
					wait(Math.max(1, end - System.currentTimeMillis()));
				}
			} catch (InterruptedException e) {
				throw new Stop(TIMEOUT);
			}
			waiting = null;
			if (!answered) {
				throw new Stop(TIMEOUT);
			}
			return answer;
		}
	}

	/** Takes the app's answer when the flow waits for this step; any other answer is ignored. */
	private synchronized void answer(String step, Object value) {
		if (step.equals(waiting) && !answered) {
			answer = value;
			answered = true;
			notifyAll();
		}
	}

	// ---- card ----

	private StandInCard card(int channel) throws Stop {
		StandInIccCardReader reader = service.cards.reader(channel == 1 ? StandInCardSlots.RF : 1);
		StandInCard card = reader == null ? null : reader.card();
		if (card == null) {
			throw new Stop(NO_CARD);
		}
		card.reset();
		return card;
	}

	/** Sends a command; the answer (data, SW1, SW2). */
	private byte[] command(StandInCard card, int channel, byte[] apdu) {
		byte[] answer = card.transmit(apdu);
		if (channel == 1) {
			synchronized (this) {
				rfUsed = true;
				lastRfSw = StandInCard.hex(Arrays.copyOfRange(answer, answer.length - 2, answer.length));
			}
		}
		return answer;
	}

	/** The answer's data; CARD_ERROR unless the SW is 9000. */
	private byte[] select(StandInCard card, int channel, byte[] name) throws Stop {
		byte[] answer = command(card, channel, cat(new byte[] { 0, (byte) 0xA4, 4, 0, (byte) name.length }, name));
		if (answer[answer.length - 2] != (byte) 0x90 || answer[answer.length - 1] != 0) {
			throw new Stop(CARD_ERROR);
		}
		return Arrays.copyOf(answer, answer.length - 2);
	}

	/**
	 * Selects the card's application from its directory: the only one, the one the app picks with
	 * onSelApp when there are several and ask is set, else the first. The FCI's data go to cardTlvs
	 * and are returned, with 4F the AID.
	 */
	private Map<String, byte[]> selectApp(StandInCard card, int channel, OnEmvProcessListener l, boolean ask)
			throws Stop, RemoteException {
		String pse = channel == 1 ? "2PAY.SYS.DDF01" : "1PAY.SYS.DDF01";
		List<Map<String, byte[]>> apps = new ArrayList<Map<String, byte[]>>();
		List<String> labels = new ArrayList<String>();
		collectApps(select(card, channel, pse.getBytes(ASCII)), apps);
		for (Map<String, byte[]> app : apps) {
			labels.add(app.get("50") == null ? StandInCard.hex(app.get("4F")) : new String(app.get("50"), ASCII));
		}
		if (apps.isEmpty()) {
			throw new Stop(NO_APP);
		}
		int index = 0;
		if (apps.size() > 1 && ask) {
			Object picked = ask(l, "selApp", "onSelApp", labels);
			index = picked == null ? -1 : (Integer) picked;
			if (index < 0 || index >= apps.size()) {
				throw new Stop(CANCELLED);
			}
		}
		byte[] aid = apps.get(index).get("4F");
		Map<String, byte[]> fci = new LinkedHashMap<String, byte[]>();
		flatten(select(card, channel, aid), fci);
		fci.put("4F", aid);
		synchronized (this) {
			cardTlvs.putAll(fci);
		}
		return fci;
	}

	private static void collectApps(byte[] data, List<Map<String, byte[]>> apps) {
		for (byte[] tv : parse(data)) {
			byte[] value = valueOf(tv);
			if (tagOf(tv).equals("61")) {
				Map<String, byte[]> app = new LinkedHashMap<String, byte[]>();
				flatten(value, app);
				if (app.get("4F") != null) {
					apps.add(app);
				}
			} else if ((tv[1] & 0x20) != 0) {
				collectApps(value, apps);
			}
		}
	}

	/**
	 * Reads the records of an SFI from 1 until the card has no more (or count, when above 0); the data
	 * of SFI 1 go to cardTlvs.
	 */
	private List<byte[]> records(StandInCard card, int channel, int sfi, int count) {
		List<byte[]> out = new ArrayList<byte[]>();
		for (int n = 1; sfi > 0 && (count <= 0 || n <= count); n++) {
			byte[] answer = command(card, channel, new byte[] { 0, (byte) 0xB2, (byte) n, (byte) (sfi << 3 | 4), 0 });
			if (answer[answer.length - 2] != (byte) 0x90) {
				break;
			}
			byte[] record = Arrays.copyOf(answer, answer.length - 2);
			out.add(record);
			if (sfi == 1) {
				Map<String, byte[]> data = new LinkedHashMap<String, byte[]>();
				flatten(record, data);
				synchronized (this) {
					cardTlvs.putAll(data);
				}
			}
		}
		return out;
	}

	/** A log record as the service hands it over (built through its parcel, as the app receives it). */
	private static EmvCardLog cardLog(byte[] record) {
		Map<String, byte[]> data = new LinkedHashMap<String, byte[]>();
		flatten(record, data);
		Parcel parcel = Parcel.obtain();
		for (String tag : new String[] { "9F02", "9F03", "9A", "9F21", "9F1A", "5F2A", "9F4E", "9C", "9F36" }) {
			byte[] value = data.get(tag);
			parcel.writeInt(value == null ? 0 : 1);
			parcel.writeString(value == null ? null : tag.equals("9F4E") ? new String(value, ASCII) : StandInCard.hex(value));
		}
		parcel.writeInt(record.length);
		parcel.writeByteArray(Arrays.copyOf(record, new EmvCardLog().getTlv().length));
		parcel.setDataPosition(0);
		EmvCardLog log = (EmvCardLog) EmvCardLog.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return log;
	}

	// ---- terminal data ----

	/** The AID parameters for the card's AID: the same AID, or a prefix of it when its selection indicator is 0. */
	private synchronized EmvAidPara aidPara(byte[] aid) {
		for (EmvAidPara para : aids) {
			byte[] own = Arrays.copyOf(para.getAID(), para.getAID_Length());
			boolean prefix = aid.length >= own.length && Arrays.equals(Arrays.copyOf(aid, own.length), own);
			if (prefix && (own.length == aid.length || para.getAppSelIndicator() == 0)) {
				return para;
			}
		}
		return null;
	}

	private synchronized EmvCapk capk(byte[] rid, byte index) {
		for (EmvCapk capk : capks) {
			if (Arrays.equals(capk.getRID(), rid) && capk.getCA_PKIndex() == index) {
				return capk;
			}
		}
		return null;
	}

	/** The AID's domestic floor limit (binary, in the currency's minor unit). */
	private static long floorLimit(EmvAidPara para) {
		long limit = 0;
		byte[] tfl = para.getTFL_Domestic();
		for (int i = 0; tfl != null && i < tfl.length; i++) {
			limit = limit << 8 | (tfl[i] & 0xFF);
		}
		return limit;
	}

	private synchronized void putKernel(String tag, byte[] value) {
		if (value == null) {
			kernelTlvs.remove(tag);
		} else {
			kernelTlvs.put(tag, value);
		}
	}

	// ---- BER-TLV ----

	/** The tags of a tag list as hex; null when it is empty or a tag is cut off. */
	private static List<String> tags(byte[] list) {
		if (list == null || list.length == 0) {
			return null;
		}
		List<String> tags = new ArrayList<String>();
		int i = 0;
		while (i < list.length) {
			int end = tagEnd(list, i);
			if (end > list.length) {
				return null;
			}
			tags.add(StandInCard.hex(Arrays.copyOfRange(list, i, end)));
			i = end;
		}
		return tags;
	}

	private static int tagEnd(byte[] data, int i) {
		int end = i + 1;
		if ((data[i] & 0x1F) == 0x1F) {
			while (end < data.length && (data[end] & 0x80) != 0) {
				end++;
			}
			end++;
		}
		return end;
	}

	/**
	 * The data objects of data at one level, each as [tag length, tag..., value...]; parsing stops
	 * at an object that runs past the end.
	 */
	private static List<byte[]> parse(byte[] data) {
		List<byte[]> out = new ArrayList<byte[]>();
		int i = 0;
		while (data != null && i < data.length) {
			if (data[i] == 0 || data[i] == (byte) 0xFF) {
				i++;
				continue;
			}
			int tagEnd = tagEnd(data, i);
			if (tagEnd >= data.length) {
				break;
			}
			int len = data[tagEnd] & 0xFF;
			int at = tagEnd + 1;
			if (len > 0x80) {
				int n = len - 0x80;
				len = 0;
				for (int k = 0; k < n && at < data.length; k++) {
					len = len << 8 | (data[at++] & 0xFF);
				}
			}
			if (at + len > data.length) {
				break;
			}
			byte[] item = new byte[1 + tagEnd - i + len];
			item[0] = (byte) (tagEnd - i + 1);
			System.arraycopy(data, i, item, 1, tagEnd - i);
			System.arraycopy(data, at, item, item[0], len);
			out.add(item);
			i = at + len;
		}
		return out;
	}

	/** Puts every data object into out by hex tag, opening constructed ones (their own entry too). */
	private static void flatten(byte[] data, Map<String, byte[]> out) {
		for (byte[] item : parse(data)) {
			byte[] value = valueOf(item);
			out.put(tagOf(item), value);
			if ((item[1] & 0x20) != 0) {
				flatten(value, out);
			}
		}
	}

	private static String tagOf(byte[] item) {
		return StandInCard.hex(Arrays.copyOfRange(item, 1, item[0]));
	}

	private static byte[] valueOf(byte[] item) {
		return Arrays.copyOfRange(item, item[0], item.length);
	}

	private static byte[] unwrap(byte[] template) {
		List<byte[]> items = parse(template);
		return items.isEmpty() ? new byte[0] : valueOf(items.get(0));
	}

	private static byte[] tlv(String tag, byte[] value) {
		int n = value.length;
		byte[] len = n < 0x80 ? new byte[] { (byte) n } : n < 0x100 ? new byte[] { (byte) 0x81, (byte) n }
				: new byte[] { (byte) 0x82, (byte) (n >> 8), (byte) n };
		return cat(hex(tag), len, value);
	}

	private static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			write(out, part);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, byte[] data) {
		out.write(data, 0, data.length);
	}

	private static byte[] hex(String hex) {
		return StandInCard.hex(hex);
	}
}
