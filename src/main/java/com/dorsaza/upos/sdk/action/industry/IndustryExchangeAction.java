/*
 * Sends one command to the card through the industry card handler and writes the reply back into
 * the caller's IndustryCardApdu. execute takes the reader and engine from the MainAction singleton
 * and gets the handler. It copies each field into an IndustryCardCmd, runs the exchange, and
 * copies the fields back under the condition checked after it. Setup failures set mRet to -1, and
 * remote failures become CallServiceException.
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
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * IC APDU命令打包下发和接收
 */
public class IndustryExchangeAction extends Action {

    private final String TAG = "IndustryExchangeAction";

    /**
     * apdu发送和接收数据包
     */
    private IndustryCardApdu apdu;

    /**
     * @param apdu
     *            发送APDU命令数据
     */
    public IndustryExchangeAction(IndustryCardApdu apdu) {
        this.apdu = apdu;
    }

    @Override
    public void execute(String transType) throws CallServiceException {
        try {

            IccCardReader icCardReader = MainAction.getInstance().getCardReader();
            if (icCardReader == null) {
                Log.e(TAG, "icCardReader is null");
                mRet = -1;
                return;
            }

            DeviceServiceEngine baseOptV = MainAction.getInstance().getEngine();
            if (baseOptV == null) {
                Log.e(TAG, "DeviceServiceEngine is null");
                mRet = -1;
                return;
            }

            IndustryCardHandler icHandler = baseOptV.getIndustryCardHandler(icCardReader);
            if (icHandler == null) {
                Log.e(TAG, "icHandler is null");
                mRet = -1;
                return;
            }

            // Field-by-field copy, because the handler takes IndustryCardCmd rather than the SDK
            // type.
            IndustryCardCmd apduCmd = new IndustryCardCmd();
            apduCmd.setCla(apdu.getCla());
            apduCmd.setDataIn(apdu.getDataIn());
            apduCmd.setDataOut(apdu.getDataOut());
            apduCmd.setDataOutLen(apdu.getDataOutLen());
            apduCmd.setIns(apdu.getIns());
            apduCmd.setLc(apdu.getLc());
            apduCmd.setLe(apdu.getLe());
            apduCmd.setP1(apdu.getP1());
            apduCmd.setP2(apdu.getP2());
            apduCmd.setSwa(apdu.getSwa());
            apduCmd.setSwb(apdu.getSwb());

            // The handler's return value is kept in mRet and also decides the copy-back below.
            mRet = icHandler.exchangeIndustryCardCmd(apduCmd);

            // Copies back when the exchange returned 0, or when both status bytes are nonzero. A
            // return of 0 with status 00 00 still copies, but a nonzero return with SWA 0x6A and
            // SWB 0x00 leaves the caller's object unchanged.
            if (((int)mRet == 0) || ((0 != apduCmd.getSwa()) && (0 != apduCmd.getSwb())) ) {
                apdu.setCla(apduCmd.getCla());
                apdu.setDataIn(apduCmd.getDataIn());
                apdu.setDataOut(apduCmd.getDataOut());
                apdu.setDataOutLen(apduCmd.getDataOutLen());
                apdu.setIns(apduCmd.getIns());
                apdu.setLc(apduCmd.getLc());
                apdu.setLe(apduCmd.getLe());
                apdu.setP1(apduCmd.getP1());
                apdu.setP2(apduCmd.getP2());
                apdu.setSwa(apduCmd.getSwa());
                apdu.setSwb(apduCmd.getSwb());
            }

        } catch (RemoteException ex) {
            Log.d(TAG, "exchangeapducmd with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
