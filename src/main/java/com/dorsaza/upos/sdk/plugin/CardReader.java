/*
 * Bridges JavaScript card-reading requests from the Hermes plugin host to the device card-slot and
 * PSAM managers. exec routes each action name to a handler. acquireCardAsync turns a JSON list of
 * card requests into type and slot sets plus per-slot option bundles, applies them with setConfig
 * and starts a read. The result of that read arrives later in CardReaderListener, which stops the
 * read and answers the stored JS callback. mCardReaderListener is non-null while an asynchronous
 * read is pending, and completion and cancel clear it. The fields config, data, excDeviceType and
 * isUserExc carry state from one call to the next.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.dorsaza.upos.sdk.card.psam.PsamCardManager;
import com.dorsaza.upos.sdk.card.psam.PsamSlotNoEnum;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotManager;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.IcSlotOptions;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.cardslot.SwipeSlotOptions;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardReader extends HermesPluginEntry {
	private static final String TAG = "CarReader";
	private CardSlotManager mCardSlotManager = new CardSlotManager();
	private PsamCardManager mPsamCardManager = new PsamCardManager();

	private HashMap<String, String> mInputModeMap;
	private JsCallbackContext mJsContext;
	private SwipeSlotOptions mSwipeSlotOptions;
	private IcSlotOptions mIcSlotOptions;

	private CardReaderListener mCardReaderListener = null;

	/**
	 * Extra read parameters handed to readCard. acquireCardAsync replaces it with an empty map
	 * before each parse, so parseTlpData fills it fresh.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	/**
	 * JS-side voltage mode values. parseCardOptions maps them to icc_vol in reverse order, so 2
	 * becomes 0, 1 stays 1 and 0 becomes 2.
	 */
	private int VOLMODE_VOL18 = 2;
	private int VOLMODE_VOL3 = 1;
	private int VOLMODE_VOL5 = 0;
	/**
	 * JS-side power modes. 1 selects icc_speed 1, and 6 selects icc_speed 0 with PPS turned off;
	 * any other value adds no speed setting.
	 */
	private int POWERMODE_MODE384 = 1;
	private int POWERMODE_TCRMODE = 6;
	/**
	 * Device type from the eptType common option, where -1 means none was given; the bundle key is
	 * added only for values of 0 or more. Like isUserExc, it keeps its value across later
	 * acquireCardAsync calls that omit the option.
	 */
	private int excDeviceType = -1;
	private boolean isUserExc = true;
	
	/**
	 * Per-slot option bundles passed to CardSlotManager.setConfig. parseCardOptions fills it, and
	 * it is kept between requests, with a new bundle replacing any earlier one for the same slot.
	 */
	private Map<CardSlotTypeEnum, Bundle> config = new HashMap<CardSlotTypeEnum, Bundle>();

	public CardReader() {
		super("000334baf882b1e1a2f33f17cdc5ab87", "cardreader", "0.1.0");
		Log.d("cardreadOptimue","create cardreader");
	}

	/**
	 * Dispatches by exact, case-sensitive action name. Any other action returns code 8 without
	 * touching the card hardware.
	 */
	@Override
	public HermesPluginResult exec(String instanceId, String action,
			JSONArray args, JsCallbackContext callbackContext) {
		Log.d("cardreadOptimue","exec:"+instanceId+","+action);
		HermesPluginResult result = null;

		if(action.equals("acquireCardAsync")) {
			result = acquireCardAsync(args, callbackContext);
		} else if(action.equals("stopAcquireCard")) {
			result = stopAcquireCard(instanceId, args);
		} else if(action.equals("isCardIn")) {
			result = isCardIn(instanceId, args, callbackContext);
		} else if(action.equals("acquireCardSync")) {
			result = acquireCardSync(args, callbackContext);
		} else {
			result = new HermesPluginResult();
			result.setCode(8);
			result.setMessage("Command not support");
		}

		return result;
	}

	/**
	 * Collects the native slot named by each entry's slot field. Entries that are not objects,
	 * lack slot or map to null are skipped, and the set drops duplicates.
	 */
	private Set<CardSlotTypeEnum> parseCardSlotType(JSONArray cards) {
		Log.d("cardreadOptimue","parseCardSlotType:"+cards.toString());
		Set<CardSlotTypeEnum> cardType = new HashSet<CardSlotTypeEnum>();

		for(int i=0; i<cards.length(); i++) {
			try {
				JSONObject cardObj = cards.getJSONObject(i);
				CardSlotTypeEnum type = CardUtils.getNativeCardSlotType(cardObj.getString("slot"));
				if(type != null) {
					cardType.add(type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return cardType;
	}

	/**
	 * Same as parseCardSlotType but reads each entry's type field and maps it to a native card
	 * type.
	 */
	private Set<CardTypeEnum> parseCardType(JSONArray cards) {
		Log.d("cardreadOptimue","parseCardType:"+cards.toString());
		Set<CardTypeEnum> cardType = new HashSet<CardTypeEnum>();

		for(int i=0; i<cards.length(); i++) {
			try {
				JSONObject cardObj = cards.getJSONObject(i);
				CardTypeEnum type = CardUtils.getNativeCardType(cardObj.getString("type"));
				if(type != null) {
					cardType.add(type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return cardType;
	}

	/**
	 * Copies rnd_Val, order_no and mkey_idx from each object into the shared data map, so a later
	 * element overwrites values from an earlier one. rnd_Val is stored before the other keys are
	 * read, so an element missing mkey_idx still leaves its rnd_Val in the map when the exception
	 * skips it. mkey_idx is read as an int and stored as its decimal string, e.g. 3 becomes "3".
	 */
	private Map<String, String> parseTlpData(JSONArray datas) {
		Log.d("cardreadOptimue","parseTlpData:"+datas.toString());
		Log.w(TAG, "parseTlpData start ");
		for(int i=0; i<datas.length(); i++) {
			JSONObject dataObj;
			try {
				dataObj = datas.getJSONObject(i);

			    Gson j = new Gson();
			    Log.w(TAG, "parseTlpData dataObj: "  +j.toJson(dataObj));

				String amount = dataObj.getString("rnd_Val");
				Log.w(TAG, "parseTlpData amount: "  +amount);
				data.put("rnd_Val", amount);

				String order = dataObj.getString("order_no");
				Log.w(TAG, "parseTlpData order: "  +order);
				
				int mKeyId  = dataObj.getInt("mkey_idx");
				Log.w(TAG, "parseTlpData mKeyId: "  +mKeyId);
		
				data.put("order_no", order);
				Log.w(TAG, "parseTlpData String mKeyId: "  +String.valueOf(mKeyId));
				data.put("mkey_idx", String.valueOf(mKeyId));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * For each request entry, records its native card type and slot into the caller's sets and
	 * builds the option bundle stored in config under that slot. An entry with an unknown type is
	 * skipped whole. One with a known type but an unknown slot still adds its type, so cardTypeSet
	 * can be non-empty while slotTypeSet is empty. A JSON error skips only the rest of that entry.
	 */
	private void parseCardOptions(JSONArray cards, Set<CardTypeEnum> cardTypeSet,
			Set<CardSlotTypeEnum> slotTypeSet, JsCallbackContext callbackContext) {
		Log.d("cardreadOptimue","parseCardOptions:"+cards.toString());
		CardSlotTypeEnum slotType;
		CardTypeEnum cardType;
		
		Map<CardSlotTypeEnum, Bundle> cardOptions = new HashMap<CardSlotTypeEnum, Bundle>();
		
		Log.w(TAG, "card cards " + cards.toString());
		
		for(int i=0; i<cards.length(); i++) {
			
			JSONObject cardObj;
			try {
				cardObj = cards.getJSONObject(i);
				Log.w(TAG, "card cardObj " + cardObj.toString() + " i:"+i);

				// get card type to be searched
				String cardTypeStr = cardObj.getString("type");
				Log.w(TAG, "card cardTypeStr: "  + cardTypeStr);
				// change js card type to native card type
				cardType = CardUtils.getNativeCardType(cardTypeStr);
				// not support card type
				if(cardType == null) {
					Log.w(TAG, "card type "+cardTypeStr+"is unknown");
					continue;
				}
				
				cardTypeSet.add(cardType);
				
				// get card slot type to be searched
				String slotTypeStr = cardObj.getString("slot");
				Log.w(TAG, "card slot " + slotTypeStr);
				// change js card slot type to native card slot type
				slotType = CardUtils.getNativeCardSlotType(slotTypeStr);
				Log.w(TAG, "card xss slotType " + slotType);
				// can not support
				if(slotType == null) {
					Log.w(TAG, "card slot "+slotTypeStr+" is unknown");
					continue;
				}
				slotTypeSet.add(slotType);
				// options is optional; a missing or non-object value yields null, and the entry
				// then gets only the shared exc settings.
				JSONObject optionsObj = cardObj.optJSONObject("options");
				Bundle bundle = new Bundle();
				
				// Magnetic stripe: lrcFlag defaults to false when absent, and a non-null data
				// array is copied into the data map that later goes to readCard.
				if(cardTypeStr.equals(CardUtils.CARD_TYPE_MAGCARD)){
					if(optionsObj != null) {
						boolean lrcFlag = optionsObj.optBoolean("lrcFlag");
						Log.d(TAG, "acquireCard [ lrcFlag: "+lrcFlag+" ]");
						bundle.putBoolean("lrc_check", lrcFlag);
						cardOptions.put(CardSlotTypeEnum.SWIPE, bundle);
						if(!optionsObj.isNull("data")) {
							JSONArray lrcData = optionsObj.getJSONArray("data");
							 parseTlpData(lrcData);
						}
					}
					
					cardOptions.put(CardSlotTypeEnum.SWIPE, bundle);				
				}else if(cardTypeStr.equals(CardUtils.CARD_TYPE_CPUCARD)){
					// CPU card: a missing volMode means VOLMODE_VOL5, so icc_vol becomes 2. A
					// missing powerMode stays 0, which matches neither power mode and leaves
					// icc_speed unset.
					if(optionsObj != null){
						int volMode = VOLMODE_VOL5;
						if(optionsObj.has("volMode")) {
							volMode = optionsObj.getInt("volMode");
						}
						int powerMode = 0;
						if(optionsObj.has("powerMode")) {
							powerMode = optionsObj.getInt("powerMode");
						}
						if(volMode == VOLMODE_VOL18)
							bundle.putInt("icc_vol", 0);
						else if(volMode == VOLMODE_VOL3)
							bundle.putInt("icc_vol", 1);
						else if(volMode == VOLMODE_VOL5)
							bundle.putInt("icc_vol", 2);
						if(powerMode == POWERMODE_MODE384){
							bundle.putInt("icc_speed",1);
						}else if(powerMode == POWERMODE_TCRMODE){
							bundle.putInt("icc_speed",0);
							bundle.putBoolean("icc_support_pps", false);
						}
					}
				}
				
				// Applied to each entry that reaches this point, whatever its card type, using
				// values set by the latest acquireCardAsync common options.
				if (-1 < excDeviceType ){
					bundle.putInt("exc_icc_device_type",excDeviceType);
				}
				bundle.putBoolean("user_exc_icc",isUserExc);
				
				Log.w(TAG, "card isUserExc " + isUserExc + " card eptType " + excDeviceType);
					
				// Keyed by slot, so when two entries name the same slot only the later bundle is
				// kept.
				config.put(slotType, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same parsing as parseCardOptions, but for PSAM slots and into the caller's config map. Only
	 * a CPU card entry with options gets a bundle, and there volMode and powerMode are required.
	 * If either is missing, the JSON error skips the bundle, though the type and slot were already
	 * added.
	 */
	private void parsePsamCardOptions(JSONArray cards, Set<CardTypeEnum> cardTypeSet,
			Set<PsamSlotNoEnum> slotTypeSet, Map<PsamSlotNoEnum, Bundle> config) {
		Log.d("cardreadOptimue","parsePsamCardOptions:"+cards.toString());
		CardTypeEnum cardType;
		PsamSlotNoEnum slotType;
		Map<PsamSlotNoEnum, Bundle> cardOptions = new HashMap<PsamSlotNoEnum, Bundle>();

		for(int i=0; i<cards.length(); i++) {
			JSONObject cardObj;
			try {
				cardObj = cards.getJSONObject(i);

				// get card type to be searched
				String cardTypeStr = cardObj.getString("type");
				// change js card type to native card type
				cardType = CardUtils.getNativeCardType(cardTypeStr);
				// not support card type
				if(cardType == null) {
					Log.w(TAG, "card type "+cardTypeStr+"is unknown");
					continue;
				}
				cardTypeSet.add(cardType);
				
				// get card slot type to be searched
				String slotTypeStr = cardObj.getString("slot");
				// change js card slot type to native card slot type
				slotType = CardUtils.getNativePsamCardSlotType(slotTypeStr);
				// can not support
				if(slotType == null) {
					Log.w(TAG, "card slot "+slotTypeStr+" is unknown");
					continue;
				}

				slotTypeSet.add(slotType);
				
				JSONObject optionsObj = cardObj.optJSONObject("options");
				if(optionsObj != null) {
					Bundle bundle = new Bundle();
					if(cardTypeStr.equals(CardUtils.CARD_TYPE_CPUCARD)){
						int volMode = optionsObj.getInt("volMode");
						int powerMode = optionsObj.getInt("powerMode");
						if(volMode == VOLMODE_VOL18)
							bundle.putInt("icc_vol", 0);
						else if(volMode == VOLMODE_VOL3)
							bundle.putInt("icc_vol", 1);
						else if(volMode == VOLMODE_VOL5)
							bundle.putInt("icc_vol", 2);
						if(powerMode == POWERMODE_MODE384){
							bundle.putInt("icc_speed",1);
						}else if(powerMode == POWERMODE_TCRMODE){
							bundle.putInt("icc_speed",0);
							bundle.putBoolean("icc_support_pps", false);
						}
						config.put(slotType, bundle);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts an asynchronous read: args[0] is the JS callback id, args[1] the card request array
	 * and args[2] optional common options (timeout, eptType, isUserExc). Returns code 0 once the
	 * read is started, and the card is reported later through CardReaderListener. Failure codes
	 * are 1 for busy or a rejected config, 2 for bad or unknown input, 4 for SdkException and 5
	 * for CallServiceException. Once callbackId is known, a failure is also sent to that callback.
	 */
	private HermesPluginResult acquireCardAsync(JSONArray args, JsCallbackContext callbackContext) {
		Log.d("cardreadOptimue","acquireCardAsync:"+args.toString());
		HermesPluginResult result = new HermesPluginResult();
		String callbackId = null;
		JSONArray cards = null;
		int timeout = 0;

		// A non-null listener means a read is pending, so a second request is refused and the
		// first is left running.
		if(mCardReaderListener != null) {
			Log.e(TAG, "acquireCardAsync failed: card slot is busy");

			result.setCode(1);
			result.setMessage("card slot is busy");
			return result;
		}

		try {
			callbackId = args.getString(0);
			cards = args.getJSONArray(1);
		} catch (JSONException e) {
			Log.e(TAG, "acquireCardAsync failed: bad param");

			// callbackId is null only when args[0] failed, leaving no callback to report to. A bad
			// args[1] still gets an error callback.
			if(callbackId != null) {
				sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
			}
			
			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}

		JSONObject commonOptions = args.optJSONObject(2);

		if(commonOptions != null) {
			try {
				// isNull is also true for absent keys, so missing options keep their current
				// values.
				if(!commonOptions.isNull("timeout")) {
					timeout = commonOptions.getInt("timeout");
				}
				if(!commonOptions.isNull("eptType")){
					excDeviceType = commonOptions.getInt("eptType");
				}	

				if(!commonOptions.isNull("isUserExc")){
					isUserExc = commonOptions.getBoolean("isUserExc");
				}
			} catch (JSONException e1) {
				// A wrong-typed option resets only the timeout; an eptType or isUserExc read
				// before the error stays set.
				timeout = 0;
			}
		}

		try {
			Set<CardTypeEnum> cardTypeSet = new HashSet<CardTypeEnum>();
			Set<CardSlotTypeEnum> slotTypeSet = new HashSet<CardSlotTypeEnum>();
			
			Log.e(TAG, "parseCardOptions cards: " + cards.toString() );
			// Cleared before parsing so that TLP values from an earlier request are not sent with
			// this one.
			data = new HashMap<String, String>();
			parseCardOptions(cards, cardTypeSet, slotTypeSet, callbackContext);
			
			// Checked in this order, so an entry with a known type but an unknown slot fails as
			// "unknown slot type".
			if(cardTypeSet.isEmpty()) {
				Log.e(TAG, "acquireCardAsync failed: unknown card type");
				sendErrorCallback(callbackContext, callbackId, 2, "unknown card type");
				result.setCode(2);
				result.setMessage("unknown card type");
				return result;
			}

			if(slotTypeSet.isEmpty()) {
				Log.e(TAG, "acquireCardAsync failed: unknown slot type");
				sendErrorCallback(callbackContext, callbackId, 2, "unknown slot type");
				result.setCode(2);
				result.setMessage("unknown slot type");
				return result;
			}
			
			Log.e(TAG, "set config isEmpty:" + config.isEmpty() );
			if(!config.isEmpty()){
			    Log.e(TAG, "set config start");
				boolean ret = mCardSlotManager.setConfig(config);
				if(!ret){
					Log.e(TAG, "set config fail");
					sendErrorCallback(callbackContext, callbackId, 1, "set config fail");
					result.setCode(1);
					result.setMessage("set config fail");
					return result;
				}
			}
			
			// The callback id is bound and the listener registered before readCard, so onCardInfo
			// can look up its context. From here on, mCardReaderListener marks the slot as busy.
			callbackContext.setCallbackId(callbackId);
			mCardReaderListener = new CardReaderListener();
			addCallback(mCardReaderListener, callbackContext);

			Log.e(TAG, "acquireCardAsync readCard start ");
			mCardSlotManager.readCard(slotTypeSet, cardTypeSet, timeout, mCardReaderListener, data);

			result.setCode(0);
			result.setMessage("Success");
		} catch (SdkException e) {
			// Clearing the listener frees the slot for a new acquireCardAsync after a failed
			// start.
			removeCallback(mCardReaderListener);
			mCardReaderListener = null;

			Log.e(TAG, "acquireCardAsync failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");

			sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
		} catch (CallServiceException e) {
			removeCallback(mCardReaderListener);
			mCardReaderListener = null;

			Log.e(TAG, "acquireCardAsync failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");

			sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
		}

		return result;
	}

	/**
	 * Handles one read result: it stops the read, replies once on the stored callback with [error,
	 * data] and clears mCardReaderListener so another read may start. retCode 0 means a card was
	 * found, and any other value is reported as a failure carrying the slot.
	 */
	class CardReaderListener implements OnCardInfoListener {
		@Override
		public void onCardInfo(int retCode, CardInfoEntity entity) {
			Log.d("cardreadOptimue","CardReaderListener.onCardInfo:"+entity.toString());
			try {
				Log.e(TAG, "stop read");
				// Stop failures are only logged; the result is still delivered below.
				mCardSlotManager.stopRead();
			} catch (SdkException e) {
				Log.e(TAG, "stop read failed: sdk exception");
			} catch (CallServiceException e) {
				Log.e(TAG, "stop read failed: call service exception");
			}

			Log.d(TAG, "onCardInfo [arg0: "+retCode+", arg1: "+entity+"]");

			// get js card slot type from entity
			String jsSlotType = null;
			// jsSlotType stays null when the entity has no slot or CardUtils gives no JS name for
			// it.
			if(entity.getmSlotType() != null){
				jsSlotType = CardUtils.getJsCardSlotType(entity.getmSlotType());
			}
			// acquired card info
			if(retCode == 0) {
				// find card
				CardTypeEnum cardType = entity.getActuralEnterType();
				if(cardType == null) {
					Log.e(TAG, "find card, but card type is null");

					JsCallbackContext callbackContext = getCallbackContext(this);
					sendErrorCallback(callbackContext, 1, "CardType is null");
					removeCallback(this);
					mCardReaderListener = null;
					return;
				}

				switch (cardType) {
				// retCode is 0 in this branch, so err stays null and params is [null, info]. If
				// getMagCardInfo returned null, only the null error is sent.
				case MAG_CARD:
					JsCallbackContext callbackContext = getCallbackContext(this);
					removeCallback(this);
					mCardReaderListener = null;

					MagCardInfo info = getMagCardInfo(retCode, entity);
					JSONArray params = new JSONArray();
					JSONObject err = null;
					if(retCode != 0) {
						err = genJsErrorResult(retCode);
					}
					params.put(err);
					if(info != null) {
						params.put(info);
					}
					
					callbackContext.sendJsCallback(params);
					break;
				case AT24CXX:
				case AT88SC102:
				case AT88SC1604:
				case AT88SC1608:
				case CPUCARD:
				case SLE44X2:
				case SLE44X8:
				case M1CARD:
				case M0CARD:
					// Contact and contactless chip cards reply with {type, slot}, and M1 and CPU
					// cards add the card number as data when it is non-empty. A null JS slot gives
					// the error reply "Type dismatch" instead.
					callbackContext = getCallbackContext(this);
					removeCallback(this);
					mCardReaderListener = null;
					
					params = new JSONArray();
					err = null;
					try {
						String jsCardType = CardUtils.getJsCardType(cardType);
						if(cardType == null || jsSlotType == null) {
							err = genJsErrorResult(1, "Type dismatch");
							params.put(err);
						} else {
							JSONObject data = new JSONObject();
							data.put("type", jsCardType);
							data.put("slot", jsSlotType);
							if((cardType == CardTypeEnum.M1CARD) || (cardType == CardTypeEnum.CPUCARD)){
								String cardNo = entity.getCardNo();
								Log.e(TAG, "find card, cardNo present:" + (cardNo != null && !cardNo.isEmpty()));
								if((cardNo != null) && (!cardNo.isEmpty())){
									data.put("data",entity.getCardNo());
								}
							}
							
							params.put(err);
							params.put(data);
						}
						
						callbackContext.sendJsCallback(params);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Any other native card type is reported as an error with code 1 and the listener
				// is released.
				default:
					callbackContext = getCallbackContext(this);
					sendErrorCallback(callbackContext, 1, "CardType not supported");
					removeCallback(this);
					mCardReaderListener = null;
					break;
				}
			} else {
				Log.e(TAG, "acquireCard fail");
				JsCallbackContext callbackContext = getCallbackContext(this);

				int errorCode = 1;
				// -3 is reported to JS as innerCode 9 and every other non-zero code as 1. For
				// example, retCode -3 gives [{innerCode: 9, message: "AcquireCard fail"}, {slot:
				// ...}].
				if(-3 == retCode) {
					errorCode = 9;
				}
				JSONArray params = new JSONArray();
				try {
					JSONObject err = new JSONObject();
					err.put("innerCode", errorCode);
					err.put("message", "AcquireCard fail");
					
					JSONObject dataSlot = new JSONObject();
					// When jsSlotType is null, org.json's put removes the key, so the object is
					// sent empty.
					dataSlot.put("slot", jsSlotType);
					
					params.put(err);
					params.put(dataSlot);
					Log.e(TAG, "acquireCard fail slottype:" + dataSlot);
					
					callbackContext.sendJsCallback(params);
					removeCallback(this);
					mCardReaderListener = null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds the swipe result. Each track string is Base64-encoded from its bytes in the platform
	 * default charset using Base64.DEFAULT, which inserts line breaks, and is stored with its
	 * validity result. A missing track is stored as null. setData runs after all three tracks are
	 * added, and the method returns null if MagCardInfo raises a JSON error.
	 */
	private MagCardInfo getMagCardInfo(int retCode, CardInfoEntity info) {
		Log.d("cardreadOptimue","getMagCardInfo:"+info.toString());
		MagCardInfo cardInfo = new MagCardInfo();
		
		String tk1 = info.getTk1();
		String tk2 = info.getTk2();
		String tk3 = info.getTk3();
		
		try {
			cardInfo.setCardType(CardUtils.CARD_TYPE_MAGCARD);
			cardInfo.setSlotType(CardUtils.SLOT_TYPE_SWIPE);
			
			String tk1_base64 = null;
			if(tk1 != null)
				tk1_base64 = Base64.encodeToString(tk1.getBytes(), Base64.DEFAULT);
			cardInfo.addTrackInfo("track1", tk1_base64, info.getTk1ValidResult());
			
			String tk2_base64 = null;
			if(tk2 != null)
				tk2_base64 = Base64.encodeToString(tk2.getBytes(), Base64.DEFAULT);
			cardInfo.addTrackInfo("track2", tk2_base64, info.getTk2ValidResult());
			
			String tk3_base64 = null;
			if(tk3 != null)
				tk3_base64 = Base64.encodeToString(tk3.getBytes(), Base64.DEFAULT);
			cardInfo.addTrackInfo("track3", tk3_base64, info.getTk3ValidResult());
			
			cardInfo.setData();
			
			return cardInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Cancels the pending read: its JS callback first gets code 3 "Canceled", then the reader is
	 * stopped and the plugin instance removed. removePluginInstance runs only if stopRead did not
	 * throw. The listener is cleared either way, so a new read can be started even after a failed
	 * stop.
	 */
	private HermesPluginResult stopAcquireCard(String instanceId, JSONArray args) {
		Log.d("cardreadOptimue","stopAcquireCard:"+args.toString());
		HermesPluginResult result = new HermesPluginResult();

		if(mCardReaderListener != null) {
			JsCallbackContext callbackContext = getCallbackContext(mCardReaderListener);
			sendErrorCallback(callbackContext, 3, "Canceled");
		}

		try {
			mCardSlotManager.stopRead();

			removePluginInstance(instanceId);
		} catch (SdkException e) {
			Log.e(TAG, "stop read fail: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e) {
			Log.e(TAG, "stop read fail: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		removeCallback(mCardReaderListener);
		mCardReaderListener = null;

		return result;
	}

	/**
	 * Reports whether an IC card is present as the string "true" or "false" in the result data, or
	 * code 4 or 5 if the SDK call throws.
	 */
	private HermesPluginResult isCardIn(String instanceId, JSONArray args,
			JsCallbackContext callbackContext) {
		Log.d("cardreadOptimue","isCardIn:"+args.toString());
		HermesPluginResult result = new HermesPluginResult();
		boolean isIn;

		try {
			isIn = mCardSlotManager.checkIcCardExist();
			result.setData(String.valueOf(isIn));
			result.setCode(0);
			result.setMessage("Success");
		} catch (SdkException e) {
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e) {
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}
	
	/**
	 * Applies PSAM slot options from args[0] and reports only through the returned result: no card
	 * is read and no JS callback is sent. Codes match acquireCardAsync: 2 for bad or unknown
	 * input, 1 if setConfig rejects the options, and 4 and 5 for the two SDK exceptions.
	 */
	private HermesPluginResult acquireCardSync(JSONArray args,
			JsCallbackContext callbackContext) {
		Log.d("cardreadOptimue","acquireCardSync:"+args.toString());

		HermesPluginResult result = new HermesPluginResult();
		JSONArray cards = null;
		Log.e(TAG, "acquireCardSync start");
		
		try {
			cards = args.getJSONArray(0);
		} catch (JSONException e) {
			Log.e(TAG, "acquireCardSync failed: bad param");

			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}

		try {
			Set<CardTypeEnum> cardTypeSet = new HashSet<CardTypeEnum>();
			Set<PsamSlotNoEnum> slotTypeSet = new HashSet<PsamSlotNoEnum>();
			// A local map rather than the config field, so PSAM settings start empty on each call.
			Map<PsamSlotNoEnum, Bundle> config = new HashMap<PsamSlotNoEnum, Bundle>();
			
			parsePsamCardOptions(cards, cardTypeSet, slotTypeSet, config);
			
			if(cardTypeSet.isEmpty()) {
				Log.e(TAG, "acquireCardSync failed: unknown card type");

				result.setCode(2);
				result.setMessage("unknown card type");
				return result;
			}

			if(slotTypeSet.isEmpty()) {
				Log.e(TAG, "acquireCardSync failed: unknown slot type");

				result.setCode(2);
				result.setMessage("unknown slot type");
				return result;
			}
			
			// Nothing is sent to the PSAM manager when no CPU card entry carried complete options.
			if(!config.isEmpty()){
				boolean ret = mPsamCardManager.setConfig(config);
				if(!ret){
					Log.e(TAG, "set config fail");
					result.setCode(1);
					result.setMessage("set config fail");
					return result;
				}
			}

			result.setCode(0);
			result.setMessage("Success");
		} catch (SdkException e) {
			Log.e(TAG, "acquireCardSync failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e) {
			Log.e(TAG, "acquireCardSync failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}
}
