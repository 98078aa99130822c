/*
 * Bridges JavaScript-side pinpad requests to a PinPad device plugin. exec matches an action string
 * and hands the JSON argument array to a private handler. That handler validates arguments, looks
 * up the PinPad instance registered under the caller's instance id, fills SDK entity objects, and
 * maps the device call's outcome to a HermesPluginResult with a numeric code and message. open is
 * the only handler that creates an instance, and the id it returns as data is the instanceId that
 * later actions pass until close removes it. Four string-to-enum tables built in the constructor
 * translate JSON key types, algorithms, input modes and PIN block formats. Codes used across
 * handlers: 0 success, 1 a failed or unsupported operation, 2 bad parameter, 4 SdkException, 5
 * CallServiceException, 6 instance creation failed, 7 instance not found, 8 unknown action.
 */
package com.dorsaza.upos.sdk.plugin;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.pinpad.DesEntity;
import com.dorsaza.upos.sdk.pinpad.DesKeyEntity;
import com.dorsaza.upos.sdk.pinpad.EncryptTypeEnum;
import com.dorsaza.upos.sdk.pinpad.InputModeEnum;
import com.dorsaza.upos.sdk.pinpad.MacAlgModeEnum;
import com.dorsaza.upos.sdk.pinpad.MacEntity;
import com.dorsaza.upos.sdk.pinpad.MainKeyEntity;
import com.dorsaza.upos.sdk.pinpad.PinAlgorithmModeEnum;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.sdk.pinpad.WorkKeyTypeEnum;
import com.dorsaza.upos.uapi.device.pinpad.KsnType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no device handle of its own: each opened device is a separate PinPad plugin instance that
 * createPluginInstance makes and getPlugin finds again by its string id, so several ids can be
 * open at once.
 */
public class PinPadEntry extends HermesPluginEntry {
	private static final String TAG = "PinPadEntry";
	/**
	 * The lookup tables are filled once in the constructor and only read afterwards. A missing key
	 * yields null, which handlers treat either as "leave the entity field unset" or as a bad
	 * parameter, depending on the table.
	 */
	private HashMap<String, WorkKeyTypeEnum> mWorkKeyTypeMap;
	private HashMap<String, EncryptTypeEnum> mEncryptTypeMap;
	private HashMap<String, InputModeEnum> mInputModeMap;
	private HashMap<String, PinAlgorithmModeEnum> mPinAlgorithmModeMap;
	/**
	 * Compared against the key object's "type". Neither "master" nor "des" is a key of
	 * mWorkKeyTypeMap, so handlers that test these two first and then call containsKey on that map
	 * get three disjoint branches.
	 */
	private String KEYTYPE_MASTER = "master";
	private String KEYTYPE_DES = "des";

	/**
	 * Registers the sub-plugin class name, then builds the four lookup tables. The tables must
	 * exist before exec runs because handlers read them without null checks.
	 */
	public PinPadEntry() {
		super("91ce03e8ef2140c299653e77b5901d9c", "pinpad", "0.1.0");
		addSubPlugin("default", "com.dorsaza.upos.sdk.plugin.PinPad");
		initWorkKeyTypeMap();
		initEncryptTypeMap();
		initInputModeMap();
		initPinAlgorithmModeMap();
	}

	/**
	 * Dispatches on the exact, case-sensitive action name. open gets no instanceId because it
	 * creates the instance, and the KSN, diversified-data and tidSNEncrypt handlers are not passed
	 * the callback context.
	 */
	@Override
	public HermesPluginResult exec(String instanceId, String action, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = null;

		if (action.equals("open")) {
			result = open(args, callbackContext);
		} else if (action.equals("close")) {
			result = close(instanceId, args, callbackContext);
		} else if (action.equals("inputOnlinePin")) {
			result = inputOnlinePin(instanceId, args, callbackContext);
		} else if (action.equals("cancelInputPin")) {
			result = cancelInputPin(instanceId, args, callbackContext);
		} else if (action.equals("loadPlainKey")) {
			result = loadPlainKey(instanceId, args, callbackContext);
		} else if (action.equals("loadEncryptedKey")) {
			result = loadEncryptedKey(instanceId, args, callbackContext);
		} else if (action.equals("inputOfflinePin")) {
			result = inputOfflinePin(instanceId, args, callbackContext);
		} else if (action.equals("decrypt")) {
			result = decrypt(instanceId, args, callbackContext);
		} else if (action.equals("encrypt")) {
			result = encrypt(instanceId, args, callbackContext);
		} else if (action.equals("getRandom")) {
			result = getRandom(instanceId, args, callbackContext);
		} else if (action.equals("format")) {
			result = format(instanceId, args, callbackContext);
		} else if (action.equals("display")) {
			result = display(instanceId, args, callbackContext);
		} else if (action.equals("clearScreen")) {
			result = clearScreen(instanceId, args, callbackContext);
		} else if (action.equals("calculateMac")) {
			result = calculateMac(instanceId, args, callbackContext);
		} else if (action.equals("calculateWorkKey")) {
			result = calculateWorkKey(instanceId, args, callbackContext);
		} else if (action.equals("getKSN")) {
			result = getKSN(instanceId);
		} else if (action.equals("increaseKSN")) {
			result = increaseKSN(instanceId, args);
		} else if (action.equals("getDiversifiedEncryptData")) {
			result = getDiversifiedEncryptData(instanceId, args);
		} else if (action.equals("getDiversifiedDecryptData")) {
			result = getDiversifiedDecryptData(instanceId, args);
		} else if (action.equals("tidSNEncrypt")) {
			result = tidSNEncrypt(instanceId, args);
		} else {
			// An unrecognised action touches no device and returns code 8.
			result = new HermesPluginResult();
			result.setCode(8);
			result.setMessage("Command not support");
		}

		return result;
	}

