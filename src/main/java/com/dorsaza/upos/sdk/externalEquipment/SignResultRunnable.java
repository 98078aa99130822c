/*
 * Holds a result code and a data array, stored as given and not copied, together with their
 * SignListenerAdapter; running it passes both unchanged to the adapter listener's onResult.
 */
package com.dorsaza.upos.sdk.externalEquipment;

class SignResultRunnable implements Runnable {
	final SignListenerAdapter owner;
	private final int resultCode;
	private final byte[] data;
	
	SignResultRunnable(SignListenerAdapter omemoryRotector, int code, byte[] data) {
		this.owner = omemoryRotector;
		this.resultCode = code;
		this.data = data;
	}
	
	@Override
	public void run() {
		owner.listener.onResult(resultCode, data);
	}
}
