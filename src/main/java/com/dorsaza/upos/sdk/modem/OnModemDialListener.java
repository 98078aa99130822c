package com.dorsaza.upos.sdk.modem;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * Hears the result of a modem dial (0 = connected).
 */
public interface OnModemDialListener extends ListenerInterface {
	void onConnectResult(int retCode);
}
