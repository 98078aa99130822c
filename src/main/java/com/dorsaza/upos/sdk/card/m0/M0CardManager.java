/*
 * Performs block-level reads, writes and operations on an M0 card. Each call requires a logged-in
 * MainAction singleton with a card reader and valid arguments, and throws SdkException otherwise.
 * Each call then runs a single-use action with execute(null) and returns the action's integer
 * result. No session state is kept, so the three methods can be called in any order without an
 * init step.
 */
package com.dorsaza.upos.sdk.card.m0;

import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.card.m0.OperateBlockAction;
import com.dorsaza.upos.sdk.action.card.m0.ReadBlockAction;
import com.dorsaza.upos.sdk.action.card.m0.WriteBlockAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class M0CardManager implements CardManager {

    private static final String LOG_TAG = "M0CardManager";

    /**
     * Holds no fields, so separate instances behave the same way.
     */
    public M0CardManager() {

    }

    /**
     * The action receives the whole BlockEntity, so read data is expected in its data buffer. The
     * integer result comes straight from the action.
     */
    public int readBlock(BlockEntity block) throws SdkException, CallServiceException {
        if ((MainAction.getInstance() == null)
                || ((MainAction.getInstance() != null) && (MainAction
                        .getInstance().getStatus() != ActionStatus.LOGINED))) {
            Log.e(LOG_TAG, "main action is " + MainAction.getInstance()
                    + " in M1CardManager readBlock");
            if (MainAction.getInstance() != null) {
                Log.e(LOG_TAG,
                        "main action status is "
                                + MainAction.getInstance().getStatus());
            }
            throw new SdkException();
        }
        if (MainAction.getInstance().getCardReader() == null) {
            Log.e(LOG_TAG, "failed to get reader when auth m1 card");
            throw new SdkException();
        }
        // Block number 0 is accepted and -1 is rejected. A null block or a null data buffer is
        // also rejected before any service call.
        if (block == null || block.getBlkNo() < 0 || block.getBlkData() == null) {
            Log.e(LOG_TAG, "params in readBlock error");
            throw new SdkException();
        }
        ReadBlockAction readBlockAction = new ReadBlockAction(block);
        readBlockAction.execute(null);
        return (Integer) readBlockAction.getRet();
    }

    /**
     * Checks the same arguments as readBlock, then hands the entity to the write action and
     * returns its integer result.
     */
    public int writeBlock(BlockEntity block) throws SdkException, CallServiceException {
        if ((MainAction.getInstance() == null)
                || ((MainAction.getInstance() != null) && (MainAction
                        .getInstance().getStatus() != ActionStatus.LOGINED))) {
            Log.e(LOG_TAG, "main action is " + MainAction.getInstance()
                    + " in M1CardManager writeBlock");
            if (MainAction.getInstance() != null) {
                Log.e(LOG_TAG,
                        "main action status is "
                                + MainAction.getInstance().getStatus());
            }
            throw new SdkException();
        }
        if (MainAction.getInstance().getCardReader() == null) {
            Log.e(LOG_TAG, "failed to get reader when auth m1 card");
            throw new SdkException();
        }
        if (block == null || block.getBlkNo() < 0 || block.getBlkData() == null) {
            Log.e(LOG_TAG, "params in writeBlock error");
            throw new SdkException();
        }
        WriteBlockAction writeBlockAction = new WriteBlockAction(block);
        writeBlockAction.execute(null);
        return (Integer) writeBlockAction.getRet();
    }

    /**
     * The type argument is not checked, so a null type reaches the action unchanged.
     */
    public int operateBlock(OperateTypeEnum type, int blkno, int blkdata, byte[] outdata) throws SdkException, CallServiceException {
        if ((MainAction.getInstance() == null)
                || ((MainAction.getInstance() != null) && (MainAction
                        .getInstance().getStatus() != ActionStatus.LOGINED))) {
            Log.e(LOG_TAG, "main action is " + MainAction.getInstance()
                    + " in M1CardManager operateBlock");
            if (MainAction.getInstance() != null) {
                Log.e(LOG_TAG,
                        "main action status is "
                                + MainAction.getInstance().getStatus());
            }
            throw new SdkException();
        }
        if (MainAction.getInstance().getCardReader() == null) {
            Log.e(LOG_TAG, "failed to get reader when auth m1 card");
            throw new SdkException();
        }
        // Zero passes for both numbers; for example, blkno 0 with blkdata 0 goes ahead, while
        // blkdata -1 throws. The outdata array must be non-null, but its length is not checked.
        if (blkno < 0 || blkdata < 0 || outdata == null) {
            Log.e(LOG_TAG, "params in operateBlock error");
            throw new SdkException();
        }
        OperateBlockAction operateBlockAction = new OperateBlockAction(type, blkno, blkdata, outdata);
        operateBlockAction.execute(null);
        // Returns the operation action's result unboxed; a null result would throw
        // NullPointerException here.
        return (Integer) operateBlockAction.getRet();
    }


}
