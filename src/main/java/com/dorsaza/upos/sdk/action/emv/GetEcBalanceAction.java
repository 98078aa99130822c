/*
 * Queries the electronic-cash balance over a chosen channel: execute passes a callback stub and
 * the channel's int code to the remote handler's emvGetEcBalance. Only the stub's onFinish does
 * any work. It pulls the ecBalance bytes from the result Bundle and hands them, with the return
 * code, to the caller's OnGetEcBalanceListener. It then sets the shared EmvManager status back to
 * START.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.OnGetEcBalanceListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener$Stub;

import java.util.List;

/**
 * 获取电子现金余额信息
 */
public class GetEcBalanceAction extends Action {

	/** TAG */
	private static final String TAG = "GetEcBalanceAction";

	private OnGetEcBalanceListener mListener;

	/**
	 * Sent to the remote side as its toInt code; execute dereferences it, so it must not be null.
	 */
	private EmvChannelTypeEnum mChannelType;

	private EmvManager mManager;

	public GetEcBalanceAction(OnGetEcBalanceListener listener, EmvChannelTypeEnum channeType,
			EmvManager manager) {
		this.mListener = listener;
		this.mChannelType = channeType;
		this.mManager = manager;
	}

	/**
	 * OnEmvProcessListener回调接口实现类<br>
	 * 将BP层的余额查询结果转发给APP层的OnGetEcBalanceListener
	 */
	private class OnEmvProcessListenerImpl extends OnEmvProcessListener$Stub {

		/**
		 * 内部OnGetEcBalanceListener对象
		 */
		private OnGetEcBalanceListener mListenerInner;

		/**
		 * 构造方法
		 * @param listener OnGetEcBalanceListener回调接口的实现类对象
		 */
		public OnEmvProcessListenerImpl(OnGetEcBalanceListener listener) {
			mListenerInner = listener;
		}

		/**
		 * Only onFinish carries a result for this query; the other callbacks, starting with this
		 * one, are left empty, so any call to them is ignored.
		 */
		@Override
		public void onSelApp(List<String> appNameList, boolean isFirstSelect)
						throws RemoteException {
			// not used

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
			// Sets the class loader before the first read so the Bundle unparcels with classes
			// this SDK can load.
			data.setClassLoader(this.getClass().getClassLoader());
			// A missing ecBalance key gives null, which is passed on to the listener unchanged.
			byte[] result = data.getByteArray("ecBalance");
			mListenerInner.onGetBalance(retCode, result);
			// Status returns to START, not to the END set after a full transaction, and only after
			// the listener has been notified.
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
			emvHandler.emvGetEcBalance(listener, this.mChannelType.toInt());
		} catch (RemoteException e) {
			Log.e(TAG, "emvgetecbalance with remote exception", e);
			throw new CallServiceException();
		}
	}


}
