/*
 * Powers on an industry card through the IndustryCardHandler for MainAction's current reader and
 * copies the ATR into the caller's array. Unlike the CPU-card init, there is no RF branch, and
 * every slot type takes the same power-on path. mRet ends false for a null or short array or a
 * failed power-on, and true otherwise.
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

public class IndustryCardInitAction extends Action {
    private static final String TAG = "IndustryCardInitAction";
    private byte[] atr = null;
    private CardSlotTypeEnum slotType;

    public IndustryCardInitAction(byte[] atr, CardSlotTypeEnum slotType) {
        this.atr = atr;
        this.slotType = slotType;
    }

    @Override
    public void execute(String uniqueId) throws CallServiceException {
        try {
            // The array is checked before the reader is fetched, so a bad array never reaches the
            // handler.
            if (atr == null || atr.length < 4) {
                mRet = false;
                Log.e(TAG, "active fail,mAtr is null");
                return;
            }

            boolean flag = false;
            IccCardReader reader = MainAction.getInstance().getCardReader();
            IndustryCardHandler industryCardHandler = MainAction.getInstance().getEngine().getIndustryCardHandler(reader);
            // This is a scratch buffer for the handler to write into. Its size caps how many bytes
            // can be copied out.
            byte[] atr_temp = new byte[512];
            flag = industryCardHandler.setPowerOn(atr_temp);

            Log.e(TAG, "setPowerOn success:" + flag);
            if (!flag) {
                mRet = flag;
                return;
            } else {
                // Copies min(512, atr.length) bytes, so a 16-byte array receives the first 16
                // bytes and a 600-byte array receives 512.
                System.arraycopy(atr_temp, 0, this.atr, 0, atr_temp.length > atr.length ? atr.length : atr_temp.length);
            }

            mRet = flag;
        } catch (RemoteException e) {
            Log.e(TAG, "ic init with remote exception", e);
            throw new CallServiceException();
        }
    }

}
