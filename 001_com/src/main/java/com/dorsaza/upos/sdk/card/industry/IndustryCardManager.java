/*
 * Manages an industry card session with init, exchange, getCardType and quit. Each call first
 * requires a logged-in MainAction singleton with a card reader and throws SdkException otherwise.
 * Each call then runs a single-use action with execute(null) and returns that action's getRet
 * value. The state field records a successful init: exchange needs it, quit clears it, and
 * getCardType does not consult it.
 */
package com.dorsaza.upos.sdk.card.industry;

import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.industry.IndustryCardInitAction;
import com.dorsaza.upos.sdk.action.industry.IndustryExchangeAction;
import com.dorsaza.upos.sdk.action.industry.IndustryGetCardTypeAction;
import com.dorsaza.upos.sdk.action.industry.IndustryQuitAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class IndustryCardManager implements CardManager {

    private static final String LOG_TAG = "IndustryCardManager";

    /**
     * QUITED at construction. Set to INITED only by an init that returns true, and back to QUITED
     * by a completed quit.
     */
    private CardState state;

    public IndustryCardManager() {
        state = CardState.QUITED;
    }

    /**
     * Synchronized together with getCardType and quit on this instance. It returns true only when
     * the init action reports success, and only then does it open the session.
     */
    public synchronized boolean init(byte[] param, CardSlotTypeEnum cardSlotType)
            throws SdkException, CallServiceException {
        // Throws unless the main action exists and is in LOGINED status. When an instance exists,
        // its actual status is logged for diagnosis.
        if ((MainAction.getInstance() == null)
                || ((MainAction.getInstance() != null) && (MainAction
                        .getInstance().getStatus() != ActionStatus.LOGINED))) {
            Log.e(LOG_TAG, "main action is " + MainAction.getInstance()
                    + " in IcCardManager init");
            if (MainAction.getInstance() != null) {
                Log.e(LOG_TAG,
                        "main action status is "
                                + MainAction.getInstance().getStatus());
            }
            throw new SdkException();
        }
        if (MainAction.getInstance().getCardReader() == null) {
            Log.e(LOG_TAG, "failed to get reader when init cpu card");
            throw new SdkException();
        }
        // An empty or null param becomes a zero-filled 512-byte array before it is passed to the
        // init action.
        byte[] initialParam = param;
        if (initialParam == null || param.length <= 0)
            initialParam = new byte[512];
        IndustryCardInitAction icCardInitAction = new IndustryCardInitAction(initialParam, cardSlotType);
        icCardInitAction.execute(null);
        // Unboxing throws NullPointerException if the action leaves no result.
        boolean ret = (Boolean) icCardInitAction.getRet();
        // On false the state is left untouched, so an earlier successful session is not closed by
        // a failed retry.
        if (ret) {
            state = CardState.INITED;
        }
        return ret;
    }

    /**
     * Not synchronized. It returns the exchange action's integer result, and reply data, if any,
     * travels through the IndustryCardApdu object.
     */
    public int exchange(IndustryCardApdu apdu) throws SdkException, CallServiceException {
        if ((MainAction.getInstance() == null)
                || ((MainAction.getInstance() != null) && (MainAction
                        .getInstance().getStatus() != ActionStatus.LOGINED))) {
            Log.e(LOG_TAG, "main action is " + MainAction.getInstance()
                    + " in IcCardManager exchange");
            if (MainAction.getInstance() != null) {
                Log.e(LOG_TAG,
                        "main action status is "
                                + MainAction.getInstance().getStatus());
            }
            throw new SdkException();
        }
        if (MainAction.getInstance().getCardReader() == null) {
            Log.e(LOG_TAG, "failed to get reader when exchange cpu card");
            throw new SdkException();
        }
        // Rejects the exchange until an init has succeeded, and again after quit.
        if (state != CardState.INITED) {
            Log.e(LOG_TAG, "ic card is not inited");
            throw new SdkException();
        }
        IndustryExchangeAction icExchangeAction = new IndustryExchangeAction(apdu);
        icExchangeAction.execute(null);
        return (Integer) icExchangeAction.getRet();
    }

    /**
     * Can run without a prior init, because it skips the state check. It returns whatever String
     * the card-type action produced, which may be null.
     */
    public synchronized String getCardType() throws SdkException, CallServiceException {
        if ((MainAction.getInstance() == null)
                || ((MainAction.getInstance() != null) && (MainAction
                        .getInstance().getStatus() != ActionStatus.LOGINED))) {
            Log.e(LOG_TAG, "main action is " + MainAction.getInstance()
                    + " in IcCardManager quit");
            if (MainAction.getInstance() != null) {
                Log.e(LOG_TAG,
                        "main action status is "
                                + MainAction.getInstance().getStatus());
            }
            throw new SdkException();
        }
        if (MainAction.getInstance().getCardReader() == null) {
            Log.e(LOG_TAG, "failed to get reader when quit cpu card");
            throw new SdkException();
        }
        IndustryGetCardTypeAction industryGetCardTypeAction = new IndustryGetCardTypeAction();
        industryGetCardTypeAction.execute(null);
        return (String) industryGetCardTypeAction.getRet();
    }

    /**
     * Runs the quit action whatever the current state is.
     */
    public synchronized void quit() throws SdkException, CallServiceException {
        if ((MainAction.getInstance() == null)
                || ((MainAction.getInstance() != null) && (MainAction
                        .getInstance().getStatus() != ActionStatus.LOGINED))) {
            Log.e(LOG_TAG, "main action is " + MainAction.getInstance()
                    + " in IcCardManager quit");
            if (MainAction.getInstance() != null) {
                Log.e(LOG_TAG,
                        "main action status is "
                                + MainAction.getInstance().getStatus());
            }
            throw new SdkException();
        }
        if (MainAction.getInstance().getCardReader() == null) {
            Log.e(LOG_TAG, "failed to get reader when quit cpu card");
            throw new SdkException();
        }
        IndustryQuitAction icQuitAction = new IndustryQuitAction();
        icQuitAction.execute(null);
        // Reached only when execute does not throw. A CallServiceException leaves the state as it
        // was.
        state = CardState.QUITED;
    }

}
