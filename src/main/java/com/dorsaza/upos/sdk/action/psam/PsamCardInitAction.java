/*
 * Starts a PSAM card using a reader looked up from the PsamSlot's reader slot, not MainAction's
 * stored reader. It powers the card on into a 256-byte buffer, activates it and copies the ATR
 * into the caller's array. mRet is false if power-on fails and otherwise holds the result of
 * active().
 */
package com.dorsaza.upos.sdk.action.psam;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.psam.PsamSlot;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;

public class PsamCardInitAction extends Action {
	private static final String TAG = "PsamCardInitAction";
	private byte[] atr = null;
	private PsamSlot psamCard;

	public PsamCardInitAction(PsamSlot card, byte[] atr) {
		this.atr = atr;
		this.psamCard = card;
	}

	@Override
	public void execute(String uniqueId) throws CallServiceException {

		try {
			IccCardReader reader = MainAction.getInstance().getEngine()
					.getIccCardReader(psamCard.getReaderSlot());
			CPUCardHandler cpuCardHandler = MainAction.getInstance()
					.getEngine().getCPUCardHandler(reader);
			byte[] tempAtr = new byte[256];
			boolean flag = cpuCardHandler.setPowerOn(tempAtr);
			if (!flag) {
				mRet = flag;
				return;
			}
			// active() runs only after a successful power-on, and its result, not power-on's,
			// becomes mRet.
			boolean active = cpuCardHandler.active();

			// A null or short array is skipped here rather than failing the action. A 3-byte array
			// gets no ATR, yet mRet can still be true. Otherwise min(256, atr.length) bytes are
			// copied.
			if (atr != null && atr.length >= 4) {
				System.arraycopy(tempAtr, 0, this.atr, 0,
						tempAtr.length > atr.length ? atr.length
								: tempAtr.length);
			}

			mRet = active;
		} catch (RemoteException e) {
			Log.d(TAG, "psam init with remote exception", e);
			throw new CallServiceException();
		}
	}

}