	/**
	 * Maps the device name in args[0] to a pinpad type: "IPT" to INNER and "EPT" to OUTER. A
	 * missing first element, which optString returns as an empty string, or any other name returns
	 * code 2 before an instance is created.
	 */
	private HermesPluginResult open(JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		PinPadTypeEnum type;
		String devName = args.optString(0);
		if (devName.isEmpty()){
			Log.e(TAG, "open failed: miss device name");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		if (devName.equals("IPT")) {
			type = PinPadTypeEnum.INNER;
		} else if (devName.equals("EPT")) {
			type = PinPadTypeEnum.OUTER;
		} else {
			Log.e(TAG, "open failed: unknown device name");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		// A fresh plugin instance is created for each open call. The cast requires the created
		// object to be a PinPad.
		PinPad pinpadDev = (PinPad)createPluginInstance();
		if (pinpadDev == null) {
			Log.e(TAG, "open failed: fail to create instance");
			result.setCode(6);
			result.setMessage("Create instance failed");

			return result;
		}
		// The id is read before the device call so the failure path at the end can still
		// unregister this instance by id.
		int instanceId = pinpadDev.getInstanceId();


		// Only ret 0 returns early and keeps the instance registered. Any other ret, or either
		// exception, falls through to removePluginInstance. For example, ret 3 gives code 3 with
		// "init ped fail", and the id is no longer valid for later actions.
		try {
			int ret = pinpadDev.open(type, callbackContext);
			if (ret == 0) {
				result.setCode(0);
				result.setMessage("Success");
				result.setData(Integer.toString(instanceId));

				return result;
			}
			Log.e(TAG, "init ped failed: retCode=" + ret);
			result.setCode(ret);
			result.setMessage("init ped fail");
		} catch (SdkException e) {
			Log.e(TAG, "open failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "open failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		removePluginInstance(String.valueOf(instanceId));

		return result;
	}

	/**
	 * Closes the device and then unregisters the id, so later actions with that id get code 7.
	 * Code 0 is set once close returns. An unknown id only logs a warning and returns code 7.
	 */
	private HermesPluginResult close(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev != null) {
			pinpadDev.close();
			result.setCode(0);
			result.setMessage("Success");
			removePluginInstance(instanceId);
		}
		else{
			Log.w(TAG, "close: instance not found");
			result.setCode(7);
			result.setMessage("Instance not found");
		}
		return result;
	}

	/**
	 * JSON key types accepted as work keys: three plain forms and their sm4 counterparts.
	 * Membership in this table selects the work key branch in loadEncryptedKey and encrypt.
	 */
	private void initWorkKeyTypeMap() {
		mWorkKeyTypeMap = new HashMap<>();
		mWorkKeyTypeMap.put("pin", WorkKeyTypeEnum.PINKEY);
		mWorkKeyTypeMap.put("mac", WorkKeyTypeEnum.MACKEY);
		mWorkKeyTypeMap.put("track", WorkKeyTypeEnum.TDKEY);
		mWorkKeyTypeMap.put("sm4pin", WorkKeyTypeEnum.PINKEY_SM4);
		mWorkKeyTypeMap.put("sm4mac", WorkKeyTypeEnum.MACKEY_SM4);
		mWorkKeyTypeMap.put("sm4track", WorkKeyTypeEnum.TDKEY_SM4);
	}

	/**
	 * Maps the key's "algorithm" string to a cipher type. The match is exact, so "d" or "TDES"
	 * find nothing and leave the entity's cipher type unset.
	 */
	private void initEncryptTypeMap() {
		mEncryptTypeMap = new HashMap<>();
		mEncryptTypeMap.put("D", EncryptTypeEnum.DES);
		mEncryptTypeMap.put("T", EncryptTypeEnum.TDES);
		mEncryptTypeMap.put("SM4", EncryptTypeEnum.SM4);
	}

	/**
	 * Values accepted for inputOfflinePin's optional "inputMode"; any other string is rejected
	 * there with code 2.
	 */
	private void initInputModeMap() {
		mInputModeMap = new HashMap<>();
		mInputModeMap.put("PWD", InputModeEnum.PWD);
		mInputModeMap.put("PLAIN", InputModeEnum.PLAIN);
	}

	/**
	 * The only "pinMode" strings inputOnlinePin accepts; any other value makes
	 * parseInputOnlinePinOptions return 2.
	 */
	private void initPinAlgorithmModeMap() {
		mPinAlgorithmModeMap = new HashMap<>();
		mPinAlgorithmModeMap.put("ISO9564FMT1", PinAlgorithmModeEnum.ISO9564FMT1);
		mPinAlgorithmModeMap.put("ISO9564FMT2", PinAlgorithmModeEnum.ISO9564FMT2);
		mPinAlgorithmModeMap.put("ISO9564FMT3", PinAlgorithmModeEnum.ISO9564FMT3);
		mPinAlgorithmModeMap.put("HKEPS", PinAlgorithmModeEnum.HKEPS);
		mPinAlgorithmModeMap.put("ISO9564FMT1_SM4", PinAlgorithmModeEnum.ISO9564FMT1_SM4);
		mPinAlgorithmModeMap.put("ISO9564FMT2_SM4", PinAlgorithmModeEnum.ISO9564FMT2_SM4);
		mPinAlgorithmModeMap.put("ISO9564FMT3_SM4", PinAlgorithmModeEnum.ISO9564FMT3_SM4);
		mPinAlgorithmModeMap.put("HKEPS_SM4", PinAlgorithmModeEnum.HKEPS_SM4);
	}

	/**
	 * "type" is the only mandatory field: if it is absent, the method returns null and every
	 * caller reports a bad key parameter. The optional fields only overwrite KeyBase's initial
	 * values when present. For example, {"type":"pin","index":3} gives type "pin" and index 3,
	 * with algorithm and system left untouched.
	 */
	private KeyBase parseKey(JSONObject data) {
		KeyBase key = new KeyBase();

		try {
			String type = data.getString("type");
			key.setType(type);
		} catch (JSONException e) {
			return null;
		}

		String algorithm = data.optString("algorithm");
		// An empty or missing algorithm is skipped rather than stored, so later table lookups see
		// KeyBase's own initial algorithm.
		if (!algorithm.isEmpty()) {
			key.setAlgorithm(algorithm);
		}

		// A missing or non-numeric "index" is silently ignored; handlers then pass KeyBase's
		// initial index to the device.
		try {
			int index = data.getInt("index");
			key.setIndex(index);
		} catch (JSONException e) {}

		try {
			int system = data.getInt("system");
			key.setSystem(system);
		} catch (JSONException e) {}

		return key;
	}

	/**
	 * Fills the caller's wke and pe in place and returns 0 on success or 2 on a bad option. pan,
	 * masterKeyIndex, pinMode and the four boolean flags are all mandatory. If any one is missing,
	 * or a flag is not a boolean, the single catch returns 2 before anything is written.
	 */
	private int parseInputOnlinePinOptions(JSONObject options, WorkKeyEntity wke, PinEntity pe) {
		String panData;
		int masterKeyIndex;
		String pinMode;
		// Used when "amount" is absent, because optString falls back to this value.
		String amount = "0.00";

		try {
			panData = options.getString("pan");
			masterKeyIndex = options.getInt("masterKeyIndex");
			options.getBoolean("allowZeroLength");
			options.getBoolean("allowCancelFromPinPad");
			options.getBoolean("autoComplete");
			options.getBoolean("allowInjectKey");
			pinMode = options.getString("pinMode");
			amount = options.optString("amount", amount);
		} catch (JSONException e) {
			return 2;
		}

		// check option: pinMode
		PinAlgorithmModeEnum pinAlgorithmMode = mPinAlgorithmModeMap.get(pinMode);
		// The method has written nothing to wke or pe at this point, so a bad pinMode leaves both
		// entities as the caller built them.
		if (pinAlgorithmMode == null) {
			return 2;
		}

		wke.setmKeyIdx(masterKeyIndex);

		// optional options
		try {
			// Optional. If completeTimeout is absent or not an int, pe keeps its own timeout.
			int completeTimeout = options.getInt("completeTimeout");
			pe.setTimeout(completeTimeout);
		} catch (JSONException e) {
		}

		// getBytes uses the platform default charset. An ASCII PAN such as "6225" becomes four
		// bytes, one per digit.
		pe.setPanData(panData.getBytes());
		pe.setAmount(amount);

		// The optional list of allowed PIN lengths is copied element by element, so [4,6] becomes
		// int[]{4,6}. A non-int element throws before setPinLenScope, so a partly built array is
		// never applied.
		try {
			JSONArray scopeArray = options.getJSONArray("scope");
			int size = scopeArray.length();
			int[] scope = new int[size];
			for (int i = 0; i < size; i++) {
				scope[i] = scopeArray.getInt(i);
			}
			pe.setPinLenScope(scope);
		} catch (JSONException e) {
		}

		pe.setPinMode(pinAlgorithmMode);

		return 0;
	}

	/**
	 * Args are [callbackId, key object, options]. Once callbackId is known, each failure is
	 * reported twice: as the returned result and as an error sent to that callback id. On success,
	 * the returned code is 0, and the callback context carrying the id is handed to
	 * pinpadDev.inputOnlinePin.
	 */
	private HermesPluginResult inputOnlinePin(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		// check do valid param
		String callbackId;
		JSONObject keyObj;
		JSONObject options;
		try {
			// Without a callback id there is nothing to address an error callback to, so this
			// first failure returns only the synchronous result.
			callbackId = args.getString(0);
		} catch (JSONException e) {
			Log.e(TAG, "inputOnlinePin failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}
		// optJSONObject returns null for a missing or non-object element, so a single null check
		// covers both.
		keyObj = args.optJSONObject(1);
		options = args.optJSONObject(2);
		if (keyObj == null || options == null) {
			Log.e(TAG, "inputOnlinePin failed: bad param");
			sendErrorCallback(callbackContext, callbackId, 2, "Bad param");

			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		// check key
		KeyBase key = parseKey(keyObj);
		if (key == null) {
			Log.e(TAG, "inputOnlinePin failed: bad key param");
			sendErrorCallback(callbackContext, callbackId, 2, "bad key param");

			result.setCode(2);
			result.setMessage("bad key param");

			return result;
		}

		// The instance is looked up only after the key is parsed, so a bad key object is reported
		// with code 2 even for an unknown id.
		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "inputOnlinePin failed: instance not found");
			sendErrorCallback(callbackContext, callbackId, 7, "Instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		int ret = 0;
		WorkKeyEntity wke = new WorkKeyEntity();
		PinEntity pe = new PinEntity();

		// Work key type and cipher type come from the key before the options are parsed. Unknown
		// values leave those fields unset instead of failing, unlike an unknown pinMode.
		WorkKeyTypeEnum wkType = mWorkKeyTypeMap.get(key.getType());
		if (wkType != null) {
			wke.setwKeyType(wkType);
		}

		EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
		if (desType != null) {
			wke.setDesType(desType);
			pe.setDesType(desType);
		}

		// check options
		ret = parseInputOnlinePinOptions(options, wke, pe);
		if (ret == 2) {
			Log.e(TAG, "inputOnlinePin failed: bad options param");
			sendErrorCallback(callbackContext, callbackId, 2, "bad options param");

			result.setCode(2);
			result.setMessage("bad options param");

			return result;
		}

		// emit to service
		try {
			// The amount is broadcast before the device call. The callback id is attached to the
			// context only here, after all validation, so none of the failure paths above change
			// it.
			String amount = pe.getAmount();
			sendBroadcast(amount, callbackContext);
			callbackContext.setCallbackId(callbackId);
			ret = pinpadDev.inputOnlinePin(wke, pe, callbackContext);
			// Any nonzero return from the device is reported as code 1 "listener already exist",
			// whatever its actual value.
			if (ret == 0) {
				result.setCode(0);
				result.setMessage("Success");
			} else {
				Log.e(TAG, "inputOnlinePin failed: listener already exist");
				sendErrorCallback(callbackContext, callbackId, 1, "listener already exist");

				result.setCode(1);
				result.setMessage("listener already exist");
			}
		} catch (SdkException e) {
			Log.e(TAG, "inputOnlinePin failed: sdk exception");
			sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");

			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "inputOnlinePin failed: call service exception");
			sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");

			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Sends an implicit broadcast with the action com.dorsaza.tss.showamount and the amount string
	 * as the "amount" extra. It goes through the callback context's activity, which must be
	 * non-null here.
	 */
	private void sendBroadcast(String amount, JsCallbackContext callbackContext) {
			Intent intent = new Intent();
			intent.putExtra("amount", amount);
			intent.setAction("com.dorsaza.tss.showamount");
			Log.d(TAG, "amount" + amount);
			callbackContext.getActivity().sendBroadcast(intent);
	}

	/**
	 * Uses only the instance; args and the callback context are not read. A false return from the
	 * device maps to code 1.
	 */
	private HermesPluginResult cancelInputPin(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "cancelInputPin failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			boolean ret = pinpadDev.cancelInputPin();
			if (ret) {
				result.setCode(0);
				result.setMessage("Success");
			} else {
				Log.e(TAG, "cancelInputPin failed");
				result.setCode(1);
				result.setMessage("cancel input failed");
			}
		} catch (SdkException e) {
			Log.e(TAG, "cancelInputPin failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "cancelInputPin failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Converts a JSON array of ints to bytes with a narrowing cast, so values above 127 wrap: 255
	 * becomes -1 and 256 becomes 0. A single non-int element makes the whole conversion return
	 * null.
	 */
	private byte[] transToByte(JSONArray data) {
		int size = data.length();
		byte[] keyData = new byte[size];
		try {
			for (int i = 0; i < size; i++) {
				keyData[i] = (byte) data.getInt(i);
			}
		} catch (JSONException e) {
			return null;
		}

		return keyData;
	}

	/**
	 * Args are [base64 key bytes, key object, options with a mandatory isTmsKey]. Checks run in
	 * order: arguments, key, data decode, isTmsKey, instance. A bad parameter therefore gets code
	 * 2 even when the instance id is unknown.
	 */
	private HermesPluginResult loadPlainKey(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		// check do valid param
		String data_base64;
		JSONObject keyObj;
		JSONObject options;
		try {
			data_base64 = args.getString(0);
			keyObj = args.getJSONObject(1);
			options = args.getJSONObject(2);
		} catch (JSONException e) {
			Log.e(TAG, "loadPlainKey failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		KeyBase key = parseKey(keyObj);
		if (key == null) {
			Log.e(TAG, "loadPlainKey failed: bad key param");
			result.setCode(2);
			result.setMessage("bad key params");

			return result;
		}

		byte[] keyData;
		try {
			// Android's Base64.decode throws IllegalArgumentException on malformed input. Mapping
			// that to null lets the single check below cover it.
			keyData = Base64.decode(data_base64, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			keyData = null;
		}
		if (keyData == null) {
			Log.e(TAG, "loadPlainKey failed: bad data param");
			result.setCode(2);
			result.setMessage("bad data params");

			return result;
		}

		boolean isTmsKey;
		try {
			isTmsKey = options.getBoolean("isTmsKey");
		} catch (JSONException e) {
			Log.e(TAG, "loadPlainKey failed: bad options param");
			result.setCode(2);
			result.setMessage("bad options params");

			return result;
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "loadPlainKey failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		String keyType = key.getType();
		try {
			int ret = 0;
			// "master" writes a main key at the key's index and passes isTmsKey through. "des"
			// writes a plain DES key and rejects isTmsKey=true with code 2. Work key types such as
			// "pin" are not accepted here and get "unknown key type".
			if (keyType.equals(KEYTYPE_MASTER)) {
				MainKeyEntity mke = new MainKeyEntity();
				mke.setKeyIdx(key.getIndex());
				mke.setKeyDataLen(keyData.length);
				mke.setKeyData(keyData);
				ret = pinpadDev.writeMKey(mke, isTmsKey);
			} else if (keyType.equals(KEYTYPE_DES)) {
				if (isTmsKey) {
					Log.e(TAG, "loadPlainKey failed: bad options param");
					result.setCode(2);
					result.setMessage("bad options params");

					return result;
				}

				DesKeyEntity dke = new DesKeyEntity();
				dke.setIndex(key.getIndex());
				dke.setKeyLen(keyData.length);
				dke.setKey(keyData);
				ret = pinpadDev.writePlainDesKey(dke);
			} else {
				Log.e(TAG, "loadPlainKey failed: unknown key type");
				result.setCode(2);
				result.setMessage("unknown key type");

				return result;
			}

			// A nonzero device result is passed through as the result code. For example, ret 3
			// gives code 3 with "write key failed".
			if (ret == 0) {
				result.setCode(0);
				result.setMessage("Success");
			} else {
				Log.e(TAG, "loadPlainKey failed: retCode=" + ret);
				result.setCode(ret);
				result.setMessage("write key failed");
			}
		} catch (SdkException e) {
			Log.e(TAG, "loadPlainKey failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "loadPlainKey failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Args are [base64 encrypted key, target key, decrypting key, options with isTmsKey]. Unlike
	 * loadPlainKey, the data is decoded before the key objects are parsed, so malformed base64 is
	 * reported ahead of a bad key object.
	 */
	private HermesPluginResult loadEncryptedKey(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		// check do valid param
		String data_base64;
		JSONObject keyObj;
		JSONObject decryptionKeyObj;
		JSONObject options;
		try {
			data_base64 = args.getString(0);
			keyObj = args.getJSONObject(1);
			decryptionKeyObj = args.getJSONObject(2);
			options = args.getJSONObject(3);
		} catch (JSONException e) {
			Log.e(TAG, "loadEncryptedKey failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}


		byte[] keyData;
		try {
			keyData = Base64.decode(data_base64, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			keyData = null;
		}
		if (keyData == null) {
			Log.e(TAG, "loadEncryptedKey failed: bad data param");
			result.setCode(2);
			result.setMessage("bad data params");

			return result;
		}

		KeyBase key = parseKey(keyObj);
		if (key == null) {
			Log.e(TAG, "loadEncryptedKey failed: bad key param");
			result.setCode(2);
			result.setMessage("bad key params");

			return result;
		}
		// Only the decrypting key's index is read below, but it must still carry a "type" to pass
		// parseKey.
		KeyBase decryptionKey = parseKey(decryptionKeyObj);
		if (decryptionKey == null) {
			Log.e(TAG, "loadEncryptedKey failed: bad key param");
			result.setCode(2);
			result.setMessage("bad key params");

			return result;
		}

		boolean isTmsKey;
		try {
			isTmsKey = options.getBoolean("isTmsKey");
		} catch (JSONException e) {
			Log.e(TAG, "loadEncryptedKey failed: bad options param");
			result.setCode(2);
			result.setMessage("bad options params");

			return result;
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "loadEncryptedKey failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		String keyType = key.getType();
		try {
			int ret = 0;
			// A master key is written together with the decrypting key's index. A work key type
			// builds a WorkKeyEntity whose master key index is that same decrypting key index.
			// "des" is not a work key type, so it falls to the final branch.
			if (keyType.equals(KEYTYPE_MASTER)) {
				MainKeyEntity mke = new MainKeyEntity();
				mke.setKeyIdx(key.getIndex());
				mke.setKeyDataLen(keyData.length);
				mke.setKeyData(keyData);
				ret = pinpadDev.writeMKey(mke, decryptionKey.getIndex(), isTmsKey);
			} else if (mWorkKeyTypeMap.containsKey(keyType)) {
				WorkKeyEntity wke = new WorkKeyEntity();

				WorkKeyTypeEnum wKeyType = mWorkKeyTypeMap.get(keyType);
				if (wKeyType != null) {
					wke.setwKeyType(wKeyType);
				}

				// The cipher type comes from the target key's algorithm, not from the decrypting
				// key.
				EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
				if (desType != null) {
					wke.setDesType(desType);
				}
				wke.setmKeyIdx(decryptionKey.getIndex());
				wke.setKeyDataLen(keyData.length);
				wke.setKeyData(keyData);
				ret = pinpadDev.writeWKey(wke);
			} else {
				// not support -- DesKey
				Log.e(TAG, "loadEncryptedKey failed: unknown key type");
				result.setCode(2);
				result.setMessage("unknown key type");

				return result;
			}

			if (ret == 0) {
				result.setCode(0);
				result.setMessage("Success");
			} else {
				Log.e(TAG, "loadEncryptedKey failed: retCode=" + ret);
				result.setCode(ret);
				result.setMessage("write key failed");
			}
		} catch (SdkException e) {
			Log.e(TAG, "loadEncryptedKey failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "loadEncryptedKey failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Returns the device's random bytes as base64 data. Base64.DEFAULT wraps lines and appends a
	 * newline, so the data string ends in "\n"; the same holds for every encodeToString call in
	 * this class.
	 */
	private HermesPluginResult getRandom(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "getRandom failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			byte[] num = pinpadDev.getRandom();
			if (num != null) {
				result.setCode(0);
				result.setMessage("Success");

				String num_base64 = Base64.encodeToString(num, Base64.DEFAULT);
				result.setData(num_base64);
			} else {
				Log.e(TAG, "get random number failed");
				result.setCode(1);
				result.setMessage("fail to get random number");
			}
		} catch (SdkException e) {
			Log.e(TAG, "getRandom failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "getRandom failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Calls the device's format with no arguments. A false return maps to code 1 "format fail";
	 * args are not read.
	 */
	private HermesPluginResult format(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "format failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			boolean ret = pinpadDev.format();
			if (ret) {
				result.setCode(0);
				result.setMessage("Success");
			} else {
				Log.e(TAG, "format failed");
				result.setCode(1);
				result.setMessage("format fail");
			}
		} catch (SdkException e) {
			Log.e(TAG, "format failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "format failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Args are [callbackId, options object]. As in inputOnlinePin, failures after the callback id
	 * is read also send an error callback to that id.
	 */
	private HermesPluginResult inputOfflinePin(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		// check do valid param
		String callbackId;
		JSONObject options = null;
		try {
			callbackId = args.getString(0);
		} catch (JSONException e) {
			Log.e(TAG, "inputOfflinePin failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}
		try {
			options = args.getJSONObject(1);
		} catch (JSONException e) {
			Log.e(TAG, "inputOfflinePin failed: bad param");
			sendErrorCallback(callbackContext, callbackId, 2, "bad param");

			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		// inputMode is optional. When absent, displayMode stays null and is passed to the device
		// as null; when present, it must be "PWD" or "PLAIN" or the call fails with code 2.
		InputModeEnum displayMode = null;
		if (options != null) {
			// optional options
			try {
				options.getInt("completeTimeout");
			} catch (JSONException e) {
			}
			try {
				options.getInt("keypressTimeout");
			} catch (JSONException e) {
			}
			try {
				String inputMode = options.getString("inputMode");
				displayMode = mInputModeMap.get(inputMode);
				if (displayMode == null) {
					// inputMode error
					Log.e(TAG, "inputOfflinePin failed: bad options param");
					sendErrorCallback(callbackContext, callbackId, 2, "bad options param");

					result.setCode(2);
					result.setMessage("bad option param");

					return result;
				}
			} catch (JSONException e) {
			}
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "inputOfflinePin failed: instance not found");
			sendErrorCallback(callbackContext, callbackId, 7, "instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			// The callback id is set just before the device call. Any nonzero return is reported
			// as code 1, as in inputOnlinePin.
			callbackContext.setCallbackId(callbackId);
			int ret = pinpadDev.inputOfflinePin(displayMode, callbackContext);
			if (ret == 0) {
				result.setCode(0);
				result.setMessage("Success");
			} else {
				Log.e(TAG, "inputOfflinePin failed: listener already exist");
				sendErrorCallback(callbackContext, callbackId, 1, "listener already exist");

				result.setCode(1);
				result.setMessage("listener already exist");
			}
		} catch (SdkException e) {
			Log.e(TAG, "inputOfflinePin failed: sdk exception");
			sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");

			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "inputOfflinePin failed: call service exception");
			sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");

			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Args are [line number, message]. An empty message clears that line instead of showing text.
	 * Code 0 follows whenever neither device call throws.
	 */
	private HermesPluginResult display(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		int lineNo;
		String message;
		try {
			lineNo = args.getInt(0);
			message = args.getString(1);
		} catch (JSONException e) {
			Log.e(TAG, "display failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "display failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			if (message.isEmpty()) {
				pinpadDev.clearScreen(lineNo);
			} else {
				pinpadDev.display(message, lineNo);
			}
			result.setCode(0);
			result.setMessage("Success");
		} catch (SdkException e) {
			Log.e(TAG, "display failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "display failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Passes -1 as the line argument instead of a caller-given line. Code 0 follows whenever no
	 * exception is thrown, and args are not read.
	 */
	private HermesPluginResult clearScreen(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "clearScreen failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			pinpadDev.clearScreen(-1);
			result.setCode(0);
			result.setMessage("Success");
		} catch (SdkException e) {
			Log.e(TAG, "clearScreen failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "clearScreen failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Args are [base64 data, key object, options with a required masterKeyIndex]. The key's index
	 * addresses the MAC key and masterKeyIndex goes into the work key entity. mode and initVctData
	 * are optional.
	 */
	private HermesPluginResult calculateMac(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		// check do valid param
		String data_base64;
		JSONObject keyObj;
		JSONObject options;
		int masterKeyIndex;
		try {
			data_base64 = args.getString(0);
			keyObj = args.getJSONObject(1);
			options = args.getJSONObject(2);
			masterKeyIndex = options.getInt("masterKeyIndex");
		} catch (JSONException e) {
			Log.e(TAG, "calc mac failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		KeyBase key = parseKey(keyObj);
		if (key == null) {
			Log.e(TAG, "calc mac failed: bad key param");
			result.setCode(2);
			result.setMessage("bad key params");

			return result;
		}

		byte[] orginData = Base64.decode(data_base64, Base64.DEFAULT);
		if (orginData == null) {
			Log.e(TAG, "calc mac failed: bad key param");
			result.setCode(2);
			result.setMessage("bad key params");

			return result;
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "calc mac failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			WorkKeyEntity wke = new WorkKeyEntity();
			MacEntity me = new MacEntity();

			// The MAC entity takes the key's index, while the work key entity takes
			// masterKeyIndex, type and cipher.
			me.setWkeyIdx(key.getIndex());
			WorkKeyTypeEnum wkType = mWorkKeyTypeMap.get(key.getType());
			EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
			if (desType != null) {
				wke.setDesType(desType);
				me.setDesType(desType);
			}
			if (wkType != null) {
				wke.setwKeyType(wkType);
			}

			wke.setmKeyIdx(masterKeyIndex);

			me.setOrgDataLen(orginData.length);
			me.setOrgData(orginData);

			// 可选参数
			try {
				// mode 0 selects ECB and 1 selects CBC; other numbers keep the entity's default.
				// Both optional fields share one try, so a missing mode also skips initVctData. A
				// present mode with a missing initVctData keeps the mode already set.
				int mode = options.getInt("mode");
				if (mode == 0){
					me.setAlgMode(MacAlgModeEnum.ECB);
				} else if (mode == 1){
					me.setAlgMode(MacAlgModeEnum.CBC);
				}
				String initVctData_base64 = options.getString("initVctData");
				byte[] vctByte = Base64.decode(initVctData_base64, Base64.DEFAULT);
				if (vctByte != null){
					me.setInitVctData(vctByte);
				}
			} catch (JSONException e){}

			// The device call writes the MAC into me, and it is read back only when ret is 0.
			int ret = pinpadDev.calculateMac(wke, me);
			if (ret == 0) {
				result.setCode(0);
				result.setMessage("Success");

				byte[] macByte = me.getMacData();
				String mac_base64 = Base64.encodeToString(macByte, Base64.DEFAULT);
				result.setData(mac_base64);
			} else {
				Log.e(TAG, "calc mac failed");
				result.setCode(1);
				result.setMessage("calc mac fail");
			}

		} catch (SdkException e) {
			Log.e(TAG, "calc mac failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "calc mac failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Args are [key object, optional options with masterKeyIndex]. Returns the device's check
	 * value as base64. When the device returns null, the data is null but the code is still 0;
	 * only exceptions produce a nonzero code.
	 */
	private HermesPluginResult calculateWorkKey(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		// check do valid param
		JSONObject keyObj;
		try {
			keyObj = args.getJSONObject(0);
		} catch (JSONException e) {
			Log.e(TAG, "calculateWorkKey failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		KeyBase key = parseKey(keyObj);
		if (key == null) {
			Log.e(TAG, "calculateWorkKey failed: bad key param");
			result.setCode(2);
			result.setMessage("bad key params");

			return result;
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "calculateWorkKey failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			int masterKeyIndex;
			WorkKeyEntity wke = new WorkKeyEntity();

			WorkKeyTypeEnum wkType = mWorkKeyTypeMap.get(key.getType());
			if (wkType != null) {
				wke.setwKeyType(wkType);
			}

			EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
			if (desType != null) {
				wke.setDesType(desType);
			}

			// If options or masterKeyIndex is missing, wke keeps its initial master key index.
			try {
				JSONObject options = args.getJSONObject(1);
				masterKeyIndex = options.getInt("masterKeyIndex");
				wke.setmKeyIdx(masterKeyIndex);
			} catch (JSONException e){}

			byte[] checkValue = pinpadDev.calculateWorkKey(wke);
			String checkValue_base64 = null;
			if (checkValue != null) {
				checkValue_base64 = Base64.encodeToString(checkValue, Base64.DEFAULT);
			}
			result.setData(checkValue_base64);
			result.setCode(0);
			result.setMessage("Success");
		} catch (SdkException e) {
			Log.e(TAG, "calculateWorkKey failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e){
			Log.e(TAG, "calculateWorkKey failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Branches on the key type. "master" requires options.isTmsKey and decrypts only when it is
	 * true. "des" decrypts with a plain key that may be supplied in options. Every other type,
	 * work key types included, returns code 1 "not support".
	 */
	private HermesPluginResult decrypt(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		String data_base64;
		JSONObject keyObj;
		JSONObject options = null;


		// check do valid param
		try {
			data_base64 = args.getString(0);
			keyObj = args.getJSONObject(1);
		} catch (JSONException e) {
			Log.e(TAG, "decrypt failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		KeyBase key = parseKey(keyObj);
		if (key == null) {
			Log.e(TAG, "decrypt failed: bad key param");
			result.setCode(2);
			result.setMessage("bad key param");

			return result;
		}

		byte[] originData = Base64.decode(data_base64, Base64.DEFAULT);
		if (originData == null) {
			Log.e(TAG, "decrypt failed: bad data param");
			result.setCode(2);
			result.setMessage("bad data param");

			return result;
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "decrypt failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		String keyType = key.getType();

		if (keyType.equals(KEYTYPE_MASTER)) {
			boolean isTmsKey;
			try {
				options = args.getJSONObject(2);
				isTmsKey = options.getBoolean("isTmsKey");
			} catch (JSONException e) {
				Log.e(TAG, "decrypt master failed: miss isTmsKey");
				result.setCode(2);
				result.setMessage("miss isTmsKey");

				return result;
			}

			// The key's index goes into both the main key entity and the DES entity. A false
			// isTmsKey returns code 1 without calling the device.
			if (isTmsKey) {
				MainKeyEntity mke = new MainKeyEntity();
				DesEntity de = new DesEntity();

				mke.setKeyIdx(key.getIndex());
				de.setOrgDataLen(originData.length);
				de.setOrgData(originData);

				de.setDkeyIdx(key.getIndex());
				EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
				if (desType != null) {
					de.setDesType(desType);
				}
				try {
					int ret = pinpadDev.desDecryptByTmsKey(mke, de);
					if (ret == 0) {
						byte[] decByte = de.getDesData();
						String dec_base64 = Base64.encodeToString(decByte, Base64.DEFAULT);
						result.setCode(0);
						result.setMessage("success");
						result.setData(dec_base64);
					} else {
						Log.e(TAG, "decrypt master failed: key type is " + keyType);
						result.setCode(1);
						result.setMessage("decrypt failed");
					}
				} catch (SdkException e) {
					Log.e(TAG, "decrypt master failed: sdk exception");
					result.setCode(4);
					result.setMessage("Sdk Exception");
				} catch (CallServiceException e) {
					Log.e(TAG, "decrypt master failed: call service exception");
					result.setCode(5);
					result.setMessage("Call Service Exception");
				}
			} else {
				// not support -- master
				Log.e(TAG, "decrypt master failed: not support");
				result.setCode(1);
				result.setMessage("not support");
			}
		} else if (keyType.equals(KEYTYPE_DES)) {
			DesKeyEntity dke = new DesKeyEntity();
			DesEntity de = new DesEntity();

			// isNeedWriteKey stays true only when options.keyData is present and decodes, and the
			// device call receives this flag. Missing options or keyData set it to false, leaving
			// dke with only the index. Malformed keyData returns code 1, not 2.
			boolean isNeedWriteKey = true;
			String keyData_base64;
			byte[] keyByte;
			try {
				options = args.getJSONObject(2);
				keyData_base64 = options.getString("keyData");
				try {
					keyByte = Base64.decode(keyData_base64, Base64.DEFAULT);
				} catch (IllegalArgumentException e) {
					keyByte = null;
				}
				if (keyByte == null) {
					Log.e(TAG, "decrypt des failed: translate to byte error");
					result.setCode(1);
					result.setMessage("translate to byte error");

					return result;
				} else {
					dke.setKeyLen(keyByte.length);
					dke.setKey(keyByte);
				}
			} catch (JSONException e) {
				isNeedWriteKey = false;
			}

			// The index is set after the keyData step so it applies whether or not key bytes were
			// supplied.
			dke.setIndex(key.getIndex());
			de.setOrgDataLen(originData.length);
			de.setOrgData(originData);

			de.setDkeyIdx(key.getIndex());
			EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
			if (desType != null) {
				de.setDesType(desType);
			}

			try {
				int ret = pinpadDev.desDecryptByPlainKey(dke, de, isNeedWriteKey);
				if (ret == 0) {
					byte[] decByte = de.getDesData();
					String decData_base64 = Base64.encodeToString(decByte, Base64.DEFAULT);
					result.setCode(0);
					result.setMessage("Success");
					result.setData(decData_base64);
				} else {
					Log.e(TAG, "decrypt desfailed: key type is " + keyType);
					result.setCode(1);
					result.setMessage("decrypt failed");
				}

			} catch (SdkException e) {
				Log.e(TAG, "decrypt des failed: sdk exception");
				result.setCode(4);
				result.setMessage("Sdk Exception");
			} catch (CallServiceException e) {
				Log.e(TAG, "decrypt des failed: call service exception");
				result.setCode(5);
				result.setMessage("Call Service Exception");
			}
		} else {
			// not support -- WorkKey
			Log.e(TAG, "decrypt failed: not support");
			result.setCode(1);
			result.setMessage("not support");
		}

		return result;
	}

	/**
	 * Uses the same key type split as decrypt, with a third branch: work key types encrypt through
	 * desEncrypt with an optional options.masterKeyIndex. An unmatched type returns code 1 "not
	 * support".
	 */
	private HermesPluginResult encrypt(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		String data_base64;
		JSONObject keyObj;

		// check do valid param
		try {
			data_base64 = args.getString(0);
			keyObj = args.getJSONObject(1);
		} catch (JSONException e) {
			Log.e(TAG, "encrypt failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		KeyBase key = parseKey(keyObj);
		if (key == null) {
			Log.e(TAG, "encrypt failed: bad key param");
			result.setCode(2);
			result.setMessage("bad key param");

			return result;
		}

		byte[] originData = Base64.decode(data_base64, Base64.DEFAULT);
		if (originData == null) {
			Log.e(TAG, "encrypt failed: bad data param");
			result.setCode(2);
			result.setMessage("bad data param");

			return result;
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "encrypt failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		String keyType = key.getType();

		if (keyType.equals(KEYTYPE_MASTER)) {
			boolean isTmsKey;
			try {
				JSONObject options = args.getJSONObject(2);
				isTmsKey = options.getBoolean("isTmsKey");
			} catch (JSONException e) {
				Log.e(TAG, "encrypt master failed: miss isTmsKey");
				result.setCode(2);
				result.setMessage("miss isTmsKey");

				return result;
			}

			if (isTmsKey) {
				MainKeyEntity mke = new MainKeyEntity();
				DesEntity de = new DesEntity();

				// Only the main key entity carries the key's index; the DES entity gets the cipher
				// type and the data.
				mke.setKeyIdx(key.getIndex());

				EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
				if (desType != null) {
					de.setDesType(desType);
				}

				de.setOrgDataLen(originData.length);
				de.setOrgData(originData);

				try {
					int ret = pinpadDev.desEncryptByTmsKey(mke, de);
					if (ret == 0) {
						byte[] encByte = de.getDesData();
						String enc_base64 = Base64.encodeToString(encByte, Base64.DEFAULT);
						result.setCode(0);
						result.setMessage("Success");
						result.setData(enc_base64);
					} else {
						Log.e(TAG, "encrypt master failed: key type is " + keyType);
						result.setCode(1);
						result.setMessage("encrypt failed");
					}
				} catch (SdkException e) {
					Log.e(TAG, "encrypt master failed: sdk exception");
					result.setCode(4);
					result.setMessage("Sdk Exception");
				} catch (CallServiceException e) {
					Log.e(TAG, "encrypt master failed: call service exception");
					result.setCode(5);
					result.setMessage("Call Service Exception");
				}
			} else {
				// not support -- master
				Log.e(TAG, "encrypt master failed: not support");
				result.setCode(1);
				result.setMessage("not support");
			}
		} else if (keyType.equals(KEYTYPE_DES)) {
			DesKeyEntity dke = new DesKeyEntity();
			DesEntity de = new DesEntity();

			dke.setIndex(key.getIndex());
			boolean isNeedWriteKey = true;
			String keyData_base64;
			byte[] keyByte;
			// The nested try separates a missing options object from a missing keyData, but both
			// end with isNeedWriteKey false. For example, options {} gives false and a dke holding
			// only the index.
			try {
				JSONObject options = args.getJSONObject(2);
				try {
					keyData_base64 = options.getString("keyData");
					try {
						keyByte = Base64.decode(keyData_base64, Base64.DEFAULT);
					} catch (IllegalArgumentException e) {
						keyByte = null;
					}
					if (keyByte == null) {
						Log.e(TAG, "encrypt des failed: translate to byte error");
						result.setCode(1);
						result.setMessage("translate to byte error");

						return result;
					} else {
						dke.setKeyLen(keyByte.length);
						dke.setKey(keyByte);
					}
				}catch (JSONException e){
					isNeedWriteKey = false;
				}
			} catch (JSONException e){
				isNeedWriteKey = false;
			}

			de.setDkeyIdx(key.getIndex());
			EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
			if (desType != null) {
				de.setDesType(desType);
			}
			de.setOrgDataLen(originData.length);
			de.setOrgData(originData);

			try {
				int ret = pinpadDev.desEncryptByPlainKey(dke, de, isNeedWriteKey);
				if (ret == 0) {
					byte[] encByte = de.getDesData();
					String enc_base64 = Base64.encodeToString(encByte, Base64.DEFAULT);
					result.setCode(0);
					result.setMessage("Success");
					result.setData(enc_base64);
				} else {
					Log.d(TAG, "encrypt des failed: key type is " + keyType);
					result.setCode(1);
					result.setMessage("encrypt fail");
				}
			}catch (SdkException e) {
				Log.d(TAG, "encrypt des failed: sdk exception");
				result.setCode(4);
				result.setMessage("Sdk Exception");
			} catch (CallServiceException e){
				Log.d(TAG, "encrypt des failed: call service exception");
				result.setCode(5);
				result.setMessage("Call Service Exception");
			}
		} else if (mWorkKeyTypeMap.containsKey(keyType)) {
			WorkKeyEntity wke = new WorkKeyEntity();
			DesEntity de = new DesEntity();

			// 可选参数
			try {
				JSONObject options = args.getJSONObject(2);
				int masterKeyIndex = options.getInt("masterKeyIndex");
				wke.setmKeyIdx(masterKeyIndex);
			} catch (JSONException e) {
			}

			WorkKeyTypeEnum wkType = mWorkKeyTypeMap.get(key.getType());
			if (wkType != null){
				wke.setwKeyType(wkType);
			}

			de.setDkeyIdx(key.getIndex());

			EncryptTypeEnum desType = mEncryptTypeMap.get(key.getAlgorithm());
			if (desType != null) {
				wke.setDesType(desType);
				de.setDesType(desType);
			}

			de.setOrgDataLen(originData.length);
			de.setOrgData(originData);
			try {
				int ret = pinpadDev.desEncrypt(wke, de);
				Log.d(TAG, "encrypt work ret: " + ret);
				if (ret == 0) {
					byte[] encByte = de.getDesData();
					String enc_base64 = Base64.encodeToString(encByte, Base64.DEFAULT);
					result.setCode(0);
					result.setMessage("Success");
					result.setData(enc_base64);
				} else {
					Log.d(TAG, "encrypt work failed: key type is " + keyType);
					result.setCode(1);
					result.setMessage("encrypt fail");
				}
			} catch (SdkException e) {
				Log.d(TAG, "encrypt work failed: sdk exception");
				result.setCode(4);
				result.setMessage("Sdk Exception");
			} catch (CallServiceException e) {
				Log.d(TAG, "encrypt work failed: call service exception");
				result.setCode(5);
				result.setMessage("Call Service Exception");
			}
		} else {
			Log.d(TAG, "encrypt failed: call service exception");
			result.setCode(1);
			result.setMessage("not support");
		}
		return result;
	}


	/**
	 * Builds {"ksn":[{...}]} holding only those ICKSN, PINKSN and TKKSN entries the device map has
	 * with non-empty values. For example, PINKSN "A1" with an empty TKKSN gives
	 * {"ksn":[{"PINKSN":"A1"}]} and code 0. If none qualify, the data is an empty object with code
	 * 1 and no message; on success no message is set either.
	 */
	private HermesPluginResult getKSN(String instanceId) {
		HermesPluginResult result = new HermesPluginResult();

		// Rejects a null or empty id before the lookup, which no other handler in this class does.
		if (instanceId == null || instanceId.isEmpty()) {
			Log.e(TAG, "getKSN failed: instanceId is null");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}

		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "getKSN failed: instance not found");

			result.setCode(7);
			result.setMessage("Instance not found");

			return result;
		}

		try {
			Map<String, String> ksnInfo = pinpadDev.getKSN();

			JSONObject info = new JSONObject();
			JSONArray ksn = new JSONArray();
			JSONObject ksnobj = new JSONObject();

			if (ksnInfo.containsKey("ICKSN")) {
				String icKsn = ksnInfo.get("ICKSN");
				if(!icKsn.isEmpty()){
					ksnobj.put("ICKSN", icKsn);
				}
			}

			if (ksnInfo.containsKey("PINKSN")) {
				String pinKsn = ksnInfo.get("PINKSN");
				if(!pinKsn.isEmpty()){
					ksnobj.put("PINKSN", pinKsn);
				}
			}

			if (ksnInfo.containsKey("TKKSN")) {
				String tkKsn = ksnInfo.get("TKKSN");
				if(!tkKsn.isEmpty()){
					ksnobj.put("TKKSN", tkKsn);
				}
			}

			// The ksn array is added only when at least one entry qualified, so an empty info
			// object is what triggers code 1 below.
			if (ksnobj.length() > 0) {
				ksn.put(ksnobj);
				info.put("ksn", ksn);
			}

			if (info != null && info.length() > 0) {
				result.setCode(0);
			}else{
				result.setCode(1);
			}

			result.setData(info);
		} catch (SdkException e) {
			e.printStackTrace();
			result.setCode(4);
			result.setMessage("Sdk Exception");
		}catch (CallServiceException e){
			e.printStackTrace();
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}catch (JSONException e) {
			e.printStackTrace();
			result.setCode(1);
			result.setMessage("Fail");
		}

		return result;

	}

	/**
	 * args[0] must be an int from 0 to 2 and is wrapped in a KsnType. For example, 3 logs a type
	 * error and returns code 1 "Fail" without calling the device. A missing or non-int args[0]
	 * also gives code 1, not 2.
	 */
	private HermesPluginResult increaseKSN(String instanceId, JSONArray args) {
		HermesPluginResult result = new HermesPluginResult();
		if (args == null){
			Log.e(TAG, "increaseKSN failed: JSONArray is null");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}
		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "increaseKSN failed: instance not found");
			result.setCode(7);
			result.setMessage("Instance not found");
			return result;
		}
		try {
			int arg0 = args.getInt(0);

			if (arg0 >= 0 && arg0 <= 2) {

				KsnType ksntype = new KsnType(arg0);

				boolean ret = pinpadDev.increaseKSN(ksntype);
				if (ret) {
					result.setCode(0);
					result.setMessage("Success");
				} else {
					Log.e(TAG, "increaseKSN failed");
					result.setCode(1);
					result.setMessage("increaseKSN failed");
				}
			} else {
				Log.e(TAG, "increaseKSN failed: type error. type:" + arg0);
				result.setCode(1);
				result.setMessage("Fail");
			}
		} catch (SdkException e) {
			Log.e(TAG, "increaseKSN failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		}catch (CallServiceException e){
			Log.e(TAG, "increaseKSN failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}catch (JSONException e) {
			Log.e(TAG, "increaseKSN failed: call service exception");
			result.setCode(1);
			result.setMessage("Fail");
		}
		return result;
	}

	/**
	 * args[0] is an object with an int keyType and string factor and orgData. Missing fields reach
	 * the JSONException catch and give code 1, while empty strings give code 2. The device's
	 * string result is returned unchanged, and a null or empty result gives code 1.
	 */
	private HermesPluginResult getDiversifiedEncryptData(String instanceId, JSONArray args){
		HermesPluginResult result = new HermesPluginResult();
		if (args == null){
			Log.e(TAG, "getDiversifiedEncryptData failed: JSONArray is null");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}
		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "getDiversifiedEncryptData failed: instance not found");
			result.setCode(7);
			result.setMessage("Instance not found");
			return result;
		}
		try {
			Log.e(TAG, "args:" + args);

			JSONObject obj = args.getJSONObject(0);

			int keyType = obj.getInt("keyType");
			String factor = obj.getString("factor");
			String orgData = obj.getString("orgData");

			if(factor == null || factor.isEmpty() || orgData == null || orgData.isEmpty()){
				result.setCode(2);
				result.setMessage("Bad param");
				return result;
			}

			String encryptData = pinpadDev.getDiversifiedEncryptData(keyType, factor,orgData);
			if (encryptData != null && !encryptData.isEmpty()) {
				result.setCode(0);
				result.setMessage("Success");
				result.setData(encryptData);
			} else {
				result.setCode(1);
				result.setMessage("Fail");
			}
		} catch (SdkException e) {
			Log.e(TAG, "getDiversifiedEncryptData failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		}catch (CallServiceException e){
			Log.e(TAG, "getDiversifiedEncryptData failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}catch (JSONException e) {
			Log.e(TAG, "getDiversifiedEncryptData failed: call service exception");
			result.setCode(1);
			result.setMessage("Fail");
		}
		return result;
	}

	/**
	 * Same argument rules and result codes as getDiversifiedEncryptData, but it calls the device's
	 * decrypt counterpart.
	 */
	private HermesPluginResult getDiversifiedDecryptData(String instanceId, JSONArray args){
		HermesPluginResult result = new HermesPluginResult();
		if (args == null){
			Log.e(TAG, "getDiversifiedDecryptData failed: JSONArray is null");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}
		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "getDiversifiedDecryptData failed: instance not found");
			result.setCode(7);
			result.setMessage("Instance not found");
			return result;
		}
		try {
			Log.e(TAG, "args:" + args);
			JSONObject obj = args.getJSONObject(0);

			int keyType = obj.getInt("keyType");
			String factor = obj.getString("factor");
			String orgData = obj.getString("orgData");

			if(factor == null || factor.isEmpty() || orgData == null || orgData.isEmpty()){
				result.setCode(2);
				result.setMessage("Bad param");
				return result;
			}

			String decryptData = pinpadDev.getDiversifiedDecryptData(keyType, factor,orgData);
			if (decryptData != null && !decryptData.isEmpty()) {
				result.setCode(0);
				result.setMessage("Success");
				result.setData(decryptData);
			} else {
				result.setCode(1);
				result.setMessage("Fail");
			}
		} catch (SdkException e) {
			Log.e(TAG, "getDiversifiedDecryptData failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		}catch (CallServiceException e){
			Log.e(TAG, "getDiversifiedDecryptData failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}catch (JSONException e) {
			Log.e(TAG, "getDiversifiedDecryptData failed: call service exception");
			result.setCode(1);
			result.setMessage("Fail");
		}
		return result;
	}

	/**
	 * Args are [string, int length]. The string is passed to the device as is, without decoding
	 * here. The returned bytes are base64 encoded; a null or empty array gives code 1, and a
	 * missing or mistyped argument gives code 1 through the JSONException catch.
	 */
	private HermesPluginResult tidSNEncrypt(String instanceId, JSONArray args){
		HermesPluginResult result = new HermesPluginResult();
		if (args == null){
			Log.e(TAG, "tidSNEncrypt failed: JSONArray is null");
			result.setCode(2);
			result.setMessage("Bad param");

			return result;
		}
		PinPad pinpadDev = (PinPad)getPlugin(instanceId);
		if (pinpadDev == null) {
			Log.e(TAG, "tidSNEncrypt failed: instance not found");
			result.setCode(7);
			result.setMessage("Instance not found");
			return result;
		}

		String data_base64 = "";
		int length = 0;
		try {
			data_base64 = args.getString(0);
			length = args.getInt(1);
			Log.e(TAG, "tidSNEncrypt data_base64:" + data_base64 + " length:"+ length);
			byte[] decryptData = pinpadDev.getTidSNEncryptInfo(data_base64, length);
			if (decryptData != null && decryptData.length > 0) {
				result.setCode(0);
				result.setMessage("Success");
				String base64 = Base64.encodeToString(decryptData, Base64.DEFAULT);
				result.setData(base64);
			} else {
				result.setCode(1);
				result.setMessage("Fail");
			}
		} catch (SdkException e) {
			Log.e(TAG, "tidSNEncrypt failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		}catch (CallServiceException e){
			Log.e(TAG, "tidSNEncrypt failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}catch (JSONException e) {
			Log.e(TAG, "tidSNEncrypt failed: call service exception");
			result.setCode(1);
			result.setMessage("Fail");
		}
		return result;
	}

}
