/*
 * Wraps a PinPadManager as a JavaScript-facing plugin, covering PIN and text entry, key loading,
 * encryption, MAC and KSN calls. open must run first because it creates the manager that every
 * other method calls through. PIN entry is asynchronous: inputOnlinePin or inputOfflinePin
 * registers one PinInputListener with the caller's callback context, and the session ends when
 * onPinResult or cancelInputPin sends the final callback and clears it. The mPinInputListener
 * field is shared by those four paths, so online and offline entry cannot run at the same time.
 * The key and crypto methods return the manager's result as is and let its exceptions propagate.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPlugin;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.pinpad.DesEntity;
import com.dorsaza.upos.sdk.pinpad.DesKeyEntity;
import com.dorsaza.upos.sdk.pinpad.InputModeEnum;
import com.dorsaza.upos.sdk.pinpad.MacEntity;
import com.dorsaza.upos.sdk.pinpad.MainKeyEntity;
import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.PinPadManager;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.KsnType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinPad extends HermesPlugin{
	private static final String TAG = "Pinpad";
	/**
	 * Stays null until open is called, so any other method called before open throws
	 * NullPointerException.
	 */
	private PinPadManager mPinpadManager;
	
	/**
	 * Each call builds a new manager and replaces the previous one; the return value is
	 * initPedModule's result unchanged.
	 */
	public int open(PinPadTypeEnum pt, JsCallbackContext callackContext) throws SdkException, CallServiceException{
		int result = 0;
		mPinpadManager = new PinPadManager();
        result = mPinpadManager.initPedModule(pt);
		return result;
	}
	public void close(){
	}
	
	/**
	 * Non-null only while an entry session is open; a second start request is refused while it is
	 * set.
	 */
	private PinInputListener mPinInputListener = null;
	/**
	 * Returns 0 once getPin has been called, or 1 if a session is already open, leaving that
	 * session untouched.
	 */
	public int inputOnlinePin(WorkKeyEntity wke, PinEntity pinEntity, JsCallbackContext callackContext)throws SdkException, CallServiceException{
		int result = 0;
		if(mPinInputListener == null) {
			mPinInputListener = new PinInputListener();
			addCallback(mPinInputListener, callackContext);
			// If getPin throws, the finally block unregisters the listener and clears the field so
			// a later call can start again; the exception still reaches the caller.
			boolean started = false;
			try {
				mPinpadManager.getPin(wke, pinEntity, mPinInputListener);
				started = true;
			} finally {
				if (!started) {
					removeCallback(mPinInputListener);
					mPinInputListener = null;
				}
			}
		} else {
			Log.w(TAG, "inputOnlinePin: listener already exist");
			result = 1;
		}
		return result;
	}
	/**
	 * A non-static inner class, so it reads the outer plugin's callback registry and clears
	 * mPinInputListener when entry ends.
	 */
	class PinInputListener implements OnInputPinListener{

		/**
		 * click number key
		 */
		@Override
		public void onInputKey(byte key) {
			// The context is null once the session has ended or been canceled, so late key events
			// are dropped.
			JsCallbackContext context =  getCallbackContext(this);
			if (context != null){
				int instanceId = getInstanceId();
				JSONArray jsArray = new JSONArray();
				// Masking turns the signed byte into 0..255, so byte -1 is sent as 255 rather than
				// -1.
				jsArray.put(key & 0xFF);
				context.notifyEvent(instanceId, "keypress", jsArray);
			}
		}

		/** 
		 * inputing finished callback
		 */
		@Override
		public void onPinResult(int retCode, byte[] pinBlock) {
			JsCallbackContext context =  getCallbackContext(this);
			if (context != null){
				int instanceId = getInstanceId();
				JSONArray jsArray = new JSONArray();
				// The callback array holds an error object or null first, then on success the PIN
				// block; for example success gives [null, "<base64>"], while retCode -7015 gives
				// [{code 9, "Timeout"}] with no second element.
				JSONObject jsErrResult = null;
				Log.d(TAG, "onPinResult: retCode=" + retCode);
				if(retCode==0||retCode==-7005){	// -7005 is handled like success
					jsArray.put(jsErrResult);
					if(pinBlock != null){
						// Base64.DEFAULT wraps the output in lines and ends it with a newline, so
						// the string carries line breaks.
						String pinblock_base64 = Base64.encodeToString(pinBlock, Base64.DEFAULT);
						jsArray.put(pinblock_base64);
					}else{
						jsArray.put(null);
					}
				}else if(retCode==-7015){
					jsErrResult =  genJsErrorResult(9, "Timeout");
					jsArray.put(jsErrResult);
				}else{
					// Any other code is passed to JavaScript as the error code itself.
					jsErrResult =  genJsErrorResult(retCode, "pin result error");
					jsArray.put(jsErrResult);
				}
				
				context.sendJsCallback(jsArray);
				
				// Unregistering and clearing the field is what allows the next inputOnlinePin or
				// inputOfflinePin call to start.
				removeCallback(this);
				mPinInputListener = null;
			}
		}
		
	}
	
	
	/**
	 * Stops device input first, then reports to JavaScript: error 3 if stopInput returned true,
	 * otherwise error 1; either way the session is closed and stopInput's result is returned.
	 */
	public boolean cancelInputPin() throws SdkException, CallServiceException{
		boolean ret = mPinpadManager.stopInput();
		if(mPinInputListener != null){
			JsCallbackContext context =  getCallbackContext(mPinInputListener);
			if(ret){
				sendErrorCallback(context, 3, "Canceled");
			}else{
				sendErrorCallback(context, 1, "cancel input failed");
			}
			
			// Once removed here, a later onPinResult finds no context and does nothing.
			removeCallback(mPinInputListener);
			mPinInputListener = null;
		}else{
			Log.w(TAG, "inputOnlinePin: listener already exist");
		}
		return ret;
	}
	/**
	 * This and the other key and crypto methods forward their arguments to the manager and return
	 * its result unchanged.
	 */
	public int writeMKey(MainKeyEntity mke, boolean isTmsKey) throws SdkException, CallServiceException{
		int result = mPinpadManager.writeMKey(mke, isTmsKey);
		return result;
	}
	public int writePlainDesKey(DesKeyEntity dke) throws SdkException, CallServiceException{
		int result = mPinpadManager.writePlainDesKey(dke);
		return result;
	}
	public int writeMKey(MainKeyEntity mke, int decIndex, boolean isTmsKey) throws SdkException, CallServiceException{
		int result = mPinpadManager.writeMKey(mke, decIndex, isTmsKey);
		return result;
	}
	public int writeWKey(WorkKeyEntity wke) throws SdkException, CallServiceException{
		int result = mPinpadManager.writeWkey(wke);
		return result;
	}
	public byte[] getRandom() throws SdkException, CallServiceException{
		byte[] num = mPinpadManager.getRandom();
		return num;
	}
	public boolean format() throws SdkException, CallServiceException{
		boolean result = mPinpadManager.format();
		return result;
	}
	/**
	 * Uses the same guard and cleanup as inputOnlinePin, but starts entry through getText with the
	 * given mode.
	 */
	public int inputOfflinePin(InputModeEnum pinMode, JsCallbackContext callackContext)throws SdkException, CallServiceException{
		int result = 0;
		if(mPinInputListener == null) {
			mPinInputListener = new PinInputListener();
			addCallback(mPinInputListener, callackContext);
			
			boolean started = false;
			try {
				mPinpadManager.getText(mPinInputListener, pinMode);
				started = true;
			} finally {
				if (!started) {
					removeCallback(mPinInputListener);
					mPinInputListener = null;
				}
			}
		} else {
			Log.w(TAG, "inputOfflinePin: listener already exist");
			result = 1;
		}
		return result;
	}
	public void display(String text, int line) throws SdkException, CallServiceException{
		mPinpadManager.ppDispText(text, line);
	}
	public void clearScreen(int line) throws SdkException, CallServiceException{
		mPinpadManager.ppScrClr(line);
	}
	public byte[] calculateWorkKey(WorkKeyEntity keyEntity) throws SdkException, CallServiceException{
		return mPinpadManager.calcWKeyCheckValue(keyEntity);
	}
	public int calculateMac(WorkKeyEntity wk, MacEntity data) throws SdkException, CallServiceException{
		int result = mPinpadManager.calMac(wk, data);
		return result;
	}
	/**
	 * Only the result code is logged, not the data.
	 */
	public int desEncrypt(WorkKeyEntity keyEntity, DesEntity desEncEntity) throws SdkException, CallServiceException{
		int result = mPinpadManager.desEncrypt(keyEntity, desEncEntity);
		Log.d(TAG, "desEncrypt result: " + result);
		return result;
	}
	public int desEncryptByPlainKey(DesKeyEntity keyEntity, DesEntity desEncEntity, boolean isNeedWriteKey) throws SdkException, CallServiceException{
		int result = mPinpadManager.desEncryptByPlainKey(keyEntity, desEncEntity, isNeedWriteKey);
		return result;
	}
	public int desEncryptByTmsKey(MainKeyEntity keyEntity, DesEntity desEncEntity) throws SdkException, CallServiceException{
		int result = mPinpadManager.desEncryptByTmsKey(keyEntity, desEncEntity);
		return result;
	}
	public int desDecryptByPlainKey(DesKeyEntity keyEntity, DesEntity desEncEntity, boolean isNeedWriteKey) throws SdkException, CallServiceException{
		int result = mPinpadManager.desDecryptByPlainKey(keyEntity, desEncEntity, isNeedWriteKey);
		return result;
	}
	public int desDecryptByTmsKey(MainKeyEntity keyEntity, DesEntity desEncEntity) throws SdkException, CallServiceException{
		int result = mPinpadManager.desDecryptByTmsKey(keyEntity, desEncEntity);
		return result;
	}
	/**
	 * Returns the manager's map itself.
	 */
	public Map<String,String> getKSN() throws SdkException, CallServiceException{
		Map<String,String> info = mPinpadManager.getKSN();
		return info;
	}
	public boolean increaseKSN(KsnType ksntype) throws SdkException, CallServiceException{
		boolean flag = mPinpadManager.increaseKSN(ksntype);
		Log.d(TAG, "increaseKSN result:"+flag);
		return flag;
	}
	public String getDiversifiedEncryptData(int desType, String factor, String orgData) throws SdkException, CallServiceException{
		String result = mPinpadManager.getDiversifiedEncryptData(desType,factor,orgData);
		Log.d(TAG, "getDiversifiedEncryptData result:"+result);
		return result;
	}
	public String getDiversifiedDecryptData(int desType, String factor, String orgData) throws SdkException, CallServiceException{
		String result = mPinpadManager.getDiversifiedDecryptData(desType, factor, orgData);
		// decrypted data is not written to the log
		Log.d(TAG, "getDiversifiedEncryptData result:"+(result == null ? "null" : "length " + result.length()));
		return result;
	}
	public byte[] getTidSNEncryptInfo(String randomFactor, int randomFactorLen) throws SdkException, CallServiceException{
		byte[] result = mPinpadManager.getTidSNEncryptInfo(randomFactor, randomFactorLen);
		Log.d(TAG, "getDiversifiedEncryptData result:"+result);
		return result;
	}

}
