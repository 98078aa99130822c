package com.dorsaza.upos.sdk.cardslot;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * Plain holder for one card read. Every field stays null until its setter is called, and no setter
 * fills or checks any other field. So the card number, the tracks and the check results can
 * disagree unless the caller keeps them in step.
 */
public class CardInfoEntity implements SDKInterface {
    private CardTypeEnum mActuralEnterType;
    private CardSlotTypeEnum mSlotType;

    private String mTk1;
    private String mTk2;
    private String mTk3;

    /**
     * Check results are kept apart from the track strings, so setting a track leaves its result as
     * it was.
     */
    private LrcEnum tk1ValidResult;
    private LrcEnum tk2ValidResult;
    private LrcEnum tk3ValidResult;

    private String mCardNo;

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

    /**
     * get actural enter type
     * @return actural enter type
     */
    public CardTypeEnum getActuralEnterType() {
        return mActuralEnterType;
    }

    /**
     * set actural enter type
     * @param enterType
     */
    public void setActuralEnterType(CardTypeEnum enterType) {
        this.mActuralEnterType = enterType;
    }

    /**
     * get slot type
     * @return slot type
     */
    public CardSlotTypeEnum getmSlotType() {
        return mSlotType;
    }

    /**
     * set slot type
     * @param mSlotType
     */
    public void setmSlotType(CardSlotTypeEnum mSlotType) {
        this.mSlotType = mSlotType;
    }

    /**
     * get track 1 info
     * @return track 1 info
     */
    public String getTk1() {
        return mTk1;
    }

    /**
     * set track 1 info
     * @param tk1
     */
    public void setTk1(String tk1) {
        this.mTk1 = tk1;
    }

    /**
     * get track 2 info
     * @return track 2 info
     */
    public String getTk2() {
        return mTk2;
    }

    /**
     * set track 2 info
     * @param tk2
     */
    public void setTk2(String tk2) {
        this.mTk2 = tk2;
    }

    /**
     * get track 3 info
     * @return track 3 info
     */
    public String getTk3() {
        return mTk3;
    }

    /**
     * set track 3 info
     * @param tk3
     */
    public void setTk3(String tk3) {
        this.mTk3 = tk3;
    }

    /**
     * get card number
     * @return card number
     */
    public String getCardNo() {
        return mCardNo;
    }

    /**
     * set card number
     * @param mCardNo
     */
    public void setCardNo(String mCardNo) {
        this.mCardNo = mCardNo;
    }
}
