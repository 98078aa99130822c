/*
 * Drives PrinterManager, MultiAppPrinterManager and the HTML-to-bitmap templates against the
 * StandInPrinter that installService places behind the SDK, and checks BMPFile's output directly.
 * setUp installs the service and logs in for every test, and most tests then call initPrinter,
 * because print calls are refused before it. Queued commands are read back through the printer's
 * queue and finished jobs through its printed list, and the assertions fix the string forms of
 * both. Asynchronous results reach a listener that stores its code in result and opens done, and
 * the tests run the main looper directly or through waitFor until that happens.
 */
package com.dorsaza.upos.sdk.printer;

import static com.dorsaza.upos.sdk.system.SystemTest.installService;
import static com.dorsaza.upos.sdk.system.SystemTest.loginForTest;
import static com.dorsaza.upos.sdk.system.SystemTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.multipleAppPrinter.MultiAppPrinterManager;
import com.dorsaza.upos.sdk.multipleAppPrinter.OnMultiAppPrintResultListener;
import com.dorsaza.upos.sdk.printer.template.BMPFile;
import com.dorsaza.upos.sdk.printer.template.OnBitmapListener;
import com.dorsaza.upos.sdk.printer.template.PrinterTemplate;
import com.dorsaza.upos.sdk.printer.template.TemplateFactory;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.utils.printer.OnPrintTemplateListener;
import com.dorsaza.upos.uapi.device.printer.OnPrintListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.apk.AppAssets;
import stubs.deviceservice.StandInDeviceService;
import stubs.deviceservice.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

	private StandInDeviceService service;
	private StandInPrinter printer;
	private final PrinterManager manager = new PrinterManager();
	/**
	 * Holds the last code a listener received, and -99 means no callback has come yet. JUnit
	 * builds a fresh instance for each test method, so this array and done start anew in every
	 * test.
	 */
	private final int[] result = { -99 };
	/**
	 * Counts one callback only. A test that awaits a second result on the same listener finds the
	 * latch already open, so it idles the looper instead.
	 */
	private final CountDownLatch done = new CountDownLatch(1);

	/** A print-result listener that keeps the code and opens the latch. */
	private final OnPrintResultListener listener = new OnPrintResultListener() {
		@Override
		public void onPrintResult(int retCode) {
			result[0] = retCode;
			done.countDown();
		}
	};

	@Before
	public void setUp() throws Exception {
		service = installService();
		printer = service.printer;
		assertEquals(0, loginForTest());
	}

	/**
	 * Lets assertRefused take a block that may throw checked exceptions, written as an anonymous
	 * class.
	 */
	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only when the block throws SdkException. The AssertionError from fail is not caught
	 * here, so a block that returns normally fails the test, and any other exception propagates.
	 */
	private static void assertRefused(Call call) throws Exception {
		try {
			call.run();
			fail("SdkException expected");
		} catch (SdkException expected) {
		}
	}

	/**
	 * Renders the commands queued on the printer since init, in call order, for comparison with
	 * the expected strings.
	 */
	private String queued() {
		return printer.queue.toString();
	}

	@Test
	public void initPrinter() throws Exception {
		// Text is refused before initPrinter has succeeded.
		assertRefused(new Call() {
			public void run() throws Exception {
				manager.setPrnText("before init", null);
			}
		});
		// With paper out, initPrinter returns the printer status instead of 0, and the printer
		// stays unusable, so getStatus is still refused.
		printer.paperOut = true;
		assertEquals(StandInPrinter.STATUS_PAPER_OUT, manager.initPrinter());
		assertRefused(new Call() {
			public void run() throws Exception {
				manager.getStatus();
			}
		});
		printer.paperOut = false;
		// Once paper is back, the same call returns 0 and marks the printer initialized.
		assertEquals(0, manager.initPrinter());
		assertTrue(printer.inited);
	}

	@Test
	public void printBeforeLogin() throws Exception {
		// After logout there is no session, so both the single-app init and a multi-app job are
		// refused, and the printer is never initialized.
		BaseSystemManager.getInstance().deviceServiceLogout();
		assertRefused(new Call() {
			public void run() throws Exception {
				manager.initPrinter();
			}
		});
		assertRefused(new Call() {
			public void run() throws Exception {
				new MultiAppPrinterManager().setPrnScript("!hz l\n!asc l\n*text c AB", multiListener(), null);
			}
		});
		assertFalse(printer.inited);
	}

	@Test
	public void printTextInTwoFonts() throws Exception {
		manager.initPrinter();
		// A null FontConfig and a default one both print at size 1, while BIG with BOLD renders as
		// size 2, bold.
		FontConfig big = new FontConfig();
		big.setSize(FontSizeEnum.BIG);
		big.setBold(BoldEnum.BOLD);
		assertEquals(0, manager.setPrnText("SALES SLIP", big));
		assertEquals(0, manager.setPrnText("Amount: 12.00", null));
		assertEquals(0, manager.setPrnText("Thank you", new FontConfig()));
		assertEquals("[text(size 2, bold) SALES SLIP, text(size 1) Amount: 12.00, text(size 1) Thank you]", queued());
	}

	@Test
	public void printBitmap() throws Exception {
		manager.initPrinter();
		// The queued image keeps the bitmap's 120 by 40 size, and a null bitmap is refused.
		assertEquals(0, manager.setBitmap(Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888)));
		assertEquals("[image 120x40]", queued());
		assertRefused(new Call() {
			public void run() throws Exception {
				manager.setBitmap(null);
			}
		});
	}

	@Test
	public void printScript() throws Exception {
		manager.initPrinter();
		// The script is queued verbatim, with its second argument carried alongside as the
		// script's parameter string.
		assertEquals(0, manager.setPrnScript("!asc l\n*text c TOTAL 12.00", "font=big"));
		assertEquals("[script(font=big) !asc l\n*text c TOTAL 12.00]", queued());
	}

	@Test
	public void printTemplateText() throws Exception {
		manager.initPrinter();
		// Template text is queued as written, and its placeholders are not filled at this point.
		assertEquals(0, manager.setPrnTplText("{{merchant}} {{amount}}"));
		assertEquals("[template {{merchant}} {{amount}}]", queued());
	}

	@Test
	public void startPrintReportsResult() throws Exception {
		manager.initPrinter();
		manager.setPrnText("line", null);
		// The first run fails on paper out: the listener gets the printer status, and nothing
		// reaches printed.
		printer.paperOut = true;
		manager.startPrint(listener);
		// The result is delivered through the main looper, so the looper must be idled before
		// result can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StandInPrinter.STATUS_PAPER_OUT, result[0]);
		assertTrue(printer.printed.isEmpty());

		// The queued line survives the failed run, so the second startPrint prints it as one job
		// and reports 0. done is already open here, so only the idle guarantees that the new code
		// has arrived.
		printer.paperOut = false;
		manager.startPrint(listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, result[0]);
		assertEquals("[[text(size 1) line]]", printer.printed.toString());
		assertRefused(new Call() {
			public void run() throws Exception {
				// A null listener is refused.
				manager.startPrint(null);
			}
		});
	}

	@Test
	public void status() throws Exception {
		manager.initPrinter();
		assertEquals(0, manager.getStatus());
		// getStatus reads the printer's current state on each call, so the overheat flag set after
		// init shows up.
		printer.overheated = true;
		assertEquals(StandInPrinter.STATUS_OVERHEATED, manager.getStatus());
	}

	@Test
	public void feedPaper() throws Exception {
		manager.initPrinter();
		// One FeedCount is reused, and each feedPaper call queues its current unit and count. 3
		// LINE gives feed 3 lines, 24 POINT gives feed 24 dots, and a count of 0 queues nothing.
		final FeedCount count = new FeedCount();
		count.setUnit(FeedUnitEnum.LINE);
		count.setNum(3);
		manager.feedPaper(count);
		count.setUnit(FeedUnitEnum.POINT);
		count.setNum(24);
		manager.feedPaper(count);
		count.setNum(0);
		manager.feedPaper(count);
		assertEquals("[feed 3 lines, feed 24 dots]", queued());
		// A FeedCount without a unit is refused.
		count.setUnit(null);
		assertRefused(new Call() {
			public void run() throws Exception {
				manager.feedPaper(count);
			}
		});
	}

	@Test
	public void cutPaper() throws Exception {
		manager.initPrinter();
		manager.setPrnText("end", null);
		// The cut is queued after the text, in call order.
		manager.cutPaper();
		assertEquals("[text(size 1) end, cut]", queued());
	}

	@Test
	public void grayLevel() throws Exception {
		manager.initPrinter();
		// LEVEL_7 lands in the printer config as 70 under graylevel, and a null level is refused.
		manager.setGray(GrayLevelEnum.LEVEL_7);
		assertEquals(70, printer.config.getInt("graylevel"));
		assertRefused(new Call() {
			public void run() throws Exception {
				manager.setGray(null);
			}
		});
	}

	@Test
	public void reverse() throws Exception {
		manager.initPrinter();
		// setReverse sets the reverse flag in the printer config.
		manager.setReverse();
		assertTrue(printer.config.getBoolean("reverse"));
	}

	@Test
	public void configBundle() throws Exception {
		manager.initPrinter();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_cutpaper", false);
		bundle.putInt("graylevel", 30);
		// The Bundle's keys reach the printer config as given, is_cutpaper false and graylevel 30,
		// and an empty Bundle is refused.
		manager.setConfig(bundle);
		assertFalse(printer.config.getBoolean("is_cutpaper", true));
		assertEquals(30, printer.config.getInt("graylevel"));
		assertRefused(new Call() {
			public void run() throws Exception {
				manager.setConfig(new Bundle());
			}
		});
	}

	/** The page the template loads, found where AbsPrinterTemplate attaches it. */
	private static WebView page(Activity activity) {
		// Scans the window's top-level children from the last, so the most recently attached
		// WebView is returned. jsAndNativeTemplates relies on this when a second template attaches
		// another page to the same activity.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = decor.getChildCount() - 1; i >= 0; i--) {
			if (decor.getChildAt(i) instanceof WebView) {
				return (WebView) decor.getChildAt(i);
			}
		}
		// Reached when no WebView hangs directly under the decor view.
		throw new AssertionError("no page");
	}

	/** Plays the browser's part (the page has loaded), then lets the capture run to its listener. */
	private static void finishLoading(WebView page, CountDownLatch latch) {
		// Robolectric runs no real page load, so onPageFinished is called by hand with the last
		// loaded URL. The main looper then gets a simulated second for any delayed steps of the
		// capture, and waitFor keeps it running until the listener opens the latch.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(latch);
	}

	@Test
	public void printHtml() throws Exception {
		// setPrnTextToBitmap needs a real Activity to attach its WebView to, so one is built and
		// taken through its lifecycle with setup.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.initPrinter();
		manager.setPrnTextToBitmap(activity, "<h1>Receipt</h1><p>12.00</p>", new OnPrintTemplateListener() {
			@Override
			public void onPrint(int retCode) {
				result[0] = retCode;
				done.countDown();
			}
		});
		WebView page = page(activity);
		// the page keeps the height of its content, not a fixed 15 px
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, page.getLayoutParams().height);
		// The HTML reaches the page unchanged through loadDataWithBaseURL.
		assertEquals("<h1>Receipt</h1><p>12.00</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
		finishLoading(page, done);
		assertEquals(0, result[0]);
		// the WebView drew nothing here: the image has the size computed for an empty page
		assertEquals("[[image 382x382]]", printer.printed.toString());
		// The HTML print leaves graylevel at 50 in the printer config.
		assertEquals(50, printer.config.getInt("graylevel"));
	}

	@Test
	public void printHtmlThatThePrinterServiceFails() throws Exception {
		// Replaces the service's public printer field with a printer whose startPrint throws
		// DeadObjectException. The printer field captured in setUp still points to the old one,
		// which this test does not read.
		Field field = StandInDeviceService.class.getField("printer");
		field.setAccessible(true);
		field.set(service, new StandInPrinter() {
			@Override
			public int startPrint(OnPrintListener listener) throws RemoteException {
				throw new DeadObjectException();
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.initPrinter();
		manager.setPrnTextToBitmap(activity, "<p>12.00</p>", new OnPrintTemplateListener() {
			@Override
			public void onPrint(int retCode) {
				result[0] = retCode;
				done.countDown();
			}
		});
		finishLoading(page(activity), done);
		// The binder failure at startPrint reaches the template listener as -1 rather than as an
		// exception.
		assertEquals(-1, result[0]);
	}

	/**
	 * Records the captured bitmap's size as WIDTHxHEIGHT and opens its own latch, so each template
	 * call can be awaited separately.
	 */
	private static final class BitmapCatcher implements OnBitmapListener {
		final CountDownLatch latch = new CountDownLatch(1);
		String size;

		@Override
		public void onGetBitmap(Bitmap bitmap) {
			size = bitmap.getWidth() + "x" + bitmap.getHeight();
			latch.countDown();
		}
	}

	@Test
	public void jsAndNativeTemplates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BitmapCatcher js = new BitmapCatcher();
		// The JS template loads the HTML as data against the www asset folder, with width 200.
		TemplateFactory.createTemplate(TemplateFactory.TemplateClass.JS, activity)
				.getBitmap("<p>JS</p>", null, 200, -1, js);
		WebView page = page(activity);
		assertEquals("file:///android_asset/www/", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
		finishLoading(page, js.latch);
		// For width 200 the captured bitmap comes back 200 by 200.
		assertEquals("200x200", js.size);

		BitmapCatcher nativeTpl = new BitmapCatcher();
		// The NATIVE template instead loads a shipped page by name and passes the JSON URL-encoded
		// in a data query. {"amount":"1 200"} becomes %7B%22amount%22%3A%221+200%22%7D, with the
		// space written as +.
		TemplateFactory.createTemplate(TemplateFactory.TemplateClass.NATIVE, activity)
				.getBitmap(PrinterTemplate.SALES_SLIP_TPL, new JSONObject().put("amount", "1 200"), 0, -1, nativeTpl);
		page = page(activity);
		assertEquals("file:///android_asset/templates/sales_slip.html?data=%7B%22amount%22%3A%221+200%22%7D",
				shadowOf(page).getLastLoadedUrl());
		finishLoading(page, nativeTpl.latch);
		// With width 0 the capture has the same 382 by 382 size seen in printHtml.
		assertEquals("382x382", nativeTpl.size);
		// the pages the NATIVE templates load are shipped
		AppAssets.install(activity, "src/main/assets");
		// With the project's assets installed, opening each template page throws if the file is
		// absent, so reaching the end shows that both pages exist.
		for (String tpl : new String[] { PrinterTemplate.SETTLEMENT_TPL, PrinterTemplate.SALES_SLIP_TPL }) {
			activity.getAssets().open("templates/" + tpl + ".html").close();
		}
	}

	@Test
	public void bmpRowsArePaddedAndBottomUp() {
		// 12 x 2 pixels packed at 12 bits a row: top row light, bottom row dark but its last pixel
		byte[] raw = { (byte) 0xFF, (byte) 0xF0, 0x01 };
		// BMPFile packs each 12-pixel row into two bytes and pads it to four, so the two rows add
		// 8 bytes after the 62 bytes that precede the pixel data.
		byte[] bmp = new BMPFile().getBitmapAsByteArray(raw, 12, 2);
		assertEquals(62 + 2 * 4, bmp.length);
		// Rows come bottom-up. 0, 16 keeps only the bottom row's twelfth bit and is followed by
		// two padding zeros, then the top row follows as -1, -16 (0xFF, 0xF0) with its padding.
		assertEquals("[0, 16, 0, 0, -1, -16, 0, 0]", Arrays.toString(Arrays.copyOfRange(bmp, 62, 70)));
	}

	/**
	 * One slot per multi-app listener, in creation order, where -99 marks a slot not yet called
	 * back. The latch waits for three results.
	 */
	private final int[] multiResult = { -99, -99, -99 };
	private final CountDownLatch multiDone = new CountDownLatch(3);
	private int multiListeners;

	private OnMultiAppPrintResultListener multiListener() {
		// Each call takes the next slot, so the first three listeners created in a test fill slots
		// 0 to 2.
		final int slot = multiListeners++;
		return new OnMultiAppPrintResultListener() {
			@Override
			public void onPrintResult(int code) {
				multiResult[slot] = code;
				multiDone.countDown();
			}
		};
	}

	@Test
	public void multiAppPrint() throws Exception {
		MultiAppPrinterManager multi = new MultiAppPrinterManager();
		Bundle extra = new Bundle();
		extra.putString("app", "shop");
		List<String> lines = Arrays.asList("Order 42", "2 x coffee");
		// The extra Bundle travels with the job and is stored as its params, as the check on
		// printed.get(0) shows.
		assertEquals(0, multi.setPrnText(lines, multiListener(), extra));
		// Idling after each job lets its result arrive before the next step changes printer state.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, multi.setBitmap(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), multiListener(), null));
		shadowOf(Looper.getMainLooper()).idle();
		// With paper out, the third job is still accepted with 0, but its listener gets 2 and
		// nothing is added to printed.
		service.multipleAppPrinter.paperOut = true;
		assertEquals(0, multi.setPrnScript("*text c BYE", multiListener(), null));
		waitFor(multiDone);
		// Each listener receives its own job's code.
		assertEquals("[0, 0, 2]", Arrays.toString(multiResult));
		assertEquals("[text [Order 42, 2 x coffee], image 64x32]", service.multipleAppPrinter.printed.toString());
		assertEquals("shop", service.multipleAppPrinter.printed.get(0).params.getString("app"));
		// An empty line list is refused before any job is made.
		assertRefused(new Call() {
			public void run() throws Exception {
				new MultiAppPrinterManager().setPrnText(Arrays.asList(), multiListener(), null);
			}
		});
	}
}
