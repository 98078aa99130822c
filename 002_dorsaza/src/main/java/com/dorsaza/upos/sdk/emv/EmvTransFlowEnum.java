/*
 * Lists the three EMV flow choices, each carrying an integer code that toInt returns: 0 for FULL,
 * 1 for SIMPLE, 2 for QPASS.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.CardReaderBase;

public enum EmvTransFlowEnum implements CardReaderBase {
    
	/** 完整流程 **/
    FULL(0),
    /** 简易流程 **/
    SIMPLE(1),
    /** Q卡流程 **/
    QPASS(2),
    ;

    private int mFlow;
    private  EmvTransFlowEnum(int flow) {
        this.mFlow = flow;
    }
    
    /**
     * @return 流程对应的整数值
     */
    public int toInt() {
        return this.mFlow;
    }
}
