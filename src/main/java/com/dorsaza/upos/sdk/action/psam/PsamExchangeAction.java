/*
 * Sends one APDU to a PSAM card. The reader is resolved from the PsamSlot's reader slot on every
 * call instead of taken from MainAction's stored reader. The Apdu's fields are copied into an
 * APDUCmd and run through exchangeAPDUCmd, and the result goes into mRet. Fields are copied back
 * into the caller's Apdu under the same rule as IndustryExchangeAction.
 */
package com.dorsaza.upos.sdk.action.psam;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.cpu.Apdu;
import com.dorsaza.upos.sdk.card.psam.PsamSlot;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.cpu.APDUCmd;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;

public class PsamExchangeAction extends Action {
	private final String TAG = "PsamExchangeAction";
	private Apdu apdu;
	private PsamSlot psamCard;

	public PsamExchangeAction(PsamSlot card, Apdu apdu) {
		this.apdu = apdu;
		this.psamCard = card;
	}

	@Override
	public void execute(String uniqueId) throws CallServiceException {
		try {
			// Each call looks the reader up again from the slot, so nothing is kept between
			// exchanges.
			IccCardReader reader = MainAction.getInstance().getEngine()
					.getIccCardReader(psamCard.getReaderSlot());
			CPUCardHandler cpuCardHandler = MainAction.getInstance()
					.getEngine().getCPUCardHandler(reader);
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

			// The handler receives apduCmd, whose fields are read back after the call.
			mRet = cpuCardHandler.exchangeAPDUCmd(apduCmd);

			// Fields are copied back when the result is 0 or when both status bytes are non-zero.
			// A result of 0 always copies back. A non-zero result with SWA 0x6A and SWB 0x00 does
			// not, because SWB is zero.
			if ((int) mRet == 0
					|| (apduCmd.getSwa() != 0 && apduCmd.getSwb() != 0)) {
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
			Log.e(TAG, "exchangeapducmd with remote exception", e);
			throw new CallServiceException();
		}
	}

}
