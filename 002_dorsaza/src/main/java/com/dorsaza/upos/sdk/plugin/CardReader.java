/*
 * Exposes card reading to a JavaScript bridge: exec routes an action name to one of four handlers,
 * each returning a result code and message. The asynchronous read parses JSON card options into a
 * card-type set, a slot set and per-slot Bundles, pushes the Bundles to the slot manager, then
 * starts a read whose outcome reaches the script through a registered listener and callback
 * context. Only one read may be pending at a time; activeListener marks it, and stopAcquireCard or
 * a failed start clears it. The synchronous action only parses PSAM options and applies them to
 * the PSAM manager. Several fields (eptType, userExc, slotConfigs, tlpData) keep their values
 * between calls.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.text.TextUtils;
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
	private static final String LOG_TAG = "CarReader";
	CardSlotManager cardSlotManager = new CardSlotManager();
	private PsamCardManager psamCardManager = new PsamCardManager();
	private SwipeSlotOptions swipeSlotOptions;
	private IcSlotOptions icSlotOptions;
	/**
	 * Non-null while an asynchronous read is pending; acquireCardAsync refuses to start another
	 * until stopAcquireCard or an exception path resets it to null.
	 */
	CardInfoListener activeListener = null;
	private HashMap param = null;
	private JsCallbackContext pluginCallback;

	public CardReader() {
		// Registers the plugin with its identifier string, the bridge name "cardreader" and a
		// version.
		super("000334baf882b1e1a2f33f17cdc5ab87", "cardreader", "0.1.0");
	}

	/**
	 * Codes used across the handlers: 0 success, 1 busy or config rejected, 2 bad or unknown
	 * parameters, 3 canceled, 4 SDK exception, 5 service call exception; any action outside the
	 * four names gets 8.
	 */
	@Override
	public HermesPluginResult exec(String pluginFullName, String action, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result;
		if (action.equals("acquireCardAsync")) {
			result = acquireCardAsync(args, callbackContext);
		} else if (action.equals("stopAcquireCard")) {
			result = stopAcquireCard(pluginFullName, args);
		} else if (action.equals("isCardIn")) {
			result = isCardIn(pluginFullName, args, callbackContext);
		} else if (action.equals("acquireCardSync")) {
			result = acquireCardSync(args, callbackContext);
		} else {
			result = new HermesPluginResult();
			result.setCode(8);
			result.setMessage("Command not support");
		}

		return result;
	}

	/**
	 * Each element must be an object with a "slot" string; elements that fail to parse are printed
	 * and skipped, and names the mapper does not know are dropped, so the set can come back empty.
	 */
	private Set parseSlotTypes(JSONArray slotTypes) {
		Set result = new HashSet<>();
		CardSlotTypeEnum slot = null;
		String tmp;
		for (int i = 0; i < slotTypes.length(); i++) {
			try {
				tmp = slotTypes.getJSONObject(i).getString("slot");
				slot = CardNameMapper.parseSlotType(tmp);
				if (slot != null) {
					result.add(slot);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same rules as parseSlotTypes, reading the "type" key and mapping it to a card type.
	 */
	private Set parseCardTypes(JSONArray cardTypes) {
		Set result = new HashSet<>();
		String tmpType;

		for (int i = 0; i < cardTypes.length(); i++) {
			try {
				tmpType = cardTypes.getJSONObject(i).getString("type");
				CardTypeEnum cardType = CardNameMapper.parseCardType(tmpType);
				if (cardType != null) {
					result.add(cardType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Defaults to true and changes only when a request's third argument carries isUserExc, so a
	 * value set by one call applies to later calls that omit it.
	 */
	private boolean userExc = true;
	private Map tlpData = new HashMap<>();
	/**
	 * Per-slot Bundles built by parseCardOptions; entries stay across calls, and a slot's Bundle
	 * is replaced only when that slot appears again.
	 */
	private Map slotConfigs = new HashMap<>();
	/**
	 * Writes into the tlpData field rather than a fresh map, and every element uses the same three
	 * keys, so with two elements the second one's values win. mkey_idx is stored as a decimal
	 * string, e.g. 3 becomes "3". A missing key throws and stops that element after the keys
	 * already written.
	 */
	private Map parseTlpData( JSONArray data){
		Log.w(LOG_TAG, "parseTlpData start " );
		String amount;
		String order;
		int mKeyId;
		for (int i = 0; i < data.length(); i++){
			try {
				JSONObject dataObj = data.getJSONObject(i);
				Gson gson = new Gson();
				Log.w(LOG_TAG, "parseTlpData dataObj: " + gson.toJson(dataObj) );
				amount = dataObj.getString("rnd_Val");
				Log.w(LOG_TAG, "parseTlpData amount: " + amount );
				tlpData.put("rnd_Val",amount);
				order = dataObj.getString("order_no");
				Log.w(LOG_TAG, "parseTlpData order: " + order );
				mKeyId = dataObj.getInt("mkey_idx");
				Log.w(LOG_TAG, "parseTlpData mKeyId: " + mKeyId );
				tlpData.put("order_no", order);
				Log.w(LOG_TAG, "parseTlpData String mKeyId: "  + String.valueOf(mKeyId) );
				tlpData.put("mkey_idx",String.valueOf(mKeyId));
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tlpData;
	}
	/**
	 * Adds each element's card type before checking its slot, so an element with a known type but
	 * an unknown slot still counts as a card type while producing no config. Each accepted element
	 * yields a Bundle stored in slotConfigs under its slot.
	 */
	private void parseCardOptions(JSONArray opts, Set slotTypes, Set cardTypes, JsCallbackContext callbackContext) {
		HashMap<CardSlotTypeEnum, Bundle> config = new HashMap<>();

		for (int i = 0; i < opts.length(); i++) {
			JSONObject info;

			try {
				info = opts.getJSONObject(i);
				String tmpTypeStr = info.getString("type");
				CardTypeEnum cardType = CardNameMapper.parseCardType(tmpTypeStr);
				if (cardType == null) {
					Log.w(LOG_TAG, "card type "+tmpTypeStr+"is unknown");
					continue;
				}
				cardTypes.add(cardType);

				String tmpSlot = info.getString("slot");
				CardSlotTypeEnum slotType = CardNameMapper.parseSlotType(tmpSlot);
				if (slotType == null) {
					Log.w(LOG_TAG, "card slot "+tmpSlot+" is unknown");
					continue;
				}

				slotTypes.add(slotType);

				JSONObject cfgObj = info.optJSONObject("options");
				Bundle data = new Bundle();
				// Magnetic options set the LRC flag and, when a non-null data array is present,
				// refill tlpData for the later readCard call.
				if (tmpTypeStr.equals(CardNameMapper.MAG_CARD_TYPE)) {
					if (null != cfgObj) {
						boolean lrcFlag = cfgObj.optBoolean("lrcFlag");
						Log.d(LOG_TAG, "acquireCard [ lrcFlag: "+lrcFlag+" ]");
						data.putBoolean("lrc_check", lrcFlag);
						config.put(CardSlotTypeEnum.SWIPE, data);
						if(!cfgObj.isNull("data")) {
							JSONArray data1 = cfgObj.getJSONArray("data");
							parseTlpData(data1);
						}
					}
					config.put(CardSlotTypeEnum.SWIPE, data);
				}else if (tmpTypeStr.equals(CardNameMapper.CPU_CARD_TYPE)) {
					if (null != cfgObj) {
						// A missing volMode defaults to low, which maps to icc_vol 2; the mapping
						// is inverted, so high (2) becomes 0 and mid (1) stays 1. A powerMode of 1
						// gives icc_speed 1, 6 gives icc_speed 0 with PPS disabled, and any other
						// value, including the default 0, adds no speed key.
						int volMode = volModeLow;
						if (cfgObj.has("volMode")) {
							volMode = cfgObj.getInt("volMode");
						}
						int powerMode = 0;
						if (cfgObj.has("powerMode")) {
							powerMode = cfgObj.getInt("powerMode");
						}
						if (volMode == volModeHigh) {
							data.putInt("icc_vol", 0);
						} else if (volMode == volModeMid) {
							data.putInt("icc_vol", 1);
						} else if (volMode == volModeLow) {
							data.putInt("icc_vol", 2);
						}
						if (powerMode == speedModeFast)
							data.putInt("icc_speed", 1);
						else if (powerMode == speedModeSlow) {
							data.putInt("icc_speed", 0);
							data.putBoolean("icc_support_pps", false);
						}
					}
				}
				// eptType is -1 until a request supplies one, so the device type key is added only
				// after some call sets a value of 0 or more; the user flag is added to every
				// Bundle.
				if (-1 < eptType) {
					data.putInt("exc_icc_device_type", eptType);
				}
				data.putBoolean("user_exc_icc", userExc);
				Log.w(LOG_TAG, "card isUserExc "+userExc+ " card eptType "+eptType);

				// The common object is passed along as its JSON text, and only when it has at
				// least one key, so an empty {} adds nothing.
				String common = "";
				if (cfgObj != null && ! cfgObj.isNull("common")) {
					JSONObject cfg = cfgObj.optJSONObject("common");
					if (null != cfg && cfg.length() > 0) {
						common = cfg.toString();
					}
				}
				if (!TextUtils.isEmpty(common)) {
					data.putString("common", common);
				}
				slotConfigs.put(slotType, data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same shape as parseCardOptions but for PSAM slots, filling the caller's map. Elements
	 * without an options object still add their type and slot to the sets but no config, and only
	 * CPU card types get a Bundle. Here volMode and powerMode are required: if either is missing,
	 * getInt throws and the element is skipped after its type and slot were already added.
	 */
	private void parsePsamOptions(JSONArray opts, Set slotTypes, Set cardTypes, Map config){
		for(int i=0; i<opts.length(); i++){
			JSONObject info;

			try {
				info = opts.getJSONObject(i);
				String tmpTypeStr = info.getString("type");
				CardTypeEnum cardType = CardNameMapper.parseCardType(tmpTypeStr);
				if(cardType == null){
					Log.w(LOG_TAG, "card type "+tmpTypeStr+"is unknown");
					continue;
				}
				cardTypes.add(cardType);

				String tmpSlot = info.getString("slot");
				PsamSlotNoEnum slotType = CardNameMapper.parsePsamSlot(tmpSlot);
				if(slotType == null){
					Log.w(LOG_TAG, "card slot "+tmpSlot+" is unknown");
					continue;
				}
				slotTypes.add(slotType);

				JSONObject cfgObj = info.optJSONObject("options");

				if(cfgObj == null){
					continue;
				}

				Bundle data = new Bundle();

				if(tmpTypeStr.equals(CardNameMapper.CPU_CARD_TYPE)){
					int volMode = cfgObj.getInt("volMode");
					int powerMode = cfgObj.getInt("powerMode");

					if(volMode == volModeHigh){
						data.putInt("icc_vol", 0);
					}else if(volMode == volModeMid){
						data.putInt("icc_vol", 1);
					}else if(volMode == volModeLow){
						data.putInt("icc_vol", 2);
					}

					if(powerMode == speedModeFast){
						data.putInt("icc_speed", 1);
					}else if(powerMode == speedModeSlow){
						data.putInt("icc_speed", 0);
						data.putBoolean("icc_support_pps", false);
					}

					String common = "";
					if (cfgObj != null && ! cfgObj.isNull("common")) {
						JSONObject cfg = cfgObj.optJSONObject("common");
						if (null != cfg && cfg.length() > 0) {
							common = cfg.toString();
						}
					}
					if (!TextUtils.isEmpty(common)) {
						data.putString("common", common);
					}

					config.put(slotType, data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// args: [ callbackId, card options[], { timeout, eptType, isUserExc } ]
	private HermesPluginResult acquireCardAsync(JSONArray data, JsCallbackContext callbackContext){
		// Returns at once whether the read started; the card result itself arrives later through
		// the listener. Most failure paths also send the same code to the script's callback, so
		// both channels agree.
		HermesPluginResult result = new HermesPluginResult();
		String callbackId = null;
		JSONArray options = null;
		int timeout = 0;
		if (activeListener != null) {
			Log.e(LOG_TAG, "acquireCardAsync failed: card slot is busy");
			result.setCode(1);
			result.setMessage("card slot is busy");
			return result;
		}

		try {
			callbackId = data.getString(0);
			options = data.getJSONArray(1);
		} catch (JSONException e) {
			Log.e(LOG_TAG, "acquireCardAsync failed: bad param");
			// callbackId is null only when index 0 itself failed; if index 1 is missing or not an
			// array, the id is known and the error is also sent there.
			if (callbackId != null) {
				sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
			}
			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}
		// The flags object is optional. A JSONException resets only timeout to 0; an eptType or
		// userExc read before the failing key keeps its new value.
		JSONObject readFlag = data.optJSONObject(2);
		if (null != readFlag) {
			try {
				if (!readFlag.isNull("timeout"))
					timeout = readFlag.getInt("timeout");
				if (!readFlag.isNull("eptType"))
					eptType = readFlag.getInt("eptType");
				if (!readFlag.isNull("isUserExc"))
					userExc = readFlag.getBoolean("isUserExc");
			} catch (JSONException e) {
				timeout = 0;
			}
		}
		try {
			Set cardTypes = new HashSet<>();
			Set slotTypes = new HashSet<>();
			// tlpData is replaced before parsing, so track-level data from an earlier request
			// reaches this read only if the options supply it again.
			tlpData = new HashMap<>();
			parseCardOptions(options, slotTypes, cardTypes, callbackContext);

			if (cardTypes.isEmpty()) {
				Log.e(LOG_TAG, "acquireCardAsync failed: unknown card type");
				sendErrorCallback(callbackContext, callbackId, 2, "unknown card type");
				result.setCode(2);
				result.setMessage("unknown card type");
				return result;
			}

			if (slotTypes.isEmpty()) {
				Log.e(LOG_TAG, "acquireCardAsync failed: unknown slot type");
				sendErrorCallback(callbackContext, callbackId, 2, "unknown slot type");
				result.setCode(2);
				result.setMessage("unknown slot type");
				return result;
			}

			// slotConfigs may hold Bundles from earlier requests as well as this one, and all of
			// them are sent together.
			if (!slotConfigs.isEmpty()){
				if (!cardSlotManager.setConfig(slotConfigs)) {
					Log.e(LOG_TAG, "set config fail");
					sendErrorCallback(callbackContext, callbackId, 1, "set config fail");
					result.setCode(1);
					result.setMessage("set config fail");
					return result;
				}
			}
			// The callback id is set on the context before it is registered with the listener, so
			// results from this read are delivered to this request's id.
			callbackContext.setCallbackId(callbackId);

			activeListener = new CardInfoListener(this);
			registerContext(activeListener, callbackContext);
			cardSlotManager.readCard(slotTypes, cardTypes, timeout, activeListener, tlpData);
			result.setCode(0);
			result.setMessage("Success");

		} catch (SdkException e) {
			unregisterContext(activeListener);
			activeListener = null;
			Log.e(LOG_TAG, "acquireCardAsync failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
			sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
		} catch (CallServiceException e) {
			unregisterContext(activeListener);
			activeListener = null;
			Log.e(LOG_TAG, "acquireCardAsync failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
			sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
		}

		return result;
	}

	/**
	 * The result is labelled as a magnetic card in the swipe slot for every call. Each present
	 * track is Base64 encoded from its platform-default bytes with the DEFAULT flag, which appends
	 * a line break; a null track is stored as null alongside its validity result. Returns null if
	 * TrackResponse raises a JSONException.
	 */
	private TrackResponse buildCardData(int type, CardInfoEntity cardInfoEntity) {
		TrackResponse resp = new TrackResponse();
		String track1 = cardInfoEntity.getTk1();
		String track2 = cardInfoEntity.getTk2();
		String track3 = cardInfoEntity.getTk3();

		try {
			resp.setType(CardNameMapper.MAG_CARD_TYPE);
			resp.setSlot(CardNameMapper.SWIPE_SLOT_TYPE);

			String encodedTrack1 = null;
			if (track1 != null) {
				encodedTrack1 = Base64.encodeToString(track1.getBytes(), Base64.DEFAULT);
			}
			resp.putTrackInfo("track1", encodedTrack1, cardInfoEntity.getTk1ValidResult());

			String encodedTrack2 = null;
			if (track2 != null) {
				encodedTrack2 = Base64.encodeToString(track2.getBytes(), Base64.DEFAULT);
			}
			resp.putTrackInfo("track2", encodedTrack2, cardInfoEntity.getTk2ValidResult());

			String encodedTrack3 = null;
			if (track3 != null) {
				encodedTrack3 = Base64.encodeToString(track3.getBytes(), Base64.DEFAULT);
			}
			resp.putTrackInfo("track3", encodedTrack3, cardInfoEntity.getTk3ValidResult());

			resp.putData();
			return resp;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	private HermesPluginResult stopAcquireCard(String pluginFullName, JSONArray data) {
		HermesPluginResult result = new HermesPluginResult();

		// The pending request is answered with code 3 "Canceled" before the hardware read is
		// stopped.
		if (activeListener != null) {
			JsCallbackContext callbackContext = findContext(activeListener);
			sendErrorResult(callbackContext, 3, "Canceled");
		}

		try {
			cardSlotManager.stopRead();
			removePlugin(pluginFullName);
		} catch (SdkException e) {
			Log.e(LOG_TAG, "stop read fail: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e) {
			Log.e(LOG_TAG, "stop read fail: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		// The listener is unregistered and cleared even when stopRead threw, so the busy state
		// ends either way, while the returned code still reports the failure.
		unregisterContext(activeListener);
		activeListener = null;
		return result;
	}

	private HermesPluginResult isCardIn(String pluginFullName, JSONArray data, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		try {
			// The answer is carried in the result data as the string "true" or "false".
			boolean isCardIn = cardSlotManager.checkIcCardExist();
			result.setData(String.valueOf(isCardIn));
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
	 * Script-side volume and speed codes compared against request options; the volume codes map
	 * inversely onto icc_vol, and the speed codes are 1 for fast and 6 for slow.
	 */
	private int volModeHigh = 2;

	private int volModeMid = 1;

	private int volModeLow = 0;

	private int speedModeFast = 1;

	private int speedModeSlow = 6;
	/**
	 * -1 means no eptType has been supplied; only acquireCardAsync sets it, and the value persists
	 * for later calls.
	 */
	private int eptType = -1;

	// args: [ card options[] ]
	private HermesPluginResult acquireCardSync(JSONArray data, JsCallbackContext callbackContext){
		// Validates PSAM options and applies them with psamCardManager.setConfig, returning
		// success when that passes or when no config was produced; no card read is started here.
		HermesPluginResult result = new HermesPluginResult();
		JSONArray options = null;

		try{
			options = data.getJSONArray(0);
		}catch (JSONException e){
			Log.e(LOG_TAG, "acquireCardSync failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}

		try {
			Set cardTypes = new HashSet<>();
			Set slotTypes = new HashSet<>();
			Map psamConfigs = new HashMap<>();
			parsePsamOptions(options, slotTypes, cardTypes, psamConfigs);

			// The emptiness checks run in this order, so input with no known types reports the
			// type error even if its slots are also unknown.
			if(cardTypes.isEmpty()){
				Log.e(LOG_TAG, "acquireCardSync failed: unknown card type");
				result.setCode(2);
				result.setMessage("unknown card type");
				return result;
			}

			if(slotTypes.isEmpty()){
				Log.e(LOG_TAG, "acquireCardSync failed: unknown slot type");
				result.setCode(2);
				result.setMessage("unknown slot type");
				return result;
			}

			if(!psamConfigs.isEmpty()){
				if(!psamCardManager.setConfig(psamConfigs)) {
					Log.e(LOG_TAG, "set config fail");
					result.setCode(1);
					result.setMessage("set config fail");
					return result;
				}
			}

			result.setCode(0);
			result.setMessage("Success");
		} catch (SdkException e) {
			Log.e(LOG_TAG, "acquireCardSync failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e) {
			Log.e(LOG_TAG, "acquireCardSync failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}
}
