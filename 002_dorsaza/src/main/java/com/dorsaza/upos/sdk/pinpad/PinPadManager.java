/*
 * Wraps each pin pad operation in a chain of guards and then runs one Action object synchronously,
 * casting whatever its getRet() yields to the type the method returns. Nearly every public method
 * first requires the MainAction singleton to exist and be in the LOGINED state. Most then require
 * a successful initPedModule on this same instance, and the key-writing, encryption and input
 * calls also require that no key entry is in progress before they validate arguments.
 * initPedModule must therefore be called first: it is the only place that sets the initialized
 * flag and records the pin pad type, which later chooses between inner and outer PIN entry and
 * gates the display calls. Guard failures surface as SdkException, while device outcomes come back
 * as status codes, booleans, byte arrays, maps or Bundles.
 */
package com.dorsaza.upos.sdk.pinpad;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.pinpad.CalMacAction;
import com.dorsaza.upos.sdk.action.pinpad.CalcWKeyCheckValueAction;
import com.dorsaza.upos.sdk.action.pinpad.ClearScreenAction;
import com.dorsaza.upos.sdk.action.pinpad.DeleteMKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.DesActionEnum;
import com.dorsaza.upos.sdk.action.pinpad.DesByPlainKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.DesByTmsKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.DesEncryptAction;
import com.dorsaza.upos.sdk.action.pinpad.FormatAction;
import com.dorsaza.upos.sdk.action.pinpad.GenerateDevKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.GetDevKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.GetDiversifiedDecryptDataAction;
import com.dorsaza.upos.sdk.action.pinpad.GetDiversifiedEncryptDataAction;
import com.dorsaza.upos.sdk.action.pinpad.GetKSNAction;
import com.dorsaza.upos.sdk.action.pinpad.GetPinInnerAction;
import com.dorsaza.upos.sdk.action.pinpad.GetPinOuterAction;
import com.dorsaza.upos.sdk.action.pinpad.GetPosPubKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.GetRandomAction;
import com.dorsaza.upos.sdk.action.pinpad.GetTextAction;
import com.dorsaza.upos.sdk.action.pinpad.IncreaseKSNAction;
import com.dorsaza.upos.sdk.action.pinpad.InitPedModuleAction;
import com.dorsaza.upos.sdk.action.pinpad.IsInputingAction;
import com.dorsaza.upos.sdk.action.pinpad.LoadKeyByComAction;
import com.dorsaza.upos.sdk.action.pinpad.PrintLineAction;
import com.dorsaza.upos.sdk.action.pinpad.SetMasterKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.SetPinPadInfoAction;
import com.dorsaza.upos.sdk.action.pinpad.StopInputAction;
import com.dorsaza.upos.sdk.action.pinpad.TidSnEncryptAction;
import com.dorsaza.upos.sdk.action.pinpad.WriteMKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.WritePlainDesKeyAction;
import com.dorsaza.upos.sdk.action.pinpad.WriteWorkKeyAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.uapi.device.pinpad.PinPadMode;

import java.util.Map;

/**
 * Stateful front for pin pad work: one instance holds the init result, so callers must keep using
 * the instance they initialized, because a fresh instance starts uninitialized and rejects almost
 * every call.
 */
public class PinPadManager implements CardReaderBase {
	
	private static final String TAG = "PinPadManager";
	/**
	 * Becomes true only when initPedModule gets a zero result. No shown code sets it back to
	 * false, so once set it stays set for the life of the instance.
	 */
	private boolean initialized = false;
	/**
	 * Null until the first successful initPedModule. getPin reads it to pick the inner or outer
	 * entry action, and ppDispText and ppScrClr read it to allow only an OUTER pad.
	 */
	private PinPadTypeEnum pinPadType;
	

	/**
	 * Asks the device whether a PIN or text entry session is open. It has no guards of its own.
	 * Mutating calls use it to refuse work during entry, and stopInput uses it to skip an unneeded
	 * stop request.
	 */
	private boolean isInputting() throws CallServiceException {
		Action action = new IsInputingAction();
		action.execute(null);
		return (Boolean) action.getRet();
	}

