/*
 * Wraps an OnCardInfoListener so each onCardInfo call is posted to the main thread and runs there
 * later; the caller returns before the wrapped listener runs. A null wrapped listener turns calls
 * into no-ops.
 */
package com.dorsaza.upos.sdk.cardslot;

import android.os.Handler;
import android.os.Looper;

public class OnCardInfoListenerWrapper implements OnCardInfoListener {

	private OnCardInfoListener mListener;
	
	private Handler mHandler;
	
	public OnCardInfoListenerWrapper(OnCardInfoListener listener) {
		mListener = listener;
		// Bound to the main Looper, so delivery goes to the main thread whichever thread builds
		// the wrapper.
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void onCardInfo(final int retCode, final CardInfoEntity cardInfo) {
		 if(mListener != null) { 
			 mHandler.post(new Runnable() {
			 
			  @Override 
			  public void run() { 
				  mListener.onCardInfo(retCode, cardInfo); 
				  } 
			 }
			 ); 
		}
	}
}
