/*
 * Runnable that delivers the final onFinish call to the owner's wrapped listener, with the result
 * code and process result captured when the task was built.
 */
package com.dorsaza.upos.sdk.emv;

class FinishTask implements Runnable {

    final MainThreadEmvListener owner;
    private final int resultCode;
    private final EmvProcessResultEntity processResult;

    FinishTask(MainThreadEmvListener owner, int resultCode, EmvProcessResultEntity processResult) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.processResult = processResult;
    }
    
    @Override
	public void run() {
        owner.listener.onFinish(this.resultCode, this.processResult);
	}
}
