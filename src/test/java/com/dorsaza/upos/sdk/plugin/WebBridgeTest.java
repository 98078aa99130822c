/*
 * Drives the hermesNative JavaScript bridge of UMSActivity from the test side, the same way the
 * page does, under Robolectric. Each test calls exec with a plugin identifier, an instance id, an
 * action and JSON arguments, then checks the innerCode of the immediate answer. For actions that
 * finish later, it also checks the array that reaches the page through callbackFromNative. The
 * device service installed in setUp is shared by all plugins, and the tests read its fields to see
 * what the native side did. Many actions need SystemTest.loginForTest first, and actions on an
 * instance only work between its open or init and its close or release.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsaza.upos.sdk.hermes.HermesToNative;
import com.dorsaza.upos.sdk.serialport.SerialPortEnum;
import com.dorsaza.upos.sdk.system.SystemTest;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.webview.UMSActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInCard;
import stubs.deviceservice.StandInCardSlots;
import stubs.deviceservice.StandInPinPad;
import stubs.deviceservice.StandInSerialPort;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
	/**
	 * Plugin identifiers the page passes as exec's first argument; the bridge finds the plugin by
	 * this value, and an identifier it does not know answers code 1 with "Plugin not found".
	 */
	static final String APP = "20e1b6eb8c9aadd6e657eda4fafaaada";
	static final String LED = "6b2737ce9f519efcf3b368eb86a383d4";
	static final String MEDIA = "cc24531fe7d65a0f1b57a9eb44c8675a";
	static final String PINPAD = "91ce03e8ef2140c299653e77b5901d9c";
	static final String PRINTER = "787fa8e7acfd4a3c9cb8cbcbfd6ffe1d";
	static final String READER = "000334baf882b1e1a2f33f17cdc5ab87";
	static final String CARD = "0597ef467501323d4e21226ccb7f2a17";
	static final String SCANNER = "d130b9999005ba356b7a0290e59a7418";
	static final String SERIAL = "3c7e14178cab972ead2467b0392f600b";
	/**
	 * KEY and DATA are 16 bytes each: KEY serves as a plain master key and as keyData, DATA as an
	 * encrypted key blob and as plaintext or payload.
	 */
	static final byte[] KEY = ByteUtils.hexString2ByteArray("0123456789ABCDEFFEDCBA9876543210");
	static final byte[] DATA = ByteUtils.hexString2ByteArray("00112233445566778899AABBCCDDEEFF");

	/**
	 * Built anew by installService before each test; its fields record what the plugins asked of
	 * the device.
	 */
	private StandInDeviceService service;
	private UMSActivity activity;
	private WebView webView;
	/**
	 * The object registered on the WebView under the name the page scripts use, so calls on it
	 * take the same path as calls from the page.
	 */
	private HermesToNative hermesNative;

	/**
	 * The service is installed first; the activity, its WebView and the bridge object are then
	 * taken fresh for every test, so state does not carry across tests.
	 */
	@Before
	public void setUp() {
		service = SystemTest.installService();
		activity = Robolectric.buildActivity(UMSActivity.class).setup().get();
		webView = webViewOf(activity);
		hermesNative = (HermesToNative) shadowOf(webView).getJavascriptInterface("hermesNative");
	}

	/**
	 * Takes the first child of the content view as the WebView; the cast fails if the activity
	 * lays out something else first.
	 */
	private static WebView webViewOf(UMSActivity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Calls hermesNative.exec as the page does and returns the parsed answer. */
	private JSONObject exec(String plugin, String instance, String action, Object... args) throws Exception {
		// The varargs become a JSON array string. For example, exec(APP, "", "start", "cb1",
		// params) sends ["cb1",{"businessId":"12345678"}], and the answer is parsed for innerCode,
		// message and data.
		return new JSONObject(hermesNative.exec(plugin, instance, action, new JSONArray(args).toString()));
	}

	/** Waits for the script the native side sends to callbackFromNative(id, ...) and returns its array. */
	private JSONArray callback(String id) throws Exception {
		// The callback script has the form javascript:hermesNative.callbackFromNative("id",[...]);
		// so once the quoted id and comma are cut off, the rest up to the last two characters ");"
		// is the JSON array.
		String head = "javascript:hermesNative.callbackFromNative(" + JSONObject.quote(id) + ",";
		// Allows five seconds because the native side may answer from another thread; each pass
		// runs the main looper so that posted loads reach the WebView.
		long end = System.currentTimeMillis() + 5000;
		String url = null;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Only the most recently loaded URL is checked, so the wait ends as soon as the latest
			// script targets this id.
			url = shadowOf(webView).getLastLoadedUrl();
			if (url != null && url.startsWith(head)) {
				// The array holds the error at index 0, null on success, and the result at index
				// 1.
				return new JSONArray(url.substring(head.length(), url.length() - 2));
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no callback " + id + ", last script: " + url);
	}

	@Test
	public void pageCallReachesPluginAndAnswerComesBack() throws Exception {
		// A plain launch loads START_URL before any call is made.
		assertEquals(UMSActivity.START_URL, shadowOf(webView).getLastLoadedUrl());
		JSONObject params = new JSONObject().put("businessId", "12345678");
		// An innerCode of 0 here only means the call was accepted; the result of start arrives
		// later through callback cb1.
		assertEquals(0, exec(APP, "", "start", "cb1", params).getInt("innerCode"));
		JSONArray answer = callback("cb1");
		assertTrue(answer.isNull(0));
		assertTrue(answer.getJSONObject(1).getBoolean("isEmvInitialized"));
		// Starting the app plugin logs the device in with the businessId from the params.
		assertEquals("12345678", service.loggedInBusinessId);

		JSONObject unknown = exec("0123456789abcdef0123456789abcdef", "", "start");
		assertEquals(1, unknown.getInt("innerCode"));
		assertEquals("Plugin not found", unknown.getString("message"));
		// Known plugins answer 8 for an action they lack, as shown by both the app and media
		// plugins.
		assertEquals(8, exec(APP, "", "restart").getInt("innerCode"));
		assertEquals(8, exec(MEDIA, "", "pause").getInt("innerCode"));

		// An Intent carrying EXTRA_URL makes a second activity load that page instead of
		// START_URL.
		String page = "file:///android_asset/shop/pay.html";
		Intent intent = new Intent(activity, UMSActivity.class).putExtra(UMSActivity.EXTRA_URL, page);
		assertEquals(page, shadowOf(webViewOf(Robolectric.buildActivity(UMSActivity.class, intent).setup().get())).getLastLoadedUrl());
	}

	@Test
	public void ledAndMedia() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		assertEquals(0, exec(LED, "", "on", new JSONArray().put("GREEN").put("RED")).getInt("innerCode"));
		assertEquals(0, exec(LED, "", "off", new JSONArray().put("RED")).getInt("innerCode"));
		// The map shows key 1 off and key 2 on: turning on GREEN and RED and then turning off RED
		// leaves RED as 1 and GREEN as 2.
		assertEquals("{1=false, 2=true}", service.led.lights.toString());
		// A colour the plugin does not know is refused with 1.
		assertEquals(1, exec(LED, "", "on", new JSONArray().put("PINK")).getInt("innerCode"));

		assertEquals(0, exec(MEDIA, "", "beep", 2).getInt("innerCode"));
		assertEquals("[2]", service.beeper.beeps.toString());
		addAudioAsset("ding.wav");
		// Gives every data source a 100 ms duration and no preparation delay, so start on an
		// existing asset can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
		// A sound missing from assets/audio answers 1, while ding.wav, added just above, starts.
		assertEquals(1, exec(MEDIA, "", "start", "none.wav").getInt("innerCode"));
		assertEquals(0, exec(MEDIA, "", "start", "ding.wav").getInt("innerCode"));
		assertEquals(0, exec(MEDIA, "", "stop").getInt("innerCode"));
		// A second stop after playback has already stopped answers 1.
		assertEquals(1, exec(MEDIA, "", "stop").getInt("innerCode"));
	}

	/**
	 * Adds assets/audio/name to the app's assets, stored uncompressed as the Android build stores
	 * sound files (a player opens them by file descriptor).
	 */
	private void addAudioAsset(String name) throws Exception {
		// The sound lives in a throwaway zip that is added to the activity's asset paths, so the
		// media plugin finds it as assets/audio/name.
		File apk = File.createTempFile("audio", ".apk");
		apk.deleteOnExit();
		byte[] sound = new byte[64];
		ZipEntry entry = new ZipEntry("assets/audio/" + name);
		// A STORED entry must have its size and CRC set before putNextEntry, or ZipOutputStream
		// rejects it.
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(sound.length);
		CRC32 crc = new CRC32();
		crc.update(sound);
		entry.setCrc(crc.getValue());
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
		out.putNextEntry(entry);
		out.write(sound);
		out.close();
		activity.getAssets().addAssetPath(apk.getPath());
	}

	@Test
	public void pinPad() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		StandInPinPad pad = service.pinPad;
		// open answers with an instance id in data, and every later call on that pad passes it as
		// the instance.
		String id = exec(PINPAD, "", "open", "IPT").getString("data");
		JSONObject master = new JSONObject().put("type", "master").put("index", 1);
		assertEquals(0, exec(PINPAD, id, "loadPlainKey", b64(KEY), master, new JSONObject().put("isTmsKey", false)).getInt("innerCode"));
		// The pin and mac working keys are both loaded encrypted under master key 1, which
		// inputOnlinePin and calculateMac use below.
		for (String type : new String[] { "pin", "mac" }) {
			assertEquals(0, exec(PINPAD, id, "loadEncryptedKey", b64(DATA), new JSONObject().put("type", type).put("algorithm", "T"),
					master, new JSONObject().put("isTmsKey", false)).getInt("innerCode"));
		}
		// A key loaded encrypted under master 5 into index 8 with type master shows that an
		// encrypted load can create a master key.
		JSONObject master5 = new JSONObject().put("type", "master").put("index", 5);
		assertEquals(0, exec(PINPAD, id, "loadPlainKey", b64(KEY), master5, new JSONObject().put("isTmsKey", false)).getInt("innerCode"));
		assertEquals(0, exec(PINPAD, id, "loadEncryptedKey", b64(DATA), new JSONObject().put("type", "master").put("index", 8),
				master5, new JSONObject().put("isTmsKey", false)).getInt("innerCode"));
		assertTrue(pad.masterKeys.containsKey(8));
		JSONObject options = new JSONObject("{pan:'6222020000000001234',masterKeyIndex:1,allowZeroLength:false,"
				+ "allowCancelFromPinPad:true,autoComplete:false,allowInjectKey:false,pinMode:'ISO9564FMT1'}");
		assertEquals(0, exec(PINPAD, id, "inputOnlinePin", "pin1", new JSONObject("{type:'pin',algorithm:'T'}"), options).getInt("innerCode"));
		List<Intent> sent = shadowOf(activity).getBroadcastIntents();
		// No amount was given, and the last broadcast the activity sent carries the amount "0.00".
		assertEquals("0.00", sent.get(sent.size() - 1).getStringExtra("amount"));
		pad.press((byte) '1');
		shadowOf(Looper.getMainLooper()).idle();
		// The digit typed on the pad reaches the page as a keypress event on the pad's instance id
		// carrying 42, the code of '*', not the code of '1'.
		assertEquals("javascript:hermesNative.eventFromNative('" + id + "', \"keypress\",[42]);", shadowOf(webView).getLastLoadedUrl());
		pad.type("234");
		// The expected block is computed by the pad from PIN 1234, the same PAN and master key
		// index 1.
		byte[] block = pad.pinBlock("1234", "6222020000000001234".getBytes(), 1);
		// Base64.DEFAULT ends the text with a newline, which JSONArray.toString writes as \n, so
		// the expected text escapes it the same way.
		assertEquals("[null,\"" + b64(block).replace("\n", "\\n") + "\"]", callback("pin1").toString());

		assertEquals(0, exec(PINPAD, id, "inputOfflinePin", "pin2", new JSONObject().put("inputMode", "PLAIN")).getInt("innerCode"));
		assertEquals(0, exec(PINPAD, id, "cancelInputPin").getInt("innerCode"));
		// Cancelling an entry that is still open ends its callback with innerCode 3 at index 0.
		assertEquals(3, callback("pin2").getJSONObject(0).getInt("innerCode"));

		JSONObject des = new JSONObject().put("type", "des").put("index", 2).put("algorithm", "T");
		// The key comes in through keyData, so the encrypt and decrypt round trip must return DATA
		// unchanged.
		String enc = exec(PINPAD, id, "encrypt", b64(DATA), des, new JSONObject().put("keyData", b64(KEY))).getString("data");
		assertEquals(b64(DATA), exec(PINPAD, id, "decrypt", enc, des, new JSONObject().put("keyData", b64(KEY))).getString("data"));
		String mac = exec(PINPAD, id, "calculateMac", b64(DATA), new JSONObject("{type:'mac',algorithm:'T'}"),
				new JSONObject("{masterKeyIndex:1,mode:1}")).getString("data");
		assertEquals(8, Base64.decode(mac, Base64.DEFAULT).length);
		assertEquals(0, exec(PINPAD, id, "calculateWorkKey", new JSONObject("{type:'pin',algorithm:'T'}"),
				new JSONObject("{masterKeyIndex:1}")).getInt("innerCode"));
		assertEquals(0, exec(PINPAD, id, "increaseKSN", 1).getInt("innerCode"));
		// After increaseKSN by 1, the first entry of the ksn array ends in 1.
		assertEquals("FFFF1000000000000001", exec(PINPAD, id, "getKSN").getJSONObject("data").getJSONArray("ksn").getJSONObject(0).getString("PINKSN"));
		JSONObject diversify = new JSONObject("{keyType:2,factor:'0011223344556677',orgData:'8899AABBCCDDEEFF'}");
		String divEnc = exec(PINPAD, id, "getDiversifiedEncryptData", diversify).getString("data");
		// put changes diversify in place and returns it, so the decrypt call reuses factor and
		// keyType with the encrypted data as orgData.
		assertEquals("8899AABBCCDDEEFF", exec(PINPAD, id, "getDiversifiedDecryptData", diversify.put("orgData", divEnc)).getString("data"));
		assertEquals(0, exec(PINPAD, id, "tidSNEncrypt", "1234", 4).getInt("innerCode"));
		assertEquals(8, Base64.decode(exec(PINPAD, id, "getRandom").getString("data"), Base64.DEFAULT).length);
		assertEquals(4, exec(PINPAD, id, "display", 1, "PIN?").getInt("innerCode")); // an inner pad has no screen
		String outer = exec(PINPAD, "", "open", "EPT").getString("data");
		assertEquals(0, exec(PINPAD, outer, "display", 1, "PIN?").getInt("innerCode"));
		assertEquals("{1=PIN?}", pad.display.toString());
		assertEquals(0, exec(PINPAD, outer, "clearScreen").getInt("innerCode"));
		// format clears every master key loaded above, including indexes 1, 5 and 8.
		assertEquals(0, exec(PINPAD, id, "format").getInt("innerCode"));
		assertTrue(pad.masterKeys.isEmpty());
		assertEquals(0, exec(PINPAD, id, "close").getInt("innerCode"));
		// Once closed, the instance id answers 7.
		assertEquals(7, exec(PINPAD, id, "getRandom").getInt("innerCode"));
	}

	@Test
	public void appActions() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		JSONObject info = exec(APP, "", "getTerminalInfo").getJSONObject("data");
		assertEquals("SIM-1", info.getString("model"));
		// getTerminalInfo reports the model and the same sn the service holds in devInfo.
		assertEquals(service.devInfo.getString("sn"), info.getString("sn"));
		assertEquals("12345678", exec(APP, "", "getDevDetail").getJSONObject("data").getString("business_id"));
		// The 14-digit string reaches service.clock unchanged.
		assertEquals(0, exec(APP, "", "setDateTime", "20250102030405").getInt("innerCode"));
		assertEquals("20250102030405", service.clock);
		assertEquals(0, exec(APP, "", "showKeyBoard", true).getInt("innerCode"));
		assertEquals(0, exec(APP, "", "SetLanguageType", 1).getInt("innerCode"));
		assertEquals(1, service.languageType);
		String auth = exec(APP, "", "authDevice", "1234").getJSONObject("data").getString("AUTHDATA");
		// AUTHDATA is the uppercase hex of String.hashCode of the serial number followed by the
		// given string "1234".
		assertEquals(Integer.toHexString((service.devInfo.getString("sn") + "1234").hashCode()).toUpperCase(), auth);
		assertEquals(0, exec(APP, "", "openCashBox", "box").getInt("innerCode"));
		// openCashBox answers 0 at once, and the drawer result comes through the callback as
		// retCode 0 at index 1.
		assertEquals(0, callback("box").getJSONObject(1).getInt("retCode"));
		assertEquals(1, service.cashBox.opened);
		service.cashBox.locked = true;
		// With the drawer locked, the call is still accepted, but the callback carries an error
		// with innerCode 1.
		assertEquals(0, exec(APP, "", "openCashBox", "shut").getInt("innerCode"));
		assertEquals(1, callback("shut").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, exec(APP, "", "stop", "bye").getInt("innerCode"));
		assertEquals("[null]", callback("bye").toString());
		// stop logs out, so afterwards getTerminalInfo answers 4.
		assertEquals(null, service.loggedInBusinessId);
		assertEquals(4, exec(APP, "", "getTerminalInfo").getInt("innerCode"));
		// exit finishes the activity.
		assertEquals(0, exec(APP, "", "exit").getInt("innerCode"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void printer() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		String id = exec(PRINTER, "", "open", "inner").getString("data");
		assertEquals(0, exec(PRINTER, id, "getPrinterInfo").getJSONObject("data").getInt("status"));
		// A job is a list of steps run in order: config, feedPaper, print and cut.
		JSONArray job = new JSONArray("[{operation:'config',options:{prnGray:7}},{operation:'feedPaper',options:{unit:'line',value:2}},"
				+ "{operation:'print',options:{type:'script',printContent:'!hz l\\n*text c Total 12.00'}},{operation:'cut'}]");
		assertEquals(0, exec(PRINTER, id, "execute", "job", job).getInt("innerCode"));
		assertEquals("[null]", callback("job").toString());
		// The page's prnGray of 7 reaches the printer config as graylevel 70.
		assertEquals(70, service.printer.config.getInt("graylevel"));
		assertEquals(1, service.printer.printed.size());
		assertTrue(service.printer.printed.get(0).toString().contains("Total 12.00"));
		// A bad unit is not refused by exec; the failure comes back only through the callback,
		// with innerCode 1.
		assertEquals(0, exec(PRINTER, id, "execute", "bad", new JSONArray("[{operation:'feedPaper',options:{unit:'mm',value:2}}]")).getInt("innerCode"));
		assertEquals(1, callback("bad").getJSONObject(0).getInt("innerCode"));
		// A print step of type html without content and a feedPaper step without options both fail
		// in the callback with 2.
		assertEquals(0, exec(PRINTER, id, "execute", "nohtml", new JSONArray("[{operation:'print',options:{type:'html'}}]")).getInt("innerCode"));
		assertEquals(2, callback("nohtml").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, exec(PRINTER, id, "execute", "noopt", new JSONArray("[{operation:'feedPaper'}]")).getInt("innerCode"));
		assertEquals(2, callback("noopt").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, exec(PRINTER, id, "close").getInt("innerCode"));
		// After close, execute answers 7 both at once and in the callback.
		assertEquals(7, exec(PRINTER, id, "execute", "late", job).getInt("innerCode"));
		assertEquals(7, callback("late").getJSONObject(0).getInt("innerCode"));
	}

	/** Asks the card reader plugin for a card of the type in the slot and returns what reached the page. */
	private JSONObject acquire(String type, String slot) throws Exception {
		// The callback id is the card type itself, so each acquire waits for the callback named
		// after its type.
		JSONArray cards = new JSONArray().put(new JSONObject().put("type", type).put("slot", slot));
		assertEquals(0, exec(READER, "", "acquireCardAsync", type, cards, new JSONObject().put("timeout", 5)).getInt("innerCode"));
		JSONArray answer = callback(type);
		// The answer is put in the message, so a failed acquire shows what came back.
		assertTrue(answer.toString(), answer.isNull(0));
		return answer.getJSONObject(1);
	}

	@Test
	public void cards() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		StandInCard cpu = new StandInCard("CPUCARD", "3B6A1122334455667788991A");
		cpu.files.put("EF01", ByteUtils.hexString2ByteArray("0102030405060708"));
		service.cards.present(1, cpu);
		// A successful acquire returns the requested type and slot.
		assertEquals("{\"type\":\"CPUCARD\",\"slot\":\"ICC1\"}", acquire("CPUCARD", "ICC1").toString());
		assertEquals("true", exec(READER, "", "isCardIn").getString("data"));
		// init powers the card and returns its ATR in Base64 as powerData, along with a new
		// instanceId for the communicate and release calls.
		JSONObject init = exec(CARD, "", "init", "CPUCARD", "ICC1").getJSONObject("data");
		assertEquals(b64(cpu.atr), init.getString("powerData"));
		String id = init.getString("instanceId");
		// The APDU selects file EF01, and the card answers with that file's eight bytes followed
		// by status 9000.
		assertEquals(0, exec(CARD, id, "communicate", "apdu", b64(ByteUtils.hexString2ByteArray("00A4000002EF01"))).getInt("innerCode"));
		assertEquals(b64(ByteUtils.hexString2ByteArray("01020304050607089000")), callback("apdu").getString(1));
		// A read that asks for 0x80 bytes gets only the eight the file holds, plus 9000.
		assertEquals(0, exec(CARD, id, "communicate", "le", b64(ByteUtils.hexString2ByteArray("00B0000080"))).getInt("innerCode"));
		assertEquals(b64(ByteUtils.hexString2ByteArray("01020304050607089000")), callback("le").getString(1));
		assertEquals(0, exec(CARD, id, "release").getInt("innerCode"));
		// A released instance answers 7.
		assertEquals(7, exec(CARD, id, "communicate", "apdu", "AA==").getInt("innerCode"));

		// A pending acquire with null options is ended by stopAcquireCard, and its callback
		// carries innerCode 3.
		assertEquals(0, exec(READER, "", "acquireCardAsync", "none", new JSONArray("[{type:'MAGCARD',slot:'SWIPE'}]"), null).getInt("innerCode"));
		assertEquals(0, exec(READER, "", "stopAcquireCard").getInt("innerCode"));
		assertEquals(3, callback("none").getJSONObject(0).getInt("innerCode"));
		assertEquals(0, exec(READER, "", "acquireCardSync", new JSONArray("[{type:'CPUCARD',slot:'PSAM1',options:{volMode:1,powerMode:1}}]")).getInt("innerCode"));
		// The PSAM1 slot maps to reader 4, and volMode 1 shows up there as icc_vol 1.
		assertEquals(1, service.cards.reader(4).config.getInt("icc_vol"));
		// A magnetic card instance can be made and released without a card having been swiped.
		String mag = exec(CARD, "", "init", "MAGCARD", "SWIPE").getJSONObject("data").getString("instanceId");
		assertEquals(0, exec(CARD, mag, "release").getInt("innerCode"));

		StandInCard sle = service.cards.present(3, new StandInCard("SLE44X2", "A2131091"));
		sle.files.put("3F00", new byte[32]);
		assertEquals("SLE44X2", acquire("SLE44X2", "ICC3").getString("type"));
		String industry = exec(CARD, "", "init", "SLE44X2", "ICC3").getJSONObject("data").getString("instanceId");
		assertEquals("SLE44X2", exec(CARD, industry, "getCardType").getString("data"));
		assertEquals(0, exec(CARD, industry, "communicate", "sle", b64(ByteUtils.hexString2ByteArray("00A40000023F00"))).getInt("innerCode"));
		// The select on the SLE card returns no error at index 0.
		assertTrue(callback("sle").isNull(0));
		assertEquals(0, exec(CARD, industry, "communicate", "sleLe", b64(ByteUtils.hexString2ByteArray("00B0000080"))).getInt("innerCode"));
		// The read gets the 32 zero bytes stored in 3F00 followed by 9000.
		assertEquals(b64(ByteUtils.hexString2ByteArray(StandInCard.hex(new byte[32]) + "9000")), callback("sleLe").getString(1));
		assertEquals(0, exec(CARD, industry, "release").getInt("innerCode"));
	}

	@Test
	public void cardPowerDataKeepsItsZeroBytes() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		// The ATR has two zero bytes after its first two, and the whole Base64 text is compared,
		// so a dropped byte would change it.
		StandInCard cpu = service.cards.present(1, new StandInCard("CPUCARD", "3B6800001122334455667788"));
		acquire("CPUCARD", "ICC1");
		JSONObject init = exec(CARD, "", "init", "CPUCARD", "ICC1").getJSONObject("data");
		assertEquals(b64(cpu.atr), init.getString("powerData"));
		assertEquals(0, exec(CARD, init.getString("instanceId"), "release").getInt("innerCode"));
	}

	@Test
	public void memoryCards() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		StandInCard m1 = service.cards.present(StandInCardSlots.RF, StandInCard.m1("A1B2C3D4", 16));
		m1.blocks.put(4, StandInCard.valueBlock(100, 4));
		// The serial that acquire returns in data is what authority expects as its first argument.
		String serial = acquire("M1CARD", "RF").getString("data");
		String id = exec(CARD, "", "init", "M1CARD", "RF").getJSONObject("data").getString("instanceId");
		assertEquals(StandInCard.AUTH_FAILED, exec(CARD, id, "authority", serial, "TYPEA", 4, b64(new byte[6])).getInt("innerCode"));
		// The key is given to authority for block 4; the write, read and value operation below use
		// blocks 4 to 6.
		assertEquals(0, exec(CARD, id, "authority", serial, "TYPEA", 4, b64(StandInCard.hex("FFFFFFFFFFFF"))).getInt("innerCode"));
		assertEquals(0, exec(CARD, id, "writeBlock", 5, b64(DATA)).getInt("innerCode"));
		byte[] block = Base64.decode(exec(CARD, id, "readBlock", 5).getString("data"), Base64.DEFAULT);
		// A block read returns at least the 16 bytes written, so the first 32 hex digits must
		// equal DATA.
		assertEquals(ByteUtils.byteArray2HexString(DATA), ByteUtils.byteArray2HexString(block).substring(0, 32));
		// The four-byte amount is little-endian, 25, so the value of 100 in block 4 plus 25 is
		// written to block 6 as 125.
		assertEquals(0, exec(CARD, id, "operateBlock", "INCREMENT", 4, 6, b64(new byte[] { 25, 0, 0, 0 })).getInt("innerCode"));
		assertEquals(Integer.valueOf(125), StandInCard.value(m1.blocks.get(6)));
		assertEquals(0, exec(CARD, id, "release").getInt("innerCode"));

		StandInCard m0 = service.cards.present(StandInCardSlots.RF, StandInCard.m0("04112233445566", 16));
		assertEquals("{\"type\":\"M0CARD\",\"slot\":\"RF\"}", acquire("M0CARD", "RF").toString());
		id = exec(CARD, "", "init", "M0CARD", "RF").getJSONObject("data").getString("instanceId");
		assertEquals(0, exec(CARD, id, "writeBlock", 4, b64(new byte[] { 10, 0, 0, 0 })).getInt("innerCode"));
		assertEquals("0A000000", StandInCard.hex(m0.blocks.get(4)));
		// The 10 stored in page 4 minus 3 gives 7 in page 5, written as 07000000.
		assertEquals(0, exec(CARD, id, "operateBlock", "DECREMENT", 4, 5, b64(new byte[] { 3, 0, 0, 0 })).getInt("innerCode"));
		assertEquals("07000000", StandInCard.hex(m0.blocks.get(5)));
		// A read from page 4 returns several 4-byte pages, so its first 8 bytes are page 4
		// (0A000000) followed by page 5 (07000000).
		byte[] pages = Base64.decode(exec(CARD, id, "readBlock", 4).getString("data"), Base64.DEFAULT);
		assertEquals("0A00000007000000", StandInCard.hex(pages).substring(0, 16));
		assertEquals(0, exec(CARD, id, "release").getInt("innerCode"));
	}

	@Test
	public void cardReadThatCannotStartLeavesReaderFree() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		// A CPU card on the SWIPE slot is refused with 4, both at once and in the callback.
		assertEquals(4, exec(READER, "", "acquireCardAsync", "swipe", new JSONArray("[{type:'CPUCARD',slot:'SWIPE'}]"), null).getInt("innerCode"));
		assertEquals(4, callback("swipe").getJSONObject(0).getInt("innerCode"));
		service.cards.present(1, new StandInCard("CPUCARD", "3B6A1122334455667788991A"));
		// A later acquire still succeeds, so the refused read did not leave the reader taken.
		assertEquals("ICC1", acquire("CPUCARD", "ICC1").getString("slot"));
	}

	@Test
	public void psamWithoutPowerUpAnswersWithError() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		try {
			// The extra 0 is passed to init, and communicate then answers 4 both at once and in
			// the callback.
			String id = exec(CARD, "", "init", "CPUCARD", "PSAM1", 0).getJSONObject("data").getString("instanceId");
			assertEquals(4, exec(CARD, id, "communicate", "psam", b64(ByteUtils.hexString2ByteArray("0084000008"))).getInt("innerCode"));
			assertEquals(4, callback("psam").getJSONObject(0).getInt("innerCode"));
		} finally {
			// Runs even when an assertion fails, so the flag is set back to -1 before any later
			// test.
			CardUtils.setProwUpFlag(-1);
		}
	}

	@Test
	public void pinEntryThatCannotStartLeavesPadFree() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		String inner = exec(PINPAD, "", "open", "IPT").getString("data");
		String outer = exec(PINPAD, "", "open", "EPT").getString("data");
		JSONObject plain = new JSONObject().put("inputMode", "PLAIN");
		assertEquals(0, exec(PINPAD, inner, "inputOfflinePin", "first", plain).getInt("innerCode"));
		// While the inner pad's entry is open, an entry on the outer pad is refused with 4.
		assertEquals(4, exec(PINPAD, outer, "inputOfflinePin", "busy", plain).getInt("innerCode"));
		assertEquals(0, exec(PINPAD, inner, "cancelInputPin").getInt("innerCode"));
		// After cancel on the inner pad, the outer pad can start an entry.
		assertEquals(0, exec(PINPAD, outer, "inputOfflinePin", "second", plain).getInt("innerCode"));
	}

	@Test
	public void scannerAndSerialPort() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		assertEquals(0, exec(SCANNER, "", "open").getInt("innerCode"));
		JSONObject options = new JSONObject().put("scanner_type", 1).put("iscontinuous_scan", false).put("front_show", true);
		// The options reach service.scanner.config under the same names.
		assertEquals(0, exec(SCANNER, "", "init", options).getInt("innerCode"));
		assertEquals(false, service.scanner.config.getBoolean("iscontinuous_scan"));
		assertEquals(true, service.scanner.config.getBoolean("front_show"));
		// an option of the wrong type refuses the whole init, not only the options after it
		assertEquals(1, exec(SCANNER, "", "init", new JSONObject().put("scanner_type", 1).put("iscontinuous_scan", "no")).getInt("innerCode"));
		assertEquals(0, exec(SCANNER, "", "startScan", "scan", 5).getInt("innerCode"));
		// The code shows up on the scanner, and the page receives its bytes Base64-encoded at
		// index 1 of the scan callback.
		service.scanner.presentCode("6901234567892");
		assertEquals(b64("6901234567892".getBytes()), callback("scan").getString(1));
		assertEquals(0, exec(SCANNER, "", "stopScan").getInt("innerCode"));
		assertEquals(0, exec(SCANNER, "", "close").getInt("innerCode"));

		// Opening com2 sets the line configuration as a single string, and the serial port
		// instance is found by COM2's number.
		String id = exec(SERIAL, "", "open", "com2", "115200,8,N,1").getString("data");
		StandInSerialPort line = service.serialPorts.get(SerialPortEnum.COM2.toInt());
		assertEquals("115200,8,N,1", line.config);
		assertEquals(0, exec(SERIAL, id, "write", b64(DATA)).getInt("innerCode"));
		assertEquals(ByteUtils.byteArray2HexString(DATA), ByteUtils.byteArray2HexString(line.readOtherEnd()));
		line.writeOtherEnd(new byte[] { 1, 2, 3, 4 });
		// read takes a byte count and a timeout; with exactly four bytes waiting, it returns all
		// of them.
		assertEquals(b64(new byte[] { 1, 2, 3, 4 }), exec(SERIAL, id, "read", 4, 100).getString("data"));
		line.writeOtherEnd(new byte[] { 6, 7 });
		// With only two bytes waiting, a read of 4 returns those two.
		assertEquals(b64(new byte[] { 6, 7 }), exec(SERIAL, id, "read", 4, 100).getString("data"));
		// Writing the text "hello" is answered with 2.
		assertEquals(2, exec(SERIAL, id, "write", "hello").getInt("innerCode"));
		line.writeOtherEnd(new byte[] { 5 });
		// flush is called while one unread byte is waiting, and the read after it only checks the
		// code.
		assertEquals(0, exec(SERIAL, id, "flush").getInt("innerCode"));
		assertEquals(0, exec(SERIAL, id, "read", 1, 10).getInt("innerCode"));
		assertEquals(0, exec(SERIAL, id, "close").getInt("innerCode"));
		// Closing clears the line's config to null, and the closed id then answers 7.
		assertEquals(null, line.config);
		assertEquals(7, exec(SERIAL, id, "write", b64(DATA)).getInt("innerCode"));
	}

	/**
	 * Base64.DEFAULT wraps lines and ends with a newline, so the expected strings are built the
	 * same way as the bridge's output.
	 */
	private static String b64(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
