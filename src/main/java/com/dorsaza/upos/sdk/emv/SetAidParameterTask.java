/*
 * Runnable that passes the stored AID string to the wrapped listener's onSetAIDParameter when run.
 */
package com.dorsaza.upos.sdk.emv;

class SetAidParameterTask implements Runnable {

    final MainThreadEmvListener owner;
    private final String aidParam;

    SetAidParameterTask(MainThreadEmvListener owner, String aidParam) {
        this.owner = owner;
        this.aidParam = aidParam;
    }
    
    @Override
	public void run() {
        owner.listener.onSetAIDParameter(this.aidParam);
	}
}
