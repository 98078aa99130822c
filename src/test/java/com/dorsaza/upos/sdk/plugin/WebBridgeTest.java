package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsaza.upos.sdk.hermes.HermesToNative;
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

import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInPinPad;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
	static final String APP = "20e1b6eb8c9aadd6e657eda4fafaaada";
	static final String LED = "6b2737ce9f519efcf3b368eb86a383d4";
	static final String MEDIA = "cc24531fe7d65a0f1b57a9eb44c8675a";
	static final String PINPAD = "91ce03e8ef2140c299653e77b5901d9c";
	static final byte[] KEY = ByteUtils.hexString2ByteArray("0123456789ABCDEFFEDCBA9876543210");
	static final byte[] DATA = ByteUtils.hexString2ByteArray("00112233445566778899AABBCCDDEEFF");

	private StandInDeviceService service;
	private UMSActivity activity;
	private WebView webView;
	private HermesToNative hermesNative;

	@Before
	public void setUp() {
		service = SystemTest.installService();
		activity = Robolectric.buildActivity(UMSActivity.class).setup().get();
		webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		hermesNative = (HermesToNative) shadowOf(webView).getJavascriptInterface("hermesNative");
	}

	/** Calls hermesNative.exec as the page does and returns the parsed answer. */
	private JSONObject exec(String plugin, String instance, String action, Object... args) throws Exception {
		return new JSONObject(hermesNative.exec(plugin, instance, action, new JSONArray(args).toString()));
	}

	/** Waits for the script the native side sends to callbackFromNative(id, ...) and returns its array. */
	private JSONArray callback(String id) throws Exception {
		String head = "javascript:hermesNative.callbackFromNative(" + JSONObject.quote(id) + ",";
		long end = System.currentTimeMillis() + 5000;
		String url = null;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			url = shadowOf(webView).getLastLoadedUrl();
			if (url != null && url.startsWith(head)) {
				return new JSONArray(url.substring(head.length(), url.length() - 2));
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no callback " + id + ", last script: " + url);
	}

	@Test
	public void pageCallReachesPluginAndAnswerComesBack() throws Exception {
		assertEquals(UMSActivity.START_URL, shadowOf(webView).getLastLoadedUrl());
		JSONObject params = new JSONObject().put("businessId", "12345678");
		assertEquals(0, exec(APP, "", "start", "cb1", params).getInt("innerCode"));
		JSONArray answer = callback("cb1");
		assertTrue(answer.isNull(0));
		assertTrue(answer.getJSONObject(1).getBoolean("isEmvInitialized"));
		assertEquals("12345678", service.loggedInBusinessId);

		JSONObject unknown = exec("0123456789abcdef0123456789abcdef", "", "start");
		assertEquals(1, unknown.getInt("innerCode"));
		assertEquals("Plugin not found", unknown.getString("message"));
		assertEquals(8, exec(APP, "", "restart").getInt("innerCode"));
		assertEquals(8, exec(MEDIA, "", "pause").getInt("innerCode"));
	}

	@Test
	public void ledAndMedia() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		assertEquals(0, exec(LED, "", "on", new JSONArray().put("GREEN").put("RED")).getInt("innerCode"));
		assertEquals(0, exec(LED, "", "off", new JSONArray().put("RED")).getInt("innerCode"));
		assertEquals("{1=false, 2=true}", service.led.lights.toString());
		assertEquals(1, exec(LED, "", "on", new JSONArray().put("PINK")).getInt("innerCode"));

		assertEquals(0, exec(MEDIA, "", "beep", 2).getInt("innerCode"));
		assertEquals("[2]", service.beeper.beeps.toString());
		java.io.File zip = java.io.File.createTempFile("audio", ".apk");
		java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip));
		java.util.zip.ZipEntry e = new java.util.zip.ZipEntry("assets/audio/ding.wav");
		byte[] wav = new byte[100];
		e.setMethod(java.util.zip.ZipEntry.STORED);
		e.setSize(wav.length);
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(wav);
		e.setCrc(crc.getValue());
		out.putNextEntry(e);
		out.write(wav);
		out.closeEntry();
		out.close();
		System.out.println(activity.getAssets().addAssetPath(zip.getPath()));
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(new org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider() {
			public org.robolectric.shadows.ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource ds) { return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0); }
		});
		System.out.println(exec(MEDIA, "", "start", "ding.wav"));
		System.out.println(exec(MEDIA, "", "stop"));
	}

	@Test
	public void pinPad() throws Exception {
		assertEquals(0, SystemTest.loginForTest());
		StandInPinPad pad = service.pinPad;
		String id = exec(PINPAD, "", "open", "IPT").getString("data");
		JSONObject master = new JSONObject().put("type", "master").put("index", 1);
		assertEquals(0, exec(PINPAD, id, "loadPlainKey", b64(KEY), master, new JSONObject().put("isTmsKey", false)).getInt("innerCode"));
		for (String type : new String[] { "pin", "mac" }) {
			assertEquals(0, exec(PINPAD, id, "loadEncryptedKey", b64(DATA), new JSONObject().put("type", type).put("algorithm", "T"),
					master, new JSONObject().put("isTmsKey", false)).getInt("innerCode"));
		}
		JSONObject options = new JSONObject("{pan:'6222020000000001234',masterKeyIndex:1,allowZeroLength:false,"
				+ "allowCancelFromPinPad:true,autoComplete:false,allowInjectKey:false,pinMode:'ISO9564FMT1'}");
		assertEquals(0, exec(PINPAD, id, "inputOnlinePin", "pin1", new JSONObject("{type:'pin',algorithm:'T'}"), options).getInt("innerCode"));
		pad.press((byte) '1');
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:hermesNative.eventFromNative('" + id + "', \"keypress\",[42]);", shadowOf(webView).getLastLoadedUrl());
		pad.type("234");
		byte[] block = pad.pinBlock("1234", "6222020000000001234".getBytes(), 1);
		assertEquals("[null,\"" + b64(block).replace("\n", "\\n") + "\"]", callback("pin1").toString());

		assertEquals(0, exec(PINPAD, id, "inputOfflinePin", "pin2", new JSONObject().put("inputMode", "PLAIN")).getInt("innerCode"));
		assertEquals(0, exec(PINPAD, id, "cancelInputPin").getInt("innerCode"));
		assertEquals(3, callback("pin2").getJSONObject(0).getInt("innerCode"));

		JSONObject des = new JSONObject().put("type", "des").put("index", 2).put("algorithm", "T");
		String enc = exec(PINPAD, id, "encrypt", b64(DATA), des, new JSONObject().put("keyData", b64(KEY))).getString("data");
		assertEquals(b64(DATA), exec(PINPAD, id, "decrypt", enc, des, new JSONObject().put("keyData", b64(KEY))).getString("data"));
		String mac = exec(PINPAD, id, "calculateMac", b64(DATA), new JSONObject("{type:'mac',algorithm:'T'}"),
				new JSONObject("{masterKeyIndex:1,mode:1}")).getString("data");
		assertEquals(8, Base64.decode(mac, Base64.DEFAULT).length);
		assertEquals(0, exec(PINPAD, id, "calculateWorkKey", new JSONObject("{type:'pin',algorithm:'T'}"),
				new JSONObject("{masterKeyIndex:1}")).getInt("innerCode"));
		assertEquals(0, exec(PINPAD, id, "increaseKSN", 1).getInt("innerCode"));
		assertEquals("FFFF1000000000000001", exec(PINPAD, id, "getKSN").getJSONObject("data").getJSONArray("ksn").getJSONObject(0).getString("PINKSN"));
		JSONObject diversify = new JSONObject("{keyType:2,factor:'0011223344556677',orgData:'8899AABBCCDDEEFF'}");
		String divEnc = exec(PINPAD, id, "getDiversifiedEncryptData", diversify).getString("data");
		assertEquals("8899AABBCCDDEEFF", exec(PINPAD, id, "getDiversifiedDecryptData", diversify.put("orgData", divEnc)).getString("data"));
		assertEquals(0, exec(PINPAD, id, "tidSNEncrypt", "1234", 4).getInt("innerCode"));
		assertEquals(8, Base64.decode(exec(PINPAD, id, "getRandom").getString("data"), Base64.DEFAULT).length);
		assertEquals(4, exec(PINPAD, id, "display", 1, "PIN?").getInt("innerCode")); // an inner pad has no screen
		String outer = exec(PINPAD, "", "open", "EPT").getString("data");
		assertEquals(0, exec(PINPAD, outer, "display", 1, "PIN?").getInt("innerCode"));
		assertEquals("{1=PIN?}", pad.display.toString());
		assertEquals(0, exec(PINPAD, outer, "clearScreen").getInt("innerCode"));
		assertEquals(0, exec(PINPAD, id, "format").getInt("innerCode"));
		assertTrue(pad.masterKeys.isEmpty());
		assertEquals(0, exec(PINPAD, id, "close").getInt("innerCode"));
		assertEquals(7, exec(PINPAD, id, "getRandom").getInt("innerCode"));
	}

	private static String b64(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
