/*
 * Plays a page inside UMSActivity by calling exec on the HermesToNative object directly, and reads
 * each asynchronous answer back from the WebView's last loaded URL through page. For the calls
 * that answer that way, the callback id is passed as the first argument after the action. A login
 * call runs first, then one action per plugin is issued in turn against StandInDeviceService and
 * StandInAtmService. A loopback host thread serves the communication plugin, and an HCE card is
 * placed on the reader for the card, EMV and PosTong calls.
 */
package com.dorsaza.upos.sdk.webview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsaza.upos.sdk.hermes.HermesToNative;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import stubs.atmservice.StandInAtmService;
import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInHceCard;

/**
 * The start of the web bridge's second part: Android starts UMSActivity; the page (played here, as
 * Robolectric runs no JavaScript) calls hermesNative.exec on one action of each of the network,
 * modem, communication, activity-tools, app-status, cash, EMV and PosTong plugins and prints the
 * answer and what reached hermesNative.callbackFromNative. The communication plugin talks to a host this example
 * runs on 127.0.0.1, which answers each message with its text in capitals.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridge2Example {

    private HermesToNative hermesNative;
    private WebView webView;

    /**
     * Wraps the arguments into a JSON array string and always passes an empty instance id.
     */
    private String exec(String plugin, String action, Object... args) throws Exception {
        return hermesNative.exec(plugin, "", action, new JSONArray(args).toString());
    }

    /** Runs the main looper until the native side has sent the page the callback id (at most 5 s). */
    private String page(String callbackId) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Looks for the callback id in double quotes, so a short id such as "rf" is not matched
        // inside other text of the URL; it returns the last URL even when the 5 s run out without
        // a match.
        while (!shadowOf(webView).getLastLoadedUrl().contains("\"" + callbackId + "\"") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** A host on 127.0.0.1 that answers one framed message (2-byte length, TPDU, header, text) in capitals. */
    private static ServerSocket host() throws Exception {
        // Port 0 lets the system pick a free port, which the caller reads with getLocalPort; a
        // backlog of 1 on the loopback address accepts only local connections.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            public void run() {
                try {
                    Socket s = server.accept();
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // The first two bytes give the frame length, read as unsigned so that lengths
                    // up to 65535 work.
                    byte[] frame = new byte[in.readUnsignedShort()];
                    in.readFully(frame);
                    // Skips 11 bytes before the text: the 5-byte TPDU and the 6-byte header given
                    // in the init call, whose hex strings are 10 and 12 characters long.
                    // Upper-casing ASCII keeps the length, so the text is copied back in place and
                    // the frame length written back is unchanged.
                    byte[] text = new String(frame, 11, frame.length - 11, "US-ASCII").toUpperCase().getBytes("US-ASCII");
                    System.arraycopy(text, 0, frame, 11, text.length);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeShort(frame.length);
                    out.write(frame);
                    // Serves one message only and then closes both sockets; any failure is printed
                    // rather than thrown, since this runs on its own thread.
                    s.close();
                    server.close();
                } catch (Exception e) {
                    System.out.println("host: " + e);
                }
            }
        }).start();
        return server;
    }

    private static String lastStartedService(UMSActivity activity) {
        Intent last = null;
        // getNextStartedService removes each intent it returns, so this loop drains the queue and
        // keeps only the last intent.
        for (Intent i = shadowOf(activity).getNextStartedService(); i != null; i = shadowOf(activity).getNextStartedService()) {
            last = i;
        }
        return last == null ? null : last.getComponent() + " " + last.getExtras();
    }

    @Test
    public void run() throws Exception {
        StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
        StandInAtmService atm = StandInAtmService.install(RuntimeEnvironment.getApplication());
        atm.loadCassette(1, "A", "CNY", 100, 10);
        UMSActivity activity = Robolectric.buildActivity(UMSActivity.class).setup().get();
        // The WebView is the first child of the content view, and the object registered on it as
        // hermesNative is the bridge the page would call.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        hermesNative = (HermesToNative) shadowOf(webView).getJavascriptInterface("hermesNative");
        System.out.println("page loaded: " + shadowOf(webView).getLastLoadedUrl());
        // "login" is the callback id that the start answer is sent under, and page waits for it
        // next.
        exec("20e1b6eb8c9aadd6e657eda4fafaaada", "start", "login", new JSONObject().put("businessId", "12345678"));
        System.out.println("app start: " + page("login"));

        System.out.println("connectivity ping 127.0.0.1: " + exec("4d35c6e75fa260890572a8fe4631b0a2", "ping", "ping", "127.0.0.1", 2000));
        System.out.println("  to the page: " + page("ping"));
        System.out.println("modem config: " + exec("8b06e4c0dd3f1dc8ce6f6c49aaadd501", "config",
                new JSONObject("{initParams:{redialTimes:2},dialParams:{dialNumbers:['5550123']}}")));

        ServerSocket server = host();
        System.out.println("communication init: " + exec("b0eb3ff29488f9f1368c492f604b35a4", "init", new JSONObject()
                .put("ip", "127.0.0.1").put("port", server.getLocalPort()).put("tpdu", "6000030000")
                .put("messageHeader", "603100000000").put("sn", "SN0001").put("type", "POS").put("merchantNo", "898")
                .put("timeout", 5)));
        System.out.println("communication send \"hello\": " + exec("b0eb3ff29488f9f1368c492f604b35a4", "send", "tx",
                Base64.encodeToString("hello".getBytes(), Base64.NO_WRAP)));
        // Strips everything up to the first comma and the trailing ");" from the callback URL,
        // leaving a JSON array whose second element is the Base64 answer. For example, "hello"
        // sent comes back as "HELLO".
        String answer = new JSONArray(page("tx").replaceFirst("^[^,]*,", "").replaceFirst("\\);$", "")).getString(1);
        System.out.println("  the host answered: " + new String(Base64.decode(answer, Base64.DEFAULT)));

        // lastStartedService shows the service intent, with its extras, that setTransData started.
        System.out.println("activity tools setTransData: " + exec("4dc8194fc06c5d90a0e818346a86e332", "setTransData",
                new JSONObject("{transData:{amount:'100'}}")) + ", started " + lastStartedService(activity));
        System.out.println("app status getAppStatus NeedSettle: "
                + exec("aa0bdc5b6b80f779518646bf4b400b4b", "getAppStatus", "NeedSettle", "00000000"));
        System.out.println("cash open: " + exec("e654660b1280925ce2aceb25cdd3a75e", "open", "cash"));
        System.out.println("  to the page: " + page("cash"));
        exec("e654660b1280925ce2aceb25cdd3a75e", "close");

        System.out.println("emv initTermConfig: " + exec("2475b2103864a91c1924fbcda5cc2478", "initTermConfig", new JSONObject()
                .put("countryCode", "AVY=").put("curCode", "AVY=").put("termType", 34)));
        // The same key goes into the HCE card and, as hex, into the keys block of the data built
        // below.
        byte[] key = ByteUtils.hexString2ByteArray("11223344556677888877665544332211");
        StandInHceCard phone = new StandInHceCard("F0000000010001", 1, key,
                ByteUtils.hexString2ByteArray("9F040100" + "9F080100" + "9F0A0100" + "9F0200" + "9F0D0101"));
        // Presents the card before acquireCardAsync runs, so it is already in place when the
        // acquire looks for it.
        service.cards.present(7, phone);
        exec("000334baf882b1e1a2f33f17cdc5ab87", "acquireCardAsync", "rf", new JSONArray("[{type:'CPUCARD',slot:'RF'}]"),
                new JSONObject().put("timeout", 5));
        page("rf");
        exec("0597ef467501323d4e21226ccb7f2a17", "init", "CPUCARD", "RF");
        String keys = "8F0230319010" + ByteUtils.byteArray2HexString(key);
        // Builds the length fields by hand as byte counts, hex length / 2. keys is 6 + 16 = 22
        // bytes (0x16), so app is 9 + 1 + 1 + 22 = 33 bytes (0x21), and the outer tag 61 gets
        // length 21.
        String app = "4F07F0000000010001" + "91" + String.format("%02X", keys.length() / 2) + keys;
        System.out.println("postong nfcReadData (a phone on the contactless reader): " + exec("41ad41bc4389a4c44c67e13acc685d1a",
                "nfcReadData", "nfc", new JSONObject().put("amount", "000000001000").put("moduleNo", "MODULE0123456789")
                        .put("versionNo", "VER00001"), "61" + String.format("%02X", app.length() / 2) + app));
        System.out.println("  to the page: " + page("nfc"));
    }
}
