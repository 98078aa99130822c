/*
 * Drives PrinterManager against the device service set up by StandInDeviceService under
 * Robolectric, and prints what each call left in the StandInPrinter's queue, config and printed
 * lists. A first initPrinter runs before login, catching the SdkException it may raise. After
 * deviceServiceLogin completes, items are queued in a fixed order so that the indexes read later
 * line up: 2 for the bitmap, 3 the script, 4 the template text, 5–6 the feeds, 7 the cut.
 * Asynchronous results come through listeners that count down latches, which waitFor drains by
 * idling the main looper, and the shared result array carries each return code out of its
 * listener.
 */
package com.dorsaza.upos.sdk.printer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.multipleAppPrinter.MultiAppPrinterManager;
import com.dorsaza.upos.sdk.multipleAppPrinter.OnMultiAppPrintResultListener;
import com.dorsaza.upos.sdk.printer.template.OnBitmapListener;
import com.dorsaza.upos.sdk.printer.template.PrinterTemplate;
import com.dorsaza.upos.sdk.printer.template.TemplateFactory;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;
import com.dorsaza.upos.sdk.utils.printer.OnPrintTemplateListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInPrinter;

/**
 * The start for printing: an app logs in to the device service (here the stand-in), prints text,
 * a bitmap, a script, template text and rendered HTML, feeds, cuts and configures the printer,
 * renders JS and NATIVE templates, and prints through the multi-app printer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterExample {

	/**
	 * Stays -99 until a listener writes the latest return code into it; every listener in this
	 * class shares this one slot.
	 */
	private final int[] result = { -99 };

	/**
	 * Polls instead of blocking, because callbacks posted to the main looper only run when that
	 * looper is idled. Each 10 ms wait follows an idle, and after 5000 ms it returns silently with
	 * the latch possibly still above zero.
	 */
	private static void waitFor(CountDownLatch latch) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(10, TimeUnit.MILLISECONDS);
		}
	}

	/** The browser's part: tells the template that its page has loaded, then lets the capture run. */
	private static String pageLoaded(Activity activity, CountDownLatch latch) throws InterruptedException {
		// The page is taken as the decor view's last child, so this relies on the WebView being
		// the most recently added child of the window's decor view.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		WebView page = (WebView) decor.getChildAt(decor.getChildCount() - 1);
		// Robolectric's WebView loads nothing on its own, so onPageFinished is called by hand on
		// the client that was set, passing the last loaded URL.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		// Moves the main looper's clock on by one second, so work posted with a delay after the
		// page finished runs before the latch is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(latch);
		return shadowOf(page).getLastLoadedUrl();
	}

	/**
	 * Each call makes a listener tied to its own latch, so the two startPrint calls below count
	 * down separate latches while writing the same result slot.
	 */
	private OnPrintResultListener resultListener(final CountDownLatch latch) {
		return new OnPrintResultListener() {
			@Override
			public void onPrintResult(int retCode) {
				result[0] = retCode;
				latch.countDown();
			}
		};
	}

	private static final class BitmapSize implements OnBitmapListener {
		final CountDownLatch latch = new CountDownLatch(1);
		String size;

		@Override
		public void onGetBitmap(Bitmap bitmap) {
			// Records the size as width x height, for example "120x40" for a 120 by 40 bitmap.
			size = bitmap.getWidth() + "x" + bitmap.getHeight();
			latch.countDown();
		}
	}

	@Test
	public void run() throws Exception {
		StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
		StandInPrinter printer = service.printer;
		PrinterManager manager = new PrinterManager();

		// Only SdkException is caught here; when initPrinter throws it before login, its class
		// name is printed instead of a return value.
		try {
			manager.initPrinter();
		} catch (SdkException e) {
			System.out.println("print before login: " + e.getClass().getSimpleName());
		}

		final CountDownLatch login = new CountDownLatch(1);
		// The login answers asynchronously; its status is not kept and only releases the latch
		// that waitFor drains.
		BaseSystemManager.getInstance().deviceServiceLogin(RuntimeEnvironment.getApplication(), new Bundle(),
				"12345678", new OnServiceStatusListener() {
					@Override
					public void onStatus(int s) {
						login.countDown();
					}
				});
		waitFor(login);

		System.out.println("init: " + manager.initPrinter());
		FontConfig big = new FontConfig();
		big.setSize(FontSizeEnum.BIG);
		big.setBold(BoldEnum.BOLD);
		// Two text items with different font configs become queue entries 0 and 1, and the later
		// get(n) indexes count on from these.
		manager.setPrnText("SALES SLIP", big);
		manager.setPrnText("Amount: 12.00", new FontConfig());
		System.out.println("text in two fonts: " + printer.queue);
		manager.setBitmap(Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888));
		System.out.println("bitmap: " + printer.queue.get(2));
		manager.setPrnScript("*text c TOTAL 12.00", "font=big");
		System.out.println("script: " + printer.queue.get(3));
		manager.setPrnTplText("{{merchant}} {{amount}}");
		System.out.println("template text: " + printer.queue.get(4));
		FeedCount feed = new FeedCount();
		feed.setUnit(FeedUnitEnum.LINE);
		feed.setNum(3);
		// One FeedCount is reused, first as 3 lines and then changed to 24 points, giving the
		// queue entries 5 and 6 that subList(5, 7) prints.
		manager.feedPaper(feed);
		feed.setUnit(FeedUnitEnum.POINT);
		feed.setNum(24);
		manager.feedPaper(feed);
		System.out.println("feed paper: " + printer.queue.subList(5, 7));
		manager.cutPaper();
		System.out.println("cut paper: " + printer.queue.get(7));
		manager.setGray(GrayLevelEnum.LEVEL_7);
		// Settings land in the printer's config Bundle, not the queue, so they are read back by
		// key.
		System.out.println("gray level 7: graylevel " + printer.config.getInt("graylevel"));
		manager.setReverse();
		System.out.println("reverse: " + printer.config.getBoolean("reverse"));
		Bundle config = new Bundle();
		config.putBoolean("is_cutpaper", false);
		manager.setConfig(config);
		System.out.println("config bundle: is_cutpaper " + printer.config.getBoolean("is_cutpaper"));

		// printed.get(0) is the first job sent by startPrint, and its size is the number of items
		// it carried.
		CountDownLatch printed = new CountDownLatch(1);
		manager.startPrint(resultListener(printed));
		waitFor(printed);
		System.out.println("start print: result " + result[0] + ", printed " + printer.printed.size() + " job(s) of "
				+ printer.printed.get(0).size() + " items");
		// Setting paperOut makes getStatus and the next startPrint run with the printer out of
		// paper; it is cleared again before the HTML print.
		printer.paperOut = true;
		System.out.println("status: " + manager.getStatus() + " (paper out)");
		printed = new CountDownLatch(1);
		manager.startPrint(resultListener(printed));
		waitFor(printed);
		System.out.println("start print without paper: result " + result[0]);
		printer.paperOut = false;

		// A real activity is needed, because the HTML and template renders put their WebView into
		// its window, where pageLoaded looks for it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final CountDownLatch html = new CountDownLatch(1);
		manager.setPrnTextToBitmap(activity, "<h1>Receipt</h1><p>12.00</p>", new OnPrintTemplateListener() {
			@Override
			public void onPrint(int retCode) {
				result[0] = retCode;
				html.countDown();
			}
		});
		// pageLoaded plays the browser finishing the page; the rendered result is the second job,
		// read as printer.printed.get(1).
		pageLoaded(activity, html);
		System.out.println("HTML printed: result " + result[0] + ", " + printer.printed.get(1)
				+ " (the WebView draws nothing under Robolectric: size computed for an empty page)");

		BitmapSize js = new BitmapSize();
		// The JS template gets HTML with no data, a width of 200 and a height of -1, and the
		// printed size shows what it made of them.
		TemplateFactory.createTemplate(TemplateFactory.TemplateClass.JS, activity).getBitmap("<p>JS</p>", null, 200, -1, js);
		pageLoaded(activity, js.latch);
		System.out.println("JS template bitmap: " + js.size);
		BitmapSize nativeTpl = new BitmapSize();
		// The NATIVE template renders SALES_SLIP_TPL with one field, amount, and the URL returned
		// by pageLoaded shows the page it loaded.
		TemplateFactory.createTemplate(TemplateFactory.TemplateClass.NATIVE, activity)
				.getBitmap(PrinterTemplate.SALES_SLIP_TPL, new JSONObject().put("amount", "12.00"), 0, -1, nativeTpl);
		String url = pageLoaded(activity, nativeTpl.latch);
		System.out.println("NATIVE template bitmap: " + nativeTpl.size + " from " + url);

		MultiAppPrinterManager multi = new MultiAppPrinterManager();
		final StringBuilder results = new StringBuilder();
		// Three multi-app calls share one listener, so the latch counts down from 3 and results
		// collects their codes in arrival order, separated by spaces.
		final CountDownLatch multiDone = new CountDownLatch(3);
		OnMultiAppPrintResultListener multiListener = new OnMultiAppPrintResultListener() {
			@Override
			public void onPrintResult(int code) {
				results.append(code).append(' ');
				multiDone.countDown();
			}
		};
		multi.setPrnText(Arrays.asList("Order 42", "2 x coffee"), multiListener, null);
		multi.setBitmap(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), multiListener, null);
		multi.setPrnScript("*text c BYE", multiListener, null);
		waitFor(multiDone);
		System.out.println("multi-app print: results " + results.toString().trim() + ", printed "
				+ service.multipleAppPrinter.printed);

		// Ends the session opened by deviceServiceLogin on the shared BaseSystemManager instance.
		BaseSystemManager.getInstance().deviceServiceLogout();
	}
}
