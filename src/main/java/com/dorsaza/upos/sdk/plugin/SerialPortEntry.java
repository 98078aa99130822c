/*
 * Exposes serial ports to the JS layer as numbered plugin instances. open validates the port name
 * and config, creates a SerialPort instance through the base class, opens it on COM1 to COM4, and
 * returns the instance id as the result data. close, flush, read and write look that id up again
 * with getPlugin. Bytes cross the boundary as Base64 text in both directions. Codes include 2 for
 * bad parameters, 7 for an unknown instance and 1 for JSON errors, and a non-zero port return
 * value is copied into the code.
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


    public SerialPortEntry() {
        super("3c7e14178cab972ead2467b0392f600b", "serial-port", "0.1.0");

        // Registers the SerialPort class by its fully qualified name under "default". open casts
        // what createPluginInstance returns to SerialPort, and the other handlers cast what
        // getPlugin returns.
        addSubPlugin("default", "com.dorsaza.upos.sdk.plugin.SerialPort");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String method, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult hermesPluginResult = null;
        if( method.equals("close")) {
            hermesPluginResult=close(instanceId);
        }else if( method.equals("flush")){
            hermesPluginResult=flush(instanceId);
        }else if( method.equals("read") ){
            hermesPluginResult=read(instanceId,args);
        }else if( method.equals("write") ){
            hermesPluginResult=write(instanceId,args);
        }else if( method.equals("open")){
            hermesPluginResult=open(args,callbackContext);
        }else {
            hermesPluginResult = new HermesPluginResult();
            hermesPluginResult.setCode(8);
            hermesPluginResult.setMessage("Command not support");
        }
        return hermesPluginResult;
    }

    /**
     * A non-zero close result becomes the code, so -1 gives code -1 with "close fail".
     */
    private HermesPluginResult close(String instanceId){
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        SerialPort serial = (SerialPort) getPlugin(instanceId);
        String message = "Success";
        int code = 0;
        if( serial != null ){
            int result = serial.close();
            if(result != 0  ){
                message = "close fail";
                code = result;
            }
        }else{
            Log.w(TAG,"close, but instance not found");
            message = "Instance not found";
            code = 7;
        }

        hermesPluginResult.setMessage(message);
        hermesPluginResult.setCode(code);

        // The instance is unregistered in every branch, including a failed close, so its id is
        // unusable afterwards.
        removePluginInstance(instanceId);

        return hermesPluginResult;
    }

    private HermesPluginResult flush(String instanceId){
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        SerialPort serial = (SerialPort) getPlugin(instanceId);
        String message = "Success";
        int code = 0;
        if( serial != null ){
            // The return value of flush is ignored, so a found instance always reports code 0.
            serial.flush();
        }else{
            Log.w(TAG,"close, but instance not found");
            message = "Instance not found";
            code = 7;
        }

        hermesPluginResult.setMessage(message);
        hermesPluginResult.setCode(code);

        return hermesPluginResult;
    }

    private HermesPluginResult read(String instanceId, JSONArray args){
        Log.e("SerialPort", "read instanceId："+instanceId);
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        SerialPort serial = (SerialPort) getPlugin(instanceId);
        String message = "Success";
        int code = 0;
        try {
            if( serial != null ){
                // args[0] is the maximum byte count and args[1] the timeout, both forwarded to the
                // port.
                int dataLen=args.getInt(0);
                int timeout=args.getInt(1);
                // Negative values are rejected before a buffer is allocated.
                if(dataLen<0||timeout<0){
                    message = "Bad param";
                    code = 2;
                }else {
                    byte[] data = new byte[dataLen];
                    // Only the first result bytes of the buffer are encoded. A dataLen of 0 passes
                    // the check above but ends as "read fail", because the buffer is empty.
                    int result = serial.read(data,dataLen,timeout);
                    if(result > 0 && data != null && data.length > 0){
                        String num_base64 = Base64.encodeToString(data, 0, result, Base64.DEFAULT);
                        hermesPluginResult.setData(num_base64);
                    }else{
                        message = "read fail";
                        // A non-positive result is copied into the code, so a result of 0 gives
                        // code 0 together with "read fail" and no data.
                        code = result;
                    }
                    // Logs the whole buffer, not just the bytes read: with dataLen 8 and result 3,
                    // five trailing zero bytes appear in the hex output.
                    Log.e("SerialPort","read data："+ByteUtils.byteArray2HexString(data));
                }

            }else{
                Log.w(TAG,"close, but instance not found");
                message = "Instance not found";
                code = 7;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = "Json exception";
            code = 1;
        }

        hermesPluginResult.setMessage(message);
        hermesPluginResult.setCode(code);

        return hermesPluginResult;

    }

    private HermesPluginResult write(String instanceId, JSONArray args){
        Log.e("SerialPort", "write instanceId："+instanceId);
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        SerialPort serial = (SerialPort) getPlugin(instanceId);
        String message = "Success";
        int code = 0;
        try {
            if( serial != null ){
                // args[0] must be non-empty Base64 text of the bytes to send.
                String data_base64=args.getString(0);
                byte[] data=null;
                if(data_base64==null || data_base64.isEmpty()){
                    message = "Bad param";
                    code = 2;
                }else {
                    Log.e("SerialPort", "write data_base64："+data_base64);
                    try {
                        // Base64.decode throws IllegalArgumentException on malformed input such as
                        // bad padding, and the catch turns that into the "Bad param" path below.
                        data =Base64.decode(data_base64, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        data = null;
                    }

                    if (data == null) {
                        Log.e(TAG, "write failed: bad data param");
                        message = "Bad param";
                        code = 2;
                    } else {
                        int result = serial.write(data, data.length);
                        // Any positive result counts as success, even when fewer bytes than
                        // data.length were written, for example 4 of 10.
                        if (result <= 0) {
                            message = "write fail";
                            code = result;
                        }
                    }

                }

            }else{
                Log.w(TAG,"close, but instance not found");
                message = "Instance not found";
                code = 7;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = "Json exception";
            code = 1;
        }

        hermesPluginResult.setMessage(message);
        hermesPluginResult.setCode(code);


        return hermesPluginResult;
    }

    private HermesPluginResult open(JSONArray args,JsCallbackContext callbackContext){
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        String portName=null;
        String config=null;
        try {
            // args[0] is the port name and args[1] a config string handed to SerialPort.open as
            // is. Both are checked before an instance is created, so bad arguments leave nothing
            // registered.
            portName=args.getString(0);
            config=args.getString(1);
            if(portName==null||portName.isEmpty()||config==null||config.isEmpty()){
                hermesPluginResult.setCode(2);
                hermesPluginResult.setMessage("Bad param");
                return hermesPluginResult;
            }
        } catch (JSONException e) {
            Log.e(TAG, "open failed: bad param");
            hermesPluginResult.setCode(2);
            hermesPluginResult.setMessage("Bad param");
            return hermesPluginResult;
        }
        SerialPort serial = (SerialPort) createPluginInstance();
        if( serial == null){
            Log.e(TAG, "create instance failed");
            hermesPluginResult.setCode(6);
            hermesPluginResult.setMessage("Create instance failed");
            return hermesPluginResult;
        }
        // The numeric id is converted to a string both to return it and to remove it, matching the
        // string instanceId that exec later receives.
        int instanceId=serial.getInstanceId();
        Log.e(TAG, "open instanceId："+instanceId);

        String message = "Success";
        int code = 0;
        try {
            if( serial != null ){
                SerialPortEnum serialPortEnum=skip(portName);
                if(serialPortEnum==null){
                    message = "Bad param";
                    code = 2;
                    // For example, "COM5" maps to no port, so the instance just created is removed
                    // and code 2 is returned.
                    removePluginInstance(Integer.toString(instanceId));
                }else {
                    int result = serial.open(serialPortEnum, config);
                    if (result != 0) {
                        message = "open fail";
                        code = result;
                        // Every failure after creation removes the instance, so only a successful
                        // open leaves an id registered.
                        removePluginInstance(Integer.toString(instanceId));
                    } else {
                        hermesPluginResult.setData(Integer.toString(instanceId));
                    }
                }
            }else{
                Log.w(TAG,"open, but instance not found");
                message = "Instance not found";
                code = 7;
            }
        } catch (SdkException e) {
            e.printStackTrace();
            message = "Sdk Exception";
            code = 4;
            removePluginInstance(Integer.toString(instanceId));
        } catch (CallServiceException e) {
            e.printStackTrace();
            message = "Call Service Exception";
            code = 5;
            removePluginInstance(Integer.toString(instanceId));
        }

        hermesPluginResult.setMessage(message);
        hermesPluginResult.setCode(code);

        return hermesPluginResult;

    }

    /**
     * The name is upper-cased and then trimmed, so " com3 " maps to COM3, while anything other
     * than COM1 to COM4 returns null. open has already checked that portName is non-null and
     * non-empty.
     */
    private SerialPortEnum skip(String portName){
        SerialPortEnum serialPort=null;
        if("COM1".equals(portName.toUpperCase().trim())){
            serialPort=SerialPortEnum.COM1;
        }else if("COM2".equals(portName.toUpperCase().trim())){
            serialPort=SerialPortEnum.COM2;
        }else if("COM3".equals(portName.toUpperCase().trim())){
            serialPort=SerialPortEnum.COM3;
        }else if("COM4".equals(portName.toUpperCase().trim())){
            serialPort=SerialPortEnum.COM4;
        }
        return  serialPort;
    }
}
