package com.dorsaza.upos.sdk.system;

/**
 * Told the outcome of a login or bind: 0 ok, 1 failed or disconnected, otherwise the service's login code.
 */
public interface OnServiceStatusListener {
	void onStatus(int status);
}
