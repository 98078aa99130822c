/*
 * Drives the page-to-native bridge the way a page would: each call goes through the hermesNative
 * JavaScript interface of the activity's WebView as exec with a plugin id, an action and JSON
 * arguments, and the synchronous answer's innerCode is checked. Asynchronous results come back as
 * scripts loaded into the WebView. pump runs the main looper and appends each new script to
 * scripts, and next consumes them in order from the read cursor, so callbacks and events must be
 * awaited in the order they are sent. The services installed in each test supply the hardware the
 * plugins reach; their fields are set before a call or read after it. Directories a test makes
 * under RESOURCE are removed after it.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsaza.upos.sdk.atm.cashservice.system.CNMD050;
import com.dorsaza.upos.sdk.hermes.HermesToNative;
import com.dorsaza.upos.sdk.system.SystemTest;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.utils.common.DESUtils;
import com.dorsaza.upos.sdk.webview.UMSActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.atmservice.StandInAtmService;
import stubs.deviceservice.StandInCard;
import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInEmvHandler;
import stubs.deviceservice.StandInHceCard;

@RunWith(RobolectricTestRunner.class)
public class WebBridge2Test {
	/**
	 * Plugin ids passed as the first exec argument, each naming one native plugin.
	 */
	static final String NET = "4d35c6e75fa260890572a8fe4631b0a2";
	static final String MODEM = "8b06e4c0dd3f1dc8ce6f6c49aaadd501";
	static final String COMM = "b0eb3ff29488f9f1368c492f604b35a4";
	static final String TOOLS = "4dc8194fc06c5d90a0e818346a86e332";
	static final String STATUS = "aa0bdc5b6b80f779518646bf4b400b4b";
	static final String CASH = "e654660b1280925ce2aceb25cdd3a75e";
	static final String EMV = "2475b2103864a91c1924fbcda5cc2478";
	static final String POSTONG = "41ad41bc4389a4c44c67e13acc685d1a";
	static final String READER = "000334baf882b1e1a2f33f17cdc5ab87";
	static final String CARD = "0597ef467501323d4e21226ccb7f2a17";
	static final String PAN = "6222021234567890123";
	/**
	 * Absolute directory the resource plugins read and write; tests make subdirectories under it
	 * through resourceDir.
	 */
	static final String RESOURCE = "/Share/UmsTssMaster/resource";

	private StandInDeviceService service;
	private UMSActivity activity;
	private WebView webView;
	private HermesToNative hermesNative;
	/** The uppermost directory a test made under RESOURCE's path, removed after it. */
	private File made;
	/** Every script sent to the page, in order, and how many of them next() has passed. */
	private final List<String> scripts = new ArrayList<String>();
	private int read;

	@Before
	public void setUp() {
		service = SystemTest.installService();
		// setup() takes the activity through its lifecycle, so its content view already holds the
		// WebView as its first child.
		activity = Robolectric.buildActivity(UMSActivity.class).setup().get();
		webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The same bridge object the page would call, fetched from the WebView's registered
		// interfaces.
		hermesNative = (HermesToNative) shadowOf(webView).getJavascriptInterface("hermesNative");
	}

	@After
	public void removeMadeFiles() {
		// made is null when the test made no directory, and delete ignores null.
		delete(made);
	}

	private static void delete(File f) {
		// Children go first because File.delete removes a directory only when it is empty.
		if (f != null && f.isDirectory()) {
			for (File c : f.listFiles()) {
				delete(c);
			}
		}
		if (f != null) {
			f.delete();
		}
	}

	/** Makes RESOURCE/name (and what is missing above it), remembering the uppermost new one. */
	private File resourceDir(String name) {
		File dir = new File(RESOURCE, name);
		File top = dir;
		// Climbs while the parent is missing: if nothing under / exists yet, top ends at /Share.
		while (!top.getParentFile().exists()) {
			top = top.getParentFile();
		}
		// Refusing an existing top means the cleanup deletes only a tree this test created; only
		// one top is remembered, so each test calls this once.
		assertFalse("left from elsewhere: " + top, top.exists());
		made = top;
		assertTrue(dir.mkdirs());
		return dir;
	}

	private JSONObject exec(String plugin, String action, Object... args) throws Exception {
		// The second exec argument is passed empty; arguments are serialised as a JSON array
		// string, and the answer is parsed as JSON.
		JSONObject answer = new JSONObject(hermesNative.exec(plugin, "", action, new JSONArray(args).toString()));
		// Pumping right after the call captures scripts posted during it, before a later call
		// replaces the last loaded URL.
		pump();
		return answer;
	}

	private int code(String plugin, String action, Object... args) throws Exception {
		// Asynchronous actions return 0 here once accepted; their outcome comes later in the
		// callback, as with the second close in connectivity, whose callback carries -1.
		return exec(plugin, action, args).getInt("innerCode");
	}

	/** Runs the main looper task by task, keeping every script the native side sends the page. */
	private void pump() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (true) {
			String url = shadowOf(webView).getLastLoadedUrl();
			// Compares by identity, not equals: the same loaded string seen again on the next pass
			// is not added twice, while a newly loaded string object is added.
			if (scripts.isEmpty() || url != scripts.get(scripts.size() - 1)) {
				scripts.add(url);
			}
			// Idleness is checked after recording, so the script left by the final task is kept
			// too.
			if (looper.isIdle()) {
				return;
			}
			looper.runOneTask();
		}
	}

	/** Waits (five seconds at most) for the next script that starts with head and returns its arguments. */
	private JSONArray next(String head) throws Exception {
		// Polling is needed because some replies come from other threads, such as the socket
		// answered by host; each pass pumps, scans and sleeps 10 ms.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			pump();
			for (int i = read; i < scripts.size(); i++) {
				if (scripts.get(i).startsWith(head)) {
					// Scripts passed over before a match are consumed along with it and cannot be
					// matched later.
					read = i + 1;
					// The head ends at the comma before the arguments, and the last two characters
					// close the call, leaving a JSON array.
					return new JSONArray(scripts.get(i).substring(head.length(), scripts.get(i).length() - 2));
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + head + " after " + scripts.subList(read, scripts.size()));
	}

	private JSONArray callback(String id) throws Exception {
		// The id appears as a JSON string, quotes included.
		return next("javascript:hermesNative.callbackFromNative(" + JSONObject.quote(id) + ",");
	}

	private JSONArray event(String name) throws Exception {
		// Events carry the EMV plugin id and the event name ahead of their arguments.
		return next("javascript:hermesNative.eventFromNative(\"" + EMV + "\", \"" + name + "\",");
	}

	private static String b64(byte[] data) {
		// DEFAULT ends the text with a line break, which is why later code trims it or escapes it
		// as \n.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	@Test
	public void connectivity() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		JSONObject wifi = new JSONObject("{wifi:{ssid:'shop',password:'secret',authType:'WPA2_PSK'}}");
		// Sync 0 means the request was accepted; a callback argument of null means success.
		assertEquals(0, code(NET, "open", "open", "WIFI", wifi));
		assertEquals("[null]", callback("open").toString());
		// The WiFi settings reach the device's network config list as wifi_ssid.
		assertEquals("shop", service.network.configs.get(3).getString("wifi_ssid"));
		assertEquals(0, code(NET, "close", "close", "WIFI"));
		assertEquals("[null]", callback("close").toString());
		// Closing a link that is already closed is still accepted, but its callback reports -1.
		assertEquals(0, code(NET, "close", "again", "WIFI"));
		assertEquals(-1, callback("again").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, code(NET, "ping", "ping", "127.0.0.1", 2000));
		assertEquals("[null]", callback("ping").toString());
		// dnsResolve answers synchronously, in data.
		assertTrue(InetAddress.getByName(exec(NET, "dnsResolve", "localhost").getString("data")).isLoopbackAddress());
		service.network.presentWifiSpot("00:11:22:33:44:55", "shop");
		assertEquals(0, code(NET, "getWifiList", "scan"));
		// The scan list is the second callback argument's data, giving each spot's ssid and mac.
		assertEquals("[{\"ssid\":\"shop\",\"mac\":\"00:11:22:33:44:55\"}]", callback("scan").getJSONObject(1).getJSONArray("data").toString());
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getInfo reads Android's ConnectivityManager, so ethernet is set through its shadow
		// rather than through the device service.
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, code(NET, "getInfo", "info"));
		assertEquals("CONNECTED", callback("info").getJSONObject(1).getJSONObject("ethernet").getString("status"));
	}

	@Test
	public void modem() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		// connect before config and init fails with 1, both synchronously and in the callback.
		assertEquals(1, code(MODEM, "connect", "early"));
		assertEquals(1, callback("early").getJSONObject(0).getInt("innerCode"));
		JSONObject config = new JSONObject("{initParams:{redialTimes:3,checkDialTone:false},dialParams:{dialNumbers:['5550100','5550123']}}");
		assertEquals(0, code(MODEM, "config", config));
		assertEquals(0, code(MODEM, "init", "init"));
		assertEquals("[null]", callback("init").toString());
		assertEquals(1, service.modem.config.getInt("check_dialtone"));
		assertEquals(0, code(MODEM, "open"));
		// With the first number busy, the modem dials the second of dialNumbers.
		service.modem.busyNumbers.add("5550100");
		assertEquals(0, code(MODEM, "connect", "dial"));
		assertEquals("[null]", callback("dial").toString());
		assertEquals("5550123", service.modem.dialled);
		assertEquals(0, code(MODEM, "getNetworkInfo", "info"));
		JSONObject info = callback("info").getJSONObject(1);
		assertEquals("connected", info.getString("status"));
		assertEquals(3, info.getJSONObject("initParams").getInt("redialTimes"));
		assertEquals(0, code(MODEM, "send", "send", b64("PING".getBytes())));
		assertEquals("[null]", callback("send").toString());
		// Data that is not Base64 is refused with 2, both at once and in the callback.
		assertEquals(2, code(MODEM, "send", "bad", "hello"));
		assertEquals(2, callback("bad").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, code(MODEM, "receive", "recv"));
		// receive returns what was sent, as Base64; clearBuffer then discards the OLD frame, so
		// the next receive is empty.
		assertEquals("PING", new String(Base64.decode(callback("recv").getString(1), Base64.DEFAULT)));
		code(MODEM, "send", "old", b64("OLD".getBytes()));
		assertEquals(0, code(MODEM, "clearBuffer"));
		assertEquals(0, code(MODEM, "receive", "none"));
		assertEquals("", callback("none").getString(1));
		assertEquals(0, code(MODEM, "disconnect", "hangup"));
		assertEquals("[null]", callback("hangup").toString());
		// Hanging up clears the dialled number, and after close init fails with 1.
		assertEquals(null, service.modem.dialled);
		assertEquals(0, code(MODEM, "close"));
		assertEquals(1, code(MODEM, "init", "late"));
	}

	/** Answers one connection: reads the frames it is sent into got and echoes the last one reversed. */
	private ServerSocket host(final int frames, final List<byte[]> got) throws Exception {
		// Port 0 picks a free port, and backlog 1 is enough for the single client.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(new Runnable() {
			public void run() {
				try {
					Socket s = server.accept();
					DataInputStream in = new DataInputStream(s.getInputStream());
					byte[] frame = null;
					for (int i = 0; i < frames; i++) {
						// Each frame is a 2-byte big-endian length followed by that many bytes;
						// only the last frame read is answered.
						frame = new byte[in.readUnsignedShort()];
						in.readFully(frame);
						got.add(frame);
					}
					// The first 11 bytes are the 5-byte TPDU and the 6-byte message header from
					// options; only the body after them is reversed.
					byte[] body = Arrays.copyOfRange(frame, 11, frame.length);
					byte[] answer = ByteUtils.merage(Arrays.copyOf(frame, 11), new StringBuilder(new String(body)).reverse().toString().getBytes());
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					out.writeShort(answer.length);
					out.write(answer);
					s.close();
				} catch (Exception e) {
					// Failures are added to got as text, so they show up in what the test asserts
					// on.
					got.add(e.toString().getBytes());
				}
			}
		}).start();
		return server;
	}

	@Test
	public void communication() throws Exception {
		List<byte[]> got = new ArrayList<byte[]>();
		ServerSocket server = host(1, got);
		JSONObject options = new JSONObject().put("ip", "127.0.0.1").put("port", server.getLocalPort()).put("tpdu", "6000030000")
				.put("messageHeader", "603100000000").put("sn", "SN0001").put("type", "POS").put("merchantNo", "898").put("timeout", 5);
		// With only ip and none of the other options, init is refused with 2.
		assertEquals(2, code(COMM, "init", new JSONObject().put("ip", "127.0.0.1")));
		assertEquals(0, code(COMM, "init", options));
		assertEquals(2, code(COMM, "send", "bad", "hello"));
		assertEquals(2, callback("bad").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, code(COMM, "send", "tx", b64("0800ABC".getBytes())));
		// The reply loses its 11-byte header on the way back, so the page sees only the reversed
		// body, CBA0080.
		assertEquals("CBA0080", new String(Base64.decode(callback("tx").getString(1), Base64.DEFAULT)));
		// The frame the host got is the TPDU, header and body, concatenated.
		assertEquals("6000030000603100000000" + ByteUtils.byteArray2HexString("0800ABC".getBytes()), ByteUtils.byteArray2HexString(got.get(0)));
		server.close();

		// with a certificate the terminal's authentication packet goes first: type, SN, the type
		// under a key the TMS key makes of 16 random digits, those digits and their LRC
		assertEquals(0, SystemTest.loginForTest());
		byte[] tms = ByteUtils.hexString2ByteArray("0123456789ABCDEFFEDCBA9876543210");
		// TMS key 7, plus the terminal type and SN in shared preferences, feed the authentication
		// packet.
		service.pinPad.tmsKeys.put(7, tms);
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("terminaltype", "T8").putString("sn", "SN0001").commit();
		got.clear();
		// Two frames are expected now: the authentication packet, then the message.
		server = host(2, got);
		code(COMM, "init", options.put("port", server.getLocalPort()));
		assertEquals(0, code(COMM, "send", "auth", b64("0800".getBytes()), "cert"));
		assertEquals("0080", new String(Base64.decode(callback("auth").getString(1), Base64.DEFAULT)));
		byte[] packet = got.get(0);
		// Layout: type at 0 (20 bytes), SN at 20 (38), encrypted type at 58 (24), random digits at
		// 82 (16), LRC at 98, 99 bytes in all.
		assertEquals(99, packet.length);
		assertEquals("T8", new String(packet, 0, 20).trim());
		assertEquals("SN0001", new String(packet, 20, 38).trim());
		byte[] random = Arrays.copyOfRange(packet, 82, 98);
		assertTrue(new String(random).matches("[0-9]{16}"));
		byte[] type = new byte[24];
		Arrays.fill(type, (byte) ' ');
		type[0] = 'T';
		type[1] = '8';
		// The key is derived from the 16 digits and the first 8 bytes of the TMS key; type is
		// padded with spaces to 24 bytes, and the first 24 characters of the result are compared
		// as text.
		String typeUnderKey = DESUtils.encrypt_3DES(DESUtils.desEdeEncrypt(random, Arrays.copyOf(tms, 8)), type).substring(0, 24);
		assertEquals(typeUnderKey, new String(packet, 58, 24));
		// The LRC is the XOR of the 16 digit bytes.
		byte lrc = 0;
		for (byte b : random) {
			lrc ^= b;
		}
		assertEquals(lrc, packet[98]);
		server.close();
	}

	@Test
	public void activityHandle() throws Exception {
		File dir = resourceDir("web2test/shop");
		FileOutputStream out = new FileOutputStream(new File(dir, "param.json"));
		out.write("{\"amount\":\"100\"}".getBytes("UTF-8"));
		out.close();
		// readParamFile returns the param.json of the named directory under RESOURCE; a path that
		// climbs out with .. is refused with 1.
		assertEquals("{\"amount\":\"100\"}", exec(TOOLS, "readParamFile", "web2test/shop").getString("data"));
		assertEquals(1, code(TOOLS, "readParamFile", "web2test/shop/../../../../../tmp"));
		// Leading and trailing slashes are accepted; after removal, reading fails with 1.
		assertEquals(0, code(TOOLS, "removeParamFile", "/web2test/shop/"));
		assertFalse(new File(dir, "param.json").exists());
		assertEquals(1, code(TOOLS, "readParamFile", "web2test/shop"));

		// transData is passed to a started service as a JSON string extra; an empty object is
		// refused with 2.
		assertEquals(0, code(TOOLS, "setTransData", new JSONObject("{transData:{amount:'100'}}")));
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals("com.dorsaza.tss.mastercontrol.service.ExchangeLogService", started.getComponent().getClassName());
		assertEquals("{\"amount\":\"100\"}", started.getStringExtra("transData"));
		assertEquals(2, code(TOOLS, "setTransData", new JSONObject("{transData:{}}")));

		// finish ends the activity; setResult sets RESULT_OK with the JSON as result and also
		// writes it onto the activity's own intent.
		assertEquals(0, code(TOOLS, "finish"));
		assertTrue(activity.isFinishing());
		assertEquals(0, code(TOOLS, "setResult", new JSONObject("{code:'00'}")));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("{\"code\":\"00\"}", shadowOf(activity).getResultIntent().getStringExtra("result"));
		assertEquals("{\"code\":\"00\"}", activity.getIntent().getStringExtra("anypaysdk_result"));
	}

	@Test
	public void appStatus() throws Exception {
		File dir = resourceDir("web2test");
		// Before any write the status file is absent, and the status reads false.
		assertEquals(false, exec(STATUS, "getAppStatus", "NeedSettle", "web2test").getBoolean("data"));
		assertEquals(0, code(STATUS, "setAppStatus", "NeedSettle", "web2test", true));
		assertEquals(0, code(STATUS, "setAppStatus", "NeedUploadTx", "web2test", true));
		assertEquals(0, code(STATUS, "setAppStatus", "NeedSettle", "web2test", false));
		JSONObject file = new JSONObject(new String(java.nio.file.Files.readAllBytes(new File(dir, "App.Status.json").toPath()), "UTF-8"));
		// The flags are kept in App.Status.json in the app's directory, where the later false has
		// replaced the earlier true.
		assertEquals("{\"NeedSettle\":false,\"NeedUploadTx\":true}", file.toString());
		assertEquals(false, exec(STATUS, "getAppStatus", "NeedSettle", "web2test").getBoolean("data"));
		assertEquals(true, exec(STATUS, "getAppStatus", "NeedUploadTx", "web2test").getBoolean("data"));
		// NeedUpdate reads false yet cannot be set (2), and a non-boolean value or a .. path also
		// returns 2.
		assertEquals(false, exec(STATUS, "getAppStatus", "NeedUpdate", "web2test").getBoolean("data"));
		assertEquals(2, code(STATUS, "setAppStatus", "NeedUpdate", "web2test", true));
		assertEquals(2, code(STATUS, "setAppStatus", "NeedSettle", "web2test", 1));
		assertEquals(2, code(STATUS, "getAppStatus", "NeedSettle", "../x"));
	}

	@Test
	public void cashService() throws Exception {
		// Cleared before installing the ATM service, so each test starts with CNMD050.m_nmd050
		// unset.
		CNMD050.m_nmd050 = null;
		StandInAtmService atm = StandInAtmService.install(activity.getApplication());
		atm.loadCassette(1, "A", "CNY", 100, 10);
		atm.loadCassette(2, "B", "CNY", 50, 4);
		// Status steps through the setup: 5 before open, 2 after open but before the port is
		// connected and inited, and 0 once inited; CDMInit also answers 5 before open.
		assertEquals(5, code(CASH, "CDMGetStatus"));
		assertEquals(5, code(CASH, "CDMInit", "early"));
		assertEquals(0, code(CASH, "close"));
		assertEquals(0, code(CASH, "open", "login"));
		// open binds the cash service and reports this in the callback.
		assertTrue(callback("login").getJSONObject(1).getBoolean("isBindCashService"));
		assertEquals(0, code(CASH, "CDMOpenConnect", "port", new JSONObject("{Dev:'/dev/ttyS1',nBaudrate:9600}")));
		assertEquals(0, callback("port").getJSONObject(0).getInt("innerCode"));
		assertEquals(2, code(CASH, "CDMGetStatus"));
		assertEquals(0, code(CASH, "CDMInit", "init"));
		assertEquals(0, callback("init").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, code(CASH, "CDMGetStatus"));
		assertEquals(0, code(CASH, "CDMGetCassetteID"));
		JSONObject ids = exec(CASH, "CDMGetCassetteID").getJSONObject("data");
		assertEquals(2, ids.getInt("nCassettes"));
		assertEquals("CNY", ids.getJSONArray("pCassetteID").getJSONObject(1).getString("cCurrency"));
		JSONArray cassettes = exec(CASH, "CDMGetCassetteInfo").getJSONArray("data");
		assertEquals(2, cassettes.getInt(1));
		assertEquals("CNY", cassettes.getJSONArray(0).getJSONObject(1).getJSONObject("sCassetteID").getString("cCurrency"));

		// the services answer at once, on the calling thread: the callbacks must be there before
		assertEquals(0, code(CASH, "CDMDispense", "cash", 350, 30));
		JSONArray dispensed = callback("cash");
		// The dispense callback has a null error, a CashSN used below, and per-cassette counts
		// where the second cassette shows 1 dispensed.
		assertTrue(dispensed.isNull(0));
		String sn = dispensed.getJSONObject(1).getString("CashSN");
		assertEquals(1, dispensed.getJSONObject(1).getJSONArray("cassetteinfo").getJSONObject(1).getInt("nDispensed"));
		assertEquals(0, code(CASH, "CashGetSNR", "snr", sn, 0));
		// The SN list for that dispense has 4 comma-separated entries.
		assertEquals(4, callback("snr").getString(1).split(",").length);
		assertEquals(0, code(CASH, "CDMCashGettedStatus", "taken", 10));
		// Accepted with 0, after which the callback reports innerCode 1.
		assertEquals(1, callback("taken").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, code(CASH, "CDMCashRecover", "back"));
		assertEquals("[null]", callback("back").toString());
		assertEquals(0, code(CASH, "closeDeviceAlarm", "alarm", "operator", "13800000000", "ok"));
		assertEquals(0, callback("alarm").getJSONObject(1).getInt("timeOut"));
		assertEquals(0, code(CASH, "GetDevStatus", "dev"));
		JSONArray dev = callback("dev");
		assertTrue(dev.isNull(0));
		// Device status holds three parts, with cdm reading 0.
		assertEquals(3, dev.getJSONObject(1).length());
		assertEquals("0", dev.getJSONObject(1).getString("cdm"));
		// The active log is requested for today's date as yyyyMMdd; its first entry records the
		// port opened above.
		assertEquals(0, code(CASH, "CDMGetActiveLog", "log", 1, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
		JSONArray log = callback("log");
		assertTrue(log.isNull(0));
		assertEquals("open /dev/ttyS1@9600", log.getJSONArray(1).getJSONObject(0).getString("log"));

		assertEquals(0, code(CASH, "CDMAddCash", 1));
		assertEquals(0, code(CASH, "CDMClearCounters"));
		assertEquals(0, code(CASH, "ResetCassetteInf"));
		assertEquals(0, code(CASH, "SIUSetLight", new JSONObject("{Index:3,nFlag:2}")));
		// The light flag that was set is read back as the innerCode, 2.
		assertEquals(2, code(CASH, "SIUGetLight", new JSONObject("{Index:3}")));
		atm.setDoor(2, true);
		// Opening door 2 turns both the door status and SIUGetStatus to 1.
		assertEquals(1, code(CASH, "SIUGetDoorStatus", 2));
		assertEquals(1, code(CASH, "SIUGetStatus"));
		assertEquals(0, code(CASH, "CDMGetSNRStatus"));
		assertEquals(0, code(CASH, "CDMLock"));
		// While locked, the status is 3.
		assertEquals(3, code(CASH, "CDMGetStatus"));
		assertEquals(0, code(CASH, "CDMUnlock"));
		assertEquals(0, code(CASH, "CAMStartMonitor", 1));
		assertEquals(0, code(CASH, "CAMStopMonitor", 1));
		assertEquals(0, code(CASH, "LoadKey", new JSONObject("{KeyID:1,KeyValue:'0123456789ABCDEF'}")));
		assertEquals(0, code(CASH, "SetLogInfo", new JSONObject("{LogLevel:0,pFileLocation:'/sdcard/atm',pFileName:'cdm.log',iMaxSize:4096,iKeepingDate:5}")));
		assertEquals(0, code(CASH, "WriteLog", new JSONObject("{ucLoglevel:2,Format:'shift end'}")));
		// What WriteLog wrote is read back, with a line break, through operationCDMSystem.
		assertEquals("shift end\n", exec(CASH, "operationCDMSystem", "log", "1").getString("data"));
		JSONObject devInfo = exec(CASH, "getATMDevInfo").getJSONObject("data");
		assertEquals("2.1", devInfo.getString("version"));
		assertTrue(devInfo.getString("vendorInfo").length() > 0);
		assertEquals(0, code(CASH, "CDMCloseConnect"));
		assertEquals(0, code(CASH, "close"));
	}

	@Test
	public void cashServiceOpenedAgainFromASecondPage() throws Exception {
		CNMD050.m_nmd050 = null;
		StandInAtmService.install(activity.getApplication());
		assertEquals(0, code(CASH, "open", "login"));
		assertTrue(callback("login").getJSONObject(1).getBoolean("isBindCashService"));
		// a second page gets its own plugin instances; the service is already bound
		UMSActivity second = Robolectric.buildActivity(UMSActivity.class).setup().get();
		// pump reads webView, so both it and hermesNative are switched to the second activity;
		// scripts and read carry on across pages.
		webView = (WebView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
		hermesNative = (HermesToNative) shadowOf(webView).getJavascriptInterface("hermesNative");
		assertEquals(0, code(CASH, "open", "again"));
		assertTrue(callback("again").getJSONObject(1).getBoolean("isBindCashService"));
		assertEquals(1, code(CASH, "CDMGetStatus")); // no port open yet
		assertEquals(0, code(CASH, "close"));
	}

	private static byte[] hex(String hex) {
		return ByteUtils.hexString2ByteArray(hex);
	}

	private static JSONObject aid(String aid) throws Exception {
		// Builds an AID entry with selection indicator 1 and tflDomestic, each binary value as
		// Base64.
		return new JSONObject().put("aid", b64(hex(aid))).put("appSelIndicator", 1).put("tflDomestic", b64(hex("00001388")));
	}

	private static JSONObject capk(int index) throws Exception {
		byte[] modulus = new byte[144];
		// The modulus fill depends on the index, so keys for different indexes differ.
		Arrays.fill(modulus, (byte) (0x80 + index));
		return new JSONObject().put("rid", b64(hex("A000000333"))).put("capkIndex", index).put("caHashAlgoIndicator", 1)
				.put("caPkAlgoIndicator", 1).put("lengthOfCapkModulus", modulus.length).put("capkModulus", b64(modulus))
				.put("lengthOfCapkExponent", 1).put("capkExponent", b64(new byte[] { 3 })).put("checksumHash", b64(new byte[20]))
				.put("capkExpDate", b64(hex("301231")));
	}

	private static StandInCard emvCard(int... cvms) {
		// A card with the given CVM list and two applications, each given as AID:label.
		StandInCard card = StandInEmvHandler.emvCard(PAN, cvms, "A000000333010101:PBOC DEBIT", "A000000333010102:PBOC CREDIT");
		// 8F matches the CA key index the emvSetCaPubKey event asks for; 9F61 reappears in
		// emvCertVerify, and 9F79 in the EC balance.
		StandInEmvHandler.setTag(card, "8F", new byte[] { 8 });
		StandInEmvHandler.setTag(card, "9F17", new byte[] { 3 });
		StandInEmvHandler.setTag(card, "9F62", new byte[] { 2 });
		StandInEmvHandler.setTag(card, "9F61", "E12345678".getBytes());
		StandInEmvHandler.setTag(card, "9F79", hex("000000005000"));
		// One log record whose amount and merchant name come back from getEmvCardLogs.
		StandInEmvHandler.addLog(card, "9A=250301", "9F02=000000001000", "9F4E=53484F50", "9C=00");
		return card;
	}

	@Test
	public void emvParametersCardLogAndBalance() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		JSONObject cfg = new JSONObject().put("countryCode", b64(hex("0156"))).put("curCode", b64(hex("0156"))).put("termType", 0x22);
		assertEquals(0, code(EMV, "initTermConfig", cfg));
		// Term config values reach the kernel config as given.
		assertEquals(0x22, service.emv.termConfig.getByte("termType"));
		assertEquals(0, code(EMV, "setAidParaList", new JSONArray().put(aid("A000000333010101"))));
		String aid = exec(EMV, "getAidParaList").getJSONArray("data").getJSONObject(0).getString("aid");
		// The stored AID is padded with zero bytes to 16; a 2-byte AID is then refused with 1.
		assertEquals("A0000003330101010000000000000000", ByteUtils.byteArray2HexString(Base64.decode(aid, Base64.DEFAULT)));
		assertEquals(1, code(EMV, "setAidParaList", new JSONArray().put(aid("A000"))));
		assertEquals(0, code(EMV, "setCapkList", new JSONArray().put(capk(9))));
		assertEquals(9, exec(EMV, "getCapkList").getJSONArray("data").getJSONObject(0).getInt("capkIndex"));
		assertEquals(0, code(EMV, "setTlv", b64(hex("9F4E")), b64("SHOP".getBytes())));
		// Tags travel as comma-joined Base64, trimmed of the line break that b64 adds.
		String tags = b64(hex("9F4E")).trim() + "," + b64(hex("DF01")).trim() + "," + b64(hex("5F2A")).trim();
		// Each tag found comes back as TLV and a missing one as undefined; 5F2A holds curCode from
		// the config. The source name is case-sensitive, so kernel gives 2.
		assertEquals(b64(hex("9F4E0453484F50")).trim() + ",undefined," + b64(hex("5F2A020156")).trim(),
				exec(EMV, "getTlv", tags, "KERNEL").getString("data"));
		assertEquals(2, code(EMV, "getTlv", tags, "kernel"));

		service.cards.present(1, emvCard(StandInEmvHandler.CVM_NONE));
		// Reading card logs from reader 1 runs app selection first, so the page must answer
		// emvSelApp before the log callback arrives.
		assertEquals(0, code(EMV, "getEmvCardLogs", "log", "ICC"));
		assertEquals("[[\"PBOC DEBIT\",\"PBOC CREDIT\"],true]", event("emvSelApp").toString());
		assertEquals(0, code(EMV, "selAppResponse", 0));
		JSONObject log = callback("log").getJSONArray(1).getJSONObject(0);
		assertEquals("000000001000", log.getString("amt"));
		assertEquals("SHOP", log.getString("merName"));
		// An entry is added first, so the check after clearLog proves the kernel's log was
		// emptied.
		service.emv.transLog.add(new android.os.Bundle());
		assertEquals(0, code(EMV, "clearLog"));
		assertTrue(service.emv.transLog.isEmpty());

		// The same card, moved to reader 7, is read as PICC; the EC balance is the value of 9F79.
		service.cards.present(7, service.cards.reader(1).remove());
		assertEquals(0, code(EMV, "emvGetEcBalance", "ec", "PICC"));
		assertEquals(b64(hex("000000005000")), callback("ec").getString(1));
		assertEquals("9000", exec(EMV, "getRFErrorCode").getString("data"));
	}

	@Test
	public void emvTransactionApprovedFromThePage() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		// CVMs: certificate, moving on if it fails, then online PIN; the PIN key under master 1
		// and the digits are in place before the kernel asks for them.
		service.cards.present(1, emvCard(StandInEmvHandler.CVM_CERTIFICATE | StandInEmvHandler.CVM_NEXT_IF_FAILED, StandInEmvHandler.CVM_ONLINE_PIN));
		service.pinPad.workKeys.put("1:0", hex("0123456789ABCDEFFEDCBA9876543210"));
		service.pinPad.type("1234");
		JSONObject trans = new JSONObject("{procType:'FULL',channelType:'ICC',transAmt:'1000',transDate:'250301',transTime:'101500',masterKeyIndex:1}");
		// Without PIN options, the process is refused with 2.
		assertEquals(2, code(EMV, "emvProcess", trans, new JSONObject()));
		assertEquals(0, code(EMV, "emvProcess", trans, new JSONObject("{pinScope:[4,6],pinPadType:'IPT'}")));
		// the kernel's steps reach the page as events, and the page answers each
		assertEquals("[[\"PBOC DEBIT\",\"PBOC CREDIT\"],true]", event("emvSelApp").toString());
		// Index 1 picks the credit application, whose AID the next event asks parameters for.
		assertEquals(0, code(EMV, "selAppResponse", 1));
		assertEquals("[\"A000000333010102\"]", event("emvSetAidParameter").toString());
		assertEquals(0, code(EMV, "setAidParameterResponse", aid("A000000333010102")));
		assertEquals("[\"" + PAN + "\"]", event("emvConfirmCardNo").toString());
		assertEquals(0, code(EMV, "confirmCardNoResponse", true));
		assertEquals("[\"A000000333\",8,\"RSA\"]", event("emvSetCaPubKey").toString());
		assertEquals(0, code(EMV, "setCaPubKeyResponse", capk(8)));
		assertEquals("[\"" + PAN + "\",\"01\"]", event("emvTerminalRiskManage").toString());
		assertEquals(0, code(EMV, "setTerminalRiskManageResponse", false, 0));
		assertEquals("[\"passport\",\"E12345678\"]", event("emvCertVerify").toString());
		// Refusing the certificate makes the kernel go on to online PIN.
		assertEquals(0, code(EMV, "setCertVerifyResponse", false));
		assertEquals("[true,3]", event("emvCardHolderInputPin").toString());
		assertEquals("[42]", event("emvPinPress").toString());
		JSONObject request = event("emvOnlineProc").getJSONObject(0);
		// The online request's PIN block matches the pad's own block for 1234 with the PAN under
		// key index 1.
		assertEquals(b64(service.pinPad.pinBlock("1234", PAN.getBytes(), 1)), request.getString("pinBlock"));
		assertEquals(b64(new byte[] { 1 }), request.getString("cardSn"));
		JSONObject answer = new JSONObject().put("rejCode", "00").put("authCode", "123456")
				.put("recvField55", b64(hex("720E9F18040000000186050084000008")));
		// An approval with reject code 00 leaves tag 8A as 00 in the kernel.
		assertEquals(0, code(EMV, "setOnlineProcResponse", 0, answer));
		// The escaped \n is the line break b64 adds, written as it appears inside a JSON string.
		assertEquals("[0,\"" + b64(hex("2000000001")).replace("\n", "\\n") + "\"]", event("emvFinish").toString());
		assertEquals("00", new String(service.emv.kernelTlvs.get("8A")));
	}

	@Test
	public void posTongReadsAPhone() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		byte[] key = hex("11223344556677888877665544332211");
		// A phone on reader 7 with AID F0000000010001, a key, and data it serves.
		StandInHceCard phone = new StandInHceCard("F0000000010001", 1, key, hex("9F040100" + "9F080100" + "9F0A0100" + "9F0200" + "9F0D0101"));
		service.cards.present(7, phone);
		// The RF slot is acquired and the CPU card inited before nfcReadData.
		assertEquals(0, code(READER, "acquireCardAsync", "rf", new JSONArray("[{type:'CPUCARD',slot:'RF'}]"), new JSONObject().put("timeout", 5)));
		assertTrue(callback("rf").isNull(0));
		assertEquals(0, code(CARD, "init", "CPUCARD", "RF"));
		String keys = "8F0230319010" + ByteUtils.byteArray2HexString(key);
		// The answer is built as TLV, each length being the hex character count halved: keys is 12
		// + 32 = 44 characters, so 91 16; app is 18 + 4 + 44 = 66 characters, so 61 21.
		String app = "4F07F0000000010001" + "91" + String.format("%02X", keys.length() / 2) + keys;
		JSONObject options = new JSONObject().put("amount", "000000001000").put("moduleNo", "MODULE0123456789").put("versionNo", "VER00001");
		assertEquals(0, code(POSTONG, "nfcReadData", "nfc", options, "61" + String.format("%02X", app.length() / 2) + app));
		// The data returned is what the phone received, as hex.
		assertEquals(ByteUtils.byteArray2HexString(phone.received), callback("nfc").getJSONObject(1).getString("data"));
		// a module number shorter than 16 is refused before the card is touched
		assertEquals(2, code(POSTONG, "nfcReadData", "bad", options.put("moduleNo", "M1"), ""));
		assertEquals(1, callback("bad").getJSONObject(0).getInt("innerCode"));
	}
}
