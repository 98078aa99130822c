/*
 * Runnable that forwards a risk-management callback: riskCode is passed as the phase argument and
 * riskInfo as the state argument of onTRiskManage.
 */
package com.dorsaza.upos.sdk.emv;

class TRiskManageTask implements Runnable {

    final MainThreadEmvListener owner;
    private final String riskCode;
    private final String riskInfo;

    TRiskManageTask(MainThreadEmvListener owner, String riskCode, String riskInfo) {
        this.owner = owner;
        this.riskCode = riskCode;
        this.riskInfo = riskInfo;
    }
    
    @Override
	public void run() {
        owner.listener.onTRiskManage(this.riskCode, this.riskInfo);
	}
}
