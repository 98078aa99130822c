package stubs.deviceservice;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.modem.DialParam;
import com.dorsaza.upos.uapi.device.modem.ModemDriver$Stub;
import com.dorsaza.upos.uapi.device.modem.OnDialListener;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * STAND-IN for the device service's modem. It dials the given numbers in turn (with the outside-line
 * prefix when one is needed); a number of digits that is not in busyNumbers answers, and the line
 * is held. The host on the line answers every send by echoing it back, so recv reads what was sent.
 * Without a line, send and recv give -1; a dial that no number answers reports -1.
 */
public class StandInModem extends ModemDriver$Stub {
	/** The configuration given by initModem; null before it. */
	public Bundle config;
	/** Numbers that do not answer. */
	public final Set<String> busyNumbers = new LinkedHashSet<String>();
	/** The number that answered, as dialled (outside-line prefix, a comma, the number); null without a line. */
	public String dialled;
	private final ByteArrayOutputStream answers = new ByteArrayOutputStream();

	@Override
	public void initModem(Bundle data) {
		config = data == null ? new Bundle() : new Bundle(data);
	}

	@Override
	public synchronized int connect(DialParam param, OnDialListener listener) throws RemoteException {
		dialled = null;
		int result = -1;
		if (config != null && param != null) {
			for (String number : new String[] { param.getPhoneNumber1(), param.getPhoneNumber2(), param.getPhoneNumber3() }) {
				if (number != null && number.matches("[0-9]+") && !busyNumbers.contains(number)) {
					dialled = param.isNeedOutLine() ? param.getOutLineNumber() + "," + number : number;
					result = 0;
					break;
				}
			}
		}
		if (listener != null) {
			listener.onConnectResult(result);
		}
		return result;
	}

	@Override
	public synchronized boolean isConnected() {
		return dialled != null;
	}

	@Override
	public synchronized void disconnect() {
		dialled = null;
		answers.reset();
	}

	@Override
	public synchronized int send(byte[] data) {
		if (dialled == null || data == null) {
			return -1;
		}
		answers.write(data, 0, data.length);
		return 0;
	}

	@Override
	public synchronized int recv(byte[] buffer) {
		if (dialled == null || buffer == null) {
			return -1;
		}
		byte[] waiting = answers.toByteArray();
		int n = Math.min(buffer.length, waiting.length);
		System.arraycopy(waiting, 0, buffer, 0, n);
		answers.reset();
		answers.write(waiting, n, waiting.length - n);
		return n;
	}

	@Override
	public synchronized void clrBuffer() {
		answers.reset();
	}
}
