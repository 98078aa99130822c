/*
 * Reports whether a card is present in the IC card reader held by MainAction, leaving the Boolean
 * in the action result.
 */
package com.dorsaza.upos.sdk.action.cardslot;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;

public class CheckIcCardInsertAction extends Action{

	private static final String LOG_TAG = "CheckIcCardInsertAction";

	@Override
	public void execute(String slotType) throws CallServiceException {

		try{
			// The reader is the one ReadIccCardAction stores when its search reports a result; the
			// slotType argument is not used.
			IccCardReader reader = MainAction.getInstance().getCardReader();
			if(reader==null){
				mRet = false;
				Log.e(LOG_TAG, "iccardexists Reader is null");
				return;
			}
			mRet = reader.isCardExists();

		}catch(RemoteException e){
			Log.e(LOG_TAG, "iccardexists with remote exception",e);
			throw new CallServiceException();
		}

	}

}
