package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * Ping result callback. NetworkManager wraps it so it runs on the main thread.
 */
public interface OnPingListener extends ListenerInterface {
	/**
	 * @param ret
	 *            result code of the ping
	 * */
	public void onPingResult(int ret);
}
