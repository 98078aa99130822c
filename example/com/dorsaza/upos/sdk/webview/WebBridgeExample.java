/*
 * Starts UMSActivity under Robolectric, takes the hermesNative object registered on its WebView
 * and calls exec once per plugin, as a page would. It prints each return value and, for the calls
 * given callback ids cb1 and cb2, the callback URL that page waits for. Device effects such as LED
 * lights and beeps are read back from StandInDeviceService. A card is presented in slot 1 before
 * the acquire, and the pin pad's instance id returned by open is passed to getRandom.
 */
package com.dorsaza.upos.sdk.webview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsaza.upos.sdk.hermes.HermesToNative;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.deviceservice.StandInCard;
import stubs.deviceservice.StandInDeviceService;

/**
 * The start of the web bridge: Android starts UMSActivity, which shows its page; the page (played
 * here, as Robolectric runs no JavaScript) calls hermesNative.exec on one action of each plugin and
 * prints the answer, and for the login also what reached hermesNative.callbackFromNative.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeExample {

    private HermesToNative hermesNative;

    /**
     * Takes an explicit instance id, which the pin pad needs: getRandom goes to the instance that
     * open returned, while the other calls pass "".
     */
    private String exec(String plugin, String instance, String action, Object... args) throws Exception {
        return hermesNative.exec(plugin, instance, action, new JSONArray(args).toString());
    }

    /** Runs the main looper until the native side has sent the page the callback id (at most 5 s). */
    private static String page(WebView webView, String callbackId) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Matches the bare id anywhere in the URL, and returns the last URL anyway once 5 s have
        // passed.
        while (!shadowOf(webView).getLastLoadedUrl().contains(callbackId) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void run() throws Exception {
        StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
        UMSActivity activity = Robolectric.buildActivity(UMSActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        hermesNative = (HermesToNative) shadowOf(webView).getJavascriptInterface("hermesNative");
        System.out.println("page loaded: " + shadowOf(webView).getLastLoadedUrl());

        // cb1 is the callback id the start answer is sent under, and page waits for it on the next
        // line.
        System.out.println("app start: " + exec("20e1b6eb8c9aadd6e657eda4fafaaada", "", "start", "cb1",
                new JSONObject().put("businessId", "12345678")));
        System.out.println("  to the page: " + page(webView, "cb1"));
        System.out.println("led on: " + exec("6b2737ce9f519efcf3b368eb86a383d4", "", "on", new JSONArray().put("BLUE"))
                + ", lights " + service.led.lights);
        System.out.println("media beep: " + exec("cc24531fe7d65a0f1b57a9eb44c8675a", "", "beep", 1)
                + ", beeps " + service.beeper.beeps);
        System.out.println("printer open: " + exec("787fa8e7acfd4a3c9cb8cbcbfd6ffe1d", "", "open", "inner"));
        // Puts a CPUCARD with the given hex string into slot 1 before acquireCardAsync, whose
        // answer comes under cb2.
        service.cards.present(1, new StandInCard("CPUCARD", "3B6A1122334455667788991A"));
        System.out.println("card reader acquireCardAsync: " + exec("000334baf882b1e1a2f33f17cdc5ab87", "", "acquireCardAsync",
                "cb2", new JSONArray("[{type:'CPUCARD',slot:'ICC1'}]"), new JSONObject().put("timeout", 5)));
        System.out.println("  to the page: " + page(webView, "cb2"));
        System.out.println("card init CPUCARD ICC1: " + exec("0597ef467501323d4e21226ccb7f2a17", "", "init", "CPUCARD", "ICC1"));
        System.out.println("scanner open: " + exec("d130b9999005ba356b7a0290e59a7418", "", "open"));
        System.out.println("serial port open COM1: "
                + exec("3c7e14178cab972ead2467b0392f600b", "", "open", "COM1", "9600,8,N,1"));
        // open answers with JSON whose data field is the instance id used in the next call.
        String pad = new JSONObject(exec("91ce03e8ef2140c299653e77b5901d9c", "", "open", "IPT")).getString("data");
        System.out.println("pin pad getRandom: " + exec("91ce03e8ef2140c299653e77b5901d9c", pad, "getRandom").trim());
        // An all-zero plugin id shows what exec returns for a plugin name it does not know.
        System.out.println("unknown plugin: " + exec("00000000000000000000000000000000", "", "start"));
    }
}
