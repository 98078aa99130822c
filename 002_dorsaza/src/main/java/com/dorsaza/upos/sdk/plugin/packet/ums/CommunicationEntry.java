/*
 * Exposes two actions, init and send, that drive a shared ConnectManager. init configures host,
 * port, headers and timeout; send decodes a Base64 payload and starts an asynchronous transfer
 * whose reply reaches the caller through a DataTransCallback registered against its context. When
 * send carries an auth argument, buildPacket first builds an authentication packet from a
 * PinPad-derived key and stored preferences, and both are sent together.
 */
package com.dorsaza.upos.sdk.plugin.packet.ums;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.chinaums.connectapi.ConnectManager;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.utils.common.CryptoUtils;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationEntry extends HermesPluginEntry {
    private static final String TAG = "CommunicationEntry";

    /**
     * Taken from ConnectManager's static accessor when the plugin object is created; init
     * configures it and send then uses it.
     */
    private ConnectManager connectManager = ConnectManager.getConnectManager();

    public CommunicationEntry() {
        super("b0eb3ff29488f9f1368c492f604b35a4", "communication_ums", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String pid, String action, JSONArray args, JsCallbackContext context) {
        HermesPluginResult result = null;
        if (action.equals("init")) {
            result = handleInit(args, context);
        } else if (action.equals("send")) {
            result = handleSend(args, context);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    private HermesPluginResult handleInit(JSONArray args, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        /*
           ip,port,tpdu,messageheader,sn,type,timeout
         */
        JSONObject params;
        try {
            // args[0] must be an object, otherwise code 2 is returned before anything is
            // configured.
            params = args.getJSONObject(0);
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
            ip = params.getString("ip");
            port = params.getInt("port");
            tpdu = params.getString("tpdu");
            messageHeader = params.getString("messageHeader");
            sn = params.getString("sn");
            type = params.getString("type");
            // merchantNo must be present or the whole init fails with code 2, although its value
            // is not kept.
            params.getString("merchantNo");
            timeout = params.getInt("timeout");
        } catch (JSONException e) {
            Log.e(TAG, "init failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        connectManager.init(ip, port, tpdu, messageHeader, sn, type, timeout,context.getActivity().getApplicationContext());
        result.setCode(0);
        result.setMessage("Success");
        return result;

    }

    private HermesPluginResult handleSend(JSONArray args, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        String callbackContextId = null;
        String data = null;
        String auth = null;

        try {
            // args[0] is the callback id, args[1] the Base64 payload, and args[2] an optional auth
            // value whose presence, not its content, selects the authenticated path. If the id was
            // read before the failure, the JavaScript side also gets an error callback.
            callbackContextId = args.getString(0);
            data = args.getString(1);
            if (args.length() > 2 && !args.isNull(2)) {
                auth = args.getString(2);
            }
        } catch (JSONException e) {
            Log.e(TAG, "send failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            if (callbackContextId != null) {
                sendErrorCallback(context, callbackContextId, 2, "Bad param");
            }
            return result;
        }

        byte[] payload;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and that case is
            // reported the same way as a missing argument.
            payload = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "send failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            sendErrorCallback(context, callbackContextId, 2, "Bad param");
            return result;
        }

        DataTransCallback callback = new DataTransCallback(this);

        // The id must be set and the callback registered before sending, because DataTransCallback
        // looks the context up by itself when the reply arrives. Each failure path below
        // unregisters it so no entry is left behind.
        context.setCallbackId(callbackContextId);
        registerContext(callback, context);
        int code = 0;
        String message = "Success";

        if (auth != null && !auth.isEmpty()) {
            // buildPacket returns null when there is no PinPad, key derivation returns null or
            // RemoteException is thrown. That, or an empty payload, ends with code 1 and nothing
            // is sent.
            byte[] authPacket = buildPacket(context);
            if (authPacket != null && payload != null && payload.length > 0)
                connectManager.send(authPacket, payload, callback);
            else {
                code = 0x01;
                message = "生成认证报文失败";
                unregisterContext(callback);
            }
        } else {
            if (payload != null && payload.length > 0) {
                Log.e(TAG, "send data length:" + payload.length);
                connectManager.send(payload, callback);
            } else {
                Log.e(TAG, "send failed: bad param");
                code = 2;
                message = "Bad param";
                unregisterContext(callback);
            }
        }

        // Reports only whether the transfer was started; the response data arrives later through
        // the callback.
        result.setCode(code);
        result.setMessage(message);

        return result;
    }


    /**
     * Produces 16 ASCII decimal digits from SecureRandom; for digits 4, 0, 9 the first bytes are
     * 0x34, 0x30, 0x39.
     */
    private byte[] randomDigits() {

        final byte[] rand = new byte[16];
        final StringBuilder stringBuilder = new StringBuilder();
        final SecureRandom random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            stringBuilder.append(random.nextInt(10));

        }
        Log.d(TAG, "random str:" + stringBuilder.toString());
        System.arraycopy(stringBuilder.toString().getBytes(), 0, rand, 0, rand.length);
        return rand;
    }

    /**
     * 构造报文
     *
     * @return 认证报文
     */
    private byte[] buildPacket(JsCallbackContext context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getActivity());

        byte[] random = randomDigits();
        Log.d(TAG, "random:" + random);
        byte[] key = null;
        try {
            // The key slot comes from the master_key_index preference and defaults to 7. The 16
            // random digits are encrypted under that stored key, and the output becomes the key
            // for the next encryption.
            int tmskeyIndex = sharedPreferences.getInt("master_key_index",7);
            Log.d(TAG, "tmskey index:" + tmskeyIndex);
            PinPad pinPad = MainAction.getInstance().getEngine().getPinPad();
            if (pinPad != null) {
                key = pinPad.desByTmsKey(tmskeyIndex, random, random.length, 0, 0);
                if (key == null) {
                    return null;
                }
                Log.d(TAG, "key length:" + key.length);

            } else {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
        String terminaltype = sharedPreferences.getString("terminaltype", "");
        Log.d(TAG, "terminalType:" + terminaltype);
        byte[] b = terminaltype.getBytes();
        // The terminal type is padded with spaces to 24 bytes before encryption; a value longer
        // than 24 bytes makes arraycopy throw.
        byte[] terminalBuf = new byte[24];
        Arrays.fill(terminalBuf, (byte) 0x20);
        System.arraycopy(b, 0, terminalBuf, 0, b.length);
        // encrypt the padded terminal type with the derived key
        String epdata = CryptoUtils.encrypt(key, terminalBuf);
        Log.d(TAG, "epd:" + epdata);
        byte[] epd = new byte[24];
        // Keeps only the first 24 bytes of the encrypted result's text.
        System.arraycopy(epdata.getBytes(), 0, epd, 0, epd.length);
        // The 99 space-filled bytes hold the terminal type at 0 (a 20-byte slot), sn at 20 (a
        // 38-byte slot), the encrypted block at 58 to 81 and the random digits at 82 to 97, and
        // byte 98 receives the LRC.
        byte[] packetBuf = new byte[99];
        int offset = 0;
        Arrays.fill(packetBuf, (byte) 0x20);
        System.arraycopy(b, 0, packetBuf, offset, b.length);
        offset += 20;
        String sn = sharedPreferences.getString("sn", "");
        Log.d(TAG, "sn:" + sn);
        byte[] snbuf = sn.getBytes();
        System.arraycopy(snbuf, 0, packetBuf, offset, snbuf.length);
        offset += 38;
        System.arraycopy(epd, 0, packetBuf, offset, epd.length);
        offset += 24;
        System.arraycopy(random, 0, packetBuf, offset, random.length);

        //包头 包长
        byte[] header = {(byte) 0x00, (byte) packetBuf.length};

        // The check byte is computed over the 16 random digits only, not over the whole body.
        byte[] lrc = {calculateLrc(random)};
        Log.d(TAG, "lrc:" + lrc[0]);
        packetBuf[packetBuf.length - 1] = lrc[0];

        return ByteUtils.merage(header, packetBuf);
    }

    /**
     * @param packetBuf 认证包数据
     * @return 校验位
     */
    private byte calculateLrc(byte[] packetBuf) {
        if (null == packetBuf || packetBuf.length <= 0) {
            return (Byte) null;
        }

        // XORs every byte: for 0x31, 0x32, 0x33 it gives 0x31^0x32 = 0x03, then 0x03^0x33 = 0x30.
        // Index 1 is read directly, so the input must hold at least two bytes.
        byte checkCode = (byte) (packetBuf[0] ^ packetBuf[1]);

        for (int i = 2; i < packetBuf.length; i++) {
            checkCode ^= packetBuf[i];
        }

        return checkCode;
    }
}
