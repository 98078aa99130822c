/*
 * Receives the magnetic-stripe search result from the reader service and forwards it, as a
 * CardInfoEntity, to the listener of the owning ReadSwipeCardAction. The callback first waits on
 * the lock of the action's state object. It then proceeds only if it finds the state at
 * START_LISTENER, moving it to LISTENED, so an early or repeated callback is logged and dropped.
 * Track data and LRC results are copied only when the return code is zero.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.cardslot.CardListenerState;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.LrcEnum;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardInfoEntity;
import com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener$Stub;

class 	ReadSwipeCardAction$OnSearchMagCardListenerWrapper extends OnSearchMagCardListener$Stub {
        final ReadSwipeCardAction action;

        ReadSwipeCardAction$OnSearchMagCardListenerWrapper(ReadSwipeCardAction action) {
            this.action = action;
        }

        @Override
        public void onSearchResult(int mRet, MagCardInfoEntity magCardInfoEntity)
                throws RemoteException {
            Log.d("ReadSwipeCardAction", "sync wait init done");
            // Entering and leaving this empty block makes the callback wait until any thread
            // holding the state lock has released it, before the state is read.
            synchronized (this.action.state) {
                Log.d("ReadSwipeCardAction", "sync init done");
            }
            Log.d("ReadSwipeCardAction", "status is " + this.action.state.state);
            synchronized (this.action.state) {
                // The test and the update run under one lock, so only one callback can move the
                // state from START_LISTENER to LISTENED. Any later callback sees LISTENED and
                // returns without notifying the listener.
                if (this.action.state.state != CardListenerState.START_LISTENER) {
                    Log.d("ReadSwipeCardAction", "callback not inited or called");
                    return;
                }
                this.action.state.state = CardListenerState.LISTENED;
            }
            CardInfoEntity cardInfoEntity = new CardInfoEntity();
            cardInfoEntity.setActuralEnterType(CardTypeEnum.MAG_CARD);
            // On a non-zero return code the tracks and their LRC results stay unset, but the entry
            // type, the slot type and the code itself are still delivered.
            if (mRet == 0) {
                cardInfoEntity.setTk1(magCardInfoEntity.getTk1());
                cardInfoEntity.setTk1ValidResult(toLrcEnum(magCardInfoEntity
                        .getTk1ValidResult()));
                cardInfoEntity.setTk2(magCardInfoEntity.getTk2());
                cardInfoEntity.setTk2ValidResult(toLrcEnum(magCardInfoEntity
                        .getTk2ValidResult()));
                cardInfoEntity.setTk3(magCardInfoEntity.getTk3());
                cardInfoEntity.setTk3ValidResult(toLrcEnum(magCardInfoEntity
                        .getTk3ValidResult()));
            }
            cardInfoEntity.setmSlotType(CardSlotTypeEnum.SWIPE);
            // The listener receives the raw reader return code alongside the entity, so it can
            // tell a successful read from a failed one.
            this.action.listener.onCardInfo(mRet, cardInfoEntity);
        }

        /**
         * Maps the reader's LRC check status to LrcEnum.
         */
        private LrcEnum toLrcEnum(int lrcStatus) {
            LrcEnum lrcEnum = null;
            switch (lrcStatus) {

			case 0:
				lrcEnum = LrcEnum.PASS;
                break;

			case 1:
				lrcEnum = LrcEnum.NOT_PASS;
                break;

			case 2:
				lrcEnum = LrcEnum.NOT_VERIFY;
                break;

                // Status values other than 0, 1 or 2 fall through to here and the method returns
                // null, so a track's validity result can be null.
                default:
                    break;
            }
            return lrcEnum;
        }
    }
