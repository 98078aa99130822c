package stubs.deviceservice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter$Stub;
import com.dorsaza.upos.uapi.device.printer.OnPrintListener;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the device service's multi-app printer. Each call is one job: an empty job is
 * refused with ERR_PARAM; otherwise it is accepted (0) and the listener is told the result, which
 * comes from the printer's state (0 printed, STATUS_PAPER_OUT when paperOut is set). Printed jobs
 * are kept.
 */
public class StandInMultipleAppPrinter extends MultipleAppPrinter$Stub {
	public static final int OK = 0;
	public static final int ERR_PARAM = -2;
	public static final int STATUS_PAPER_OUT = 2;

	/** One printed job: what it printed and the params it came with. */
	public static class Job {
		public final String kind;
		public final Object content;
		public final Bundle params;

		Job(String kind, Object content, Bundle params) {
			this.kind = kind;
			this.content = content;
			this.params = params;
		}

		@Override
		public String toString() {
			if (content instanceof Bitmap) {
				return kind + " " + ((Bitmap) content).getWidth() + "x" + ((Bitmap) content).getHeight();
			}
			return kind + " " + content;
		}
	}

	public boolean paperOut;
	public final List<Job> printed = new ArrayList<Job>();

	private int print(Job job, boolean empty, OnPrintListener listener) throws RemoteException {
		if (empty) {
			return ERR_PARAM;
		}
		int result = paperOut ? STATUS_PAPER_OUT : OK;
		if (result == OK) {
			printed.add(job);
		}
		if (listener != null) {
			listener.onPrintResult(result);
		}
		return OK;
	}

	@Override
	public int printImage(Bitmap bitmap, OnPrintListener listener, Bundle params) throws RemoteException {
		Bitmap copy = bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
		return print(new Job("image", copy, params), copy == null, listener);
	}

	@Override
	public int printScript(String script, OnPrintListener listener, Bundle params) throws RemoteException {
		return print(new Job("script", script, params), script == null || script.isEmpty(), listener);
	}

	@Override
	public int printStr(List texts, OnPrintListener listener, Bundle params) throws RemoteException {
		List<String> lines = new ArrayList<String>();
		if (texts != null) {
			for (Object t : texts) {
				lines.add(String.valueOf(t));
			}
		}
		return print(new Job("text", lines, params), lines.isEmpty(), listener);
	}
}
