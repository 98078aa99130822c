/*
 * Powers up or activates the card on the shared reader and copies its answer-to-reset bytes into
 * the caller's array. execute checks the array, then takes the card reader and device service
 * engine from the MainAction singleton, gets a CPU card handler for that reader and picks the
 * activation call by slot type. A reader must already be stored in MainAction, and each failed
 * check sets mRet to false and returns. Remote failures are logged and rethrown as
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.ic;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * IC初始化
 */
public class IcCardInitAction extends Action {
    private static final String TAG = "IcCardInitAction";
    /** ATR */
    private byte[] atr;

    private CardSlotTypeEnum slotType;

    /**
     * IC初始化
     * 
     * @param atr
     *            ATR
     */
    public IcCardInitAction(byte[] atr, CardSlotTypeEnum slotType) {
        this.atr = atr;
        this.slotType = slotType;
    }

    @Override
    public void execute(String transType) throws CallServiceException {
        try {

            // Rejects a null buffer or one shorter than 4 bytes before any service call is made.
            if ((atr == null) || (atr.length < 4)) {
                mRet = false;
                Log.e(TAG, "active fail,mAtr is null");
                return;
            }

            IccCardReader icCardReader = MainAction.getInstance().getCardReader();
            if (icCardReader == null) {
                mRet = false;
                Log.e(TAG, "active fail,icCardReader is null");
                return;
            }

            DeviceServiceEngine baseOptV = MainAction.getInstance().getEngine();
            if (baseOptV == null) {
                Log.e(TAG, "active fail,DeviceServiceEngine is null");
                mRet = false;
                return;
            }

            CPUCardHandler icHandler = baseOptV.getCPUCardHandler(icCardReader);
            if (icHandler == null) {
                Log.e(TAG, "active fail,icHandler is null");
                mRet = false;
                return;
            }

            byte[] atrTemp = null;
            boolean ret = false;
            // RF only activates the card, so atr is left unchanged and mRet takes the activation
            // result.
            if(CardSlotTypeEnum.RF == this.slotType){
                ret = icHandler.active();
                Log.e(TAG, "active success:" + ret);
            }
            else if(CardSlotTypeEnum.RFATR == this.slotType){
                // Fixed 512-byte scratch buffer for the service to fill.
                atrTemp = new byte[512];
                ret = icHandler.activeAtr(atrTemp);
                Log.e(TAG, "setPowerOn success:" + ret);
                if (!ret) {
                    mRet = false;
                    return;
                }
                // Copies min(512, atr.length) bytes: a 4-byte atr receives the first 4 returned
                // bytes, while a 600-byte atr receives 512 and keeps its last 88 bytes.
                System.arraycopy(atrTemp, 0, atr, 0, atrTemp.length > atr.length ? atr.length : atrTemp.length);
            }
            else{
                // Any slot type other than RF and RFATR, null included, takes the power-on path.
                atrTemp = new byte[512];
                ret = icHandler.setPowerOn(atrTemp);
                Log.e(TAG, "setPowerOn success:" + ret);
                if (!ret) {
                    mRet = false;
                    return;
                }
                System.arraycopy(atrTemp, 0, atr, 0, atrTemp.length > atr.length ? atr.length : atrTemp.length);
            }
            mRet = ret;

        } catch (RemoteException ex) {
            Log.e(TAG, "ic init with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
