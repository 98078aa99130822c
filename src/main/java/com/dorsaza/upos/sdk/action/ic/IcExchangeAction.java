/*
 * Sends one APDU to the card through the shared reader and writes the card's reply back into the
 * caller's Apdu. execute takes the reader and engine from the MainAction singleton and gets a CPU
 * card handler. It copies every field of the Apdu into the service's APDUCmd, runs the exchange,
 * then copies the fields back when a status byte is set. Setup failures set mRet to -1, and remote
 * failures become CallServiceException.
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
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * IC APDU命令打包下发和接收
 */
public class IcExchangeAction extends Action {

    private final String TAG = "IcExchangeAction";

    /**
     * apdu发送和接收数据包
     */
    private Apdu apdu;

    /**
     * @param apdu
     *            发送APDU命令数据
     */
    public IcExchangeAction(Apdu apdu) {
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

            CPUCardHandler icHandler = baseOptV.getCPUCardHandler(icCardReader);
            if (icHandler == null) {
                Log.e(TAG, "icHandler is null");
                mRet = -1;
                return;
            }

            // Field-by-field copy, because the handler takes its own APDUCmd type rather than the
            // SDK Apdu.
            APDUCmd apduCmd = new APDUCmd();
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

            // The handler's return value goes into mRet unchanged, whatever status bytes come
            // back.
            mRet = icHandler.exchangeAPDUCmd(apduCmd);

            // Copy-back runs when either status byte is nonzero, so SWA 0x90 with SWB 0x00 copies.
            // When both are 0, the caller's Apdu keeps its request values.
            if ((0 != apduCmd.getSwa()) || (0 != apduCmd.getSwb()) ) {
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
