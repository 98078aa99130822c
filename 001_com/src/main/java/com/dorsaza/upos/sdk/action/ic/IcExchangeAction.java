/*
 * Sends one APDU to the card in MainAction's current card reader. Every field of the SDK Apdu is
 * copied into a service APDUCmd, which is passed to exchangeAPDUCmd, and the call's return value
 * goes into mRet. The command's fields may then be copied back into the caller's Apdu, which is
 * how response data and status bytes reach the caller. The reader is whatever MainAction holds at
 * the time, and IcQuitAction sets it to null.
 */
package com.dorsaza.upos.sdk.action.ic;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.cpu.Apdu;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.cpu.APDUCmd;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;

public class IcExchangeAction extends Action {
	private final String TAG = "IcExchangeAction";
	private Apdu apdu;

	public IcExchangeAction(Apdu apdu) {
		this.apdu = apdu;
	}

	@Override
	public void execute(String uniqueId) throws CallServiceException {
		try {
			CPUCardHandler cpuCardHandler = MainAction.getInstance()
					.getEngine().getCPUCardHandler(MainAction.getInstance().getCardReader());
			APDUCmd apduCmd = new APDUCmd();
			apduCmd.setCla(this.apdu.getCla());
			apduCmd.setDataIn(this.apdu.getDataIn());
			apduCmd.setDataOut(this.apdu.getDataOut());
			apduCmd.setDataOutLen(this.apdu.getDataOutLen());
			apduCmd.setIns(this.apdu.getIns());
			apduCmd.setLc(this.apdu.getLc());
			apduCmd.setLe(this.apdu.getLe());
			apduCmd.setP1(this.apdu.getP1());
			apduCmd.setP2(this.apdu.getP2());
			apduCmd.setSwa(this.apdu.getSwa());
			apduCmd.setSwb(this.apdu.getSwb());

			// The handler receives apduCmd itself, and its fields are read back below after the
			// call returns.
			mRet = cpuCardHandler.exchangeAPDUCmd(apduCmd);

			// Fields are copied back when either status byte is non-zero, whatever mRet holds. For
			// example, SWA 0x90 with SWB 0x00 copies back, while both bytes zero leaves the
			// caller's Apdu unchanged.
			if (apduCmd.getSwa() != 0 || apduCmd.getSwb() != 0) {
				this.apdu.setCla(apduCmd.getCla());
				this.apdu.setDataIn(apduCmd.getDataIn());
				this.apdu.setDataOut(apduCmd.getDataOut());
				this.apdu.setDataOutLen(apduCmd.getDataOutLen());
				this.apdu.setIns(apduCmd.getIns());
				this.apdu.setLc(apduCmd.getLc());
				this.apdu.setLe(apduCmd.getLe());
				this.apdu.setP1(apduCmd.getP1());
				this.apdu.setP2(apduCmd.getP2());
				this.apdu.setSwa(apduCmd.getSwa());
				this.apdu.setSwb(apduCmd.getSwb());
			}
		} catch (RemoteException e) {
			Log.d(TAG, "exchangeapducmd with remote exception", e);
			throw new CallServiceException();
		}
	}

}
