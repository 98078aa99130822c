/*
 * Applies one reader configuration per PSAM slot. The map's keys are cast to PsamSlot and its
 * values to Bundle, so other types fail with ClassCastException. mRet starts true, so an empty
 * map, or one whose slots all lack a reader, ends true.
 */
package com.dorsaza.upos.sdk.action.psam;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.card.psam.PsamSlot;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;

import java.util.Iterator;
import java.util.Map;

public class SetConfigAction extends Action {

	private static final String TAG = "SetConfigAction";
	private Map configs;

	public SetConfigAction(Map mapConfigs) {
		this.configs = mapConfigs;
	}

	@Override
	public void execute(String uniqueId) throws CallServiceException {
		mRet = true;
		Iterator iterator = configs.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			try {
				IccCardReader reader = MainAction.getInstance().getEngine()
						.getIccCardReader(((PsamSlot) entry.getKey()).getReaderSlot());
				// A slot with no reader is skipped and leaves mRet unchanged.
				if (reader == null) {
					continue;
				}
				// Each reader's result overwrites mRet, so after a full pass mRet reflects the
				// last reader that was configured.
				mRet = reader.setupReaderConfig((Bundle) entry.getValue());
				// stop at the first reader that rejects its configuration
				if(!((boolean)mRet)) {
					break;
				}
			} catch (RemoteException e) {
				Log.e(TAG, "psam set config with remote exception", e);
				// A RemoteException ends the loop. Entries applied before it stay applied, and
				// later entries are not attempted.
				throw new CallServiceException();
			}
		}
	}

}