	/**
	 * 初始化
	 * 
	 * @param pinPadType
	 *            ：输入类型
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int initPedModule(PinPadTypeEnum pinPadType) throws SdkException,
			CallServiceException {
		// Login guard, repeated at the top of each public method. When the instance is null the
		// state is never read; otherwise any state other than LOGINED is rejected.
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in initPedModule");
			// The state is logged only when an instance exists, since reading it from a null
			// instance would throw.
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// A null type is rejected before any device call, so the flag can never be set with a null
		// type recorded.
		if (pinPadType == null) {
			throw new SdkException();
		}
		InitPedModuleAction action = new InitPedModuleAction(pinPadType);
		action.execute(null);
		int ret = (Integer) action.getRet();
		// Only a zero result marks the manager ready and stores the type. A nonzero result leaves
		// the fields as they were, so an earlier successful init, and its type, stays in effect
		// after a failed re-init.
		if (ret == 0) {
			initialized = true;
			this.pinPadType = pinPadType;
		}
		// The raw device code is returned to the caller in all cases, including failure codes.
		return ret;
	}

	/**
	 * 初始化时，使用串口自动加载密钥
	 * 
	 * @param portNo
	 *            ：串口号
	 * @param keyTypeEnum
	 *            ：密钥的获取/使用方式
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int loadKeyByCom(int portNo, MainKeyTypeEnum keyTypeEnum)
			throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in loadKeyByCom");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// Checks run in a fixed order: login, init, no entry in progress, then arguments. Cheap
		// local checks come before isInputting because that call goes to the device.
		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not loadKeyByCom when is inputing");
			throw new SdkException();
		}

		// Port zero is accepted and only negative ports are rejected. keyTypeEnum is not checked
		// and is passed on exactly as given.
		if (portNo < 0) {
			Log.e(TAG, "portNo is " + portNo);
			throw new SdkException();
		}

		Action action = new LoadKeyByComAction(portNo, keyTypeEnum);
		action.execute(null);
		return (Integer) action.getRet();

	}

	/**
	 * 写main key
	 * 
	 * @param mKeyEntity
	 *            main key object
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int writeMKey(MainKeyEntity mKeyEntity, boolean isEncryption)
			throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in writeMKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not writeMKey when is inputing");
			throw new SdkException();
		}

		// The key array must hold at least keyDataLen bytes, and extra bytes are allowed. For
		// example, a 16-byte array passes with keyDataLen 16 or 8 but fails with 24. A key index
		// of 0 passes; only negative indexes fail.
		if (null == mKeyEntity || null == mKeyEntity.getKeyData()
				|| mKeyEntity.getKeyData().length < mKeyEntity.getKeyDataLen()
				|| mKeyEntity.getKeyIdx() < 0) {
			throw new SdkException();
		}

		// The isEncryption flag is handed to the action unchanged; this method does not interpret
		// it.
		Action action = new WriteMKeyAction(mKeyEntity, isEncryption);
		action.execute(null);
		return (Integer) action.getRet();
	}

	/**
	 * 写main key
	 * 
	 * @param mKeyEntity
	 *            main key object
	 * @param keyIndex
	 *            main key index in tms master key
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int writeMKey(MainKeyEntity mKeyEntity, int keyIndex,
			boolean isEncryption) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in writeMKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not writeMKey when is inputing");
			throw new SdkException();
		}

		// Unlike the other overload, this one checks the separate keyIndex argument rather than
		// the entity's own key index, which is not examined here.
		if (null == mKeyEntity || null == mKeyEntity.getKeyData()
				|| mKeyEntity.getKeyData().length < mKeyEntity.getKeyDataLen()
				|| keyIndex < 0) {
			throw new SdkException();
		}

		// Both the entity and the explicit index go to the action, which decides how the two
		// relate.
		Action action = new WriteMKeyAction(mKeyEntity, keyIndex,
				isEncryption);
		action.execute(null);
		return (Integer) action.getRet();
	}

	/**
	 * 删除mainkey
	 * 
	 * @param mKeyIdx
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public boolean deleteMKey(int mKeyIdx) throws SdkException,
			CallServiceException {
		// Same login guard as the write methods, and its log text names writeMKey even though this
		// is the delete path.
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in writeMKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not writeMKey when is inputing");
			throw new SdkException();
		}

		// Index 0 is a valid slot to delete; only negative indexes are refused before any device
		// call.
		if (mKeyIdx < 0) {
			Log.e(TAG, "mkIndex is " + mKeyIdx + " in deleteMKey");
			throw new SdkException();
		}

		Action action = new DeleteMKeyAction(mKeyIdx);
		action.execute(null);
		// Unlike the write calls, which return an int code, this returns the device's Boolean
		// answer.
		return (Boolean) action.getRet();
	}

	/**
	 * 写wk
	 * 
	 * @param workKeyEntity
	 *            work key object
	 * @return
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public int writeWkey(WorkKeyEntity workKeyEntity) throws SdkException,
			CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in writeWkey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not writeWkey when is inputing");
			throw new SdkException();
		}

		// The work key is validated through the index of the master key it belongs to. Its key
		// array must be at least keyDataLen bytes long.
		if (null == workKeyEntity
				|| null == workKeyEntity.getKeyData()
				|| workKeyEntity.getKeyData().length < workKeyEntity
						.getKeyDataLen() || workKeyEntity.getmKeyIdx() < 0) {
			throw new SdkException();
		}

		Action action = new WriteWorkKeyAction(workKeyEntity);
		action.execute(null);
		return (Integer) action.getRet();

	}

	/**
	 * 获取密钥的校验值
	 * @param workKeyEntity
	 * @return
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public byte[] calcWKeyCheckValue(WorkKeyEntity workKeyEntity) throws SdkException, CallServiceException {
		
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
				.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in calcWKeyCheckValue");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}
		
		// Unlike the other key calls, this one does not check for an entry in progress, so it can
		// run while a PIN session is open.
		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}

		
		// Only the entity and its master key index are checked. The key data array is not required
		// here, so an entity with no key bytes still reaches the action.
		if (null == workKeyEntity || workKeyEntity.getmKeyIdx() < 0) {
			throw new SdkException();
		}
		
		CalcWKeyCheckValueAction action = new CalcWKeyCheckValueAction(workKeyEntity);
		action.execute(null);
		// Returns the check value bytes exactly as the action produced them; their length is
		// decided by the device side.
		return (byte[]) action.getRet();
	}
	
	/**
	 * 生成mac
	 * 
	 * @param workKeyEntity
	 *            work key object
	 * @param macBlockEntity
	 *            object which contain message
	 * @return
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public int calMac(WorkKeyEntity workKeyEntity, MacEntity macBlockEntity)
			throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in calMac");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not calMac when is inputing");
			throw new SdkException();
		}
		// Both the work key and the message block are required, and the message array must be at
		// least orgDataLen bytes long. For example, a 10-byte array with orgDataLen 12 is
		// rejected.
		if (null == workKeyEntity
				|| workKeyEntity.getmKeyIdx() < 0
				|| null == macBlockEntity
				|| null == macBlockEntity.getOrgData()
				|| macBlockEntity.getOrgData().length < macBlockEntity
						.getOrgDataLen()) {
			throw new SdkException();
		}
		
		// Returns the action's status code; the MAC calculation itself happens inside the action.
		Action action = new CalMacAction(workKeyEntity, macBlockEntity);
		action.execute(null);
		return (Integer) action.getRet();
	}

	/**
	 * 明文des key写入
	 * 
	 * @param desKeyEntity
	 *            明文des key
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int writePlainDesKey(DesKeyEntity desKeyEntity) throws SdkException,
			CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in writePlainDesKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not writePlainDesKey when is inputing");
			throw new SdkException();
		}

		// The key array must cover keyLen bytes, and index 0 is allowed. This same check also runs
		// when the plain-key encrypt and decrypt methods write their key first.
		if (null == desKeyEntity
				|| desKeyEntity.getIndex() < 0
				|| desKeyEntity.getKey() == null
				|| desKeyEntity.getKey().length < desKeyEntity.getKeyLen()) {
			throw new SdkException();
		}

		WritePlainDesKeyAction writePlainDesKeyAction = new WritePlainDesKeyAction(
				desKeyEntity);
		writePlainDesKeyAction.execute(null);
		return (Integer) writePlainDesKeyAction.getRet();
	}

	/**
	 * 使用wk加密
	 * 
	 * @param workKeyEntity
	 *            work key object
	 * @param desEntity
	 *            data
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int desEncrypt(WorkKeyEntity workKeyEntity, DesEntity desEntity)
			throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in desEncryptByPlainKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not desEncryptByPlainKey when is inputing");
			throw new SdkException();
		}
		// This work key path accepts DES, TDES and SM4. The plain-key and TMS-key paths below
		// accept only DES and TDES.
		if (null == workKeyEntity || workKeyEntity.getmKeyIdx() < 0
				|| null == desEntity || null == desEntity.getOrgData()
				|| desEntity.getOrgData().length < desEntity.getOrgDataLen()
				|| (desEntity.getDesType() != EncryptTypeEnum.DES
						&& desEntity.getDesType() != EncryptTypeEnum.TDES && desEntity
						.getDesType() != EncryptTypeEnum.SM4)) {
			throw new SdkException();
		}

		DesEncryptAction desEncryptAction = new DesEncryptAction(
				workKeyEntity, desEntity);
		desEncryptAction.execute(null);
		return (Integer) desEncryptAction.getRet();
	}

	/**
	 * 明文des key加密
	 * 
	 * @param desKeyEntity
	 *            des key
	 * @param desEntity
	 *            desEntity
	 * @return 0 成功
	 * 
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int desEncryptByPlainKey(DesKeyEntity desKeyEntity,
			DesEntity desEntity, boolean writeFirst) throws SdkException,
			CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in desEncryptByPlainKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not desEncryptByPlainKey when is inputing");
			throw new SdkException();
		}

		// The key entity's own bytes are not length-checked here. That check happens only inside
		// writePlainDesKey, so it applies only when writeFirst is true.
		if (null == desEntity
				|| null == desKeyEntity
				|| desKeyEntity.getIndex() < 0
				|| null == desEntity.getOrgData()
				|| desEntity.getOrgData().length < desEntity.getOrgDataLen()
				|| !(desEntity.getDesType() == EncryptTypeEnum.DES || desEntity
						.getDesType() == EncryptTypeEnum.TDES)) {
			throw new SdkException();
		}

		// When writeFirst is true, the key is written through the public writePlainDesKey, which
		// repeats the login, init and entry guards. A nonzero write code is returned as is, and
		// encryption is then never attempted.
		if (writeFirst) {
			int ret = writePlainDesKey(desKeyEntity);
			if (ret != 0) {
				return ret;
			}
		}

		// Encryption and decryption share one action class; the ENC or DEC value alone selects the
		// direction.
		DesByPlainKeyAction desEncryptByPlainKeyAction = new DesByPlainKeyAction(
				desKeyEntity, desEntity, DesActionEnum.ENC);
		desEncryptByPlainKeyAction.execute(null);
		return (Integer) desEncryptByPlainKeyAction.getRet();
	}

	/**
	 * 明文des key解密
	 * 
	 * @param desKeyEntity
	 *            des key
	 * @param desEntity
	 *            desEntity
	 * @param writeFirst
	 *            是否需要提前写des key
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int desDecryptByPlainKey(DesKeyEntity desKeyEntity,
			DesEntity desEntity, boolean writeFirst) throws SdkException,
			CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in desDecryptByPlainKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not desDecryptByPlainKey when is inputing");
			throw new SdkException();
		}
		// Validation is identical to the encrypt path, so any input accepted for encryption is
		// also accepted for decryption.
		if (null == desEntity
				|| null == desKeyEntity
				|| desKeyEntity.getIndex() < 0
				|| null == desEntity.getOrgData()
				|| desEntity.getOrgData().length < desEntity.getOrgDataLen()
				|| !(desEntity.getDesType() == EncryptTypeEnum.DES || desEntity
						.getDesType() == EncryptTypeEnum.TDES)) {
			throw new SdkException();
		}

		// This is the same optional key write as the encrypt path. A zero code continues to
		// decryption, and any other code stops the call and is returned.
		if (writeFirst) {
			int ret = writePlainDesKey(desKeyEntity);
			if (ret != 0) {
				return ret;
			}
		}

		DesByPlainKeyAction desDecryptByPlainKeyAction = new DesByPlainKeyAction(
				desKeyEntity, desEntity, DesActionEnum.DEC);
		desDecryptByPlainKeyAction.execute(null);
		return (Integer) desDecryptByPlainKeyAction.getRet();
	}

	/**
	 * 使用tms master key des加密
	 * 
	 * @param mKeyEntity
	 * @param desEntity
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int desEncryptByTmsKey(MainKeyEntity mKeyEntity, DesEntity desEntity)
			throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in desEncryptByTmsKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not desEncryptByTmsKey when is inputing");
			throw new SdkException();
		}

		// The TMS master key is identified only by its index here; its key data is not required,
		// because the key is taken from the device's TMS store by index.
		if (null == desEntity
				|| null == mKeyEntity
				|| mKeyEntity.getKeyIdx() < 0
				|| null == desEntity.getOrgData()
				|| desEntity.getOrgData().length < desEntity.getOrgDataLen()
				|| !(desEntity.getDesType() == EncryptTypeEnum.DES || desEntity
						.getDesType() == EncryptTypeEnum.TDES)) {
			throw new SdkException();
		}
		// Uses the ENC direction; desDecryptByTmsKey differs only in passing DEC.
		DesByTmsKeyAction desByTmsKeyAction = new DesByTmsKeyAction(mKeyEntity,
				desEntity, DesActionEnum.ENC);
		desByTmsKeyAction.execute(null);
		return (Integer) desByTmsKeyAction.getRet();
	}

	/**
	 * 使用tms master key des解密
	 * 
	 * @param mKeyEntity
	 * @param desEntity
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int desDecryptByTmsKey(MainKeyEntity mKeyEntity, DesEntity desEntity)
			throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in desDecryptByTmsKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not desDecryptByTmsKey when is inputing");
			throw new SdkException();
		}

		if (null == desEntity
				|| null == mKeyEntity
				|| mKeyEntity.getKeyIdx() < 0
				|| null == desEntity.getOrgData()
				|| desEntity.getOrgData().length < desEntity.getOrgDataLen()
				|| !(desEntity.getDesType() == EncryptTypeEnum.DES || desEntity
						.getDesType() == EncryptTypeEnum.TDES)) {
			throw new SdkException();
		}
		// Same action class as the encrypt path, with DEC as the only difference.
		DesByTmsKeyAction desByTmsKeyAction = new DesByTmsKeyAction(mKeyEntity,
				desEntity, DesActionEnum.DEC);
		desByTmsKeyAction.execute(null);
		return (Integer) desByTmsKeyAction.getRet();
	}

	/**
	 * 输入密码
	 * 
	 * @param workKeyEntity
	 *            work key object
	 * @param pinEntity
	 *            pinEntity object
	 * @param onInputPinListener
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public void getPin(WorkKeyEntity workKeyEntity, PinEntity pinEntity,
			OnInputPinListener onInputPinListener) throws SdkException,
			CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in getPin");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not getPin when is inputing");
			throw new SdkException();
		}

		// A listener is mandatory because the method returns nothing. The PAN data must be
		// present; its length is not checked.
		if (null == onInputPinListener || null == workKeyEntity
				|| workKeyEntity.getmKeyIdx() < 0 || null == pinEntity
				|| null == pinEntity.getPanData()) {
			throw new SdkException();
		}

		// The caller's listener is wrapped before it is handed to the action, so the action sees
		// the adapter rather than the raw listener.
		InputPinListenerAdapter inputPinListenerAdapter = new InputPinListenerAdapter(
				onInputPinListener);

		Action action;
		// Only INNER chooses inner entry; any other recorded type goes to the outer action. The
		// type is non-null here, because initialized implies a successful init with a non-null
		// type.
		if (pinPadType == PinPadTypeEnum.INNER) {
			action = new GetPinInnerAction(workKeyEntity, pinEntity,
					inputPinListenerAdapter);
		} else {
			action = new GetPinOuterAction(workKeyEntity, pinEntity,
					inputPinListenerAdapter);
		}
		// There is no return value, so whatever the caller learns about the entry comes through
		// the listener adapter.
		action.execute(null);
	}

	/**
	 * 明文输入
	 * 
	 * @param onInputPinListener
	 * @param inputMode
	 *            输入模式
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public void getText(OnInputPinListener onInputPinListener,
			InputModeEnum inputMode) throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in getText");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		if (isInputting()) {
			Log.e(TAG, "could not getText when is inputing");
			throw new SdkException();
		}

		// Only the listener is required. inputMode is passed on unchecked, including null.
		if (null == onInputPinListener) {
			throw new SdkException();
		}

		InputPinListenerAdapter inputPinListenerAdapter = new InputPinListenerAdapter(
				onInputPinListener);

		GetTextAction getTextAction = new GetTextAction(
				inputPinListenerAdapter, inputMode);
		getTextAction.execute(null);
	}

	/**
	 * 格式化
	 * 
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public boolean format() throws SdkException, CallServiceException {

		// Format has no entry-in-progress check, and its log text names getText even though this
		// is the format path.
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in getText");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}

		// Returns the device's Boolean outcome for the format request.
		FormatAction formatAction = new FormatAction();
		formatAction.execute(null);
		return (Boolean) formatAction.getRet();
	}

	/**
	 * 获取随机数
	 * 
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public byte[] getRandom() throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in getText");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}

		// The random bytes come straight from the action; their size is set by the device.
		GetRandomAction getRandomAction = new GetRandomAction();
		getRandomAction.execute(null);
		return (byte[]) getRandomAction.getRet();
	}

	/**
	 * 输出至外置键盘
	 * 
	 * @param data
	 * @param row
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public void ppDispText(String data, int row) throws SdkException,
			CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in printLine");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// Display calls work only on an initialized OUTER pad. An INNER pad is rejected even after
		// a successful init.
		if (!initialized || pinPadType != PinPadTypeEnum.OUTER) {
			Log.e(TAG, "pinpad is not inited or is not a outter pinpad");
			throw new SdkException();
		}
		// The text and row number are forwarded unchecked, so null text or an out-of-range row
		// reaches the action as given.
		PrintLineAction printLineAction = new PrintLineAction(data, row);
		printLineAction.execute(null);
	}

	
	/**
	 * 清屏
	 * 
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public void ppScrClr(int iFullScreenFlag) throws SdkException,
			CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in printLine");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized || pinPadType != PinPadTypeEnum.OUTER) {
			Log.e(TAG, "pinpad is not inited or is not a outter pinpad");
			throw new SdkException();
		}
		// The full-screen flag is passed through unchanged; its meaning is decided by the action.
		ClearScreenAction clearScreenAction = new ClearScreenAction(iFullScreenFlag);
		clearScreenAction.execute(null);
		
	}
	
	/**
	 * 停止按键输入
	 * 
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public boolean stopInput() throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in printLine");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		// When no entry is open, this returns true at once without sending a stop request, so
		// calling it twice is harmless.
		if (!isInputting()) {
			Log.e(TAG, "not inputing");
			return true;
		}

		StopInputAction stopInputAction = new StopInputAction();
		stopInputAction.execute(null);
		// Returns the device's answer to the stop request; this method keeps no record of the
		// stop.
		return (Boolean) stopInputAction.getRet();
	}

	/**
	 * 获取ksn
	 * 
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public Map getKSN() throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in getDeviceInfo");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}

		GetKSNAction getKSNAction = new GetKSNAction();
		getKSNAction.execute(null);
		// Returns the untyped Map from the action as is. Callers must know its keys, since nothing
		// here shapes or checks them.
		return (Map) getKSNAction.getRet();
	}

	/**
	 * 递增ksn
	 * 
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public boolean increaseKSN(PinPadMode mode) throws SdkException,
			CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in printLine");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}

		// The mode is passed unchecked; the Boolean result reports what the device said about the
		// increment.
		IncreaseKSNAction increaseKSNAction = new IncreaseKSNAction(mode);
		increaseKSNAction.execute(null);
		return (Boolean) increaseKSNAction.getRet();
	}

	/**
	 * 获取分散值的加密数据
	 * 
	 * @param index
	 * @param srcData
	 * @param divFact
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public String getDiversifiedEncryptData(int index, String srcData,
			String divFact) throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in printLine");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}

		// Index, source data and factor strings are all forwarded without validation, so null or
		// negative values reach the action.
		GetDiversifiedEncryptDataAction getDiversifiedEncryptDataAction = new GetDiversifiedEncryptDataAction(
				index, srcData, divFact);
		getDiversifiedEncryptDataAction.execute(null);
		return (String) getDiversifiedEncryptDataAction.getRet();
	}

	/**
	 * 获取分散值的解密数据
	 * 
	 * @param index
	 * @param srcData
	 * @param divFact
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public String getDiversifiedDecryptData(int index, String srcData,
			String divFact) throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in printLine");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}

		// This mirrors getDiversifiedEncryptData exactly except for the action class, and it
		// applies the same lack of argument checks.
		GetDiversifiedDecryptDataAction getDiversifiedDecryptDataAction = new GetDiversifiedDecryptDataAction(
				index, srcData, divFact);
		getDiversifiedDecryptDataAction.execute(null);
		return (String) getDiversifiedDecryptDataAction.getRet();
	}

	/**
	 * 获取终端序列号的加密数据
	 * 
	 * @param factor
	 * @param length
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public byte[] getTidSNEncryptInfo(String factor, int length)
			throws SdkException, CallServiceException {

		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in printLine");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// Here the factor is validated before the init check, so a bad factor throws even on an
		// uninitialized manager. Length is compared with the string's character count: for factor
		// "ABCD", a length of 4 or less passes and 8 fails, and a negative length always passes.
		if ((null == factor) || (factor.length() < length)) {
			Log.e(TAG, "pinpad randomFactor is error");
			throw new SdkException();
		}

		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}

		// The factor and length go to the action as given; the returned bytes come back without
		// any change.
		TidSnEncryptAction tidSnEncryptAction = new TidSnEncryptAction(
				factor, length);
		tidSnEncryptAction.execute(null);
		return (byte[]) tidSnEncryptAction.getRet();
	}

	/**
	 * 生成设备密钥
	 * 
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public int generateDeviceKey() throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in GenerateDeviceKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}
		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		GenerateDevKeyAction generateDeviceKeyAction = new GenerateDevKeyAction();
		generateDeviceKeyAction.execute(null);
		int res = (Integer) generateDeviceKeyAction.getRet();
		// The result code is logged at error level on every call, whether or not it means success.
		Log.e(TAG, "GenerateDeviceKey res " + res);
		return res;
	}
	
	
	/**
	 * 获取pos机的公钥
	 *
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public Bundle getPosPublicKey() throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in getPosPublicKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}
		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		// Returns the public key Bundle as produced by the action; its keys are defined by the
		// action side.
		GetPosPubKeyAction getPosPublicKeyAction = new GetPosPubKeyAction();
		getPosPublicKeyAction.execute(null);
		return (Bundle) getPosPublicKeyAction.getRet();
	}
	/**
	 * 获取设备密钥
	 *
	 * @return
	 * @throws CallServiceException
	 * @throws SdkException
	 */
	public Bundle getDeviceKey() throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
						.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in getDeviceKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}
		if (!initialized) {
			Log.e(TAG, "pinpad is not inited");
			throw new SdkException();
		}
		// Returns the device key Bundle from the action unchanged; no content checks happen here.
		GetDevKeyAction getDeviceKeyAction = new GetDevKeyAction();
		getDeviceKeyAction.execute(null);
		return (Bundle) getDeviceKeyAction.getRet();
	}


	/**
	 * Writes a master key given as raw bytes. It returns the device code, or -2 when the key is
	 * missing or empty.
	 */
	public int setMasterKey(byte[] masterKey) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
				.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in GenerateDeviceKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// A null or empty key returns -2 before the init check and without any device call. On an
		// uninitialized manager, an empty key therefore gives -2 instead of an exception.
		if (masterKey != null && masterKey.length > 0) {
			if (!initialized) {
				Log.e(TAG, "pinpad is not inited");
				throw new SdkException();
			}
			SetMasterKeyAction setMasterKeyAction = new SetMasterKeyAction(masterKey);
			setMasterKeyAction.execute(null);
			int res = (Integer) setMasterKeyAction.getRet();
			Log.e(TAG, "SetMasterKeyAction res " + res);
			return res;
		} else {
			return -2;
		}
	}

	/**
	 * Sends pin pad settings held in a Bundle and returns the device code, or 0 when there is
	 * nothing to send.
	 */
	public int setPinpadInfo(Bundle bundle) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && MainAction
				.getInstance().getState() != ActionStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in GenerateDeviceKey");
			if (MainAction.getInstance() != null) {
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// A null or empty Bundle returns 0 without contacting the device and without checking
		// init, so an empty Bundle gives 0 even when the manager is uninitialized.
		if (bundle != null && !bundle.isEmpty()) {
			if (!initialized) {
				Log.e(TAG, "pinpad is not inited");
				throw new SdkException();
			}
			SetPinPadInfoAction setPinPadInfoAction = new SetPinPadInfoAction(bundle);
			setPinPadInfoAction.execute(null);
			// The code is logged at error level and then returned unchanged, so callers must
			// interpret it themselves.
			int res = (Integer) setPinPadInfoAction.getRet();
			Log.e(TAG, "setPinpadInfo res " + res);
			return res;
		} else {
			return 0;
		}
	}



}
