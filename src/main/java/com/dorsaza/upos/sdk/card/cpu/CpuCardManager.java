/*
 * Drives a CPU card session by wrapping the init, APDU exchange and quit steps as Action objects
 * that run against the shared MainAction service. Each public method first checks that
 * MainAction.getAction() is non-null, is in LOGINED status and holds a reader; otherwise it logs
 * and throws SdkException. The instance field mStatus links the calls. Only a successful init sets
 * it to INITED, exchange refuses to run without that, and quit sets it back to QUITED, so callers
 * use init, then exchange any number of times, then quit. init and quit are synchronized on the
 * manager instance; exchange is not.
 */
package com.dorsaza.upos.sdk.card.cpu;

import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.ic.IcCardInitAction;
import com.dorsaza.upos.sdk.action.ic.IcExchangeAction;
import com.dorsaza.upos.sdk.action.ic.IcQuitAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * IC卡管理器，提供CPU卡的相关操作<br>
 * <br>
 * 需要先初始化卡片再进行数据交换，不再需要使用后需要及时退卡<br>
 * 
 */
public class CpuCardManager implements SDKInterface {

    private static final String TAG = "IcCardManager";

    /**
     * Session state local to this manager instance: it starts as QUITED and only init and quit
     * change it, so two managers keep separate states.
     */
    private enum IcCardStatus {
        INITED, QUITED;
    }

    /**
     * 初始化默认状态为退卡
     */
    private IcCardStatus mStatus = IcCardStatus.QUITED;

    /**
     * 构造函数
     */
    public CpuCardManager() {
    }

    /**
     * 初始化ic卡
     * 
     * @param atr
     *            atr响应码，为空时使用512字节的缓存
     * @param slotType
     *            初始化ic卡片的卡槽类型
     * @return true-初始化成功 false-初始化失败
     * @throws SdkException
     *             主服务不可用或reader对象为null，抛出该异常
     * @throws CallServiceException
     *             异常调用主服务，抛出该异常
     */
    public synchronized boolean init(byte[] atr, CardSlotTypeEnum slotType)
            throws SdkException, CallServiceException {
        // 注意当主服务不可用的时要主动抛出异常通知调用主体，请提前初始化上下文信息，并处于登录状态才可往下执行
        if (null != MainAction.getAction()) {
            // The outer check has already ruled out a null action, so this test in effect requires
            // LOGINED status; any other status falls through to the logging and exception at the
            // end of the method.
            if ((null == MainAction.getAction())
                    || (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
                if (null == MainAction.getAction().getReader()) {
                    Log.e(TAG, "failed to get reader when init cpu card");
                    throw new SdkException();
                } else {
                    // A null or empty atr is replaced by a fresh 512-byte buffer for the action;
                    // for example, a 33-byte array is passed unchanged while new byte[0] becomes
                    // 512 bytes.
                    if (null == atr || atr.length <= 0) {
                        atr = new byte[512];
                    }
                    Action action = new IcCardInitAction(atr, slotType);
                    action.execute(null);
                    // Only a true result moves mStatus to INITED; false leaves the previous state
                    // as it was, so an earlier successful init still allows exchange.
                    boolean result = (Boolean) action.getRet();
                    if (result) {
                        mStatus = IcCardStatus.INITED;
                    }
                    return result;
                }
            }
        }
        // Reached when there is no main action or its status is not LOGINED; the status is logged
        // only when an action exists, since getStatus cannot be called on null.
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
     * 
     * @param apdu
     *            apdu指令
     * @return 与卡片交换返回的信息
     * @throws SdkException
     *             主服务不可用或reader对象为null，抛出该异常， 调用exchange前未执行过init操作，抛出该异常
     * @throws CallServiceException
     *             异常调用主服务，抛出该异常
     */
    public int exchange(Apdu apdu)
            throws SdkException, CallServiceException {
        if (null != MainAction.getAction()) {
            if ((null == MainAction.getAction())
                    || (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
                if (null == MainAction.getAction().getReader()) {
                    Log.e(TAG, "failed to get reader when exchange cpu card");
                    throw new SdkException();
                } else {
                    // Enforces the call order: unless there has been a successful init since the
                    // last quit, the exchange is rejected before any action runs.
                    if (mStatus != IcCardStatus.INITED) {
                        Log.e(TAG, "ic card is not inited");
                        throw new SdkException();
                    }
                    Action action = new IcExchangeAction(apdu);
                    action.execute(null);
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
     * 退卡
     * 
     * @throws SdkException
     *             主服务不可用或reader对象为null，抛出该异常
     * @throws CallServiceException
     *             异常调用主服务，抛出该异常
     */
    public synchronized void quit() throws SdkException, CallServiceException {
        if (null != MainAction.getAction()) {
            if ((null == MainAction.getAction())
                    || (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
                if (null == MainAction.getAction().getReader()) {
                    Log.e(TAG, "failed to get reader when quit cpu card");
                    throw new SdkException();
                } else {
                    Action action = new IcQuitAction();
                    action.execute(null);
                    // mStatus is reset only after execute returns, so if the quit action throws,
                    // the manager still holds INITED and exchange stays allowed.
                    mStatus = IcCardStatus.QUITED;
                    return;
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
}
