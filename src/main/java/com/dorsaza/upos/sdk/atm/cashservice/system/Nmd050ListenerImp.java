/*
 * Handles any Nmd050Event by logging login completion and setting a public flag that callers can
 * poll for bind success.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import android.util.Log;

public class Nmd050ListenerImp implements Nmd050Listener {

	public boolean bindServerStatus = false;
	public void handleEvent(Nmd050Event NmdEvent) {
		NmdEvent.LoginFinished();
		Log.e("Nmd050ListenerImp", "content server success");
		bindServerStatus = true;
	}

}
