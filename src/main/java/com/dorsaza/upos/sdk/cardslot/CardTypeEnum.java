/*
 * Lists the card types a read can target. Each constant carries a string that toString returns; it
 * equals the constant's own name for all but INDUSTRYCARD, whose string comes from IccCardType.
 */
package com.dorsaza.upos.sdk.cardslot;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardType;

public enum CardTypeEnum implements SDKInterface {
    MAG_CARD("MAG_CARD"),
    AT24CXX("AT24CXX"),
    AT88SC102("AT88SC102"),
    AT88SC1604("AT88SC1604"),
    AT88SC1608("AT88SC1608"),
    CPUCARD("CPUCARD"),
    SLE44X2("SLE44X2"),
    SLE44X8("SLE44X8"),
    M1CARD("M1CARD"),
    M0CARD("M0CARD"),
    FELICA("FELICA"),
    INDUSTRYCARD(IccCardType.CARD_TYPE_INDUSTRYCARD),
    FALL_BACK("FALL_BACK");
    private String mType;

    CardTypeEnum(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return mType;
    }
}
