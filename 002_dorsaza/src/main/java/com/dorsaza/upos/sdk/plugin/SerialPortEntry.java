/*
 * Exposes serial ports to JavaScript as a plugin. exec dispatches the action name to open, read,
 * write, flush or close, and each returns a HermesPluginResult whose code is 0 on success. Open
 * creates a SerialPort instance through the base class's plugin registry, opens it, and returns
 * the instance id as the result data; the later calls pass that id back so getPlugin can find the
 * instance. Every close, and every failed open after creation, removes the instance from the
 * registry. Data crosses the boundary as Base64 strings in both directions.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.serialport.SerialPortEnum;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SerialPortEntry extends HermesPluginEntry {

    private static final String TAG = "SerialPortEntry";

    /**
     * Registers the plugin under its id string, name and version, and maps the plugin name
     * "default" to the SerialPort class name.
     */
    public SerialPortEntry() {
        super("3c7e14178cab972ead2467b0392f600b",
                "serial-port",
                "0.1.0");

        registerPlugin("default", "com.dorsaza.upos.sdk.plugin.SerialPort");
    }

    /**
     * Action names are matched exactly and case-sensitively, and an unknown action returns code 8.
     * Every action answers through the returned result; callbackContext is handed to openPort but
     * not used there.
     */
    @Override
    public HermesPluginResult exec(String instanceId, String action,
            JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = null;
        if(action.equals("close")){
            result = loadClass(instanceId);
        }else if (action.equals("flush")) {
            result = flushPort(instanceId);
        }else if (action.equals("read")){
            result = readPort(instanceId,args);
        }else if (action.equals("write")){
            result = writePort(instanceId,args);
        }else if (action.equals("open")){
            result = openPort(args,callbackContext);
        }else{
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * 串口资源释放
     */
    private HermesPluginResult loadClass(String instanceId){
        // Closes the port, then always removes the id from the registry, even when close returns a
        // non-zero code. That code is passed back as the result code, and a missing instance gives
        // code 7.
        HermesPluginResult result = new HermesPluginResult();
        String message = "Success";
        int code = 0;
        SerialPort instance = (SerialPort) getPlugin(instanceId);
        if(instance != null) {
            int retCode = instance.close();
            if (retCode != 0) {//close失败
                message = "close fail";
                code = retCode;
            }

        }else{
            Log.w(TAG, "close, but instance not found");
            message = "Instance not found";
            code = 7;
        }
        result.setMessage(message);
        result.setCode(code);
        removePlugin(instanceId);
        return result;
    }

    /**
     * 缓冲区刷新
     */
    private HermesPluginResult flushPort(String instanceId) {
        // Any value returned by flush is ignored, so the result is code 0 whenever the instance
        // exists. The registry is left unchanged.
        HermesPluginResult result = new HermesPluginResult();
        String message = "Success";
        int code = 0;
        SerialPort instance = (SerialPort) getPlugin(instanceId);
        if(instance != null) {
            instance.flush();
        }else{
            Log.w(TAG, "close, but instance not found");
            message = "Instance not found";
            code = 7;
        }
        result.setMessage(message);
        result.setCode(code);
        return result;
    }

    /**
     * 读端口
     */
    private HermesPluginResult readPort(String instanceId, JSONArray args) {
        // args[0] is the byte count and args[1] the timeout, and both must be non-negative or the
        // result is code 2. A missing or non-integer entry gives code 1.
        Log.e("SerialPort","read instanceId："+instanceId);
        HermesPluginResult result = new HermesPluginResult();
        String message = "Success";
        int code = 0;
        int dataLen = -1, timeout = -1;
        SerialPort instance = (SerialPort) getPlugin(instanceId);
        try {
            if (instance != null) {
                dataLen = args.getInt(0);
                timeout = args.getInt(1);
                if (dataLen < 0 || timeout < 0) {
                    message = "Bad param";
                    code = 2;
                } else {
                    // The buffer is sized to the request, and only the first retCode bytes are
                    // encoded. For example, asking for 16 bytes and receiving 5 returns those 5
                    // bytes as Base64. A retCode of 0 or below becomes the result code with "read
                    // fail", and a dataLen of 0 always ends that way.
                    byte[] data = new byte[dataLen];
                    int retCode = instance.read(data, dataLen, timeout);
                    if (retCode > 0 && data != null && data.length > 0) {
                        String dataBuff = Base64.encodeToString(data, 0, retCode, Base64.DEFAULT);
                        result.setData(dataBuff);
                    } else {
                        message = "read fail";
                        code = retCode;
                    }
                    Log.e("SerialPort","read data："+ByteUtils.byteArray2HexString(data));
                }
            } else {
                Log.w(TAG, "close, but instance not found");
                message = "Instance not found";
                code = 7;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = "Json exception";
            code = 1;
        }
        result.setMessage(message);
        result.setCode(code);
        return result;
    }

    /**
     * 写端口
     */
    private HermesPluginResult writePort(String instanceId, JSONArray args) {
        // args[0] must be a non-empty Base64 string. An empty string or an undecodable one gives
        // code 2.
        Log.e("SerialPort","write instanceId："+instanceId);
        HermesPluginResult result = new HermesPluginResult();
        String message = "Success";
        int code = 0;
        byte[] data = null;
        SerialPort instance = (SerialPort)getPlugin(instanceId);
        try {
            if (instance != null) {
                String dataBufferBase64 = args.getString(0);
                if(dataBufferBase64 == null || dataBufferBase64.isEmpty()){
                    message = "Bad param";
                    code = 2;
                }else {
                    Log.e("SerialPort", "write data_base64：" + dataBufferBase64);
                    try {
                        data = Base64.decode(dataBufferBase64, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        data = null;
                    }
                    if (data == null) {
                        Log.e(TAG, "write failed: bad data param");
                        message = "Bad param";
                        code = 2;
                    } else {
                        // The whole decoded buffer is written in one call. A return of 0 or below
                        // is passed back as the code, and any positive return counts as success.
                        int retCode = instance.write(data, data.length);
                        if (retCode <= 0) {
                            message = "write fail";
                            code = retCode;
                        }
                    }
                }
            } else {
                Log.w(TAG, "close, but instance not found");
                message = "Instance not found";
                code = 7;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = "Json exception";
            code = 1;
        }
        result.setMessage(message);
        result.setCode(code);
        return result;
    }

    /**
     * 打开端口
     */
    private HermesPluginResult openPort(JSONArray args, JsCallbackContext callbackContext) {
        // args[0] names the port, and args[1] is a configuration string handed to open unchanged.
        // A missing or empty entry returns code 2 before any instance is created.
        HermesPluginResult result = new HermesPluginResult();
        String message = "Success";
        int code = 0, instanceID;
        String serialType = null, config = null;
        SerialPortEnum serialPortEnum;
        try {
            serialType = args.getString(0);
            config = args.getString(1);
            if (serialType == null || serialType.isEmpty()
                    || config == null || config.isEmpty()) {
                code = 2;
                message = "Bad param";
                result.setCode(code);
                result.setMessage(message);
                return result;
            }
        } catch (JSONException e) {
            Log.e(TAG, "open failed: bad param");
            code = 2;
            message = "Bad param";
            result.setCode(code);
            result.setMessage(message);
            return result;
        }
        SerialPort instance = (SerialPort) createDefaultPlugin();
        if (instance == null) {
            Log.e(TAG, "create instance failed");
            code = 6;
            message = "Create instance failed";
            result.setCode(code);
            result.setMessage(message);
            return result;
        }
        // The id, as a decimal string, is the handle the caller passes to read, write, flush and
        // close, and it is the key used by removePlugin.
        instanceID = instance.getInstanceId();
        Log.e("SerialPortEntry","open instanceId："+instanceID);
        try {
            if (instance != null) {
                // The port name is parsed only after the instance exists. An unrecognised name
                // such as "COM5" therefore creates an instance, removes it, and returns code 2.
                serialPortEnum = parseSerialPortEnum(serialType);
                if (serialPortEnum == null) {
                    code = 2;
                    message = "Bad param";
                    removePlugin(Integer.toString(instanceID));
                } else {
                    // On a non-zero open code the instance is removed and that code is returned.
                    // Exceptions also remove the instance and map to code 4 for SdkException or
                    // code 5 for CallServiceException.
                    int retCode = instance.open(serialPortEnum, config);
                    if (retCode != 0) {
                        message = "open fail";
                        code = retCode;
                        removePlugin(Integer.toString(instanceID));
                    } else {
                        result.setData(Integer.toString(instanceID));
                    }
                }
            }else{
                Log.w(TAG, "open, but instance not found");
                message = "Instance not found";
                code = 7;
            }
        } catch (SdkException e) {
            e.printStackTrace();
            message = "Sdk Exception";
            code = 4;
            removePlugin(Integer.toString(instanceID));
        } catch (CallServiceException e) {
            e.printStackTrace();
            message = "Call Service Exception";
            code = 5;
            removePlugin(Integer.toString(instanceID));
        }
        result.setMessage(message);
        result.setCode(code);
        return result;
    }

    /**
     * Case and surrounding whitespace are ignored, so " com2 " gives COM2, and any name other than
     * COM1 to COM4 gives null. serialType must be non-null, which openPort checks first.
     */
    private SerialPortEnum parseSerialPortEnum(String serialType) {
        SerialPortEnum ret = null;
        if("COM1".equals(serialType.toUpperCase().trim())){
            ret = SerialPortEnum.COM1;
        }else if("COM2".equals(serialType.toUpperCase().trim())){
            ret = SerialPortEnum.COM2;
        }else if("COM3".equals(serialType.toUpperCase().trim())){
            ret = SerialPortEnum.COM3;
        }else if("COM4".equals(serialType.toUpperCase().trim())){
            ret = SerialPortEnum.COM4;
        }
        return ret;
    }
}
