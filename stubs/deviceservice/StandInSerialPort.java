package stubs.deviceservice;

import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver$Stub;

import java.io.ByteArrayOutputStream;

/**
 * STAND-IN for one of the device service's serial ports (COM1..COM4): an in-memory line. What the
 * SDK sends can be read at the line's other end (readOtherEnd), and what a test writes at the other
 * end (writeOtherEnd) is what the SDK receives. Sends and receives need a connect first (-1 otherwise).
 */
public class StandInSerialPort extends SerialPortDriver$Stub {
	public final int port;
	/** The configuration of the open connection; null while disconnected. */
	public String config;
	private final ByteArrayOutputStream toOtherEnd = new ByteArrayOutputStream();
	private final ByteArrayOutputStream fromOtherEnd = new ByteArrayOutputStream();

	public StandInSerialPort(int port) {
		this.port = port;
	}

	/** Takes everything the SDK has sent and not yet been read at the other end. */
	public synchronized byte[] readOtherEnd() {
		byte[] out = toOtherEnd.toByteArray();
		toOtherEnd.reset();
		return out;
	}

	/** Puts bytes on the line from the other end; the SDK's recv gets them. */
	public synchronized void writeOtherEnd(byte[] data) {
		fromOtherEnd.write(data, 0, data.length);
		notifyAll();
	}

	@Override
	public synchronized int connect(String cfg) {
		if (cfg == null || cfg.length() == 0) {
			return -1;
		}
		config = cfg;
		return 0;
	}

	@Override
	public synchronized int send(byte[] data, int len) {
		if (config == null || data == null || len < 0 || len > data.length) {
			return -1;
		}
		toOtherEnd.write(data, 0, len);
		return len;
	}

	@Override
	public synchronized int recv(byte[] buffer, int len, long timeoutMs) {
		if (config == null || buffer == null || len < 0 || len > buffer.length) {
			return -1;
		}
		long end = System.currentTimeMillis() + Math.max(0, Math.min(timeoutMs, 10000));
		while (fromOtherEnd.size() == 0 && System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
		byte[] waiting = fromOtherEnd.toByteArray();
		int n = Math.min(len, waiting.length);
		System.arraycopy(waiting, 0, buffer, 0, n);
		fromOtherEnd.reset();
		fromOtherEnd.write(waiting, n, waiting.length - n);
		return n;
	}

	@Override
	public synchronized int disconnect() {
		if (config == null) {
			return -1;
		}
		config = null;
		return 0;
	}

	@Override
	public synchronized void clrBuffer() {
		toOtherEnd.reset();
		fromOtherEnd.reset();
	}
}
