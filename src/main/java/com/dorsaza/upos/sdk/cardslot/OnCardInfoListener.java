package com.dorsaza.upos.sdk.cardslot;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * retCode is SUCCESS (0) or FAILED (1). When the listener is passed through readCard, the call
 * arrives on the main thread.
 */
public interface OnCardInfoListener extends ListenerInterface {
	/** a success indication for onCardInfo */
	public final static int SUCCESS = 0;
	/** a failure indication for onCardInfo */
	public final static int FAILED = 1;

	/**
	 * callback method to notify the result of CardSlotManager.readCard
	 * <br>[in]retCode:1 指示操作没有成功 ， 0 指示操作成功
	 * <br>[in]cardInfo:卡信息
	 */
	public void onCardInfo(int retCode, CardInfoEntity cardInfo);
}
