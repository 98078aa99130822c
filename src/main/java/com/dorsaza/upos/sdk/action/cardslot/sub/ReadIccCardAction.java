/*
 * Starts one IC or contactless card search for a single slot and turns the service's search
 * callback into a CardInfoEntity for the caller's listener. execute looks up the reader for the
 * slot, starts searchCard with a wrapper that remembers that reader and slot, and leaves the
 * result null on success or sets it to the slot when the search cannot start. The wrapper
 * coordinates with the ReadCardAction parent through its lock and its state field so that, across
 * all slots the parent started, only the first result is delivered.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.cardslot.ActionState;
import com.dorsaza.upos.sdk.action.cardslot.ReadCardAction;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener$Stub;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.Iterator;
import java.util.Set;

public class ReadIccCardAction extends Action {
	private final String LOG_TAG = "ReadInsertCardAction";
	private int timeout; 
	OnCardInfoListener listener;
	private CardSlotTypeEnum slotType;
	private String cardTypeNames[];
	ReadCardAction parentAction;

	public ReadIccCardAction(int timeout, OnCardInfoListener listener, CardSlotTypeEnum slotType, Set cardTypes, ReadCardAction parentAction) {
		this.timeout = timeout;
		this.listener = listener;
		this.parentAction = parentAction;
		this.slotType = slotType;
		// Card types are passed to the service as their toString forms, in the set's iteration
		// order; an empty set gives an empty array.
		int  k = 0;
		cardTypeNames = new String[cardTypes.size()];
		for(Iterator iter = cardTypes.iterator(); iter.hasNext();){
			CardTypeEnum ce = (CardTypeEnum)(iter.next());
			cardTypeNames[k++]= ce.toString();
		}
	}

	@Override
	public void execute(String slotType)   throws CallServiceException {
		try {
			// Reset so that a successful start leaves null, which ReadCardAction reads as no
			// failure.
			mRet = null;
			DeviceServiceEngine engine = MainAction.getInstance().getEngine();
			if (engine == null) {
				// With no engine the slot itself becomes the result and the listener gets a
				// failure report.
				mRet = this.slotType;
				reportFailure();
				return;
			}
			switch (this.slotType) {
				case RF:
				case RFATR:{
					IccCardReader icReader = engine.getIccCardReader(7);
					if (icReader != null) {
						icReader.searchCard(new OnSearchIccCardListenerWrapper(icReader, this.slotType), timeout, cardTypeNames);
					} else {
						mRet = this.slotType;
						reportFailure();
						return;
					}
					break;
				}
				case ICC1:{
					IccCardReader icReader = engine.getIccCardReader(1);
					if (icReader != null) {
						icReader.searchCard(new OnSearchIccCardListenerWrapper(icReader, this.slotType), timeout, cardTypeNames);
					} else {
						mRet = this.slotType;
						reportFailure();
						return;
					}
					break;
				}
				case ICC2:{
					IccCardReader icReader = engine.getIccCardReader(2);
					if (icReader != null) {
						icReader.searchCard(new OnSearchIccCardListenerWrapper(icReader, this.slotType), timeout, cardTypeNames);
					} else {
						mRet = this.slotType;
						reportFailure();
						return;
					}
					break;
				}
				case ICC3:{
					IccCardReader icReader = engine.getIccCardReader(3);
					if (icReader != null) {
						icReader.searchCard(new OnSearchIccCardListenerWrapper(icReader, this.slotType), timeout, cardTypeNames);
					} else {
						mRet = this.slotType;
						reportFailure();
						return;
					}
					break;
				}
				default:
					// Any other slot type starts no search and leaves the result null, so the
					// parent does not count it as failed.
					Log.e(LOG_TAG, "error ic slot type : "+this.slotType);
			}

		} catch (RemoteException e) {
			Log.d(LOG_TAG, "searchcard with remote exception", e);
			throw new CallServiceException();
		}
	}

	/**
	 * Failure is signalled as code -1 with no card entity.
	 */
	private void reportFailure() {
		if (listener != null) {
			listener.onCardInfo(-1, null);
		}
	}

	class OnSearchIccCardListenerWrapper extends OnSearchIccCardListener$Stub{
		private IccCardReader reader;
		private CardSlotTypeEnum slotType;

		public OnSearchIccCardListenerWrapper(IccCardReader reader, CardSlotTypeEnum slotType){	
			this.reader = reader;
			this.slotType = slotType;
		}

		@Override
		public void onSearchResult(int retCode, Bundle arg1) throws RemoteException {
			Log.d(LOG_TAG, "sync wait init done");
			// waits until the parent action has started all its readers
			synchronized(parentAction){
				Log.d(LOG_TAG, "sync init done");
			}

			synchronized(parentAction){
				// Only the first callback while the parent waits passes; it flips the state to
				// LISTENED so callbacks from other slots return without notifying.
				if(parentAction.state != ActionState.START_LISTENER){
					Log.d(LOG_TAG, "callback not inited or called");
					return;
				}
				parentAction.state = ActionState.LISTENED;
			}
			// Records the reader that found the card so later actions such as
			// CheckIcCardInsertAction query it.
			MainAction.getInstance().setCardReader(reader);

			CardTypeEnum nCardType = null;
			CardInfoEntity entity = new CardInfoEntity();
			// A missing or null CardType gives FALL_BACK, while a present name matching none of
			// the checked types leaves the type null; for example a CardType equal to
			// CardTypeEnum.M1CARD.toString() yields M1CARD.
			if (arg1 != null && arg1.containsKey("CardType") && arg1.getString("CardType") != null) {
				if (arg1.getString("CardType").equals(CardTypeEnum.AT24CXX.toString())) {
					nCardType = CardTypeEnum.AT24CXX;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.AT88SC102.toString())) {
					nCardType = CardTypeEnum.AT88SC102;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.AT88SC1604.toString())) {
					nCardType = CardTypeEnum.AT88SC1604;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.AT88SC1608.toString())) {
					nCardType = CardTypeEnum.AT88SC1608;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.CPUCARD.toString())) {
					nCardType = CardTypeEnum.CPUCARD;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.FALL_BACK.toString())) {
					nCardType = CardTypeEnum.FALL_BACK;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.FELICA.toString())) {
					nCardType = CardTypeEnum.FELICA;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.M1CARD.toString())) {
					nCardType = CardTypeEnum.M1CARD;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.SLE44X2.toString())) {
					nCardType = CardTypeEnum.SLE44X2;
				} else if (arg1.getString("CardType").equals(CardTypeEnum.SLE44X8.toString())) {
					nCardType = CardTypeEnum.SLE44X8;
				}else if (arg1.getString("CardType").equals(CardTypeEnum.M0CARD.toString())) {
					nCardType = CardTypeEnum.M0CARD;
				}
			} else {
				nCardType = CardTypeEnum.FALL_BACK;
			}

			// The m1_sn bytes, when present, become the card number through ByteUtils.ascii2Str.
			if (arg1 != null&&arg1.getByteArray("m1_sn")!=null) {
				String mcardno = ByteUtils.ascii2Str(arg1.getByteArray("m1_sn"));
				entity.setCardNo(mcardno);
			}
			if (arg1 != null && arg1.containsKey("CardOther")) {
				entity.setCardOther(arg1.getByteArray("CardOther"));
			}
			entity.setActuralEnterType(nCardType);
			entity.setmSlotType(slotType);
			if(listener != null){
				// The service's retCode passes through unchanged with the entity.
				listener.onCardInfo(retCode, entity);
			}

			// Drops the reference to the parent once the result is delivered.
			parentAction = null;
		}

	}
}
