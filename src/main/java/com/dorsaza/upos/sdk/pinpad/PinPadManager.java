/*
 * Wraps the pin pad service behind synchronous calls. Every public method first requires the
 * shared MainAction to exist and report LOGINED; all except initPedModule also require this
 * instance to have been initialised, and many further refuse while an input session is running.
 * Each then validates its arguments, builds one Action, runs execute(null) and casts getRet() to
 * its own return type. initPedModule must therefore be called first, and the pad type it records
 * decides which PIN entry action getPin uses and whether the display methods are allowed. A failed
 * precondition throws a bare SdkException after logging under TAG.
 */
package com.dorsaza.upos.sdk.pinpad;

import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.pinpad.CalMacAction;
import com.dorsaza.upos.sdk.action.pinpad.CalcWKeyCheckValueAction;
import com.dorsaza.upos.sdk.action.pinpad.ClearDisplayAction;
import com.dorsaza.upos.sdk.action.pinpad.DeleteMKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.DesActionEnum;
import com.dorsaza.upos.sdk.action.pinpad.DesByPlainKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.DesByTmsKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.DesEncryptAction;
import com.dorsaza.upos.sdk.action.pinpad.FormatAction;
import com.dorsaza.upos.sdk.action.pinpad.GetDiversifiedDecryptDataAction;
import com.dorsaza.upos.sdk.action.pinpad.GetDiversifiedEncryptDataAction;
import com.dorsaza.upos.sdk.action.pinpad.GetKSNAction;
import com.dorsaza.upos.sdk.action.pinpad.GetOnlinePinInnerAction;
import com.dorsaza.upos.sdk.action.pinpad.GetOnlinePinOutterAction;
import com.dorsaza.upos.sdk.action.pinpad.GetRandomAction;
import com.dorsaza.upos.sdk.action.pinpad.GetTextAction;
import com.dorsaza.upos.sdk.action.pinpad.IncreaseKSNAction;
import com.dorsaza.upos.sdk.action.pinpad.InitPedModuleAction;
import com.dorsaza.upos.sdk.action.pinpad.IsInputingAction;
import com.dorsaza.upos.sdk.action.pinpad.LoadKeyByComAction;
import com.dorsaza.upos.sdk.action.pinpad.PrintLineAction;
import com.dorsaza.upos.sdk.action.pinpad.StopInputAction;
import com.dorsaza.upos.sdk.action.pinpad.TidSNEncryptAction;
import com.dorsaza.upos.sdk.action.pinpad.WriteMKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.WritePlainDesKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.WriteWkeyAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.uapi.device.pinpad.KsnType;

import java.util.Map;

/**
 * Per-instance state lives in mInited and mType. Two managers keep separate flags even though they
 * consult the same static MainAction, so initialising one does not unlock the other.
 */
public class PinPadManager implements SDKInterface {
    /**
     * Becomes true only when initPedModule gets 0 back from the service. Nothing in this class
     * sets it back to false, so once set, a later non-zero initPedModule result leaves it true.
     */
    private boolean mInited = false;

    /**
     * Stays null until an initPedModule call succeeds. getPin treats INNER as the inner action and
     * any other value as the outer one, while ppDispText and ppScrClr accept only OUTER.
     */
    private PinPadTypeEnum mType;

    /**
     * Log tag shared by every diagnostic message this class writes before throwing SdkException.
     */
    private static final String TAG = "PinPadManager";

    /**
     * Asks the service whether a PIN or text entry is in progress, through a round trip of its
     * own. Key writes, crypto calls, getPin and getText call it to refuse work while the pad is
     * busy. stopInput uses the opposite answer to skip the stop request when nothing is running.
     */
    private boolean isInputing() throws CallServiceException {
        Action action = new IsInputingAction();
        action.execute(null);
        boolean res = (boolean) action.getRet();
        return res;
    }

