/*
 * Writes one block of an M1 card through the device service. execute takes the card reader and
 * engine from MainAction, gets an M1 handler bound to that reader, and passes it the entity's
 * block number and data. Each object is checked before the next is fetched. A missing one ends the
 * call with mRet -1 without a write, and a RemoteException from any of the calls turns into
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.card.m1;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.m1.BlockEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * 写入数据块: writes the entity's blkData into its block.
 */
public class WriteBlockAction extends Action {

    private static final String TAG = "WriteBlockAction";

    private BlockEntity entity;

    /**
     * Only stores the reference. A null entity is not caught here; it fails in execute, and only
     * after the handler has been found.
     */
    public WriteBlockAction(BlockEntity entity) {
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

            M1CardHandler handler = baseOptV.getM1CardHandler(icCardReader);
            if (handler == null) {
                Log.e(TAG, "M1CardHandler is null");
                mRet = -1;
                return;
            }

            mRet = handler.writeBlock(entity.getBlkNo(), entity.getBlkData());
        } catch (RemoteException ex) {
            Log.e(TAG, "m1 write block with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
