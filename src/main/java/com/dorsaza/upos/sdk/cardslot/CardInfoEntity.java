/*
 * Holds the result of one card read: the card type actually presented, the slot, up to three track
 * strings each paired with an LrcEnum check result, a card number and extra raw bytes. Every field
 * starts null and changes only through its setter, and each getter returns the stored reference.
 */
package com.dorsaza.upos.sdk.cardslot;

import com.dorsaza.upos.sdk.SDKInterface;

public class CardInfoEntity implements SDKInterface {

    private CardTypeEnum mActuralEnterType;
    private CardSlotTypeEnum mSlotType;
    private String mTk1;
    /**
     * Pairs with mTk1; null means no result was ever set, which is different from NOT_VERIFY.
     */
    private LrcEnum tk1ValidResult;
    private String mTk2;
    private LrcEnum tk2ValidResult;
    private String mTk3;
    private LrcEnum tk3ValidResult;
    private String mCardNo;
    /**
     * The array is stored and returned by reference, so later changes to it by any holder show
     * through the getter.
     */
    private byte[] mCardOther;

    public LrcEnum getTk1ValidResult() {
        return tk1ValidResult;
    }

    public void setTk1ValidResult(LrcEnum tk1ValidResult) {
        this.tk1ValidResult = tk1ValidResult;
    }

    public LrcEnum getTk2ValidResult() {
        return tk2ValidResult;
    }

    public void setTk2ValidResult(LrcEnum tk2ValidResult) {
        this.tk2ValidResult = tk2ValidResult;
    }

    public LrcEnum getTk3ValidResult() {
        return tk3ValidResult;
    }

    public void setTk3ValidResult(LrcEnum tk3ValidResult) {
        this.tk3ValidResult = tk3ValidResult;
    }

    public CardTypeEnum getActuralEnterType() {
        return mActuralEnterType;
    }

    public void setActuralEnterType(CardTypeEnum acturalEnterType) {
        this.mActuralEnterType = acturalEnterType;
    }

    /**
     * These accessors keep the field prefix (getmSlotType, setmSlotType), unlike the other
     * properties.
     */
    public CardSlotTypeEnum getmSlotType() {
        return mSlotType;
    }

    public void setmSlotType(CardSlotTypeEnum mSlotType) {
        this.mSlotType = mSlotType;
    }

    public String getTk1() {
        return mTk1;
    }

    public void setTk1(String tk1) {
        this.mTk1 = tk1;
    }

    public String getTk2() {
        return mTk2;
    }

    public void setTk2(String tk2) {
        this.mTk2 = tk2;
    }

    public String getTk3() {
        return mTk3;
    }

    public void setTk3(String tk3) {
        this.mTk3 = tk3;
    }

    public String getCardNo() {
        return mCardNo;
    }

    public void setCardNo(String cardNo) {
        this.mCardNo = cardNo;
    }

    public byte[] getCardOther() {
        return mCardOther;
    }

    public void setCardOther(byte[] cardOther) {
        this.mCardOther = cardOther;
    }
}
