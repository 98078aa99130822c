/*
 * Reads the card's EMV transaction log over a chosen channel: execute passes the channel's int
 * code and a callback stub to the remote handler's getEmvCardLog. The stub forwards application
 * selection to the caller's OnGetEmvCardLogListener. In onFinish it converts the emvLog list in
 * the result Bundle into SDK EmvCardLogEntity objects. After reporting the list, it sets the
 * shared EmvManager status to START, as the balance query does.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvCardLogEntity;
import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.OnGetEmvCardLogListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvCardLog;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener$Stub;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取EMV日志
 */
public class GetEmvCardLogAction extends Action {

	/** TAG */
	private static final String TAG = "GetEmvCardLogAction";

	/**
	 * Channel on which the log is read, sent as its toInt code; execute dereferences it, so it
	 * must be set.
	 */
	private EmvChannelTypeEnum mChannelType;

	private OnGetEmvCardLogListener mListener;

	/**
	 * Manager whose status field is reset to START once the log has been delivered.
	 */
	private EmvManager mManager;

	public GetEmvCardLogAction(EmvChannelTypeEnum channelType, OnGetEmvCardLogListener listener,
			EmvManager manager) {
		this.mChannelType = channelType;
		this.mListener = listener;
		this.mManager = manager;
	}

	/**
	 * OnEmvProcessListener回调接口实现类<br>
	 * 将BP层的EMV回调转发给APP层的OnGetEmvCardLogListener
	 */
	private class OnEmvProcessListenerImpl extends OnEmvProcessListener$Stub {

		/**
		 * 内部OnGetEmvCardLogListener对象
		 */
		private OnGetEmvCardLogListener mListenerInner;

		/**
		 * 构造方法
		 * @param listener OnGetEmvCardLogListener回调接口的实现类对象
		 */
		public OnEmvProcessListenerImpl(OnGetEmvCardLogListener listener) {
			mListenerInner = listener;
		}

		@Override
		public void onSelApp(List<String> appNameList, boolean isFirstSelect)
						throws RemoteException {
				// Selection is the only interactive step passed on to the caller; the other
				// prompts below are left empty and ignored.
				mListenerInner.onSelApp(appNameList, isFirstSelect);
		}

		@Override
		public void onConfirmCardNo(String cardNo) throws RemoteException {
			// not used

		}

		@Override
		public void onCardHolderInputPin(boolean isOnlinePin, int leftTimes)
						throws RemoteException {
			// not used

		}

		@Override
		public void onPinPress(byte keyCode) throws RemoteException {
			// not used

		}

		@Override
		public void onCertVerify(String cerName, String certNo) throws RemoteException {
			// not used

		}

		@Override
		public void onOnlineProc(Bundle data) throws RemoteException {
			// not used

		}

		@Override
		public void onFinish(int retCode, Bundle data) throws RemoteException {
			// The class loader is set first so that the parcelable EmvCardLog items can be
			// recreated from the Bundle.
			data.setClassLoader(this.getClass().getClassLoader());
			List<EmvCardLog> emvCardLogList = data.getParcelableArrayList("emvLog");
			// The output list keeps the remote list's order, one entity per log record; an empty
			// remote list gives an empty list to the listener.
			List<EmvCardLogEntity> emvCardLogEntityList = new ArrayList<EmvCardLogEntity>();
			for (EmvCardLog emvCardLog : emvCardLogList) {
				EmvCardLogEntity emvCardLogEntity = new EmvCardLogEntity();
				// Each value is copied together with its exist flag, so a caller can check the
				// flag before relying on a value the record may not contain.
				emvCardLogEntity.setAmt(emvCardLog.getAmt());
				emvCardLogEntity.setAmtExist(emvCardLog.isAmtExist());
				emvCardLogEntity.setAtc(emvCardLog.getAtc());
				emvCardLogEntity.setAtcExist(emvCardLog.isAtcExist());
				emvCardLogEntity.setCntCode(emvCardLog.getCntCode());
				emvCardLogEntity.setCntCodeExist(emvCardLog.isCntCodeExist());
				emvCardLogEntity.setCurCode(emvCardLog.getCurCode());
				emvCardLogEntity.setCurExist(emvCardLog.isCurExist());
				emvCardLogEntity.setDateExist(emvCardLog.isDateExist());
				emvCardLogEntity.setIs9Cexist(emvCardLog.isIs9Cexist());
				emvCardLogEntity.setMerName(emvCardLog.getMerName());
				emvCardLogEntity.setMerNameExist(emvCardLog.isMerNameExist());
				emvCardLogEntity.setOtherAmt(emvCardLog.getOtherAmt());
				emvCardLogEntity.setOtherAmtExist(emvCardLog.isOtherAmtExist());
				emvCardLogEntity.setServeType(emvCardLog.getServeType());
				emvCardLogEntity.setTimeExist(emvCardLog.isTimeExist());
				emvCardLogEntity.setTlv(emvCardLog.getTlv());
				emvCardLogEntity.setTlvLen(emvCardLog.getTlvLen());
				emvCardLogEntity.setTransDate(emvCardLog.getTransDate());
				emvCardLogEntity.setTransTime(emvCardLog.getTransTime());
				emvCardLogEntityList.add(emvCardLogEntity);
			}
			// The listener gets the return code and the converted list together, before the status
			// change below.
			mListenerInner.onCardLog(retCode, emvCardLogEntityList);
			// Status goes back to START only after the listener returns; if the listener throws,
			// the status is left unchanged.
			mManager.mStatus = EmvManager.EmvStatus.START;
		}

		@Override
		public void onSetAIDParameter(String aid) throws RemoteException {
			// not used

		}

		@Override
		public void onSetCAPubkey(String rid, int index, int alg) throws RemoteException {
			// not used

		}

		@Override
		public void onTRiskManage(String data, String dataLen) throws RemoteException {
			// not used

		}

	}

	@Override
	public void execute(String data) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction().getService().getEmvHandler();
			OnEmvProcessListener listener = new OnEmvProcessListenerImpl(mListener);
			// Argument order here is channel first, then listener, the reverse of the balance
			// query; results come only through the stub, so mRet is not set.
			emvHandler.getEmvCardLog(this.mChannelType.toInt(), listener);
		} catch (RemoteException e) {
			Log.e(TAG, "getemvcardlog with remote exception", e);
			throw new CallServiceException();
		}

	}

}
