/*
 * Exposes a ConnectManager host link to the JavaScript side as a Hermes plugin with two actions.
 * init hands connection settings to the shared ConnectManager, and send transmits a Base64 packet
 * through it, optionally preceded by an authentication packet. exec returns an immediate
 * HermesPluginResult: 0 for success, 1 for a failed authentication packet, 2 for a bad parameter,
 * and 8 for an unknown action. The host's reply arrives later in DataTransListener, which finds
 * the callback context that send registered for it and unregisters it before answering.
 */
package com.dorsaza.upos.sdk.plugin.packet.ums;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.chinaums.connectapi.ConnectManager;
import com.chinaums.connectapi.OnDataTransListener;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.utils.common.DESUtils;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationEntry extends HermesPluginEntry {
    private static final String TAG = "CommunicationEntry";

    /**
     * Obtained once in the constructor and shared by init and send.
     */
    private ConnectManager mConnectManager;

    public CommunicationEntry() {
        super("b0eb3ff29488f9f1368c492f604b35a4", "communication_ums", "0.1.0");

        mConnectManager = ConnectManager.getConnectManager();
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action,
                                   JSONArray args,
                                   JsCallbackContext callbackContext) {
        HermesPluginResult result = null;
        switch (action) {
            case "init":
                result = init(args, callbackContext);
                break;
            case "send":
                result = send(args, callbackContext);
                break;
            default:
                result = new HermesPluginResult();
                result.setCode(8);
                result.setMessage("Command not support");
                break;
        }

        return result;
    }

    /**
     * Expects args[0] to be an object holding ip, port, tpdu, messageHeader, sn, type, merchantNo
     * and timeout. If any of these is missing or of the wrong type, the call returns code 2 and
     * nothing reaches the manager.
     */
    private HermesPluginResult init(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONObject options = null;
        try {
            options = args.getJSONObject(0);

        } catch (JSONException e) {
            Log.e(TAG, "init failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        String ip;
        int port;
        String tpdu;
        String messageHeader;
        String sn;
        String type;
        int timeout;
        try {
            ip = options.getString("ip");
            port = options.getInt("port");
            tpdu = options.getString("tpdu");
            messageHeader = options.getString("messageHeader");
            sn = options.getString("sn");
            type = options.getString("type");
            // required, but not passed on
            options.getString("merchantNo");
            timeout = options.getInt("timeout");
        } catch (JSONException e) {
            Log.e(TAG, "init failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        mConnectManager.init(ip, port, tpdu, messageHeader, sn, type, timeout, callbackContext.getActivity().getApplicationContext());

        result.setCode(0);
        result.setMessage("Success");
        return result;
    }

    // 通信回调
    class DataTransListener implements OnDataTransListener {
        @Override
        public void onResult(int retCode, String retMsg, byte[] data) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            // The context is fetched and then unregistered before replying, so a registration
            // lasts only from send until this result.
            removeCallback(this);

            JSONArray params = new JSONArray();
            if (retCode == 0) {
                params.put(null);

                String data_base64 = Base64.encodeToString(data, Base64.DEFAULT);
                params.put(data_base64);
            }
            else {
                Log.e(TAG, "data trans failed: retCode=" + retCode + ", retMsg=" + retMsg);
                JSONObject err = genJsErrorResult(retCode, retMsg);
                params.put(err);
            }

            callbackContext.sendJsCallback(params);
        }
    }

    /**
     * args[0] is the JavaScript callback id, args[1] the Base64 payload, and args[2] is optional.
     * Only whether args[2] is a non-empty string matters: its contents are not sent, and authorize
     * builds the authentication packet instead.
     */
    private HermesPluginResult send(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        String data_base64 = null;
        byte[] data;
        String certificate_base64 = null;

        try {
            callbackId = args.getString(0);
            data_base64 = args.getString(1);

            if (args.length() > 2) {
                if (!args.isNull(2)) {
                    certificate_base64 = args.getString(2);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "send failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");

            if (callbackId != null) {
                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            }

            return result;
        }

        try {
            data = Base64.decode(data_base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "send failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            return result;
        }

        // 注册回调
        DataTransListener listener = new DataTransListener();
        // The listener must be registered before mConnectManager.send, because onResult uses it to
        // find this callback context. Every path that does not send removes it again.
        callbackContext.setCallbackId(callbackId);
        addCallback(listener, callbackContext);

        int code = 0;
        String msg = "Success";

        // 表示需要鉴权
        if ((certificate_base64 != null) && (!certificate_base64.isEmpty()) ) {
            byte[] certificate = authorize(callbackContext);
            if ((certificate == null) || (data == null) || (data.length <= 0)) {
                code = 1;
                msg = "生成认证报文失败";
                removeCallback(listener);
            } else {
                mConnectManager.send(certificate, data, listener);
            }
        }
        else {
            if ((data == null) || (data.length <= 0)) {
                Log.e(TAG, "send failed: bad param");
                code = 2;
                msg = "Bad param";
                removeCallback(listener);
            } else {
                Log.d(TAG, "send data length:" + data.length);
                mConnectManager.send(data, listener);
            }
        }

        // The returned code only reports whether the send was dispatched; the host's reply reaches
        // JavaScript through DataTransListener.
        result.setCode(code);
        result.setMessage(msg);

        return result;
    }

    /**
     * Produces 16 ASCII decimal digits from SecureRandom, so each byte is in 0x30..0x39 and the
     * 16-byte copy takes the whole string.
     */
    private byte[] getRandom() {
        StringBuilder str = new StringBuilder();
        Random random = new SecureRandom();
        for(int i = 0; i < 16; ++i) {
            str.append(random.nextInt(10));
        }

        byte[] certificate = new byte[16];
        Log.d(TAG, "random str:" + str.toString());
        System.arraycopy(str.toString().getBytes(), 0, certificate, 0, 16);

        return certificate;
    }

    /**
     * Builds a 2-byte length 0x0063 (99) followed by 99 bytes, with unused bytes left as spaces.
     * The layout is terminal type at 0, sn at 20, 24 bytes of 3DES output at 58, the 16 random
     * digits at 82, and an XOR check byte at 98. Returns null if there is no pin pad, if
     * desByTmsKey returns null, or if a RemoteException occurs.
     */
    private byte[] authorize(JsCallbackContext callbackContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(callbackContext.getActivity());

        byte[] random = getRandom();
        Log.d(TAG, "random:" + random);

        byte[] key = null;
        try {
            // TMS密钥索引
            int currentKey = sp.getInt("master_key_index", 7);
            Log.d(TAG, "tmskey index:" + currentKey);

            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            if (pinpad != null) {
                key = pinpad.desByTmsKey(currentKey, random, random.length, 0, 0);
                if (key == null) {
                    return null;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (key == null) {
            return null;
        }

        // 终端型号
        String terminalType = sp.getString("terminaltype", "");
        Log.d(TAG, "terminalType:" + terminalType);

        byte[] tt = terminalType.getBytes();

        // 不足24位用空格补齐
        byte[] ed = new byte[24];
        // The terminal type is space-padded to 24 bytes, a multiple of the 8-byte DES block,
        // before encryption.
        Arrays.fill(ed, (byte)0x20);
        System.arraycopy(tt, 0, ed, 0, tt.length);
        String epd = DESUtils.encrypt_3DES(key, ed);
        Log.d(TAG, "epd:" + epd);

        byte[] adata = new byte[24];
        System.arraycopy(epd.getBytes(), 0, adata, 0, adata.length);

        // 总长度为99
        byte[] rsltData = new byte[99];
        // 全部填充0x20 ascii空格
        Arrays.fill(rsltData, (byte)0x20);

        int offset = 0;
        System.arraycopy(tt, 0, rsltData, offset, tt.length);
        // The field widths 20, 38, 24 and 16 sum to 98, leaving only the last byte for the check
        // value.
        offset += 20;
        String sn = sp.getString("sn", "");
        Log.d(TAG, "sn:" + sn);
        byte[] snb = sn.getBytes();
        System.arraycopy(snb, 0, rsltData, offset, snb.length);
        offset += 38;
        System.arraycopy(adata, 0, rsltData, offset, adata.length);
        offset += 24;
        System.arraycopy(random, 0, rsltData, offset, random.length);

        // 2字节长度
        byte[] len = {0x00, 0x63};

        // 异或和
        byte lrc = calLRC(random);
        Log.d(TAG, "lrc:" + lrc);
        // The check byte covers only the 16 random digits, not the whole packet.
        rsltData[rsltData.length - 1] = lrc;

        return ByteUtils.merage(len, rsltData);
    }

    /**
     * XORs all the bytes together; for the digits "123" that is 0x31 ^ 0x32 ^ 0x33 = 0x30.
     */
    private byte calLRC(byte[] random) {
        if ((random == null) || (random.length <= 0)) {
            return ((Byte) null).byteValue();
        }

        byte result = (byte) (random[0] ^ random[1]);
        for (int i = 2; i < random.length; i++) {
            result = (byte) (result ^ random[i]);
        }
        return result;
    }
}
