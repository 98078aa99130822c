/*
 * Exposes one "nfcReadData" action that reads NFC data and delivers it through a JavaScript
 * callback. exec sends that action to beginRead, which takes a callback id, an options object and
 * an AID list from args, registers the shared listener and checks the options. It then starts
 * NfcReaderMannager.readData. The outcome arrives later in ReadDataListener.onStatus, which
 * unregisters the listener and sends the callback.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.action.nfc.NfcReaderMannager;
import com.dorsaza.upos.sdk.action.nfc.OnReadDataListener;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosTongEntry extends HermesPluginEntry {
	private static final String TAG = "PosTongEntry";
	
	public PosTongEntry() {
		// The first argument matches this plugin's key in PluginConfig.
		super("41ad41bc4389a4c44c67e13acc685d1a", "postong", "0.1.0");
	}

	@Override
	public HermesPluginResult exec(String instanceId, String action, JSONArray args, JsCallbackContext callackContext) {
		HermesPluginResult result = null;
		if(action.equals("nfcReadData")){
			result = beginRead(args, callackContext);
		}
		// Any other action returns null.
		return result;
	}
	
	private HermesPluginResult beginRead(JSONArray args, JsCallbackContext callackContext){
		HermesPluginResult result = new HermesPluginResult();
		String callbackId = null;
		JSONObject json = null;
		String AIDlist = null;
		try {
			// A missing or wrongly typed argument returns code 2 "Bad param" before any callback
			// is registered.
			callbackId = args.getString(0);
			json = args.getJSONObject(1);
			
			AIDlist = args.getString(2);
			Log.d(TAG, "AIDlist:" + AIDlist);
			
		} catch (JSONException e) {
			result.setCode(2);
			result.setMessage("Bad param");
			e.printStackTrace();
			return result;
		}
		
		callackContext.setCallbackId(callbackId);
		// Every read registers the same listener object, held in the listner field.
		addCallback(listner, callackContext);

		String amount = "";		//交易金额，合法数据长度不小于12
		String aid = "";
		String moduleNo = "";
		String versionNo = "";
		
		// A parse error here is only printed; fields already read keep their values and the rest
		// stay empty.
		if(json != null){
			try{
				if(json.has("amount")){		
			
					amount = json.getString("amount");
				}
				if(json.has("aid")){		
		
					aid = json.getString("aid");
				}
				if(json.has("moduleNo")){		
		
					moduleNo = json.getString("moduleNo");
				}
				if(json.has("versionNo")){		
		
					versionNo = json.getString("versionNo");
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		
		NfcReaderMannager man = new NfcReaderMannager();
		// The read goes ahead if aid is non-empty, or if amount has at least 12 characters,
		// versionNo at least 8 and moduleNo at least 16; for example, an empty aid with amount
		// "100" is rejected.
		if( !((aid == null || aid.isEmpty()) &&
				(versionNo == null || moduleNo == null || amount == null 
				|| versionNo.isEmpty() || moduleNo.isEmpty() || amount.isEmpty()
				|| amount.length() < 12 || versionNo.length() < 8 || moduleNo.length() < 16 ))){
			
			Log.d(TAG, "aid:" + aid 
					  + "versionNo:" + versionNo 
					  + " moduleNo:" + moduleNo 
					  + " amount:" + amount);
			// Code 0 only means the read was started; the data comes later through the listener.
			man.readData(listner, amount, AIDlist, aid, moduleNo, versionNo);
			result.setCode(0);
			return result;
		}
		
		result.setCode(2);
		// Rejection is reported through the listener, so JavaScript gets an error callback and the
		// registration is removed.
		listner.onStatus(2,"参数错误");
		return result;
	}
	
	
	private ReadDataListener listner = new ReadDataListener();
	
	class ReadDataListener implements OnReadDataListener{
		
		@Override
		public void onStatus(int retCode, String data) {
			// Removing the callback at once ends the registration on every status; a later status
			// finds no context and is only logged.
			JsCallbackContext jsContext = getCallbackContext(this);
			removeCallback(this);
			if (jsContext != null) {
                try{
                    JSONArray jsArray = new JSONArray();
                    JSONObject jsErrResult = null;
                    JSONObject result = null;
                    // Success sends [null, {"data": data}]; failure sends [error 1 with data as
                    // its message, null].
                    if(retCode == 0){
                        result = new JSONObject();
                        result.put("data", data);
                    }
                    else{
                        Log.i(TAG, "ReadDataListener errorMsg:" + data);
                        jsErrResult =  genJsErrorResult(1, data);
                    }                                   
                    jsArray.put(jsErrResult);
                    jsArray.put(result);
                    jsContext.sendJsCallback(jsArray);
                }catch (JSONException e){
                    e.printStackTrace();
                }
			}else{
				Log.i(TAG, "jsContext is null");
			}		
		}
	}
}
