/*
 * Pairs a connect result code with its ConnectListenerAdapter, so that running it hands the code
 * to the adapter's listener through onConnectResult.
 */
package com.dorsaza.upos.sdk.modem;

class ConnectResultRunnable implements Runnable {
	final ConnectListenerAdapter owner;
	private final int resultCode;
	
	ConnectResultRunnable(ConnectListenerAdapter ahmemoryRotector, int code) {
		this.owner = ahmemoryRotector;
		this.resultCode = code;
	}
	
	@Override
	public void run() {
		owner.listener.onConnectResult(resultCode);
	}
}
