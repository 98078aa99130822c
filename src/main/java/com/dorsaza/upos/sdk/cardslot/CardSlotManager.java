/*
 * Front end for reading cards across slots. setConfig pushes per-slot bundles. readCard validates
 * the requested slot and card type sets, then starts a ReadCardAction whose results reach the
 * caller's listener on the main thread through OnCardInfoListenerWrapper. stopRead ends reading
 * and checkIcCardExist asks whether an IC card is present. Each public method first requires a
 * LOGINED MainAction and throws SdkException otherwise. The slotType set carries state from
 * readCard to stopRead.
 */
package com.dorsaza.upos.sdk.cardslot;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.cardslot.CheckIcCardInsertAction;
import com.dorsaza.upos.sdk.action.cardslot.ReadCardAction;
import com.dorsaza.upos.sdk.action.cardslot.MultiSlotAction;
import com.dorsaza.upos.sdk.action.cardslot.StopReadAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CardSlotManager implements SDKInterface {

    private static final String TAG = "CardManager";

    /**
     * Replaced on each readCard; stopRead drops the reference before sending its stop request.
     */
    private ReadCardAction mReadCardAction;

    /**
     * The union of slot types from every readCard call on this instance; stopRead passes the whole
     * set.
     */
    private Set<CardSlotTypeEnum> slotType = new HashSet<>();

    public boolean setConfig(Map<CardSlotTypeEnum, Bundle> options) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in setConfig");
            if (MainAction.getAction() != null)
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            throw new SdkException();
        }

        // A null map returns true without running any action.
        if (options == null) {
            Log.e(TAG, "options is null");
            return true;
        }

        Action action = new MultiSlotAction(options);
        action.execute(null);
        return (Boolean) action.getRet();
    }

    /**
     * slotTypes CardSlotTypeEnum[]
     * cardTypes CardTypeEnum
     * timeout int
     */
    public Set<CardSlotTypeEnum> readCard(Set<CardSlotTypeEnum> slotTypes, Set<CardTypeEnum> cardTypes, int timeout,
                                          OnCardInfoListener listener, Map<String, String> data) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in readCard");
            if (MainAction.getAction() != null)
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            throw new SdkException();
        }

        // For example, slots {ICC1} with card types {MAG_CARD} throw here, because a MAG_CARD-only
        // request needs exactly {SWIPE}; the size test runs only after the null test.
        if (listener == null || slotTypes == null || slotTypes.size() <= 0 || !checkSearchCard(slotTypes, cardTypes)) {
            throw new SdkException();
        }

        // Added before the action runs, so stopRead includes these slots even if execute throws.
        slotType.addAll(slotTypes);
        // Wrapping moves every callback onto the main thread.
        OnCardInfoListenerWrapper listenerWrapper = new OnCardInfoListenerWrapper(listener);
        mReadCardAction = new ReadCardAction(slotTypes, cardTypes, timeout, listenerWrapper, data);
        mReadCardAction.execute(null);

        // The result is cast to a slot-type set without a type check; its content comes from
        // ReadCardAction.
        return (Set<CardSlotTypeEnum>) mReadCardAction.getRet();
    }

    /**
     * 检测寻卡方式输入是否有效
     */
    private boolean checkSearchCard(Set<CardSlotTypeEnum> slotTypes, Set<CardTypeEnum> cardTypes) {
        // The first non-MAG_CARD type decides the result: valid only if ICC1, ICC2, ICC3, RF or RFATR
        // is included. For example, {CPUCARD} with {SWIPE, RF} gives true. If every type is MAG_CARD,
        // or the set is empty, the slots must be exactly {SWIPE}: {MAG_CARD} with {SWIPE, ICC1}
        // gives false. A null cardTypes needs only SWIPE among the slots.
        if (cardTypes != null) {
            // Every non-MAG_CARD type leads to the same slot test, so the set's iteration order
            // cannot change the result.
            for (CardTypeEnum cardType : cardTypes) {
                if (cardType != CardTypeEnum.MAG_CARD) {
                    if (slotTypes.contains(CardSlotTypeEnum.ICC1) ||
                            slotTypes.contains(CardSlotTypeEnum.ICC2) ||
                            slotTypes.contains(CardSlotTypeEnum.ICC3) ||
                            slotTypes.contains(CardSlotTypeEnum.RF) ||
                            slotTypes.contains(CardSlotTypeEnum.RFATR)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            // Size at most one together with SWIPE present means the set is exactly {SWIPE}.
            if (slotTypes.size() <= 1 && slotTypes.contains(CardSlotTypeEnum.SWIPE)) {
                return true;
            } else {
                return false;
            }
        } else {
            // For example, {SWIPE, ICC1} passes here, while with card types {MAG_CARD} it would
            // fail.
            if (slotTypes.contains(CardSlotTypeEnum.SWIPE)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void stopRead() throws SdkException, CallServiceException {
        if (MainAction.getAction() == null || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in stopRead");
            if (MainAction.getAction() != null)
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            throw new SdkException();
        }

        mReadCardAction = null;
        Action action = new StopReadAction(slotType);
        action.execute(null);
    }

    public boolean checkIcCardExist() throws SdkException, CallServiceException {
        if (MainAction.getAction() == null || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in isIcCardInsert");
            if (MainAction.getAction() != null)
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            throw new SdkException();
        }

        // No slot is given; which slot is checked is up to the action.
        Action action = new CheckIcCardInsertAction();
        action.execute(null);
        return (Boolean) action.getRet();
    }
}
