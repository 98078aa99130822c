/*
 * Wraps each EMV card operation of the terminal SDK in a guarded call that builds one action
 * object and runs it with execute(null). Every public method first requires
 * MainAction.getInstance() to exist and report ActionStatus.LOGINED, and throws SdkException
 * otherwise. It then rejects null arguments. Configuration calls (terminal config, AID and CAPK
 * lists, TLV, log clearing) read their result from getRet() once execute returns. emvProcess,
 * getEmvCardLog and getEcBalance start a listener-driven flow and set mStatus to START, and the
 * on...Response methods refuse to run unless mStatus is START.
 */
package com.dorsaza.upos.sdk.emv;

import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.emv.ClearLogAction;
import com.dorsaza.upos.sdk.action.emv.EmvProcessAction;
import com.dorsaza.upos.sdk.action.emv.GetAidParamsAction;
import com.dorsaza.upos.sdk.action.emv.GetCapksAction;
import com.dorsaza.upos.sdk.action.emv.GetEcBalanceAction;
import com.dorsaza.upos.sdk.action.emv.GetEmvCardLogAction;
import com.dorsaza.upos.sdk.action.emv.GetRfErrorCodeAction;
import com.dorsaza.upos.sdk.action.emv.GetTlvAction;
import com.dorsaza.upos.sdk.action.emv.SetAidParaAction;
import com.dorsaza.upos.sdk.action.emv.SetAidParamsAction;
import com.dorsaza.upos.sdk.action.emv.SetCapkAction;
import com.dorsaza.upos.sdk.action.emv.SetCapksAction;
import com.dorsaza.upos.sdk.action.emv.SetCertVerifyAction;
import com.dorsaza.upos.sdk.action.emv.SetOnlineProcAction;
import com.dorsaza.upos.sdk.action.emv.SetTRiskManageAction;
import com.dorsaza.upos.sdk.action.emv.SetTermCfgAction;
import com.dorsaza.upos.sdk.action.emv.SetTlvAction;
import com.dorsaza.upos.sdk.action.emv.SelAppResponseAction;
import com.dorsaza.upos.sdk.action.emv.ConfirmCardNoAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.utils.common.StringUtils;

import java.util.List;

/**
 * Keeps one piece of state, mStatus, which is shared between the methods that start a card flow
 * and the response methods that may only run during one. The flow-starting actions also receive
 * this instance as an argument.
 */
public class EmvManager implements CardReaderBase {

    private static final String TAG = "EmvManager";

    /**
     * Phase of the current card flow. It is END from construction and becomes START once a
     * flow-starting call has executed its action. No method here sets it back to END, and because
     * the field is public, code outside this class can also change it.
     */
    public EmvProcPhase mStatus;

    /**
     * Starts at END, so no response method is accepted until a flow-starting call has run.
     */
    public EmvManager() {
        mStatus = EmvProcPhase.END;
    }

    public int initTermCfg(EmvTermCfgEntity cfg) throws SdkException, CallServiceException{
        // Login guard shared by every method. Because && binds tighter than ||, the test reads "no
        // instance, or an instance whose state is not LOGINED". getInstance() is called again for
        // each log line, so the logged value is read fresh rather than reused from the test.
        if(MainAction.getInstance() == null
                || MainAction.getInstance() != null && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                            + " in EmvManager termCfgInit");
            if(MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        // A null config and a failed login guard both throw the same plain SdkException, and only
        // the log line tells them apart.
        if(cfg != null) {
            Action action = new SetTermCfgAction(cfg);
            action.execute(null);
            // getRet() is read right after execute returns and cast to Integer. Unboxing it to the
            // int return type throws NullPointerException if the action left no result.
            return (Integer) action.getRet();
        } else {
            Log.e(TAG, "init termial config failed with null config params");
            throw new SdkException();
        }
    }

    /**
     * Sends the whole AID parameter list in one action and returns its integer code. Only a null
     * list is rejected here; the elements and their types are not checked.
     */
    public int setAidParams(List aidParamsList) throws CallServiceException, SdkException {
        if(MainAction.getInstance() == null
                || MainAction.getInstance() != null && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager setAidParams");
            if(MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(aidParamsList != null) {
            Action action = new SetAidParamsAction(aidParamsList);
            action.execute(null);
            return (Integer) action.getRet();
        } else {
            Log.e(TAG, "set aid params failed with null config params");
            throw new SdkException();
        }
    }

    /**
     * Reads the stored AID parameters back as a raw List cast from the action's result. There are
     * no arguments, so only the login guard applies.
     */
    public List getAidParams() throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager getAidParams");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        Action action = new GetAidParamsAction();
        action.execute(null);
        return (List) action.getRet();
    }

    /**
     * Same shape as setAidParams, but the list is handed to SetCapksAction as CA public keys, and
     * the integer code comes from getRet().
     */
    public int setCAPKs(List capkList) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager setCAPKs");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(capkList != null) {
            Action action = new SetCapksAction(capkList);
            action.execute(null);
            return (Integer) action.getRet();
        } else {
            Log.e(TAG, "set aid params failed with null config params");
            throw new SdkException();
        }
    }

