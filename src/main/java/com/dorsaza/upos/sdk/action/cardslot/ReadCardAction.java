/*
 * Starts card searches on a set of slots at once and lets only the first slot that reports a card
 * reach the listener. execute builds one sub-action per slot, marks state START_LISTENER, then
 * runs every sub-action while holding this object's lock. The ReadIccCardAction callbacks block on
 * that same lock, so none can proceed until all searches are started, and the state field decides
 * which callback wins.
 */
package com.dorsaza.upos.sdk.action.cardslot;

import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.cardslot.sub.ReadIccCardAction;
import com.dorsaza.upos.sdk.action.cardslot.sub.ReadSwipeCardAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadCardAction extends Action {
	private static final String LOG_TAG = "ReadCardAction";
	private Set slotTypes ;
    private Set cardTypes;
	private int timeout;
	private OnCardInfoListener listener;
	/**
	 * Shared with the sub-actions' callbacks: START_LISTENER means a result is still awaited, and
	 * the first callback resets it to LISTENED; an empty slotTypes leaves it at START_ACTION.
	 */
	public ActionState state = ActionState.LISTENED;
    private Map params;

    public ReadCardAction(Set slotTypes, Set cardTypes, int timeout, OnCardInfoListener listener, Map params){
		this.slotTypes = slotTypes;
		this.timeout = timeout;
		this.listener = listener;
        this.cardTypes = cardTypes;
        this.params = params;
	}

	@Override
	public void execute(String slotType)  throws CallServiceException {
		state= ActionState.START_ACTION;
		List actions = new ArrayList();
		Iterator iterator = slotTypes.iterator();
		while(iterator.hasNext()){
			CardSlotTypeEnum e = (CardSlotTypeEnum)iterator.next();
			Action action = null;
			switch(e){
				case RF:
				case RFATR:
				case ICC1:
				case ICC2:
				case ICC3: {
                    try {
                        // Removes MAG_CARD from the caller's own set before IC searches; an
                        // unmodifiable set throws, and that is only logged.
                        cardTypes.remove(CardTypeEnum.MAG_CARD);
                    } catch (UnsupportedOperationException unOperationE) {
                        Log.e(LOG_TAG, unOperationE.getMessage());
                    }
					action = new ReadIccCardAction(timeout, listener, e, cardTypes, this);
					state = ActionState.START_LISTENER;
					actions.add(action);
					break;
				}
                case SWIPE:
				{
					action = new ReadSwipeCardAction(timeout, listener, this, params);
					state = ActionState.START_LISTENER;
					actions.add(action);
					break;
				}
			}
		}
		synchronized(this){
            Set ret = new HashSet();
			for(Iterator iter = actions.iterator(); iter.hasNext();){
				Action subAction = (Action)iter.next();
				subAction.execute(null);
				CardSlotTypeEnum typeEnum = (CardSlotTypeEnum)(subAction.getRet());
				if(typeEnum!=null) ret.add(typeEnum);
			}
			// For IC sub-actions a non-null result is the slot whose search could not be started,
			// so this set lists such slots.
			mRet = ret;
		}

	}

}
