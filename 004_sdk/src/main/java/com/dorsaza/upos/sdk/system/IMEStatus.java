/*
 * Two input-method states, ON and OFF, each carrying an int code, 0 or 1, that toInt returns.
 */
package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * com.dorsaza.upos.sdk.system.IMEStatus
 * 
 * IME状态
 *
 */
public enum IMEStatus implements SDKInterface {
    ON(0),
    OFF(1);
    
    private int mStatus;
    
    IMEStatus(int statusEnum) {
        mStatus = statusEnum;
    }
    
    public int toInt() {
        return mStatus;
    }

}
