/*
 * Callback contract for receiving Nmd050Event instances, implemented by Nmd050ListenerImp.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import java.util.EventListener;

public interface Nmd050Listener extends EventListener {
	public void handleEvent(Nmd050Event NmdEvent);
}
