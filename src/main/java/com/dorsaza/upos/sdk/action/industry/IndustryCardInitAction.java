/*
 * Powers on a card through the industry card handler and copies its ATR into the caller's array.
 * execute validates the buffer, takes the reader and engine from the MainAction singleton and gets
 * an industry card handler for that reader. It then calls setPowerOn, with no branch on slot type.
 * Each failed step sets mRet to false, and remote failures become CallServiceException.
 */
package com.dorsaza.upos.sdk.action.industry;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * IC初始化
 */
public class IndustryCardInitAction extends Action {
    private static final String TAG = "IndustryCardInitAction";
    /** ATR */
    private byte[] atr;

    private CardSlotTypeEnum slotType;

    /**
     * IC初始化
     * 
     * @param atr
     *            ATR
     */
    public IndustryCardInitAction(byte[] atr, CardSlotTypeEnum slotType) {
        this.atr = atr;
        this.slotType = slotType;
    }

    @Override
    public void execute(String transType) throws CallServiceException {
        try {

            // A null buffer or one shorter than 4 bytes fails before any service call.
            if ((atr == null) || (atr.length < 4)) {
                mRet = false;
                Log.e(TAG, "active fail,mAtr is null");
                return;
            }

            IccCardReader icCardReader = MainAction.getInstance().getCardReader();
            if (icCardReader == null) {
                mRet = false;
                Log.e(TAG, "icCardReader is null");
                return;
            }

            DeviceServiceEngine baseOptV = MainAction.getInstance().getEngine();
            if (baseOptV == null) {
                Log.e(TAG, "DeviceServiceEngine is null");
                mRet = false;
                return;
            }

            IndustryCardHandler icHandler = baseOptV.getIndustryCardHandler(icCardReader);
            if (icHandler == null) {
                Log.e(TAG, "icHandler is null");
                mRet = false;
                return;
            }

            byte[] atrTemp = null;
            boolean ret = false;
            // Fixed 512-byte scratch buffer for the service to fill.
            atrTemp = new byte[512];
            ret = icHandler.setPowerOn(atrTemp);
            Log.e(TAG, "setPowerOn success:" + ret);
            if (!ret) {
                mRet = false;
                return;
            }
            // Copies min(512, atr.length) bytes, so a 16-byte atr receives the first 16 returned
            // bytes.
            System.arraycopy(atrTemp, 0, atr, 0, atrTemp.length > atr.length ? atr.length : atrTemp.length);
            // Reached only after setPowerOn returned true, so mRet is true here.
            mRet = ret;
        } catch (RemoteException ex) {
            Log.e(TAG, "ic init with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
