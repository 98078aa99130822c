/*
 * Ends a session with the card in MainAction's current reader by halting it, powering it off and
 * then clearing the stored reader.
 */
package com.dorsaza.upos.sdk.action.ic;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;

public class IcQuitAction extends Action {

	private final String TAG = "IcQuitAction";

	public IcQuitAction() {
	}

	@Override
	public void execute(String uniqueId) throws CallServiceException {
		try {
			CPUCardHandler cpuCardHandler = MainAction.getInstance()
					.getEngine().getCPUCardHandler(MainAction.getInstance().getCardReader());
			cpuCardHandler.halt();
			cpuCardHandler.setPowerOff();
			// This line is reached only if halt and setPowerOff both return without a
			// RemoteException. Otherwise the reader stays set.
			MainAction.getInstance().setCardReader(null);
		} catch (RemoteException e) {
			Log.d(TAG, "ic quit with remote exception", e);
			throw new CallServiceException();
		}
	}

}
