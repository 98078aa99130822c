/*
 * Runs DES encryption or decryption on a DesEntity's data through the PinPad desByPlainKey call,
 * using the key index from a DesKeyEntity. A DesActionEnum picks the direction. The result bytes
 * and their length are written back onto the same DesEntity. mRet becomes 0 when the result is
 * non-null and 1 otherwise.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.DesEntity;
import com.dorsaza.upos.sdk.pinpad.DesKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class DesByPlainKeyAction extends Action {

    private static final String TAG = "DesByPlainKeyAction";
    private DesEntity mDe;
    private DesActionEnum mDae;
    private DesKeyEntity mDke;

    public DesByPlainKeyAction(DesKeyEntity dke, DesEntity de, DesActionEnum dae){
        super();
        mDe = de;
        mDae = dae;
        mDke = dke;
    }

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			PinPad pinPadService = MainAction.getAction().
					getService().getPinPad();
			// The two branches differ only in the final argument to desByPlainKey: 1 for DEC, 0
			// for ENC. A null mDae makes this switch throw NullPointerException.
			switch (mDae) {
			case DEC:
				mDe.setDesData(pinPadService.
						desByPlainKey(mDke.getIndex(), mDe.getOrgData(),
								mDe.getOrgDataLen(), mDe.getDesType().toInt(), 1));
				if (mDe.getDesData() == null) {
					mRet = 1;
				} else {
					// The stored length comes from the returned array, not from orgDataLen, so it
					// matches whatever size the service produced.
					mDe.setDesDataLen(mDe.getDesData().length);
					mRet = 0;
				}
				break;
			case ENC:
				mDe.setDesData(pinPadService.
						desByPlainKey(mDke.getIndex(), mDe.getOrgData(),
								mDe.getOrgDataLen(), mDe.getDesType().toInt(), 0));
				if (mDe.getDesData() == null) {
					mRet = 1;
				} else {
					mDe.setDesDataLen(mDe.getDesData().length);
					mRet = 0;
				}
				break;
			default:
				break;
			}

		} catch (RemoteException e) {
			Log.e(TAG, "setdesdata with remote exception", e);
			throw new CallServiceException();
		}
	}
}
