/*
 * Wraps a PinPadManager for script-facing callers. initModule creates the manager and must run
 * first, because every other method calls through pinPadManager, which is null until then. Most
 * methods forward their arguments, return the manager's value unchanged and let SdkException and
 * CallServiceException propagate. The two PIN entry methods share inputListener, so only one entry
 * can be outstanding: the listener is created and registered with the caller's context when entry
 * starts, and cleared by cancelInput or when starting fails.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginInstance;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.pinpad.DesEntity;
import com.dorsaza.upos.sdk.pinpad.DesKeyEntity;
import com.dorsaza.upos.sdk.pinpad.InputModeEnum;
import com.dorsaza.upos.sdk.pinpad.MacEntity;
import com.dorsaza.upos.sdk.pinpad.MainKeyEntity;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.PinPadManager;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.PinPadMode;

import java.util.Map;

public class PinPad extends HermesPluginInstance {
    private static final String LOG_TAG = "Pinpad";

    /**
     * Created by initModule; each further initModule call replaces it with a new manager.
     */
    private PinPadManager pinPadManager;

    /**
     * Non-null while a PIN entry started here is outstanding; it is the guard that makes a second
     * entry return 1.
     */
    PinPadListener inputListener = null;

    /**
     * Returns initPedModule's code unchanged.
     */
    public int initModule(PinPadTypeEnum type, JsCallbackContext context)
            throws SdkException, CallServiceException {
        pinPadManager = new PinPadManager();
        return pinPadManager.initPedModule(type);
    }

    public void reset() {

    }

    /**
     * Returns 0 once getPin has been called and 1 if an entry is already outstanding. The listener
     * handed to getPin is the one registered with this context, so whatever it reports goes to
     * this caller.
     */
    public int inputOnlinePin(WorkKeyEntity workKeyEntity, PinEntity entity,
            JsCallbackContext context) throws SdkException, CallServiceException {
        int result = 0;

        if (inputListener == null) {
            inputListener = new PinPadListener(this);
            registerContext(inputListener, context);
            // If getPin throws, the finally block unregisters and clears the listener before the
            // exception propagates, so a failed start does not make later entries return 1.
            boolean started = false;
            try {
                pinPadManager.getPin(workKeyEntity, entity, inputListener);
                started = true;
            } finally {
                if (!started) {
                    unregisterContext(inputListener);
                    inputListener = null;
                }
            }
        } else {
            Log.w(LOG_TAG, "inputOnlinePin: listener already exist");
            result = 1;
        }

        return result;
    }

    /**
     * Stops input in the manager first, then tells the pending caller: code 3 "Canceled" when
     * stopInput returned true, code 1 otherwise. In both cases the listener is unregistered and
     * cleared so a new entry can start; if stopInput throws, the listener stays in place.
     */
    public boolean cancelInput() throws SdkException, CallServiceException {
        boolean bResult = pinPadManager.stopInput();

        if (inputListener != null) {
            JsCallbackContext context = findContext(inputListener);
            if (bResult) {
                sendErrorResult(context, 3, "Canceled");
            } else {
                sendErrorResult(context, 1, "cancel input failed");
            }
            unregisterContext(inputListener);
            inputListener = null;
        } else {
            Log.w(LOG_TAG, "inputOnlinePin: listener already exist");
        }

        return bResult;
    }

    /**
     * This overload and writeMainKeyWithIndex reach the manager's two writeMKey variants, passing
     * isEnc through.
     */
    public int writeMainKey(MainKeyEntity mainKeyEntity, boolean isEnc)
            throws SdkException, CallServiceException {
        return pinPadManager.writeMKey(mainKeyEntity, isEnc);
    }

    public int writePlainDesKey(DesKeyEntity desKeyEntity) throws SdkException, CallServiceException {
        return pinPadManager.writePlainDesKey(desKeyEntity);
    }

    public int writeMainKeyWithIndex(MainKeyEntity mainKeyEntity, int index, boolean isEnc)
            throws SdkException, CallServiceException {
        return pinPadManager.writeMKey(mainKeyEntity, index, isEnc);
    }

    public int writeWorkKey(WorkKeyEntity workKeyEntity) throws SdkException, CallServiceException {
        return pinPadManager.writeWkey(workKeyEntity);
    }

    public byte[] getRandom() throws SdkException, CallServiceException {
        return pinPadManager.getRandom();
    }

    public boolean format() throws SdkException, CallServiceException {
        return pinPadManager.format();
    }

    /**
     * Follows the same single-entry rule and failure cleanup as inputOnlinePin, using getText
     * instead. Because both methods share inputListener, an online and an offline entry cannot
     * overlap.
     */
    public int inputOfflinePin(InputModeEnum inputModeEnum, JsCallbackContext context)
            throws SdkException, CallServiceException {
        int result = 0;

        if (inputListener == null) {
            inputListener = new PinPadListener(this);
            registerContext(inputListener, context);
            boolean started = false;
            try {
                pinPadManager.getText(inputListener, inputModeEnum);
                started = true;
            } finally {
                if (!started) {
                    unregisterContext(inputListener);
                    inputListener = null;
                }
            }
        } else {
            Log.w(LOG_TAG, "inputOfflinePin: listener already exist");
            result = 1;
        }

        return result;
    }

    public void displayText(String text, int offset) throws SdkException, CallServiceException {
        pinPadManager.ppDispText(text, offset);
    }

    public void clearScreen(int offset) throws SdkException, CallServiceException {
        pinPadManager.ppScrClr(offset);
    }

    public byte[] calcWorkKeyCheckValue(WorkKeyEntity workKeyEntity)
            throws SdkException, CallServiceException {
        return pinPadManager.calcWKeyCheckValue(workKeyEntity);
    }

    public int calcMac(WorkKeyEntity workKeyEntity, MacEntity macEntity)
            throws SdkException, CallServiceException {
        return pinPadManager.calMac(workKeyEntity, macEntity);
    }

    public int desEncrypt(WorkKeyEntity workKeyEntity, DesEntity desEntity)
            throws SdkException, CallServiceException {
        return pinPadManager.desEncrypt(workKeyEntity, desEntity);
    }

    public int desEncryptByPlainKey(DesKeyEntity desKeyEntity, DesEntity desEntity, boolean isEnc)
            throws SdkException, CallServiceException {
        return pinPadManager.desEncryptByPlainKey(desKeyEntity, desEntity, isEnc);
    }

    public int desEncryptByTmsKey(MainKeyEntity mainKeyEntity, DesEntity desEntity)
            throws SdkException, CallServiceException {
        return pinPadManager.desEncryptByTmsKey(mainKeyEntity, desEntity);
    }

    public int desDecryptByPlainKey(DesKeyEntity desKeyEntity, DesEntity desEntity, boolean isEnc)
            throws SdkException, CallServiceException {
        return pinPadManager.desDecryptByPlainKey(desKeyEntity, desEntity, isEnc);
    }

    public int desDecryptByTmsKey(MainKeyEntity mainKeyEntity, DesEntity desEntity)
            throws SdkException, CallServiceException {
        return pinPadManager.desDecryptByTmsKey(mainKeyEntity, desEntity);
    }

    /**
     * The manager's map is returned as-is, without copying or typing.
     */
    public Map getKsn() throws SdkException, CallServiceException {
        return pinPadManager.getKSN();
    }

    /**
     * The boolean from the manager is logged and returned unchanged.
     */
    public boolean increaseKsn(PinPadMode pinPadMode) throws SdkException, CallServiceException {
        boolean b = pinPadManager.increaseKSN(pinPadMode);
        Log.d(LOG_TAG, "increaseKSN result:" + b);
        return b;
    }

    /**
     * The result string is logged in full before being returned.
     */
    public String getDiversifiedEncryptData(int index, String mesData, String ksn)
            throws SdkException, CallServiceException {
        String s = pinPadManager.getDiversifiedEncryptData(index, mesData, ksn);
        Log.d(LOG_TAG, "getDiversifiedEncryptData result:" + s);
        return s;
    }

    public String getDiversifiedDecryptData(int index, String mesData, String ksn)
            throws SdkException, CallServiceException {
        String sb = pinPadManager.getDiversifiedDecryptData(index, mesData, ksn);
        // the decrypted data itself is not logged
        Log.d(LOG_TAG, "getDiversifiedDecryptData result received:" + (sb != null));
        return sb;
    }

    public byte[] getTidSnEncryptInfo(String tidSN, int mode)
            throws SdkException, CallServiceException {
        byte[] resultByte = pinPadManager.getTidSNEncryptInfo(tidSN, mode);
        Log.d(LOG_TAG, "getDiversifiedEncryptData result:" + resultByte);
        return resultByte;
    }

    public int generateDeviceKey() throws SdkException, CallServiceException {
        return pinPadManager.generateDeviceKey();
    }

    public Bundle getDeviceKey() throws SdkException, CallServiceException {
        return pinPadManager.getDeviceKey();
    }

    public Bundle getPosPublicKey() throws SdkException, CallServiceException {
        return pinPadManager.getPosPublicKey();
    }

    public int setMasterKey(byte[] data) throws SdkException, CallServiceException {
        return pinPadManager.setMasterKey(data);
    }

    public int setPinpadInfo(Bundle data) throws SdkException, CallServiceException {
      return pinPadManager.setPinpadInfo(data);
    }
}
