/*
 * Sends one command to an industry card in MainAction's current reader. Every field of the SDK
 * IndustryCardApdu is copied into a service IndustryCardCmd. That command is run with
 * exchangeIndustryCardCmd, and the handler's result is stored in mRet. Under the condition below,
 * the command's fields are then copied back into the caller's object, which is how response data
 * and status bytes are returned.
 */
package com.dorsaza.upos.sdk.action.industry;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.industry.IndustryCardApdu;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.industry.IndustryCardCmd;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;

public class IndustryExchangeAction extends Action {
    private final String TAG = "IndustryExchangeAction";
    private IndustryCardApdu apdu;

    public IndustryExchangeAction(IndustryCardApdu apdu) {
        this.apdu = apdu;
    }

    @Override
    public void execute(String uniqueId) throws CallServiceException {
        try {
            IndustryCardHandler industryHandler = MainAction.getInstance().getEngine().getIndustryCardHandler(
                    MainAction.getInstance().getCardReader());
            IndustryCardCmd apduCmd = new IndustryCardCmd();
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
            // mRet holds the handler's return value unchanged, and the check below reads it as an
            // int.
            mRet = industryHandler.exchangeIndustryCardCmd(apduCmd);

            // Fields are copied back when the result is 0 or when both status bytes are non-zero.
            // A result of 0 always copies. A non-zero result with SWA 0x90 and SWB 0x00 does not
            // copy, because SWB is zero. This rule differs from IcExchangeAction, where a single
            // non-zero status byte is enough.
            if (((int) mRet == 0) || (apduCmd.getSwa() != 0 && apduCmd.getSwb() != 0)) {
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
