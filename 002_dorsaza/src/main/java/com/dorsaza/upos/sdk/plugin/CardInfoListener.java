/*
 * Receives the outcome of a card search, stops the card slot reader, and reports the result to the
 * JavaScript callback context that the CardReader keeps for this listener. On success it picks a
 * branch by the card type actually entered. Magnetic cards go through the reader's buildCardData.
 * The listed chip and contactless types get a type and slot object built here. Any other type gets
 * an error result. On failure it maps the return code to an inner code and reports the slot. Each
 * branch ends by setting the reader's activeListener field to null.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CardInfoListener implements OnCardInfoListener {

    /**
     * The owning reader supplies the card slot manager, the registry of callback contexts, the
     * result helpers and the activeListener field.
     */
    final CardReader reader;

    CardInfoListener(CardReader reader) {
        this.reader = reader;
    }

    /**
     * arg0 is the search return code, with 0 taken as success; arg1 carries the slot, the entered
     * card type and the card data.
     */
    @Override
    public void onCardInfo(int arg0, CardInfoEntity arg1) {
        // The read is stopped before any result goes out. An SdkException or CallServiceException
        // from stopRead is only logged, and processing continues.
        try {
            Log.e("CarReader", "stop read");
            this.reader.cardSlotManager.stopRead();
        }catch (SdkException e1){
            Log.e("CarReader", "stop read failed: sdk exception");
        }catch (CallServiceException e2){
            Log.e("CarReader", "stop read failed: call service exception");
        }
        Log.d("CarReader",
                new StringBuilder("onCardInfo [arg0: ").append(arg0).append(", arg1: ").append(arg1).append("]").toString());

        // slotType stays null when the entity has no slot, or when its slot is not one of the six
        // that slotTypeName maps; the branches below handle a null slot differently.
        String slotType = null;
        if(arg1.getmSlotType() != null){
            slotType = CardNameMapper.slotTypeName(arg1.getmSlotType());
        }
        if(arg0 == 0){//寻卡成功
            JSONObject errorObject, dataObject;
            JSONArray results;
            CardTypeEnum cardType = arg1.getActuralEnterType();
            // A found card with no entered type is reported as error code 1, and the read ends
            // here.
            if(cardType == null){
                Log.e("CarReader", "find card, but card type is null");
                JsCallbackContext callbackContext = this.reader.findContext(this);
                this.reader.sendErrorResult(callbackContext, 1, "CardType is null");
                this.reader.unregisterContext(this);
                this.reader.activeListener = null;
                return;
            }
            // Each handled branch unregisters this listener's context and clears activeListener.
            // Other types, such as INDUSTRYCARD, get an error result and do the same.
            switch (cardType) {
                case MAG_CARD:{
                    // The context is fetched before unregisterContext is called, the same order
                    // used in every branch.
                    JsCallbackContext callbackContext = this.reader.findContext(this);
                    this.reader.unregisterContext(this);
                    this.reader.activeListener = null;
                    // buildCardData receives the whole entity. When it returns null, the array
                    // holds only the null error slot.
                    CardData trackResponse = this.reader.buildCardData(arg0, arg1);
                    results = new JSONArray();
                    errorObject = null;
                    if(arg0 != 0) {
                        errorObject = this.reader.createInnerCodeObject(arg0);
                    }
                    // The error slot is put even when it is null, so that any card data sits at
                    // index 1 of the array.
                    results.put(errorObject);
                    if(trackResponse != null){
                        results.put(trackResponse);
                    }
                    callbackContext.sendCallback(results);
                    break;
                }
                case CPUCARD:
                case M1CARD:
                case SLE44X2:
                case SLE44X8:
                case AT24CXX:
                case AT88SC102:
                case AT88SC1604:
                case AT88SC1608:
                case FELICA:
                case M0CARD:{
                    JsCallbackContext callbackContext = this.reader.findContext(this);
                    this.reader.unregisterContext(this);
                    this.reader.activeListener = null;

                    results = new JSONArray();
                    errorObject = null;
                    String cardTypeName = null;
                    try {
                        // The slot decides the result's shape. With a slot, the array is [null,
                        // dataObject]. Without one, it holds only an error object with code 1.
                        cardTypeName = CardNameMapper.cardTypeName(cardType);
                        if(cardType != null && slotType != null) {
                            // For example, a CPU card in the RF slot gives
                            // {"type":"CPUCARD","slot":"RF","data":<card number>}, plus
                            // "cardOther" when extra bytes exist.
                            dataObject = new JSONObject();
                            dataObject.put("type", cardTypeName);
                            dataObject.put("slot", slotType);
                            //get data
                            if(cardType == CardTypeEnum.M1CARD || cardType == CardTypeEnum.CPUCARD){
                                // Only M1 and CPU cards carry the card number under "data", and
                                // only when it is non-empty; other types send type and slot alone.
                                String cardNum = arg1.getCardNo();
                                Log.e("CarReader", new StringBuilder("find card, cardNo:").append(cardNum).toString());
                                if(cardNum != null && !cardNum.isEmpty()) {
                                    dataObject.put("data", cardNum);
                                }
                            }
                            byte[] other = arg1.getCardOther();
                            if (other != null && other.length > 0){
                                // Base64.DEFAULT output breaks long lines and ends with a newline,
                                // so the JS side receives the string in that form.
                                String cardOther = Base64.encodeToString(other, Base64.DEFAULT);
                                if(cardOther != null && !cardOther.isEmpty()) {
                                    dataObject.put("cardOther", cardOther);
                                }
                            }
                            results.put(errorObject);
                            results.put(dataObject);
                        }else{
                            results.put(this.reader.createResultObject(1, "Type dismatch"));
                        }
                        callbackContext.sendCallback(results);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                }
                default:{
                    JsCallbackContext callbackContext = this.reader.findContext(this);
                    this.reader.sendErrorResult(callbackContext, 1, "CardType not supported");
                    this.reader.unregisterContext(this);
                    this.reader.activeListener = null;
                    break;
                }
            }
        }else{
            //Fail
            Log.e("CarReader", "acquireCard fail");
            JsCallbackContext callbackContext = this.reader.findContext(this);
            // Return code -3 maps to innerCode 9, and every other non-zero code maps to 1. For
            // example, arg0 = -3 in slot ICC1 sends [{"innerCode":9,"message":"AcquireCard
            // fail"},{"slot":"ICC1"}].
            int innerCode = 1;
            if (-3 == arg0) {
                innerCode = 9;
            }

            JSONObject errorObject, dataObject;
            JSONArray results = new JSONArray();
            try {
                errorObject = new JSONObject();
                errorObject.put("innerCode", innerCode);
                errorObject.put("message", "AcquireCard fail");

                dataObject = new JSONObject();
                // When slotType is null, org.json's put removes the key, so the data object is
                // sent as {}.
                dataObject.put("slot", slotType);

                results.put(errorObject);
                results.put(dataObject);

                Log.e("CarReader", new StringBuilder("acquireCard fail slottype:").append(dataObject).toString());
                callbackContext.sendCallback(results);
                this.reader.unregisterContext(this);
            }catch (JSONException e){
                e.printStackTrace();
            }

            // This assignment sits outside the try, so it runs even when building the JSON throws.
            this.reader.activeListener = null;
        }
    }
}
