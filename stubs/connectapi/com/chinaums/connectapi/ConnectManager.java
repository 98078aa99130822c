package com.chinaums.connectapi;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * STAND-IN for the connect-API library that plugin.packet.ums.CommunicationEntry imports: a small
 * TCP client. Each send opens a connection to the host given to init, writes one frame (a 2-byte
 * big-endian length, then the TPDU and message header given to init as hex, then the data), reads
 * one frame back and hands the listener what follows the TPDU and header in it. With a certificate
 * the certificate (a frame that carries its own length) goes first on the same connection, then
 * the message. Answers come on a worker thread. Codes: 0 done, -1 not initialised or bad setting,
 * -2 no connection, -3 the connection broke or the answer is short, -4 no answer within the
 * time-out (seconds, 30 when not positive).
 */
public class ConnectManager {
	private static ConnectManager instance;

	private String ip;
	private int port;
	private byte[] tpdu;
	private byte[] header;
	private int timeoutMs;

	public static synchronized ConnectManager getConnectManager() {
		if (instance == null) {
			instance = new ConnectManager();
		}
		return instance;
	}

	/** Keeps the host, the frame's TPDU and header (hex) and the time-out in seconds. */
	public synchronized void init(String ip, int port, String tpdu, String messageHeader, String sn, String type,
			int timeout, Context context) {
		this.ip = ip;
		this.port = port;
		this.tpdu = hex(tpdu);
		this.header = hex(messageHeader);
		this.timeoutMs = (timeout > 0 ? timeout : 30) * 1000;
	}

	public void send(byte[] data, OnDataTransListener listener) {
		send(null, data, listener);
	}

	public void send(final byte[] certificate, final byte[] data, final OnDataTransListener listener) {
		final String host;
		final int hostPort;
		final byte[] head;
		final int timeout;
		synchronized (this) {
			host = ip;
			hostPort = port;
			head = tpdu == null || header == null ? null : concat(tpdu, header);
			timeout = timeoutMs;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (host == null || head == null || hostPort <= 0 || hostPort > 65535 || data == null) {
					listener.onResult(-1, "not initialised", null);
					return;
				}
				Socket socket = new Socket();
				try {
					try {
						socket.connect(new InetSocketAddress(host, hostPort), timeout);
					} catch (IOException e) {
						listener.onResult(-2, "connect failed: " + e.getMessage(), null);
						return;
					}
					socket.setSoTimeout(timeout);
					OutputStream out = socket.getOutputStream();
					if (certificate != null) {
						out.write(certificate);
					}
					byte[] body = concat(head, data);
					out.write(new byte[] { (byte) (body.length >> 8), (byte) body.length });
					out.write(body);
					out.flush();
					DataInputStream in = new DataInputStream(socket.getInputStream());
					byte[] answer = new byte[in.readUnsignedShort()];
					in.readFully(answer);
					if (answer.length < head.length) {
						listener.onResult(-3, "short answer", null);
						return;
					}
					byte[] result = new byte[answer.length - head.length];
					System.arraycopy(answer, head.length, result, 0, result.length);
					listener.onResult(0, "success", result);
				} catch (SocketTimeoutException e) {
					listener.onResult(-4, "no answer", null);
				} catch (IOException e) {
					listener.onResult(-3, "connection broke: " + e.getMessage(), null);
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
						// already gone
					}
				}
			}
		}, "ConnectManager-send").start();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** Hex digits to bytes; null when the text is not an even number of hex digits. */
	private static byte[] hex(String s) {
		if (s == null || s.length() % 2 != 0 || !s.matches("[0-9A-Fa-f]*")) {
			return null;
		}
		byte[] r = new byte[s.length() / 2];
		for (int i = 0; i < r.length; i++) {
			r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return r;
	}
}
