/*
 * Pushes a configuration Bundle to one IC card reader chosen by slot type and stores the service's
 * boolean answer in mRet. ICC1, ICC2 and ICC3 map to reader indexes 1, 2 and 3, and RF maps to
 * index 7; any other slot type is logged as an error. mRet starts as false, so an unknown slot
 * type or a null reader from the engine leaves the result false.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;

public class SetIccConfigAction extends Action {
	/**
	 * TAG
	 */
	private static final String TAG = "SetIccConfigAction";

	/**
	 * config
	 */
	private Bundle config;
	
	/**
	 * CardSlotTypeEnum
	 */
	private CardSlotTypeEnum cardType;
	
	/**
	 * Constructor
	 * 
	 * @param slotTypeEnum
	 * @param config
	 */
	public SetIccConfigAction(CardSlotTypeEnum slotTypeEnum, Bundle config) {
		this.config=config;
		this.cardType = slotTypeEnum;
	}

	@Override
	public void execute(String requestString) throws CallServiceException {
		try {
			mRet = false;
			IccCardReader reader;
			// A null cardType makes this switch throw NullPointerException before any reader is
			// looked up.
			switch (cardType) {

			case ICC1:
				reader = MainAction.getInstance().getEngine()
						.getIccCardReader(1);
				if (null != reader) {
					mRet = reader.setupReaderConfig(config);
				}
				break;

			case ICC2:
				reader = MainAction.getInstance().getEngine()
						.getIccCardReader(2);
				if (null != reader) {
					mRet = reader.setupReaderConfig(config);
				}
				break;

			case ICC3:
				reader = MainAction.getInstance().getEngine()
						.getIccCardReader(3);
				if (null != reader) {
					mRet = reader.setupReaderConfig(config);
				}
				break;

			// The contactless slot is reached through the same IccCardReader interface, using
			// index 7.
			case RF:
				reader = MainAction.getInstance().getEngine()
						.getIccCardReader(7);
				if (null != reader) {
					mRet=reader.setupReaderConfig(config);
				}
				break;
			
			default:
				Log.e(TAG, "error card type in set ic config : "+cardType);
				break;
			} 
		} catch (RemoteException e) {
			// A remote failure leaves mRet at the false set before the switch, and the error is
			// rethrown as CallServiceException.
			Log.e(TAG, "ic setconfig with remote exception", e);
			throw new CallServiceException();
		}
	}
}
