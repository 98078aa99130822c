/*
 * Runnable that holds the RID, key index and algorithm type from one onSetCAPubkey request and
 * replays them, in that order, on the wrapped listener when run.
 */
package com.dorsaza.upos.sdk.emv;

class SetCaPubkeyTask implements Runnable {

    final MainThreadEmvListener owner;
    private final String rid;
    private final int keyIndex;
    private final EmvAlgorithmTypeEnum algType;

    SetCaPubkeyTask(MainThreadEmvListener owner, String rid, int keyIndex,
            EmvAlgorithmTypeEnum algType) {
        this.owner = owner;
        this.rid = rid;
        this.keyIndex = keyIndex;
        this.algType = algType;
    }
    
    @Override
	public void run() {
        owner.listener.onSetCAPubkey(this.rid, this.keyIndex, this.algType);
	}
}
