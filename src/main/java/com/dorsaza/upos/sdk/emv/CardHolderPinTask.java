/*
 * Runnable that delivers one onCardHolderInputPin call to the owner's wrapped listener, passing
 * pinOk as the isOnlinePin argument and pinTries as the retry count.
 */
package com.dorsaza.upos.sdk.emv;

class CardHolderPinTask implements Runnable {

    final MainThreadEmvListener owner;
    private final boolean pinOk;
    private final int pinTries;

    CardHolderPinTask(MainThreadEmvListener owner, boolean pinOk, int pinTries) {
        this.owner = owner;
        this.pinOk = pinOk;
        this.pinTries = pinTries;
    }
    
    @Override
	public void run() {
        owner.listener.onCardHolderInputPin(this.pinOk, this.pinTries);
	}
}
