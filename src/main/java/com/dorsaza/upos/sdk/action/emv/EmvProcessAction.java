/*
 * Starts a full EMV transaction on the remote service and relays its steps back to the app.
 * execute optionally sets the PIN pad's accepted PIN lengths, then copies the transaction entity's
 * fields into a Bundle under fixed keys and hands that Bundle, with a new callback stub, to
 * emvProcess. The inner stub forwards each remote step to the caller's OnEmvProcListener. For the
 * online and finish steps it turns the Bundles into SDK entities, and it maps an int key type to
 * an algorithm enum. On finish it sets the shared EmvManager status to END.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EMVOnlineRequestEntity;
import com.dorsaza.upos.sdk.emv.EmvAlgorithmTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvProcessResultEntity;
import com.dorsaza.upos.sdk.emv.EmvTransDataEntity;
import com.dorsaza.upos.sdk.emv.OnEmvProcListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener$Stub;

import java.util.List;

/**
 * 执行金融交易的流程
 */
public class EmvProcessAction extends Action {

	/** TAG */
	private static final String TAG = "EmvProcessAction";

	/**
	 * Source of every value sent in the request; execute calls toInt on its enum getters directly,
	 * so the pad type, process type and channel type must be non-null.
	 */
	private EmvTransDataEntity mEntity;

	/**
	 * Caller's callback, wrapped in a new stub each time execute runs.
	 */
	private OnEmvProcListener mListener;

	/**
	 * Manager whose status field the stub sets to END when the flow finishes.
	 */
	private EmvManager mManager;

	public EmvProcessAction(EmvTransDataEntity entity, OnEmvProcListener listener, EmvManager manager) {
		this.mEntity = entity;
		this.mListener = listener;
		this.mManager = manager;
	}

	/**
	 * OnEmvProcessListener回调接口实现类<br>
	 * 将BP层的EMV回调转发给APP层的OnEmvProcListener
	 */
	private class OnEmvProcessListenerImpl extends OnEmvProcessListener$Stub {

		/**
		 * 内部OnEmvProcListener对象
		 */
		private OnEmvProcListener mListenerInner;

		/**
		 * 构造方法
		 * @param listener OnEmvProcListener回调接口的实现类对象
		 */
		public OnEmvProcessListenerImpl(OnEmvProcListener listener) {
			mListenerInner = listener;
		}

		@Override
		public void onSelApp(List<String> appNameList, boolean isFirstSelect)
						throws RemoteException {
				mListenerInner.onSelApp(appNameList, isFirstSelect);
		}

		@Override
		public void onConfirmCardNo(String cardNo) throws RemoteException {
				mListenerInner.onConfirmCardNo(cardNo);
		}

		@Override
		public void onCardHolderInputPin(boolean isOnlinePin, int leftTimes)
						throws RemoteException {
				mListenerInner.onCardHolderInputPin(isOnlinePin, leftTimes);
		}

		@Override
		public void onPinPress(byte keyCode) throws RemoteException {
				mListenerInner.onPinPress(keyCode);
		}

		@Override
		public void onCertVerify(String cerName, String certNo) throws RemoteException {
				mListenerInner.onCertVerify(cerName, certNo);
		}

		@Override
		public void onOnlineProc(Bundle data) throws RemoteException {
				// Only the pin and cardSN keys are copied; a null Bundle or a missing key leaves
				// that field unset on the entity passed to the listener.
				EMVOnlineRequestEntity entity = new EMVOnlineRequestEntity();
				if (data != null && data.containsKey("pin")) {
					entity.setPin(data.getByteArray("pin"));
				}
				if (data != null && data.containsKey("cardSN")) {
					entity.setCardSn(data.getByteArray("cardSN"));
				}
				mListenerInner.onOnlineProc(entity);
		}

		@Override
		public void onFinish(int retCode, Bundle data) throws RemoteException {
			EmvProcessResultEntity entity = new EmvProcessResultEntity();
			if (data != null && data.containsKey("scriptResult")) {
				entity.setScriptResult(data.getByteArray("scriptResult"));
			}
			mListenerInner.onFinish(retCode, entity);
			// Status changes only after the listener returns, so code inside the listener's
			// onFinish still sees the previous status; if the listener throws, this update is
			// skipped.
			mManager.mStatus = EmvManager.EmvStatus.END;
		}

		@Override
		public void onSetAIDParameter(String aid) throws RemoteException {
				mListenerInner.onSetAIDParameter(aid);
		}

