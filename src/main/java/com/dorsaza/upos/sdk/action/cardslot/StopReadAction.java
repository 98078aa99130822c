/*
 * Stops card searches on the device service engine, either for the chosen slots or, when none are
 * given, on the magnetic reader and every fixed IC reader index the code names. The slot set is
 * copied at construction, so later changes to the caller's set do not affect it. No result is set,
 * and a missing engine ends the call with nothing stopped.
 */
package com.dorsaza.upos.sdk.action.cardslot;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StopReadAction extends Action {
	private static final String LOG_TAG = "StopReadAction";
	/**
	 * Never null, since it is created here; a null or empty constructor argument leaves it empty,
	 * which selects the stop-everything path.
	 */
	Set slots = new HashSet();

	public StopReadAction(Set slots) {
		if(slots!=null&&slots.size()>0){
			this.slots.addAll(slots);
		}
	}

	@Override
	public void execute(String s) throws CallServiceException {
		try {
			DeviceServiceEngine engine = MainAction.getInstance().getEngine();
			if (engine == null) {
				return;
			}

			// IC and RF slots map to the same reader index ReadIccCardAction searches on; a reader
			// the engine returns as null is skipped.
			if(slots!=null&&slots.size()>0){
				Iterator iterator = slots.iterator();
				while(iterator.hasNext()){
					CardSlotTypeEnum e = (CardSlotTypeEnum)iterator.next();
					// RF and RFATR use reader 7, as in ReadIccCardAction.
					switch(e){
						case RF:
						case RFATR:{
							IccCardReader icReader = engine.getIccCardReader(7);
							if (icReader != null) {
								icReader.stopSearch();
							}
							break;
						}
						case ICC1:{
							IccCardReader icReader = engine.getIccCardReader(1);
							if (icReader != null) {
								icReader.stopSearch();
							}
							break;
						}
						case SWIPE:{
							engine.getMagCardReader().stopSearch();
							break;
						}
						case ICC2:{
							IccCardReader icReader = engine.getIccCardReader(2);
							if (icReader != null) {
								icReader.stopSearch();
							}
							break;
						}
						case ICC3:{
							IccCardReader icReader = engine.getIccCardReader(3);
							if (icReader != null) {
								icReader.stopSearch();
							}
							break;
						}
					}
				}
				// Returns so that chosen slots never fall through to stopping all readers.
				return;
			}

			engine.getMagCardReader().stopSearch();

			IccCardReader icReader1 = engine.getIccCardReader(1);
			if (icReader1 != null) {
				icReader1.stopSearch();
			}
			IccCardReader icReader2 = engine.getIccCardReader(2);
			if (icReader2 != null) {
				icReader2.stopSearch();
			}
			IccCardReader icReader3 = engine.getIccCardReader(3);
			if (icReader3 != null) {
				icReader3.stopSearch();
			}
			IccCardReader icReader4 = engine.getIccCardReader(7);
			if (icReader4 != null) {
				icReader4.stopSearch();
			}
			// Indexes 4 to 6 are stopped only on this path, since no slot value maps to them.
			IccCardReader psamReader1 = engine.getIccCardReader(4);
			IccCardReader psamReader2 = engine.getIccCardReader(5);
			IccCardReader psamReader3 = engine.getIccCardReader(6);
			if (psamReader1 != null) {
				psamReader1.stopSearch();
			}
			if (psamReader2 != null) {
				psamReader2.stopSearch();
			}
			if (psamReader3 != null) {
				psamReader3.stopSearch();
			}

		} 
		catch (RemoteException e) {
			Log.d(LOG_TAG, "stopsearch with remote exception", e);
			// A remote failure part-way leaves the remaining readers unstopped and is rethrown as
			// CallServiceException.
			throw new CallServiceException();
		}
	}

}
