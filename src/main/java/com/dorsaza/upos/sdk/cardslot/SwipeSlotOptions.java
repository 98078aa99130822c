package com.dorsaza.upos.sdk.cardslot;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * Keys of the SWIPE slot's Bundle in CardSlotManager.setConfig.
 */
public class SwipeSlotOptions implements SDKInterface {
	/** boolean: whether the reader checks each track's LRC */
	public static final String LRC_CHECK="lrc_check";
}
