/*
 * Applies per-slot settings from a map of CardSlotTypeEnum keys to Bundle values, running each
 * sub-action at once in map iteration order: IC and RF slots get a SetIccConfigAction and the
 * swipe slot a SwipePowerAction.
 */
package com.dorsaza.upos.sdk.action.cardslot;

import android.os.Bundle;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.cardslot.sub.SetIccConfigAction;
import com.dorsaza.upos.sdk.action.cardslot.sub.SwipePowerAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MultiSlotAction extends Action {

	private Map slotParams;
	
	public MultiSlotAction(Map params){
		slotParams = params;
	}

	@Override
	public void execute(String s) throws CallServiceException {
		// Starts true, so an empty map, or one holding only SWIPE or other keys, yields true; only
		// an IC or RF configuration reporting false turns it false, and RFATR keys fall to default
		// and are skipped.
		mRet = true;
		Iterator iterator = slotParams.entrySet().iterator();
		while(iterator.hasNext()) {
			Entry e = (Entry) iterator.next();
			CardSlotTypeEnum cardSlot = (CardSlotTypeEnum)e.getKey();
			switch(cardSlot){
				case ICC3:
				case RF:  
				case ICC1:
				case ICC2:{
					Action action = new SetIccConfigAction(
							(CardSlotTypeEnum)e.getKey(),
							((Bundle)e.getValue()));
	                action.execute(null);
                    if(!((Boolean)action.getRet())){
                    	mRet = false;
                    }
	                break;
                }
				case SWIPE:{
					Action action = new SwipePowerAction((Bundle)e.getValue());
					action.execute(null);
					break;
				}
				default:break;
			}
		}
	}

}