    /**
     * 初始化加密设备
     * 
     * @param ppType
     *            密码键盘类型
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int initPedModule(PinPadTypeEnum ppType) throws SdkException, CallServiceException {
        // Login guard repeated in every public method: it throws when there is no MainAction or
        // its status is anything but LOGINED. The two log lines record which of those cases
        // happened, because the thrown SdkException carries no message.
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in initPedModule");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        // A null type is rejected before any service call, so a successful init can never leave
        // mType null.
        if (ppType == null) {
            throw new SdkException();
        }
        Action action = new InitPedModuleAction(ppType);
        action.execute(null);
        int res = (int) action.getRet();
        // Only 0 counts as success; any other code is returned unchanged and the fields keep their
        // previous values. For example, init(OUTER) returning 0 followed by init(INNER) returning
        // 3 leaves mInited true and mType OUTER.
        if (res == 0) {
            mInited = true;
            mType = ppType;
        }
        return res;
    }

    /**
     * 通过串口下载pinpad主密钥
     * 
     * @param portNo
     *            串口号
     * @param type
     *            加密方式
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int loadKeyByCom(int portNo, MainKeyTypeEnum type) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in loadKeyByCom");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        // Every call after initPedModule depends on this flag, so key loading fails with
        // SdkException until an init call has returned 0.
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        // Runs after the login and init checks, so the busy query is only sent to a logged-in,
        // initialised pad; a busy pad makes this call throw instead of queueing.
        if (isInputing()) {
            Log.e(TAG, "could not loadKeyByCom when is inputing");
            throw new SdkException();
        }
        // Only a negative port number is rejected here; type is passed to the action unchecked,
        // null included.
        if (portNo < 0) {
            Log.e(TAG, "portNo is " + portNo);
            throw new SdkException();
        }
        Action action = new LoadKeyByComAction(portNo, type);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * 写入主密钥
     * 
     * @param mke
     *            写入或者录入的密钥数据
     * @param isTmsKey
     *            是否为tms下载的密钥
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int writeMKey(MainKeyEntity mke, boolean isTmsKey) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in writeMKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not writeMKey when is inputing");
            throw new SdkException();
        }
        // The key array may be longer than getKeyDataLen but never shorter: with getKeyDataLen 16,
        // an 8-byte array throws, and a 16- or 24-byte array passes. A negative getKeyIdx also
        // throws.
        if (mke == null
                || (mke != null && mke.getKeyData() == null)
                || (mke != null && mke.getKeyData() != null && mke.getKeyData().length < mke
                        .getKeyDataLen()) || (mke != null && mke.getKeyIdx() < 0)) {
            throw new SdkException();
        }
        // isTmsKey is forwarded as given; this overload supplies no decryption index to the
        // action.
        Action action = new WriteMKeyAction(mke, isTmsKey);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * 写入主密钥 必须传入加密密钥索引
     * 
     * @param mke
     *            写入或者录入的密钥数据
     * @param decIndex
     *            加密密钥索引
     * @param isTmsKey
     *            是否为tms下载的密钥
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int writeMKey(MainKeyEntity mke, int decIndex, boolean isTmsKey) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in writeMKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not writeMKey when is inputing");
            throw new SdkException();
        }
        // Same data-length rule as the two-argument overload, but here decIndex must be
        // non-negative and mke.getKeyIdx is not checked at all.
        if (mke == null
                || (mke != null && mke.getKeyData() == null)
                || (mke != null && mke.getKeyData() != null && mke.getKeyData().length < mke
                        .getKeyDataLen()) || decIndex < 0) {
            throw new SdkException();
        }
        // The three-argument WriteMKeyAction constructor carries decIndex alongside the key and
        // the isTmsKey flag.
        Action action = new WriteMKeyAction(mke, decIndex, isTmsKey);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * 删除主密钥
     * 
     * @param mkIndex
     *            主密钥索引
     * @return boolean
     * @throws SdkException
     * @throws CallServiceException
     */
    public boolean deleteMKey(int mkIndex) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in writeMKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not writeMKey when is inputing");
            throw new SdkException();
        }
        // Only a negative index is rejected; whether the index refers to a stored key is left to
        // the service.
        if (mkIndex < 0) {
            Log.e(TAG, "mkIndex is " + mkIndex + " in deleteMKey");
            throw new SdkException();
        }
        Action action = new DeleteMKeyAction(mkIndex);
        action.execute(null);
        // Unlike the write methods, which return an int code, this returns the service result as a
        // boolean.
        return (boolean) action.getRet();
    }

    /**
     * 写入工作密钥
     * 
     * @param wke
     *            工作密钥实体类
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int writeWkey(WorkKeyEntity wke) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in writeWkey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not writeWkey when is inputing");
            throw new SdkException();
        }
        // The work key data must be at least getKeyDataLen bytes long, and getmKeyIdx must not be
        // negative; other fields of wke pass through unchecked.
        if (wke == null
                || (wke != null && wke.getKeyData() == null)
                || (wke != null && wke.getKeyData() != null && wke.getKeyData().length < wke
                        .getKeyDataLen()) || (wke != null && wke.getmKeyIdx() < 0)) {
            throw new SdkException();
        }
        Action action = new WriteWkeyAction(wke);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * 计算工作密钥校验值
     * 
     * @param wke
     *            工作密钥实体类
     * @return byte[]
     * @throws SdkException
     * @throws CallServiceException
     */
    public byte[] calcWKeyCheckValue(WorkKeyEntity wke) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in calcWKeyCheckValue");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        // Needs only a non-null entity with a non-negative getmKeyIdx; key data is not inspected.
        // This method also skips the busy check, so it can run while an input session is open.
        if (wke == null || (wke != null && wke.getmKeyIdx() < 0)) {
            throw new SdkException();
        }
        Action action = new CalcWKeyCheckValueAction(wke);
        action.execute(null);
        return (byte[]) action.getRet();
    }

    /**
     * 计算mac
     * 
     * @param wke
     *            工作密钥实体类
     * @param me
     *            mac计算实体类
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int calMac(WorkKeyEntity wke, MacEntity me) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in calMac");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not calMac when is inputing");
            throw new SdkException();
        }
        // Both entities are required. The MAC input must hold at least getOrgDataLen bytes: a
        // 10-byte array with getOrgDataLen 12 throws, with 8 it passes.
        if (wke == null || (wke != null && wke.getmKeyIdx() < 0) || me == null
                || (me != null && me.getOrgData() == null)
                || (me != null && me.getOrgData() != null && me.getOrgData().length < me.getOrgDataLen())) {
            throw new SdkException();
        }
        Action action = new CalMacAction(wke, me);
        action.execute(null);
        // The int code from the service is returned as is; any MAC bytes are left to whatever
        // CalMacAction does with me.
        return (int) action.getRet();
    }

    /**
     * 下载明文des密钥
     * 
     * @param dke
     *            写入密钥实体类
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int writePlainDesKey(DesKeyEntity dke) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in writePlainDesKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not writePlainDesKey when is inputing");
            throw new SdkException();
        }
        // The plain key needs a non-negative index and a key array at least getKeyLen bytes long.
        // desEncryptByPlainKey and desDecryptByPlainKey call this method when asked to write
        // first, so these rules apply to them in that case too.
        if (dke == null || (dke != null && dke.getIndex() < 0) || (dke != null && dke.getKey() == null)
                || (dke != null && dke.getKey() != null && dke.getKey().length < dke.getKeyLen())) {
            throw new SdkException();
        }
        Action action = new WritePlainDesKeyAction(dke);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * des加密
     * 
     * @param wke
     *            工作密钥实体类
     * @param de
     *            des实体类
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int desEncrypt(WorkKeyEntity wke, DesEntity de) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in desEncryptByPlainKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not desEncryptByPlainKey when is inputing");
            throw new SdkException();
        }
        // Besides the data-length rule, getDesType must be exactly DES or TDES. A null type fails
        // both comparisons and throws, as does any other enum value.
        if (wke == null
                || (wke != null && wke.getmKeyIdx() < 0)
                || de == null
                || (de != null && de.getOrgData() == null)
                || (de != null && de.getOrgData() != null && de.getOrgData().length < de
                        .getOrgDataLen())
                || (de != null && !(de.getDesType() == EncryptTypeEnum.DES || de.getDesType() == EncryptTypeEnum.TDES))) {
            throw new SdkException();
        }
        Action action = new DesEncryptAction(wke, de);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * des加密数据
     * 
     * @param dke
     *            写入密钥实体类
     * @param de
     *            des实体类
     * @param isNeedWriteKey
     *            是否需要写入密钥
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int desEncryptByPlainKey(DesKeyEntity dke, DesEntity de, boolean isNeedWriteKey)
            throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in desEncryptByPlainKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not desEncryptByPlainKey when is inputing");
            throw new SdkException();
        }
        // The key array itself is not checked here. When isNeedWriteKey is true, writePlainDesKey
        // repeats the login, init and busy checks and also rejects a null or short key. When it is
        // false, only dke's index is validated.
        if (de == null
                || dke == null
                || (dke != null && dke.getIndex() < 0)
                || (de != null && de.getOrgData() == null)
                || (de != null && de.getOrgData() != null && de.getOrgData().length < de
                        .getOrgDataLen())
                || (de != null && !(de.getDesType() == EncryptTypeEnum.DES || de.getDesType() == EncryptTypeEnum.TDES))) {
            throw new SdkException();
        }
        int res = 0;
        // The key is written before encrypting, and a non-zero write result is returned at once
        // without running the cipher. For example, a write returning 2 makes this method return 2.
        // res stays 0 when no write is requested.
        if (isNeedWriteKey) {
            res = writePlainDesKey(dke);
            if (res != 0) {
                return res;
            }
        }
        // DesByPlainKeyAction serves both directions; DesActionEnum.ENC selects encryption here.
        Action action = new DesByPlainKeyAction(dke, de, DesActionEnum.ENC);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * des解密数据
     * 
     * @param dke
     *            写入密钥实体类
     * @param de
     *            des实体类
     * @param isNeedWriteKey
     *            是否需要写入密钥
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int desDecryptByPlainKey(DesKeyEntity dke, DesEntity de, boolean isNeedWriteKey)
            throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in desDecryptByPlainKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not desDecryptByPlainKey when is inputing");
            throw new SdkException();
        }
        // Same validation as desEncryptByPlainKey, so callers can switch between the two without
        // changing their arguments.
        if (de == null
                || dke == null
                || (dke != null && dke.getIndex() < 0)
                || (de != null && de.getOrgData() == null)
                || (de != null && de.getOrgData() != null && de.getOrgData().length < de
                        .getOrgDataLen())
                || (de != null && !(de.getDesType() == EncryptTypeEnum.DES || de.getDesType() == EncryptTypeEnum.TDES))) {
            throw new SdkException();
        }
        int res = 0;
        // As in encryption, a failed key write short-circuits, and its code is returned instead of
        // a decryption result.
        if (isNeedWriteKey) {
            res = writePlainDesKey(dke);
            if (res != 0) {
                return res;
            }
        }
        // DesActionEnum.DEC makes the shared action decrypt instead of encrypt.
        Action action = new DesByPlainKeyAction(dke, de, DesActionEnum.DEC);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * TMS des加密数据
     * 
     * @param tmke
     *            tms密钥
     * @param de
     *            des实体类
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int desEncryptByTmsKey(MainKeyEntity tmke, DesEntity de) throws SdkException,
            CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in desEncryptByTmsKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not desEncryptByTmsKey when is inputing");
            throw new SdkException();
        }
        // Only the TMS key's index is checked; its key data is not. The data and cipher-type rules
        // match the other DES methods.
        if (de == null
                || tmke == null
                || (tmke != null && tmke.getKeyIdx() < 0)
                || (de != null && de.getOrgData() == null)
                || (de != null && de.getOrgData() != null && de.getOrgData().length < de
                        .getOrgDataLen())
                || (de != null && !(de.getDesType() == EncryptTypeEnum.DES || de.getDesType() == EncryptTypeEnum.TDES))) {
            throw new SdkException();
        }
        // DesByTmsKeyAction takes its direction from DesActionEnum; ENC here, DEC in
        // desDecryptByTmsKey.
        Action action = new DesByTmsKeyAction(tmke, de, DesActionEnum.ENC);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * TMS des解密数据
     * 
     * @param tmke
     *            tms密钥
     * @param de
     *            des实体类
     * @return int
     * @throws SdkException
     * @throws CallServiceException
     */
    public int desDecryptByTmsKey(MainKeyEntity tmke, DesEntity de) throws SdkException,
            CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in desDecryptByTmsKey");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not desDecryptByTmsKey when is inputing");
            throw new SdkException();
        }
        // Identical checks to desEncryptByTmsKey, so both directions accept the same arguments.
        if (de == null
                || tmke == null
                || (tmke != null && tmke.getKeyIdx() < 0)
                || (de != null && de.getOrgData() == null)
                || (de != null && de.getOrgData() != null && de.getOrgData().length < de
                        .getOrgDataLen())
                || (de != null && !(de.getDesType() == EncryptTypeEnum.DES || de.getDesType() == EncryptTypeEnum.TDES))) {
            throw new SdkException();
        }
        // Same action as desEncryptByTmsKey, but DEC makes it decrypt.
        Action action = new DesByTmsKeyAction(tmke, de, DesActionEnum.DEC);
        action.execute(null);
        return (int) action.getRet();
    }

    /**
     * 录入pin数据
     * 
     * @param wke
     *            工作密钥
     * @param pe
     *            需要pan数据
     * @param listener
     *            录入pin监听器
     * @throws SdkException
     * @throws CallServiceException
     */
    public void getPin(WorkKeyEntity wke, PinEntity pe, OnInputPinListener listener)
            throws SdkException, CallServiceException
            {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in getPin");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not getPin when is inputing");
            throw new SdkException();
        }
        // A listener is mandatory because getPin returns nothing, and the entry outcome can only
        // reach the caller through it. The PAN data must be non-null, but its length is not
        // checked.
        if (listener == null
                || wke == null
                || (wke != null && wke.getmKeyIdx() < 0)
                || pe == null
                || (pe != null && pe.getPanData() == null)
                ) {
            throw new SdkException();
        }
        // The caller's listener is wrapped before being handed to the action, and getText does the
        // same, so both entry paths report through OnInputPinListenerWrapper.
        OnInputPinListener listenerWrapper = new OnInputPinListenerWrapper(listener);
        Action action;
        // mType comes from the last successful initPedModule; only INNER picks the inner action,
        // and every other value takes the outer path.
        if (mType == PinPadTypeEnum.INNER) {
            action = new GetOnlinePinInnerAction(wke, pe, listenerWrapper);
        } else {
            action = new GetOnlinePinOutterAction(wke, pe, listenerWrapper);
        }
        action.execute(null);
    }

    /**
     * 文本录入
     * 
     * @param listener
     *            录入监听器
     * @param inputMode
     *            输入模式
     * @throws SdkException
     * @throws CallServiceException
     */
    public void getText(OnInputPinListener listener, InputModeEnum inputMode)
            throws SdkException, CallServiceException
            {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in getText");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        if (isInputing()) {
            Log.e(TAG, "could not getText when is inputing");
            throw new SdkException();
        }
        // Only the listener is validated; inputMode goes to GetTextAction as given, including
        // null.
        if (listener == null) {
            throw new SdkException();
        }
        OnInputPinListener listenerWrapper = new OnInputPinListenerWrapper(listener);
        Action action;
        action = new GetTextAction(listenerWrapper, inputMode);
        action.execute(null);
    }

    /**
     * 格式化密码键盘
     * 
     * @return boolean
     * @throws SdkException
     * @throws CallServiceException
     */
    public boolean format() throws SdkException, CallServiceException {
        // Requires login and init but skips the busy check, so a format request is sent even while
        // input is in progress.
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in getText");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        Action action = new FormatAction();
        action.execute(null);
        return (boolean) action.getRet();
    }

    /**
     * 获取随机数
     * 
     * @return byte[]
     * @throws SdkException
     * @throws CallServiceException
     */
    public byte[] getRandom() throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in getText");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        // Needs no arguments and skips the busy check; the random bytes come back as the action's
        // result.
        Action action = new GetRandomAction();
        action.execute(null);
        return (byte[]) action.getRet();
    }

    /**
     * 在外置密码键盘上显示文本
     * 
     * @param text
     *            显示文本
     * @param lineNo
     *            显示行号
     * @throws SdkException
     * @throws CallServiceException
     */
    public void ppDispText(String text, int lineNo) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in printLine");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        // Display calls work only on an initialised OUTER pad; with INNER or before init they
        // throw. text and lineNo are not validated.
        if (!mInited || mType != PinPadTypeEnum.OUTER) {
            Log.e(TAG, "pinpad is not inited or is not a outter pinpad");
            throw new SdkException();
        }
        Action action = new PrintLineAction(text, lineNo);
        action.execute(null);
        return;
    }

    /**
     * 清除外置密码键盘的显示
     * 
     * @param lineNo
     *            清除指定行号
     * @throws SdkException
     * @throws CallServiceException
     */
    public void ppScrClr(int lineNo) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in printLine");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited || mType != PinPadTypeEnum.OUTER) {
            Log.e(TAG, "pinpad is not inited or is not a outter pinpad");
            throw new SdkException();
        }
        // Only lineNo is passed; this method checks no range for it.
        Action action = new ClearDisplayAction(lineNo);
        action.execute(null);
        return;
    }

    /**
     * 停止输入
     * 
     * @return boolean
     * @throws SdkException
     * @throws CallServiceException
     */
    public boolean stopInput() throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in printLine");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        // Returns true without contacting the service when no input is running. A true result
        // therefore means either the session was stopped or there was none to stop.
        if (!isInputing()) {
            Log.e(TAG, "not inputing");
            return true;
        }
        // Reached only while input is running; the service's boolean answer is returned unchanged.
        Action action = new StopInputAction();
        action.execute(null);
        return (boolean) action.getRet();
    }

    /**
     * 获取KSN
     * 
     * @return Map<String, String>
     * @throws SdkException
     * @throws CallServiceException
     */
    public Map<String, String> getKSN() throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in getDeviceInfo");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        // The result is cast to a string map; its keys and values are whatever GetKSNAction
        // produces.
        Action action = new GetKSNAction();
        action.execute(null);
        return (Map<String, String>) action.getRet();
    }

    /**
     * KSN加1
     * 
     * @param ksntype
     * @return boolean
     */
    public boolean increaseKSN(KsnType ksntype) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in printLine");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        // ksntype goes to the action unchecked; the boolean result comes straight from the
        // service.
        Action action = new IncreaseKSNAction(ksntype);
        action.execute(null);
        return (boolean) action.getRet();
    }

    /**
     * Requires only login and init; keyType, factor and orgData are passed unvalidated, and there
     * is no busy check. The result is returned as a String.
     */
    public String getDiversifiedEncryptData(int keyType, String factor, String orgData) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in printLine");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        Action action = new GetDiversifiedEncryptDataAction(keyType, factor, orgData);
        action.execute(null);
        return (String) action.getRet();
    }

    /**
     * Mirrors getDiversifiedEncryptData with the decrypt action; the same three arguments reach
     * the service unchecked.
     */
    public String getDiversifiedDecryptData(int keyType, String factor, String orgData) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in printLine");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        Action action = new GetDiversifiedDecryptDataAction(keyType, factor, orgData);
        action.execute(null);
        return (String) action.getRet();
    }

    /**
     * 获取TID,sn密文信息
     * @param randomFactor 随机因子
     * @param randomFactorLen 随机因子长度
     * @return 密文信息字节流
     * @throws SdkException
     * @throws CallServiceException
     */
    public byte[] getTidSNEncryptInfo(String randomFactor, int randomFactorLen) throws SdkException, CallServiceException {
        if (MainAction.getAction() == null
                || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in printLine");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
        // This check runs before the init check, so a bad factor is logged as a factor error even
        // on an uninitialised manager. The comparison uses String.length, counting characters:
        // "ABCD" with randomFactorLen 6 throws, while 4 or 2 passes.
        if (randomFactor == null || randomFactor.length() < randomFactorLen) {
            Log.e(TAG, "pinpad randomFactor is error");
            throw new SdkException();
        }
        if (!mInited) {
            Log.e(TAG, "pinpad is not inited");
            throw new SdkException();
        }
        // Both the factor string and the declared length go to the action; the encrypted bytes
        // come back as a byte array.
        Action action = new TidSNEncryptAction(randomFactor, randomFactorLen);
        action.execute(null);
        return (byte[]) action.getRet();
    }
}
