package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * Close result callback. NetworkManager wraps it so it runs on the main thread.
 */
public interface OnCloseNetworkListener extends ListenerInterface {
	/**
	 * @param ret
	 *            result code of closing the connection
	 */
	public void onCloseResult(int ret);
}
