/*
 * Bridges script calls to the card manager for sector authentication and for reading, writing and
 * operating on card blocks. execute routes the action name to one handler. Each handler pulls
 * positional arguments from the JSON array, checks them, hands them to M1CardManager and turns the
 * outcome into a result code: 0 for success, 2 for bad parameters, 4 for SdkException, 5 for
 * CallServiceException, 8 for an unknown action, or the manager's own nonzero code passed through.
 * init must succeed before any handler runs, because it creates the manager and the operation map
 * the handlers use.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.card.m1.AuthEntity;
import com.dorsaza.upos.sdk.card.m1.BlockEntity;
import com.dorsaza.upos.sdk.card.m1.KeyTypeEnum;
import com.dorsaza.upos.sdk.card.m1.M1CardManager;
import com.dorsaza.upos.sdk.card.m1.OperateTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class M1Card extends BaseCard {
    private static final String TAG = "M1Card";

    /**
     * Maps script operation names to manager operation types; it is filled by initOperateTypeMap
     * during a successful init and stays null before that.
     */
    private HashMap<String, OperateTypeEnum> mOperateTypeMap;

    /**
     * Created only when init resolves the slot type; every handler calls through it, so it must
     * exist before execute dispatches.
     */
    private M1CardManager mM1CardManager;

    /**
     * Slot type resolved from the script's slot name; a null value here makes init fail with code
     * 2.
     */
    private CardSlotTypeEnum mSlotType;
    /**
     * Holds -1 until init stores the value returned by CardUtils.getProwUpFlag.
     */
    private int  mPowerUpFlag = -1;

    /**
     * Dispatches on an exact, case-sensitive match of the action name and returns the handler's
     * result directly; any other name yields code 8.
     */
    @Override
    public HermesPluginResult execute(String action, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = null;

        if (action.equals("authority")) {
            result = authority(args, callbackContext);
        }else if (action.equals("readBlock")) {
            result = readBlock(args, callbackContext);
        }else if (action.equals("writeBlock")) {
        	result = writeBlock(args, callbackContext);
        }else if (action.equals("operateBlock")) {
        	result = operateBlock(args, callbackContext);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * The power-up flag is read before the slot check, so it is stored even when init then returns
     * 2 and leaves the manager and map unset.
     */
    @Override
    public int init(String slotType, byte[] pboc) {
        mSlotType = CardUtils.getNativeCardSlotType(slotType);
        mPowerUpFlag = CardUtils.getProwUpFlag();

        if (mSlotType == null) {
            return 2;
        }

        mM1CardManager = new M1CardManager();
        initOperateTypeMap();
        return 0;
    }

    /**
     * Only three names are accepted and keys must match exactly, so "increment" in lower case gets
     * no entry and operateBlock rejects it with code 2.
     */
    private void initOperateTypeMap() {
        mOperateTypeMap = new HashMap<String, OperateTypeEnum>();
        mOperateTypeMap.put("INCREMENT", OperateTypeEnum.PLUS);
        mOperateTypeMap.put("DECREMENT", OperateTypeEnum.SUB);
        mOperateTypeMap.put("RESTORE",   OperateTypeEnum.BACKUP);
    }

    /**
     * Only the exact strings "TYPEA" and "TYPEB" map to a key type; anything else returns null,
     * which authority reports as a bad parameter.
     */
    private KeyTypeEnum getKeyTypeEnum(String key){
        if (key.equals("TYPEA")){
            return KeyTypeEnum.KEY_A;
        }else if (key.equals("TYPEB")){
            return KeyTypeEnum.KEY_B;
        }else{
            return null;
        }
    }

    /**
     * Expects args as [serialNo, keyType, sectorNum, base64 key], for example ["01020304",
     * "TYPEA", 1, "<base64>"]. On success no code or message is set here, so the result keeps the
     * values it was constructed with.
     */
    private HermesPluginResult authority(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        String serialNo 			= null;
        String keyType 				= null;
        int    sectorNum 			= -1;
        String key_base64           = null;

        KeyTypeEnum type = null;

        try {
            serialNo = args.getString(0);
            keyType  = args.getString(1);
            sectorNum = args.getInt(2);
            key_base64 = args.getString(3);
        } catch (JSONException e) {
            Log.e(TAG, "authority failed: Bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        // Rejects a missing key string before any decoding or manager call.
        if (key_base64 == null){
            Log.e(TAG, "authority failed: serial number is null");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        
        type = getKeyTypeEnum(keyType);
        if(type == null){
            Log.e(TAG, "authority failed: unknown key type");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        // The decoded key bytes are passed to the manager without a length check here.
        byte[] key = Base64.decode(key_base64, Base64.DEFAULT);
        AuthEntity ae = new AuthEntity();
        ae.setSerialNo(serialNo);
        ae.setKeyType(type);
        // The sector number goes into the block-number field of the entity.
        ae.setBlkNo(sectorNum);
        ae.setPwd(key);
        try {
            // A nonzero manager code is copied into the result unchanged, so callers may see
            // manager codes alongside the plugin's own 2, 4 and 5.
            int ret = mM1CardManager.authority(ae);
            if (ret != 0) {
                Log.e(TAG, "authority failed: retCode=" + ret);
                result.setCode(ret);
                result.setMessage("authority fail");
            }
        } catch (SdkException e) {
            Log.e(TAG, "authority failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "authority failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * Expects args as [blockNum]; the manager fills the entity's data, which is returned only when
     * it reports 0.
     */
    private HermesPluginResult readBlock(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        int 	blockNum;
        try {
            blockNum = args.getInt(0);
        } catch (JSONException e) {
            Log.e(TAG, "readBlock failed: Bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        
        BlockEntity be = new BlockEntity();
        be.setBlkNo(blockNum);
        
        try {
            int ret = mM1CardManager.readBlock(be);
            if (ret == 0){
                result.setCode(0);
                result.setMessage("Success");

                byte[] blockData = be.getBlkData();
                // Base64.DEFAULT adds line breaks, so a 16-byte block comes back as 24 characters
                // followed by a newline.
                String blockData_base64 = Base64.encodeToString(blockData, Base64.DEFAULT);
                result.setData(blockData_base64);
            }else{
                Log.e(TAG, "readBlock failed: retCode=" + ret);
                result.setCode(ret);
                result.setMessage("readBlock fail");
            }
        } catch (SdkException e) {
            Log.e(TAG, "readBlock failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "readBlock failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Expects args as [blockNum, base64 data]; both JSON errors and undecodable base64 give code 2
     * before the manager is called.
     */
    private HermesPluginResult writeBlock(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        int 	blockNum;
        String blockData_base64;
        try {
            blockNum = args.getInt(0);
            blockData_base64 = args.getString(1);
        } catch (JSONException e) {
            Log.e(TAG, "writeBlock failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        byte[] data;
        try {
            data = Base64.decode(blockData_base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "writeBlock failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        BlockEntity be = new BlockEntity();
        be.setBlkNo(blockNum);
        be.setBlkData(data);
        try {
            int ret = mM1CardManager.writeBlock(be);
            if (ret == 0){
                result.setCode(0);
                result.setMessage("Success");
            }else{
                Log.e(TAG, "writeBlock failed: retCode=" + ret);
                result.setCode(ret);
                result.setMessage("writeBlock fail");
            }
        } catch (SdkException e) {
            // Unlike the other handlers, the exception paths here set the code without logging.
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }
    
	/**
	 * Expects args as [operation, srcBlock, desBlock, base64 data]; for example ["INCREMENT", 4,
	 * 4, "AQAAAA=="] becomes PLUS on block 4 with bytes 01 00 00 00. Checks run in order: JSON
	 * types, null data, operation name, then base64 decoding.
	 */
	private HermesPluginResult operateBlock(JSONArray args, JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		String operation;
		int srcBlock;
		int desBlock;
		String data_base64;
		try {
			operation = args.getString(0);
			srcBlock = args.getInt(1);
			desBlock = args.getInt(2);
			data_base64 = args.getString(3);
		} catch (JSONException e) {
			Log.e(TAG, "operateBlock failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}

		if (data_base64 == null) {
			Log.e(TAG, "operateBlock failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}

		// An unmapped name gives code 2, but with the message "unknown operate type" instead of
		// "Bad param".
		OperateTypeEnum operateType = mOperateTypeMap.get(operation);
		if (operateType == null) {
			Log.e(TAG, "operateBlock failed: unknown operate type");
			result.setCode(2);
			result.setMessage("unknown operate type");
			return result;
		}

		try {
			byte[] data;
			try {
				data = Base64.decode(data_base64, Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "operateBlock failed: bad param");
				result.setCode(2);
				result.setMessage("Bad param");
				return result;
			}
			// Both block numbers and the decoded bytes are passed through unchanged; any meaning
			// beyond that is left to the manager.
			int ret = mM1CardManager.operateBlock(operateType, srcBlock,desBlock, data);
			if (ret == 0) {
				result.setCode(0);
				result.setMessage("Success");
			} else {
				Log.e(TAG, "operateBlock failed: retCode=" + ret);
				result.setCode(ret);
				result.setMessage("operateBlock fail");
			}
		} catch (SdkException e) {
			Log.e(TAG, "operateBlock failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException e) {
			Log.e(TAG, "operateBlock failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}
}