		@Override
		public void onSetCAPubkey(String rid, int index, int keyType)
						throws RemoteException {
			// Maps the remote int key type to the SDK enum: 0 is RSA, 1 is EMV_BAK1, 2 is EMV_BAK2
			// and 3 is SM2; any other value, for example 7, leaves algorithmType null, and the
			// listener receives null.
			EmvAlgorithmTypeEnum algorithmType = null;
			switch (keyType) {
			case 0 :
				algorithmType = EmvAlgorithmTypeEnum.RSA;
				break;
			case 1 :
				algorithmType = EmvAlgorithmTypeEnum.EMV_BAK1;
				break;
			case 2 :
				algorithmType = EmvAlgorithmTypeEnum.EMV_BAK2;
				break;
			case 3 :
				algorithmType = EmvAlgorithmTypeEnum.SM2;
				break;
			default :
				break;
			}
				mListenerInner.onSetCAPubkey(rid, index, algorithmType);
		}

		@Override
		public void onTRiskManage(String types, String values) throws RemoteException {
				mListenerInner.onTRiskManage(types, values);
		}
	}

	@Override
	public void execute(String data) throws CallServiceException {
		try {
            // 设置密码输入长度参数
			int[] pinLens = mEntity.getSupportPinLen();
			// PIN lengths are applied only when the entity supplies them and initPinPad returns 0
			// for the entity's pad type; a nonzero result skips setSupportPinLen without error,
			// and the transaction still starts.
			if (null != pinLens) {
				PinPad pinpad = MainAction.getAction().getService().getPinPad();
				int ret = pinpad.initPinPad(mEntity.getPinpadType().toInt());
				if (ret == 0) {
					pinpad.setSupportPinLen(pinLens);
				}
			}

			EmvHandler emvHandler = MainAction.getAction().getService().getEmvHandler();
			Bundle dataBundle = new Bundle();
			// Keys are the names the remote handler reads; enum fields are sent as their toInt
			// codes.
			dataBundle.putInt("procType", mEntity.getProcType().toInt());
			dataBundle.putString("posSer", mEntity.getPosSer());
			dataBundle.putString("transAmt", mEntity.getTransAmt());
			dataBundle.putString("cashbackAmt", mEntity.getCashbackAmt());
			dataBundle.putString("transDate", mEntity.getTransDate());
			dataBundle.putString("transTime", mEntity.getTransTime());
			dataBundle.putString("merName", mEntity.getMerName());
			dataBundle.putString("merId", mEntity.getMerId());
			dataBundle.putString("termId", mEntity.getTermId());
			dataBundle.putByte("9C", mEntity.getB9C());
			dataBundle.putBoolean("isSupportEC", mEntity.isSupportEC());
			dataBundle.putInt("channelType", mEntity.getChannelType().toInt());
			dataBundle.putInt("MKeyIdx", mEntity.getmKeyIdx());
			Log.d(TAG, "emvprocess PINPADTYPE:" + mEntity.getPinpadType().toInt());
			dataBundle.putInt("pinPadType", mEntity.getPinpadType().toInt());
			Log.d(TAG, "isQpbocForceLine is " + mEntity.isQpbocForceLine());
			dataBundle.putBoolean("isQpbocForceLine", mEntity.isQpbocForceLine());
			Log.d(TAG, "isNeedPan is " + mEntity.isNeedPan());
			dataBundle.putBoolean("isNeedPan", mEntity.isNeedPan());
			dataBundle.putString("orderNo", mEntity.getOrderNo());
			dataBundle.putString("randVal", mEntity.getRandVal());
			dataBundle.putBoolean("isSupportChineseCryptAlg", mEntity.isSupportChineseCryptAlg());
			int pinAlgMode = mEntity.getPinAlgMode();
			// -1 means no PIN algorithm mode was chosen, so the key is left out of the Bundle
			// rather than sent as -1.
			if(-1 != pinAlgMode){
				dataBundle.putInt("pinAlgMode", mEntity.getPinAlgMode());
			}
			String tlvs = mEntity.getRequiredtlvs();
			// Null or empty required-TLV strings are not sent at all.
			if (tlvs != null && !tlvs.isEmpty()) {
				dataBundle.putString("requiredTlvs", mEntity.getRequiredtlvs());
			}
			OnEmvProcessListener listener = new OnEmvProcessListenerImpl(mListener);
			// Results reach the caller only through the stub's callbacks, so this action never
			// sets mRet.
			emvHandler.emvProcess(dataBundle, listener);
		} catch (RemoteException e) {
			Log.e(TAG, "emvprocess with remote exception", e);
			throw new CallServiceException();
		}
	}

}
