/*
 * Runnable that forwards one key value to the wrapped listener's onPinPress when run.
 */
package com.dorsaza.upos.sdk.emv;

class PinPressTask implements Runnable {

    final MainThreadEmvListener owner;
    private final byte pinKey;

    PinPressTask(MainThreadEmvListener owner, byte pinKey) {
        this.owner = owner;
        this.pinKey = pinKey;
    }
    
    @Override
	public void run() {
        owner.listener.onPinPress(this.pinKey);
	}
}
