/*
 * Reads one block of an M0 card through the device service. execute takes the card reader and the
 * engine from the MainAction singleton, asks the engine for an M0 handler bound to that reader,
 * and passes the entity's block number and buffer to it. The lookups run in this order because the
 * handler is built from both earlier objects. Any that is missing stops the call with mRet -1, and
 * a RemoteException turns into CallServiceException.
 */
package com.dorsaza.upos.sdk.action.card.m0;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.m0.BlockEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * 读取数据块: the handler fills the entity's blkData with the block's bytes.
 */
public class ReadBlockAction extends Action {

    private static final String TAG = "ReadBlockAction";

    private BlockEntity entity;

    /**
     * Only keeps the reference. The entity is first read after the reader, engine and handler have
     * all been found.
     */
    public ReadBlockAction(BlockEntity entity) {
        this.entity = entity;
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

            mRet = handler.readBlock(entity.getBlkNo(), entity.getBlkData());
        } catch (RemoteException ex) {
            Log.e(TAG, "m0 read block with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
