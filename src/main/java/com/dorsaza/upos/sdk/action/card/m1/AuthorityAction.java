package com.dorsaza.upos.sdk.action.card.m1;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.m1.AuthEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * M1卡片密码校验: opens the sector of the entity's block with its key type and key, for the card of
 * the entity's serial number.
 */
public class AuthorityAction extends Action {

    private static final String TAG = "AuthorityAction";

    private AuthEntity entity;

    public AuthorityAction(AuthEntity entity) {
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

            // The serial number travels as the ASCII bytes the search reported it in ("m1_sn").
            byte[] serialNo = entity.getSerialNo() == null ? null : entity.getSerialNo().getBytes();
            mRet = handler.authority(entity.getKeyType().toInt(), entity.getBlkNo(), entity.getPwd(), serialNo);
        } catch (RemoteException ex) {
            Log.e(TAG, "m1 authority with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
