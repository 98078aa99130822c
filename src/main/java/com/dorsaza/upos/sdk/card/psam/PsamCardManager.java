/*
 * Runs a PSAM card session on one slot: init opens it, exchange sends APDUs, quit closes it, and
 * setConfig pushes per-slot bundles. Each operation builds an Action, executes it and reads its
 * result through getRet. Every public method first requires MainAction to exist with status
 * LOGINED, otherwise it throws SdkException. The mStatus and mSlot fields form a small state
 * machine: init is allowed only from QUITED, exchange and quit only from INITED. Init, exchange
 * and quit lock on this instance so their checks and transitions do not interleave, while
 * setConfig takes no lock and ignores session state.
 */
package com.dorsaza.upos.sdk.card.psam;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.psam.PsamCardInitAction;
import com.dorsaza.upos.sdk.action.psam.PsamExchangeAction;
import com.dorsaza.upos.sdk.action.psam.PsamQuitAction;
import com.dorsaza.upos.sdk.action.psam.SetConfigAction;
import com.dorsaza.upos.sdk.card.cpu.Apdu;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

import java.util.Map;

public class PsamCardManager implements SDKInterface {

    private static final String TAG = "PsamCardManager";

    /**
     * Starting in QUITED means init must succeed before exchange or quit are accepted.
     */
    private enum PsamCardStatus {
        INITED, QUITED
    }

    private PsamCardStatus mStatus = PsamCardStatus.QUITED;

    /**
     * Set only by a successful init; exchange and quit use it instead of a slot argument, so one
     * manager drives one slot at a time.
     */
    private PsamSlotNoEnum mSlot;

    public boolean init(PsamSlotNoEnum slotNo, byte[] atr) throws SdkException, CallServiceException {

        synchronized (this) {
            // The null test comes first so the status test cannot dereference null; getAction() is
            // read again for each check.
            if (MainAction.getAction() == null || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
                Log.e(TAG, "main action is " + MainAction.getAction() + " in PsamCardManager init");
                if (MainAction.getAction() != null)
                    Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
                throw new SdkException();
            }

            // PSAM 卡槽不存在的判断
            try {
                // The reader is looked up by the slot's int value (0x04 to 0x06); a null reader or
                // a RemoteException from the service both end as SdkException.
                if (MainAction.getAction().getService().getIccCardReader(slotNo.toInt()) == null) {
                    Log.e(TAG, "slot no " + slotNo + " with no card slot");
                    throw new SdkException();
                }
            } catch (RemoteException e) {
                Log.e(TAG, "", e);
                throw new SdkException();
            }

            // Checked after the slot lookup, so a second init without quit fails even for a valid
            // slot.
            if (mStatus != PsamCardStatus.QUITED) {
                Log.e(TAG, "psam slot " + mSlot + " not quited");
                throw new SdkException();
            }

            Action action = new PsamCardInitAction(slotNo, atr);
            action.execute(null);

            // State changes only when the result is true, so a failed init leaves the manager
            // QUITED and init can be retried.
            boolean bRet = (Boolean) action.getRet();
            if (bRet) {
                mStatus = PsamCardStatus.INITED;
                mSlot = slotNo;
            }
            return bRet;
        }
	}

    public boolean setConfig(Map<PsamSlotNoEnum, Bundle> options) throws SdkException, CallServiceException {
		if (MainAction.getAction() == null || (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in setConfig");
			if (MainAction.getAction() != null)
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			throw new SdkException();
		}

		// A null map returns true at once, without running any action.
		if (options == null) {
			Log.e(TAG, "options is null");
			return true;
		}

        Action action = new SetConfigAction(options);
		action.execute(null);
		return (Boolean) action.getRet();
	}

    public int exchange(Apdu msg) throws SdkException, CallServiceException {
        synchronized (this) {
            if (MainAction.getAction() == null
                    || (MainAction.getAction() != null && MainAction.getAction()
                    .getStatus() != MainAction.ServiceStatus.LOGINED)) {
                Log.e(TAG, "main action is " + MainAction.getAction()
                        + " in PsamCardManager exchange");
                if (MainAction.getAction() != null)
                    Log.e(TAG, "main action status is "
                            + MainAction.getAction().getStatus());
                throw new SdkException();
            }

            // Rejects calls before a successful init or after quit.
            if (mStatus != PsamCardStatus.INITED) {
                Log.e(TAG, "psam card is not inited");
                throw new SdkException();
            }

            Action action = new PsamExchangeAction(mSlot, msg);
            action.execute(null);
            // The action's Integer result is unboxed and returned unchanged.
            return (Integer) action.getRet();
        }
    }

    public void quit() throws SdkException, CallServiceException {
        synchronized (this) {
            if (MainAction.getAction() == null
                    || (MainAction.getAction() != null && MainAction.getAction()
                    .getStatus() != MainAction.ServiceStatus.LOGINED)) {
                Log.e(TAG, "main action is " + MainAction.getAction()
                        + " in PsamCardManager quit");
                if (MainAction.getAction() != null)
                    Log.e(TAG, "main action status is "
                            + MainAction.getAction().getStatus());
                throw new SdkException();
            }

            if (mStatus != PsamCardStatus.INITED) {
                Log.e(TAG, "psam card is not inited");
                throw new SdkException();
            }

            Action action = new PsamQuitAction(mSlot);
            action.execute(null);

            // Reached only if execute does not throw; if it throws, the status stays INITED and
            // quit can be called again.
            mStatus = PsamCardStatus.QUITED;
        }
    }
	
}
