/*
 * Delivers the electronic cash balance result to a wrapped listener on the Android main thread by
 * posting it through a main-Looper Handler; the calling thread does not wait.
 */
package com.dorsaza.upos.sdk.emv;

import android.os.Handler;
import android.os.Looper;

public class OnGetEcBalanceListenerWrapper implements OnGetEcBalanceListener {
	private OnGetEcBalanceListener mListener;
	private Handler mHandler;

	public OnGetEcBalanceListenerWrapper(OnGetEcBalanceListener listener) {
		this.mListener = listener;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onGetBalance(final int retCode, final byte[] ecBalance) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onGetBalance(retCode, ecBalance);
			}
		});

	}

}
