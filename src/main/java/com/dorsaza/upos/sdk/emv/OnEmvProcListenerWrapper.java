/*
 * Forwards every EMV processing callback to a wrapped listener on the Android main thread. Each
 * method captures its arguments, posts a Runnable to a Handler bound to the main Looper, and
 * returns without waiting. The wrapped listener therefore runs later, in the order the calls were
 * posted, even when the SDK calls from a worker thread.
 */
package com.dorsaza.upos.sdk.emv;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class OnEmvProcListenerWrapper implements OnEmvProcListener {
	private OnEmvProcListener mListener;
	private Handler mHandler;

	public OnEmvProcListenerWrapper(OnEmvProcListener listener) {
		this.mListener = listener;
		// Binding to the main Looper instead of the current thread's Looper lets the wrapper be
		// built on a thread that has no Looper of its own.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onSelApp(final List<String> appNameList, final boolean isFirstSelect) {
		// Objects such as appNameList are passed by reference, so the listener sees any changes
		// made to the list before the posted task runs.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onSelApp(appNameList, isFirstSelect);
			}
		});
	}

	@Override
	public void onConfirmCardNo(final String cardNo) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onConfirmCardNo(cardNo);
			}
		});
	}

	@Override
	public void onCardHolderInputPin(final boolean isOnlinePin, final int leftTimes) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onCardHolderInputPin(isOnlinePin, leftTimes);
			}
		});
	}

	@Override
	public void onPinPress(final byte keyCode) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onPinPress(keyCode);
			}
		});

	}

	@Override
	public void onCertVerify(final String certName, final String certInfo) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onCertVerify(certName, certInfo);
			}
		});

	}

	@Override
	public void onOnlineProc(final EMVOnlineRequestEntity entity) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onOnlineProc(entity);
			}
		});

	}

	@Override
	public void onFinish(final int retCode, final EmvProcessResultEntity emvProcessResult) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onFinish(retCode, emvProcessResult);
			}
		});

	}

	@Override
	public void onSetAIDParameter(final String aid) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mListener.onSetAIDParameter(aid);
			}
		});
	}

	@Override
	public void onSetCAPubkey(final String rid, final int ucIndex, final EmvAlgorithmTypeEnum nRidKeyType) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mListener.onSetCAPubkey(rid, ucIndex, nRidKeyType);
			}
		});	
	}

	@Override
	public void onTRiskManage(final String psPanLen, final String psPanBcd) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mListener.onTRiskManage(psPanLen, psPanBcd);
			}
		});	
		
	}


}
