/*
 * Starts an asynchronous card search on one slot of the device service and forwards the result to
 * an OnCardInfoListener. execute() picks the service reader for the slot and hands it a listener
 * wrapper together with the timeout and the card type names. When the service calls back, the
 * wrapper synchronizes on the shared ReadCardAction and acts only if its status is START_LISTENER,
 * switching it to LISTENED. The first such callback records the reader in MainAction, maps the
 * reported card type name to CardTypeEnum and passes a CardInfoEntity to the listener.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.cardslot.ReadCardAction;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener;

import java.util.Set;

public class ReadIccCardAction extends Action {

	private int mTimeout;
	private OnCardInfoListener mListener;
	private final String TAG = "ReadInsertCardAction";
	private ReadCardAction mAction;
	private CardSlotTypeEnum mSlotType;
	private String[] mCardTypes;
	
	public ReadIccCardAction(int timeout, OnCardInfoListener listener, 
			CardSlotTypeEnum slotType,
			Set<CardTypeEnum> cardSearchMode, ReadCardAction action){
		mTimeout = timeout;
		mListener = listener;
		mAction = action;
		this.mSlotType = slotType;
		// The set's iteration order decides the order of names in mCardTypes; an empty set gives
		// an empty array.
		int i = 0;
		mCardTypes = new String[cardSearchMode.size()];
		for(CardTypeEnum cardType : cardSearchMode){
			mCardTypes[i] = cardType.toString();
			i = i + 1;
		}
	}
	
	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// mRet stays null when a search was started; it is set to the slot type when the
			// service has no reader for that slot.
			mRet = null;
			IccCardReader reader = null;
			OnSearchIccCardListenerWrapper listenerWrapper = null;
			// the service's reader ids: ICC1 = 1, ICC2 = 2, ICC3 = 3, RF = 7
			switch (mSlotType) {
			case ICC1:
				reader = MainAction.getAction().getService().getIccCardReader(1);
				if(reader != null){
					listenerWrapper = new OnSearchIccCardListenerWrapper(reader, mSlotType);
					reader.searchCard(listenerWrapper, mTimeout, mCardTypes);
				}else{
					mRet = mSlotType;
				}
				break;
			case ICC2:
				reader = MainAction.getAction().getService().getIccCardReader(2);
				if(reader != null){
					listenerWrapper = new OnSearchIccCardListenerWrapper(reader, mSlotType);
					reader.searchCard(listenerWrapper, mTimeout, mCardTypes);
				}else{
					mRet = mSlotType;
				}
				break;
			case ICC3:
				reader = MainAction.getAction().getService().getIccCardReader(3);
				if(reader != null){
					listenerWrapper = new OnSearchIccCardListenerWrapper(reader, mSlotType);
					reader.searchCard(listenerWrapper, mTimeout, mCardTypes);
				}else{
					mRet = mSlotType;
				}
				break;
			case RF:
				reader = MainAction.getAction().getService().getIccCardReader(7);
				if(reader != null){
					listenerWrapper = new OnSearchIccCardListenerWrapper(reader, mSlotType);
					reader.searchCard(listenerWrapper, mTimeout, mCardTypes);
				}else{
					mRet = mSlotType;
				}
				break;
			// Any other slot type starts no search and leaves mRet null, so only the log records
			// it.
			default:
				Log.e(TAG, "error ic slot type : " + mSlotType);
				break;
			}
		} catch (RemoteException e) {
			Log.d(TAG, "searchcard with remote exception", e);
			throw new CallServiceException();
		}
	}
	
	private class OnSearchIccCardListenerWrapper extends OnSearchIccCardListener.Stub{
		private IccCardReader mReader;
		private CardSlotTypeEnum mSlotTypeInner;
		
		public OnSearchIccCardListenerWrapper(IccCardReader reader, CardSlotTypeEnum slotType){
			mReader = reader;
			mSlotTypeInner = slotType;
		}
		
		@Override
		public void onSearchResult(int retCode, Bundle data)
				throws RemoteException {
			Log.d(TAG, "sync wait init done");
			// Taking and releasing the lock with an empty body makes the callback wait until
			// whichever thread currently holds mAction's monitor lets it go.
			synchronized (mAction) {
				Log.d(TAG, "sync init done");
			}
			// The status check and update happen under one lock, so at most one callback per
			// START_LISTENER phase gets past here; any later or early callback returns without
			// notifying the listener.
			synchronized (mAction) {
				if(mAction.status != ReadCardAction.ReadCardStatus.START_LISTENER){
					Log.d(TAG, "callback not inited or called");
					return;
				}
				mAction.status = ReadCardAction.ReadCardStatus.LISTENED;
			}
			MainAction.getAction().updateIcReader(mReader);
			CardInfoEntity cardInfo = new CardInfoEntity();
			
			CardTypeEnum mode = null;
			// The name is compared against each enum's toString(); a name matching none of them
			// leaves mode null rather than FALL_BACK.
			if (data != null && data.getString("CardType") != null){
				if (data.getString("CardType")
						.equals(CardTypeEnum.AT24CXX.toString())) {
					mode = CardTypeEnum.AT24CXX;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.AT88SC102.toString())) {
					mode = CardTypeEnum.AT88SC102;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.AT88SC1604.toString())) {
					mode = CardTypeEnum.AT88SC1604;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.AT88SC1608.toString())) {
					mode = CardTypeEnum.AT88SC1608;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.CPUCARD.toString())) {
					mode = CardTypeEnum.CPUCARD;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.FALL_BACK.toString())) {
					mode = CardTypeEnum.FALL_BACK;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.FELICA.toString())) {
					mode = CardTypeEnum.FELICA;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.M1CARD.toString())) {
					mode = CardTypeEnum.M1CARD;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.SLE44X2.toString())) {
					mode = CardTypeEnum.SLE44X2;
					
				} else if (data.getString("CardType")
						.equals(CardTypeEnum.SLE44X8.toString())) {
					mode = CardTypeEnum.SLE44X8;
					
				}
			}else{
				mode = CardTypeEnum.FALL_BACK;
			}
			
			// The m1_sn bytes are converted to a string with ByteUtils.ascii2Str; without them the
			// card number is left unset.
			if(data != null && data.getByteArray("m1_sn") != null){
				String cardNo = ByteUtils.ascii2Str(data.getByteArray("m1_sn"));
				cardInfo.setCardNo(cardNo);
			}
			cardInfo.setActuralEnterType(mode);
			cardInfo.setmSlotType(mSlotTypeInner);
		
			// retCode is forwarded unchanged, so the listener sees the service's own result code
			// next to the card info.
			mListener.onCardInfo(retCode, cardInfo);
		}
	}
}
