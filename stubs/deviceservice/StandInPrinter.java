package stubs.deviceservice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.printer.OnPrintListener;
import com.dorsaza.upos.uapi.device.printer.Printer$Stub;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the device service's printer. It keeps what it is sent (text with size and bold,
 * scripts, template text, images, feeds, cuts, config) in a queue; startPrint moves the queue to
 * the printed jobs and tells the listener the result, which comes from the printer's state
 * (set paperOut or overheated to make it fail).
 */
public class StandInPrinter extends Printer$Stub {
	public static final int OK = 0;
	public static final int ERR_NOT_INITED = -1;
	public static final int ERR_PARAM = -2;
	public static final int STATUS_PAPER_OUT = 2;
	public static final int STATUS_OVERHEATED = 3;

	/** One thing sent to the printer. */
	public static class Item {
		public final String kind;
		public final String text;
		public final String extra;
		public final int size;
		public final boolean bold;
		public final Bitmap image;
		public final int unit;
		public final int amount;

		Item(String kind, String text, String extra, int size, boolean bold, Bitmap image, int unit, int amount) {
			this.kind = kind;
			this.text = text;
			this.extra = extra;
			this.size = size;
			this.bold = bold;
			this.image = image;
			this.unit = unit;
			this.amount = amount;
		}

		@Override
		public String toString() {
			if ("text".equals(kind)) {
				return "text(size " + size + (bold ? ", bold" : "") + ") " + text;
			} else if ("script".equals(kind)) {
				return "script(" + extra + ") " + text;
			} else if ("template".equals(kind)) {
				return "template " + text;
			} else if ("image".equals(kind)) {
				return "image " + image.getWidth() + "x" + image.getHeight();
			} else if ("feed".equals(kind)) {
				return "feed " + amount + (unit == 0 ? " lines" : " dots");
			}
			return kind;
		}
	}

	public boolean paperOut;
	public boolean overheated;
	public boolean inited;
	public final Bundle config = new Bundle();
	/** What was sent since the last initPrinter or startPrint. */
	public final List<Item> queue = new ArrayList<Item>();
	/** Jobs printed, each the queue that startPrint printed. */
	public final List<List<Item>> printed = new ArrayList<List<Item>>();

	@Override
	public int getStatus() {
		if (paperOut) {
			return STATUS_PAPER_OUT;
		}
		return overheated ? STATUS_OVERHEATED : OK;
	}

	@Override
	public int initPrinter() {
		queue.clear();
		int status = getStatus();
		inited = status == OK;
		return status;
	}

	@Override
	public void setConfig(Bundle bundle) {
		if (bundle != null) {
			config.putAll(bundle);
		}
	}

	private int append(Item item, Object content) {
		if (!inited) {
			return ERR_NOT_INITED;
		}
		if (content == null) {
			return ERR_PARAM;
		}
		queue.add(item);
		return OK;
	}

	@Override
	public int appendPrnStr(String text, int size, boolean bold) {
		return append(new Item("text", text, null, size, bold, null, 0, 0), text);
	}

	@Override
	public int appendImage(Bitmap bmp) {
		// The caller may recycle its bitmap once this returns: keep a copy.
		Bitmap copy = bmp == null ? null : bmp.copy(bmp.getConfig(), false);
		return append(new Item("image", null, null, 0, false, copy, 0, 0), copy);
	}

	@Override
	public int appendScript(String script, String config) {
		return append(new Item("script", script, config, 0, false, null, 0, 0), script);
	}

	@Override
	public int setPrnTplText(String text) {
		return append(new Item("template", text, null, 0, false, null, 0, 0), text);
	}

	@Override
	public void feedPaper(int unit, int amount) {
		append(new Item("feed", null, null, 0, false, null, unit, amount), this);
	}

	@Override
	public void cutPaper() {
		append(new Item("cut", null, null, 0, false, null, 0, 0), this);
	}

	@Override
	public int startPrint(OnPrintListener listener) throws RemoteException {
		int result = inited ? getStatus() : ERR_NOT_INITED;
		if (result == OK) {
			printed.add(new ArrayList<Item>(queue));
			queue.clear();
		}
		if (listener != null) {
			listener.onPrintResult(result);
		}
		return result;
	}
}
