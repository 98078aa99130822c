/*
 * Manages a CPU card session through init, exchange and quit. Every call first requires the
 * MainAction singleton to exist, to be in LOGINED status and to have a card reader, and throws
 * SdkException otherwise. Each call then builds a single-use action, runs execute(null) and reads
 * the action's getRet value. The state field links the calls: exchange is refused until an init
 * has succeeded, and quit sets the state back to QUITED.
 */
package com.dorsaza.upos.sdk.card.cpu;

import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.ic.IcCardInitAction;
import com.dorsaza.upos.sdk.action.ic.IcExchangeAction;
import com.dorsaza.upos.sdk.action.ic.IcQuitAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class CpuCardManager implements CardManager {

    private static final String LOG_TAG = "IcCardManager";

    /**
     * Starts as QUITED. It becomes INITED only after an init that returns true, and goes back to
     * QUITED after quit; exchange reads it to decide whether a session is open.
     */
    private CardState state;

    public CpuCardManager() {
        state = CardState.QUITED;
    }

    /**
     * Synchronized together with quit, so one instance never runs init and quit at the same time.
     * Returns the boolean that the init action produced.
     */
    public synchronized boolean init(byte[] param, CardSlotTypeEnum cardSlotType)
            throws SdkException, CallServiceException {
        // Fails fast when there is no logged-in main action. The second log line appears only when
        // an instance exists but has some other status.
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
        // A null or empty param is replaced by a zero-filled 512-byte buffer, so the init action
        // always receives a non-empty array.
        byte[] initialParam = param;
        if (initialParam == null || param.length <= 0)
            initialParam = new byte[512];
        IcCardInitAction icCardInitAction = new IcCardInitAction(initialParam, cardSlotType);
        icCardInitAction.execute(null);
        // Unboxes the action's result. A null result would throw NullPointerException at this
        // point.
        boolean ret = (Boolean) icCardInitAction.getRet();
        // A failed init leaves the state unchanged. A session that was INITED before a failed
        // re-init therefore stays INITED.
        if (ret) {
            state = CardState.INITED;
        }
        return ret;
    }

    /**
     * Unlike init and quit, this method is not synchronized. It returns the integer result of the
     * exchange action; any response data travels through the Apdu object.
     */
    public int exchange(Apdu apdu) throws SdkException, CallServiceException {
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
        // Guards against sending an APDU before a successful init or after quit.
        if (state != CardState.INITED) {
            Log.e(LOG_TAG, "ic card is not inited");
            throw new SdkException();
        }

        IcExchangeAction icExchangeAction = new IcExchangeAction(apdu);
        icExchangeAction.execute(null);
        return (Integer) icExchangeAction.getRet();
    }

    /**
     * Does not check the state, so it also runs when no session was opened.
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
        IcQuitAction icQuitAction = new IcQuitAction();
        icQuitAction.execute(null);
        // Reached only when the quit action returns without throwing. A CallServiceException from
        // execute leaves the previous state in place.
        state = CardState.QUITED;
    }

}
