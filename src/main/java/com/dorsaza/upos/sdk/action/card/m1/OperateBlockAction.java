/*
 * Runs one value operation on an M1 card through the device service. The operation, source block,
 * destination block and data are fixed at construction. execute fetches the card reader and engine
 * from MainAction, obtains an M1 handler for that reader, and passes those values to it. A missing
 * reader, engine or handler stops the call with mRet -1 before the card is touched, and a
 * RemoteException becomes CallServiceException.
 */
package com.dorsaza.upos.sdk.action.card.m1;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.m1.OperateTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * 操作数据块: adds data to (PLUS), takes it from (SUB) or copies (BACKUP) the value in srcBlkNo and
 * stores the result in desBlkNo.
 */
public class OperateBlockAction extends Action {

    private static final String TAG = "OperateBlockAction";

    /**
     * Converted with toInt only in execute. A null operation therefore fails there with a
     * NullPointerException, once the handler has been found.
     */
    private OperateTypeEnum operate;
    private int srcBlkNo;
    private int desBlkNo;
    private byte[] data;

    public OperateBlockAction(OperateTypeEnum operate, int srcBlkNo, int desBlkNo, byte[] data) {
        this.operate = operate;
        this.srcBlkNo = srcBlkNo;
        this.desBlkNo = desBlkNo;
        this.data = data;
    }

    /**
     * mRet is the handler's Integer result, or -1 when the reader, engine or handler is missing.
     */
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

            M1CardHandler handler = baseOptV.getM1CardHandler(icCardReader);
            if (handler == null) {
                Log.e(TAG, "M1CardHandler is null");
                mRet = -1;
                return;
            }

            // The handler takes the data before the destination block, the reverse of this class's
            // constructor order.
            mRet = handler.operateBlock(operate.toInt(), srcBlkNo, data, desBlkNo);
        } catch (RemoteException ex) {
            Log.e(TAG, "m1 operate block with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
