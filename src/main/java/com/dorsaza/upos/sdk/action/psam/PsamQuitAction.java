/*
 * Ends the session with the card in one PSAM slot. execute finds the slot's ICC reader through the
 * shared engine, gets a CPU card handler for it, halts the card and then powers it off. A
 * RemoteException from these service calls is logged and turned into a CallServiceException.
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

/**
 * Halts and powers off the card in one PSAM slot.
 */
public class PsamQuitAction extends Action {

	private final String TAG = "PsamQuitAction";

	private PsamSlot psamCard;

	public PsamQuitAction(PsamSlot card) {
		this.psamCard = card;
	}

	@Override
	public void execute(String uniqueId) throws CallServiceException {
		try {
			// The reader comes from the slot given to the constructor, so psamCard must not be
			// null.
			IccCardReader reader = MainAction.getInstance().getEngine()
					.getIccCardReader(psamCard.getReaderSlot());
			CPUCardHandler cpuCardHandler = MainAction.getInstance()
					.getEngine().getCPUCardHandler(reader);
			// Halt is sent while the card still has power; power-off follows.
			cpuCardHandler.halt();
			cpuCardHandler.setPowerOff();
		} catch (RemoteException e) {
			Log.e(TAG, "psam quit with remote exception", e);
			throw new CallServiceException();
		}
	}

}