    /**
     * Returns the stored CA public keys as a raw List cast from getRet(), with only the login
     * guard applied.
     */
    public List getCAPKs() throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager getCAPKs");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        Action action = new GetCapksAction();
        action.execute(null);
        return (List) action.getRet();
    }

    /**
     * Writes one TLV element. Both tag and value must be non-null, and the integer code comes from
     * getRet() as in initTermCfg.
     */
    public int setTlv(byte[] tag, byte[] value) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager setTlv");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(value == null || tag == null) {
            // Concatenating a byte[] into the message logs its array identity, not its bytes.
            Log.e(TAG, "failed to set tlv, value is " + value + ", tag is " + tag);
            throw new SdkException();
        }
        Action action = new SetTlvAction(tag, value);
        action.execute(null);
        return (Integer) action.getRet();
    }

    /**
     * Reads the value for one tag from the given data source and returns the byte[] the action
     * produced. Both tag and source are required.
     */
    public byte[] getTlv(byte[] tag, EmvDataSourceEnum source) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager getTlv");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(source == null || tag == null) {
            Log.e(TAG, "failed to get tlv, source is " + source + ", tag is " + tag);
            throw new SdkException();
        }
        Action action = new GetTlvAction(tag, source);
        action.execute(null);
        return (byte[]) action.getRet();
    }

    /**
     * Starts reading the card's transaction log over the given channel. Results reach the listener
     * through an EmvCardLogCallback wrapper, so nothing is returned here.
     */
    public void getEmvCardLog(EmvChannelTypeEnum channelType, OnGetEmvCardLogListener listener)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager getEmvCardLog");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(channelType == null || listener == null) {
            Log.e(TAG, "channel type can not be null in getEmvCardLog");
            throw new SdkException();
        }
        EmvCardLogCallback wrapper = new EmvCardLogCallback(listener);
        GetEmvCardLogAction action = new GetEmvCardLogAction(channelType, wrapper, this);
        action.execute(null);
        // Set only after execute returns normally. If execute throws, mStatus keeps its previous
        // value.
        mStatus = EmvProcPhase.START;
    }

    /**
     * Clears the log and returns the action's integer code; only the login guard applies.
     */
    public int clearLog() throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager clearLog");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        Action action = new ClearLogAction();
        action.execute(null);
        return (Integer) action.getRet();
    }

    /**
     * Starts the EC balance query over the given channel. The answer goes to the listener through
     * EcBalanceCallback, and this manager is passed to the action.
     */
    public void getEcBalance(OnGetEcBalanceListener listener, EmvChannelTypeEnum channelType)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager getEcBalance");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(listener == null || channelType == null) {
            Log.e(TAG, "failed to get ec balance, listener is " + listener
                    + ", channelType is " + channelType);
            throw new SdkException();
        }
        EcBalanceCallback callback = new EcBalanceCallback(listener);
        GetEcBalanceAction action = new GetEcBalanceAction(callback, channelType, this);
        action.execute(null);
        mStatus = EmvProcPhase.START;
    }

    /**
     * Starts the main EMV transaction flow for the entity. The on...Response methods below are
     * accepted only after this call, or another flow-starting call, has set START.
     */
    public void emvProcess(EmvTransDataEntity entity, OnEmvProcListener listener)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager emvProcess");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        // Rejects a missing entity, channel type, process type or listener. A supported PIN length
        // also requires a pinpad type: supportPinLen set with pinpadType null fails, while both
        // null passes.
        if(entity == null || entity.getChannelType() ==null || entity.getProcType() == null
                || listener == null ||
                (entity.getSupportPinLen() != null && entity.getPinpadType() == null)) {
            Log.e(TAG, "failed to emv process, entity is " + entity
                    + ", listener is " + listener);
            throw new SdkException();
        }
        // The caller's listener is wrapped in MainThreadEmvListener, and the action receives both
        // the wrapper and this manager.
        MainThreadEmvListener wrapper = new MainThreadEmvListener(listener);
        EmvProcessAction action = new EmvProcessAction(entity, wrapper, this);
        action.execute(null);
        mStatus = EmvProcPhase.START;
    }

    /**
     * Passes the caller's application choice into a running flow as an index. The index itself is
     * not range-checked here.
     */
    public void onSelAppResponse(int index)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager onSelAppResponse");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        // Phase check: the call throws unless mStatus is START. Right after construction mStatus
        // is END, so this fails until emvProcess, getEmvCardLog or getEcBalance has run.
        if(mStatus != EmvProcPhase.START) {
            Log.e(TAG, "status is wrong when call onSelAppResponse");
            throw new SdkException();
        }
        SelAppResponseAction action = new SelAppResponseAction(index);
        action.execute(null);
    }

    /**
     * Sends the caller's yes/no answer on the card number to the running flow, after the login and
     * phase checks.
     */
    public void onConfirmCardNoResponse(boolean isConfirm)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager onConfirmCardNoResponse");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(mStatus != EmvProcPhase.START) {
            Log.e(TAG, "status is wrong when call onConfirmCardNoResponse");
            throw new SdkException();
        }
        ConfirmCardNoAction action = new ConfirmCardNoAction(isConfirm);
        action.execute(null);
    }

    /**
     * Sends the certificate verification answer to the running flow; isCancel is passed through as
     * given.
     */
    public void onSetCertVerifyResponse(boolean isCancel)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager onSetCertVerifyResponses");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(mStatus != EmvProcPhase.START) {
            Log.e(TAG, "status is wrong when call onSetCertVerifyResponse");
            throw new SdkException();
        }
        SetCertVerifyAction action = new SetCertVerifyAction(isCancel);
        action.execute(null);
    }

    /**
     * Returns the online authorization result to the running flow, and type is passed through as
     * given. The entity must carry a reject code, while its authCode and recvField55 are not
     * checked and may be null.
     */
    public void onSetOnlineProcResponse(int type, EmvOnlineResultEntity entity)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager onSetOnlineProcResponse");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(mStatus != EmvProcPhase.START) {
            Log.e(TAG, "status is wrong when call onSetCertVerifyResponse");
            throw new SdkException();
        }
        if(entity == null || entity.getRejCode() == null) {
            Log.e(TAG, "onSetOnlineProcResponse with error params, entity is " + entity);
            throw new SdkException();
        }
        SetOnlineProcAction action = new SetOnlineProcAction(type, entity);
        action.execute(null);
    }

    /**
     * Supplies one AID parameter entity to the running flow. Only the login and phase checks
     * apply, and the entity is passed on as given.
     */
    public void onSetAIDParameterResponse(EmvAidParaEntity entity)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager onSetAIDParameterResponse");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(mStatus != EmvProcPhase.START) {
            Log.e(TAG, "status is wrong when call onSetAIDParameterResponse");
            throw new SdkException();
        }
        SetAidParaAction action = new SetAidParaAction(entity);
        action.execute(null);
    }

    /**
     * Supplies one CA public key entity to the running flow, with the same checks as
     * onSetAIDParameterResponse.
     */
    public void onSetCAPubkeyResponse(EmvCapkEntity entity)
            throws SdkException,CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager onSetCAPubkeyResponse");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(mStatus != EmvProcPhase.START) {
            Log.e(TAG, "status is wrong when call onSetCAPubkeyResponse");
            throw new SdkException();
        }
        SetCapkAction action = new SetCapkAction(entity);
        action.execute(null);
    }

    /**
     * Returns the terminal risk management answer to the running flow as a blacklist result plus
     * an amount string.
     */
    public void onSetTRiskManageResponse(BlackListEnum ble, String amount)
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager onSetTRiskManageResponse");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        if(mStatus != EmvProcPhase.START) {
            Log.e(TAG, "status is wrong when call onSetTRiskManageResponse");
            throw new SdkException();
        }
        // amount must be at most 12 characters and pass StringUtils.isDecStr. For example,
        // "000000001000" (12 chars) passes the length test. "1234567890123" (13 chars) is rejected
        // by the short-circuit before isDecStr runs.
        if(ble == null || amount == null || amount.length() > 12
                || !StringUtils.isDecStr(amount) ) {
            Log.e(TAG, "onSetTRiskManageResponse with error params, ble is " + ble
                            + ", amt is " + amount);
            throw new SdkException();
        }
        SetTRiskManageAction action = new SetTRiskManageAction(ble, amount);
        action.execute(null);
    }

    /**
     * Reads the RF error code as a String from the action. It needs the login guard but not a
     * started flow.
     */
    public String getRFErrorCode()
            throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null
                || MainAction.getInstance() != null
                && MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance()
                    + " in EmvManager onSetTRiskManageResponse");
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }
            throw new SdkException();
        }
        Action action = new GetRfErrorCodeAction();
        action.execute(null);
        return (String) action.getRet();
    }
}
