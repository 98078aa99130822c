/*
 * Manages an industry card session in the same pattern. init, exchange and quit each build an
 * Action and run it against the shared MainAction service, after checking that the action exists,
 * is LOGINED and has a reader. The per-instance mStatus becomes INITED only on a successful init
 * and QUITED on quit, and exchange throws SdkException unless it is INITED. getCardType runs its
 * own action and returns its String without looking at mStatus, so it does not depend on init
 * having run. init, getCardType and quit are synchronized on the instance, while exchange is not.
 */
package com.dorsaza.upos.sdk.card.industry;

import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.industry.IndustryCardInitAction;
import com.dorsaza.upos.sdk.action.industry.IndustryExchangeAction;
import com.dorsaza.upos.sdk.action.industry.IndustryGetCardTypeAction;
import com.dorsaza.upos.sdk.action.industry.IndustryQuitAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * 行业卡管理器，提供行业卡的相关操作<br>
 * <br>
 * 需要先初始化卡片再进行数据交换，不再需要使用后需要及时退卡<br>
 * 
 */
public class IndustryCardManager implements SDKInterface {

    private static final String TAG = "IndustryCardManager";

    /**
     * Only init and quit change this state, and exchange reads it; getCardType ignores it.
     */
    private enum IndustryCardStatus {
        INITED, QUITED;
    }

    /**
     * 初始化默认状态为退卡
     */
    private IndustryCardStatus mStatus = IndustryCardStatus.QUITED;

    /**
     * 构造函数
     */
    public IndustryCardManager() {
    }

    /**
     * 初始化ic卡片
     * @param atr 卡片atr信息
     * @param slotType 卡片类型
     * @return 初始化卡片结果
     * @throws SdkException SDK异常
     * @throws CallServiceException 服务调用异常
     */
    public synchronized boolean init(byte[] atr, CardSlotTypeEnum slotType)
            throws SdkException, CallServiceException {
        // 注意当主服务不可用的时要主动抛出异常通知调用主体，请提前初始化上下文信息，并处于登录状态才可往下执行
        if (null != MainAction.getAction()) {
            // The outer test already excludes a null action, so this condition reduces to
            // requiring LOGINED status; otherwise control drops to the logging and throw at the
            // end.
            if ((null == MainAction.getAction())
                    || (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
                if (null == MainAction.getAction().getReader()) {
                    Log.e(TAG, "failed to get reader when init cpu card");
                    throw new SdkException();
                } else {
                    // A null or zero-length atr becomes a new 512-byte buffer before the action is
                    // built; a non-empty array, say 20 bytes, is passed as given.
                    if (null == atr || atr.length <= 0) {
                        atr = new byte[512];
                    }
                    Action action = new IndustryCardInitAction(atr, slotType);
                    action.execute(null);
                    // The action stores a Boolean. True marks the session INITED, while false
                    // returns without touching mStatus, so a state set by an earlier init survives
                    // a failed retry.
                    boolean result = (Boolean) action.getRet();
                    if (result) {
                        mStatus = IndustryCardStatus.INITED;
                    }
                    return result;
                }
            }
        }
        // Shared failure path for a missing action or a non-LOGINED status; getStatus is logged
        // only when an action exists, to avoid calling it on null.
        Log.e(TAG, "main action is " + MainAction.getAction()
                + " in IcCardManager init");
        if (null != MainAction.getAction()) {
            Log.e(TAG,
                    "main action status is "
                            + MainAction.getAction().getStatus());
        }
        throw new SdkException();
    }

    /**
     * 与ic卡交互
     * @param apdu apdu指令
     * @return 与卡片交换数据结果
     * @throws SdkException SDK异常
     * @throws CallServiceException 服务调用异常
     */
    public int exchange(IndustryCardApdu apdu)
            throws SdkException, CallServiceException {
        if (null != MainAction.getAction()) {
            if ((null == MainAction.getAction())
                    || (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
                if (null == MainAction.getAction().getReader()) {
                    Log.e(TAG, "failed to get reader when exchange cpu card");
                    throw new SdkException();
                } else {
                    // Rejects the exchange before any action is created unless init succeeded
                    // after the last quit.
                    if (mStatus != IndustryCardStatus.INITED) {
                        Log.e(TAG, "ic card is not inited");
                        throw new SdkException();
                    }
                    Action action = new IndustryExchangeAction(apdu);
                    action.execute(null);
                    // The int result is the Integer the exchange action stored; the manager passes
                    // it on without checking it.
                    return (Integer) action.getRet();
                }
            }
        }
        Log.e(TAG, "main action is " + MainAction.getAction()
                + " in IcCardManager exchange");
        if (null != MainAction.getAction()) {
            Log.e(TAG,
                    "main action status is "
                            + MainAction.getAction().getStatus());
        }
        throw new SdkException();
    }
    
    /**
     * 获取卡片类型
     * @return 卡片类型
     * @throws SdkException SDK异常
     * @throws CallServiceException 服务调用异常
     */
    public synchronized String getCardType() throws SdkException, CallServiceException{
    	if (null != MainAction.getAction()) {
            if ((null == MainAction.getAction())
                    || (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
                if (null == MainAction.getAction().getReader()) {
                    Log.e(TAG, "failed to get reader when quit cpu card");
                    throw new SdkException();
                } else {
                    // Unlike exchange, no mStatus check is made here, so the card type can be
                    // queried whether or not init has run.
                    Action action = new IndustryGetCardTypeAction();
                    action.execute(null);
                    // The action is expected to store a String; the cast passes that value,
                    // including null, straight to the caller.
                    return (String) action.getRet();
                }
            }
        }
        Log.e(TAG, "main action is " + MainAction.getAction()
                + " in IcCardManager quit");
        if (null != MainAction.getAction()) {
            Log.e(TAG,
                    "main action status is "
                            + MainAction.getAction().getStatus());
        }
        throw new SdkException();
    }

    /**
     * 退卡
     * @throws SdkException SDK异常
     * @throws CallServiceException 服务调用异常
     */
    public synchronized void quit() throws SdkException, CallServiceException {
        if (null != MainAction.getAction()) {
            if ((null == MainAction.getAction())
                    || (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
                if (null == MainAction.getAction().getReader()) {
                    Log.e(TAG, "failed to get reader when quit cpu card");
                    throw new SdkException();
                } else {
                    Action action = new IndustryQuitAction();
                    action.execute(null);
                    // The state is cleared only after execute returns, so an exception from the
                    // quit action leaves mStatus at INITED.
                    mStatus = IndustryCardStatus.QUITED;
                    return;
                }
            }
        }
        // Reached when there is no main action or it is not LOGINED; both the action and, when
        // present, its status are logged before the SdkException.
        Log.e(TAG, "main action is " + MainAction.getAction()
                + " in IcCardManager quit");
        if (null != MainAction.getAction()) {
            Log.e(TAG,
                    "main action status is "
                            + MainAction.getAction().getStatus());
        }
        throw new SdkException();
    }
}
