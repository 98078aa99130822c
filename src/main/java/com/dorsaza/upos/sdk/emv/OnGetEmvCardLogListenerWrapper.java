/*
 * Relays application-selection and card-log callbacks to a wrapped listener on the Android main
 * thread. Both methods post a Runnable to a Handler on the main Looper and return at once. The
 * listener runs later, in the order the callbacks were posted.
 */
package com.dorsaza.upos.sdk.emv;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class OnGetEmvCardLogListenerWrapper implements OnGetEmvCardLogListener {
	private OnGetEmvCardLogListener mListener;
	private Handler mHandler;

	public OnGetEmvCardLogListenerWrapper(OnGetEmvCardLogListener listener) {
		this.mListener = listener;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onCardLog(final int retCode, final List<EmvCardLogEntity> emvCardLogEntityList) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onCardLog(retCode, emvCardLogEntityList);
			}
		});

	}

	@Override
	public void onSelApp(final List<String> appNameList, final boolean isFirstSelect) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				 mListener.onSelApp(appNameList, isFirstSelect);
			}
		});
	}

}
