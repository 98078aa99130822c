/*
 * Runnable that calls onSelApp on the wrapped listener with the application list and flag, which
 * arrives as the isFirstSelect argument.
 */
package com.dorsaza.upos.sdk.emv;

import java.util.List;

class SelAppTask implements Runnable {

    final MainThreadEmvListener owner;
    private final List apps;
    private final boolean flag;

    SelAppTask(MainThreadEmvListener owner, List apps, boolean flag) {
        this.owner = owner;
        this.apps = apps;
        this.flag = flag;
    }
    
    @Override
	public void run() {
        owner.listener.onSelApp(this.apps, this.flag);
	}
}
