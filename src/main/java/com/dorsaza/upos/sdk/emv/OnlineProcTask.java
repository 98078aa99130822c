/*
 * Runnable that passes the online request object, unchanged and uncopied, to the wrapped
 * listener's onOnlineProc on the thread running it.
 */
package com.dorsaza.upos.sdk.emv;

class OnlineProcTask implements Runnable {

    final MainThreadEmvListener owner;
    private final EMVOnlineRequestEntity onlineRequest;

    OnlineProcTask(MainThreadEmvListener owner, EMVOnlineRequestEntity onlineRequest) {
        this.owner = owner;
        this.onlineRequest = onlineRequest;
    }
    
    @Override
	public void run() {
        owner.listener.onOnlineProc(this.onlineRequest);
	}
}
