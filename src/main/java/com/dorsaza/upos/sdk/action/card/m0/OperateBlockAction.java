package com.dorsaza.upos.sdk.action.card.m0;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.m0.OperateTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * 操作数据块: adds outdata to (PLUS), takes it from (SUB) or copies (BACKUP) the value in block blkno
 * and stores the result in block blkdata (the names are M0CardManager's).
 */
public class OperateBlockAction extends Action {

    private static final String TAG = "OperateBlockAction";

    private OperateTypeEnum type;
    private int blkno;
    private int blkdata;
    private byte[] outdata;

    public OperateBlockAction(OperateTypeEnum type, int blkno, int blkdata, byte[] outdata) {
        this.type = type;
        this.blkno = blkno;
        this.blkdata = blkdata;
        this.outdata = outdata;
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

            M0CardHandler handler = baseOptV.getM0CardHandler(icCardReader);
            if (handler == null) {
                Log.e(TAG, "M0CardHandler is null");
                mRet = -1;
                return;
            }

            mRet = handler.operateBlock(type.toInt(), blkno, outdata, blkdata);
        } catch (RemoteException ex) {
            Log.e(TAG, "m0 operate block with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
