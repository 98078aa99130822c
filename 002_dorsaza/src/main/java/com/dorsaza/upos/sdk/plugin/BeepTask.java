/*
 * Runnable that maps an integer mode to a beeper mode through the MediaEntry and sounds the device
 * beeper once.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.BeeperModeEnum;

class BeepTask implements Runnable {
    final MediaEntry entry;
    private final int mode;


    BeepTask(MediaEntry m, int i) {
        entry = m;
        mode = i;
    }

    @Override
    public void run() {

        BeeperModeEnum e = entry.toBeeperMode(mode);

        try {
            // Errors from the system manager are swallowed, so whoever posted this task gets no
            // signal that the beep failed.
            BaseSystemManager.getInstance().beep(e);
        } catch (SdkException | CallServiceException exception) {
            // beep failures are ignored
        }
    }
}
