package com.dorsaza.upos.sdk.cardslot;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * The terminal's card slots: the magnetic stripe reader, IC slots 1 to 3 (readers 1 to 3) and the
 * contactless field (reader 7), which RFATR reads with the card's ATR.
 */
public enum CardSlotTypeEnum implements SDKInterface {
    SWIPE, ICC1, ICC2, ICC3, RF, RFATR
}
