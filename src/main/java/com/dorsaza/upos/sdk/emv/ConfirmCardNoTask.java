/*
 * Runnable that hands the stored card number to the wrapped listener's onConfirmCardNo when run.
 */
package com.dorsaza.upos.sdk.emv;

class ConfirmCardNoTask implements Runnable {

    final MainThreadEmvListener owner;
    private final String cardNo;

    ConfirmCardNoTask(MainThreadEmvListener owner, String cardNo) {
        this.owner = owner;
        this.cardNo = cardNo;
    }
    
    @Override
	public void run() {
        owner.listener.onConfirmCardNo(cardNo);
	}
}
