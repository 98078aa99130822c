/*
 * Keeps per-business status flags as one JSON object in a file under a fixed resource directory,
 * and reads or changes them for script callers through exec. exec picks setAppStatus or
 * getAppStatus by command name. Each reads key and bussinessId from param, uses isInResourceDir to
 * check that the resolved file stays inside the directory, and then calls one getter or setter per
 * key. Getters return a boolean and treat a missing file as false. Setters read the whole object,
 * replace one key and rewrite the file. Result codes are 0 success, 1 JSON or read failure, 2 bad
 * parameter, 8 unknown command and 10 I/O failure.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 此类的设计用于存取业务需要记录的状态、信息等。
 * 默认系统设计提供了存储这些数据的路径，通过文件系统对其进行存取。
 * 当前仅可设置两项：NeedSettle、NeedUploadTx
 */
public class AppStatusAccessor extends HermesPluginEntry {

    private final static String TAG = "AppStatusAccessor";

    /**
     * Every path is built as PATH_RESOURCE + bussinessId + APP_STATUS_FILE_NAME, so "shop1" gives
     * /Share/UmsTssMaster/resource/shop1//App.Status.json, and java.io.File collapses the doubled
     * slash.
     */
    private final String PATH_RESOURCE = "/Share/UmsTssMaster/resource/";
    private final String APP_STATUS_FILE_NAME = "/App.Status.json";

    public AppStatusAccessor() {
        super("aa0bdc5b6b80f779518646bf4b400b4b",
                "app-status-accessor",
                "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String command, JSONArray param, JsCallbackContext ctx) {
        HermesPluginResult result = null;
        // Matches the exact, case-sensitive command name; anything else gets code 8 and no data.
        if(command.equals("setAppStatus")) {
            result = setAppStatus(param, ctx);
        }else if(command.equals("getAppStatus")){
            result = getAppStatus(param, ctx);
        }else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    /**
     * Expects param as [key, bussinessId, value], with value kept as a raw Object so the setter
     * can require a JSON boolean. An unreadable position, an id outside the resource directory or
     * a key other than NeedSettle or NeedUploadTx gives code 2 before any file is touched.
     */
    private HermesPluginResult setAppStatus(JSONArray param, JsCallbackContext ctx){
        HermesPluginResult result = new HermesPluginResult();
        String key, bussinessId;
        Object value;
        //get param
        try {
            key = param.getString(0);
            bussinessId = param.getString(1);
            value = param.get(2);
        } catch (JSONException e) {
            Log.e(TAG, "setAppStatus failed: bad key param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        // The id is checked once here, before dispatch; the setters below do not check it again.
        if(!isInResourceDir(bussinessId)){
            Log.e(TAG, "setAppStatus failed: bad bussinessId");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        if(key.equals("NeedSettle")){
            setNeedSettle(result, bussinessId, value);
        }else if(key.equals("NeedUploadTx")){
            setNeedUploadTx(result, bussinessId, value);
        } else {
            Log.e(TAG, "setAppStatus failed: unknown key");
            result.setCode(2);
            result.setMessage("Bad param");
        }
        return result;

    }

    /**
     * Expects param as [key, bussinessId]; unlike setAppStatus it also accepts NeedUpdate, a key
     * this class only reads.
     */
    private HermesPluginResult getAppStatus(JSONArray param, JsCallbackContext ctx){
        HermesPluginResult result = new HermesPluginResult();
        String key, bussinessId;
        //get param
        try {
            key = param.getString(0);
            bussinessId = param.getString(1);
        } catch (JSONException e) {
            Log.e(TAG, "getAppStatus failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        if(!isInResourceDir(bussinessId)){
            Log.e(TAG, "getAppStatus failed: bad bussinessId");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        if(key.equals("NeedUpdate")){
            getNeedUpdate(result, bussinessId);
        }else if(key.equals("NeedSettle")){
            getNeedSettle(result, bussinessId);
        }else if(key.equals("NeedUploadTx")){
            getNeedUploadTx(result, bussinessId);
        }else{
            Log.e(TAG, "getAppStatus failed: unknown key");
            result.setCode(2);
            result.setMessage("Bad param");
        }
        return result;
    }

    /**
     * optBoolean yields false when NeedUpdate is absent or not convertible, so such a file still
     * reports success with false; a malformed file gives code 1, a read error code 10.
     */
    private void getNeedUpdate(HermesPluginResult result, String bussinessId) {
        try{
            String appStatusPath = PATH_RESOURCE + bussinessId + APP_STATUS_FILE_NAME;
            //read
            String json = readFileToString(appStatusPath);
            // nextValue parses only the first JSON value, and empty text throws JSONException,
            // which ends in code 1.
            JSONTokener jsonTokener = new JSONTokener(json);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if(jsonObject != null){//read成功
                boolean needUpdate = jsonObject.optBoolean("NeedUpdate");
                result.setData(needUpdate);
                result.setCode(0);
                result.setMessage("Success");
            }else{//read失败
                Log.e(TAG, "getNeedUpdate failed: read failed");
                result.setCode(1);
                result.setMessage("Fail");
            }
        }catch (JSONException e){
            Log.e(TAG, "getNeedUpdate failed: json exception when get");
            result.setCode(1);
            result.setMessage("Json exception");
        }catch (FileNotFoundException e){
            Log.w(TAG, "getNeedUpdate warn: file not found, false as default");
            result.setData(false);
            result.setCode(0);
            result.setMessage("Success");
        }catch (IOException e){
            Log.e(TAG, "getNeedUpdate failed: io exception when read");
            result.setCode(10);
            result.setMessage("IO Exception");
        }
    }

    /**
     * value must be a Boolean, a JSON true or false rather than the string "true". The object is
     * then loaded, NeedSettle is replaced and the whole object is written back, so other keys such
     * as NeedUploadTx keep their values.
     */
    private void setNeedSettle(HermesPluginResult result, String bussinessId, Object value){
        if(!(value instanceof Boolean)){
            Log.e(TAG, "setNeedSettle failed: bad value param");
            result.setCode(2);
            result.setMessage("Bad param");
            return;
        }
        boolean needSettle = (boolean)value;
        JSONObject jsonObject;
        String appStatusPath = PATH_RESOURCE + bussinessId + APP_STATUS_FILE_NAME;
        try {
            //read
            String json = readFileToString(appStatusPath);
            JSONTokener jsonTokener = new JSONTokener(json);
            jsonObject = (JSONObject) jsonTokener.nextValue();
            if(jsonObject == null){//read失败
                Log.e(TAG, "setNeedSettle failed: read failed");
                result.setCode(1);
                result.setMessage("Fail");
                return;
            }
        } catch (JSONException e) {
            Log.e(TAG, "setNeedSettle failed: json exception when read");
            result.setCode(1);
            result.setMessage("Json exception");
            return;
        } catch (FileNotFoundException e) {//未找到文件，按新建文件处理
            // Only a missing file starts from an empty object; a file that exists but fails to
            // parse stops with code 1 and is not overwritten.
            jsonObject = new JSONObject();
        }catch (IOException e){
            Log.e(TAG, "setNeedSettle failed: ioexception when get");
            result.setCode(10);
            result.setMessage("IO Exception");
            return;
        }
        try {
            jsonObject.put("NeedSettle", needSettle);
        } catch (JSONException e) {
            Log.e(TAG, "setNeedSettle failed: json exception when put");
            result.setCode(1);
            result.setMessage("Json exception");
            return;
        }
        String jsonStringToWrite = jsonObject.toString();
        byte[] jsonBytesWrite = jsonStringToWrite.getBytes();
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates and rewrites the file but does not create the bussinessId
            // directory, so a missing directory ends in code 10.
            fos = new FileOutputStream(appStatusPath);
            fos.write(jsonBytesWrite);
            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(TAG, "setNeedSettle failed: ioexception when write");
            result.setCode(10);
            result.setMessage("IO Exception");
        } finally {
            closeStream(fos);
        }
    }

    /**
     * Same read path and codes as getNeedUpdate, for NeedSettle; a business with no file yet reads
     * as false.
     */
    private void getNeedSettle(HermesPluginResult result, String bussinessId) {
        String appStatusPath = PATH_RESOURCE + bussinessId + APP_STATUS_FILE_NAME;
        try{
            //read
            String json = readFileToString(appStatusPath);
            JSONTokener jsonTokener = new JSONTokener(json);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if(jsonObject != null){// read 成功
                boolean needSettle = jsonObject.optBoolean("NeedSettle");
                result.setData(needSettle);
                result.setCode(0);
                result.setMessage("Success");
            }else{//read失败
                Log.e(TAG, "read failed when getNeedSettle");
                result.setCode(1);
                result.setMessage("Fail");
            }
        }catch (JSONException e){
            Log.e(TAG, "getNeedSettle failed: json exception when get");
            result.setCode(1);
            result.setMessage("Json exception");
        } catch (FileNotFoundException e) {
            Log.w(TAG, "getNeedSettle warn: file not found, false as default");
            result.setData(false);
            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(TAG, "getNeedSettle failed: io exception when read");
            result.setCode(10);
            result.setMessage("IO Exception");
        }
    }

    /**
     * Same steps as setNeedSettle for the NeedUploadTx key; because each setter rewrites the
     * object it just read, the other flag is carried over.
     */
    private void setNeedUploadTx(HermesPluginResult result, String bussinessId, Object value) {
        if(!(value instanceof Boolean)){
            Log.e(TAG, "setNeedUploadTx failed: bad value param");
            result.setCode(2);
            result.setMessage("Bad param");
            return;
        }
        boolean needUploadTx = (boolean)value;
        JSONObject jsonObject;
        String appStatusPath = PATH_RESOURCE + bussinessId + APP_STATUS_FILE_NAME;
        try {
            //read
            String json = readFileToString(appStatusPath);
            JSONTokener jsonTokener = new JSONTokener(json);
            jsonObject = (JSONObject) jsonTokener.nextValue();
            if(jsonObject == null){//read失败
                Log.e(TAG, "setNeedUploadTx failed: read failed");
                result.setCode(1);
                result.setMessage("Fail");
                return;
            }
        } catch (JSONException e) {
            Log.e(TAG, "setNeedUploadTx failed: json exception when read");
            result.setCode(1);
            result.setMessage("Json exception");
            return;
        } catch (FileNotFoundException e) {//未找到文件，按新建文件处理
            jsonObject = new JSONObject();
        }catch (IOException e){
            Log.e(TAG, "setNeedUploadTx failed: ioexception when get");
            result.setCode(10);
            result.setMessage("IO Exception");
            return;
        }
        try {
            jsonObject.put("NeedUploadTx", needUploadTx);
        } catch (JSONException e) {
            Log.e(TAG, "setNeedUploadTx failed: json exception when put");
            result.setCode(1);
            result.setMessage("Json exception");
            return;
        }
        String jsonStringToWrite = jsonObject.toString();
        byte[] jsonBytesWrite = jsonStringToWrite.getBytes();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(appStatusPath);
            fos.write(jsonBytesWrite);
            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(TAG, "setNeedUploadTx failed: ioexception when write");
            result.setCode(10);
            result.setMessage("IO Exception");
        } finally {
            closeStream(fos);
        }
    }

    /**
     * Mirror of getNeedSettle for the NeedUploadTx key.
     */
    private void getNeedUploadTx(HermesPluginResult result, String bussinessId) {
        String appStatusPath = PATH_RESOURCE + bussinessId + APP_STATUS_FILE_NAME;
        try{
            //read
            String json = readFileToString(appStatusPath);
            JSONTokener jsonTokener = new JSONTokener(json);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if(jsonObject != null){// read 成功
                boolean needUploadTx = jsonObject.optBoolean("NeedUploadTx");
                result.setData(needUploadTx);
                result.setCode(0);
                result.setMessage("Success");
            }else{//read失败
                Log.e(TAG, "getNeedUploadTx: read failed");
                result.setCode(1);
                result.setMessage("Fail");
            }
        }catch (JSONException e){
            Log.e(TAG, "getNeedUploadTx failed: json exception when get");
            result.setCode(1);
            result.setMessage("Json exception");
        } catch (FileNotFoundException e) {
            Log.w(TAG, "getNeedUploadTx warn: file not found, false as default");
            result.setData(false);
            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(TAG, "getNeedUploadTx failed: io exception when read");
            result.setCode(10);
            result.setMessage("IO Exception");
        }
    }

    /**
     * Canonicalizes both paths, which resolves "." and ".." parts, then requires the target to
     * start with the directory plus a separator. For example, "a/../../x" resolves to
     * /Share/UmsTssMaster/x/App.Status.json and fails. The added separator rejects "../resourceX",
     * which would otherwise match the prefix /Share/UmsTssMaster/resource. A resolution error
     * counts as outside.
     */
    private boolean isInResourceDir(String bussinessId) {
        try {
            String basePath = new File(PATH_RESOURCE).getCanonicalPath() + File.separator;
            String targetPath = new File(PATH_RESOURCE + bussinessId + APP_STATUS_FILE_NAME).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A single read may return fewer bytes than asked, so it repeats until maxLen bytes fill b
     * from offset; a negative count means early end of stream and becomes an IOException.
     */
    private void readBytes(InputStream inputStream, byte[] b, int offset, int maxLen) throws IOException {
        int readCount = 0;
        int sumReadCount = 0;
        while (sumReadCount < maxLen) {
            readCount = inputStream.read(b, offset + sumReadCount, maxLen - sumReadCount);
            if (readCount < 0) {
                throw new IOException("End of stream");
            }
            sumReadCount += readCount;
        }
    }

    /**
     * Sizes one buffer from file.length() and decodes it as UTF-8. Any error while opening or
     * reading is rethrown as a plain IOException, so callers reach their code 10 branch rather
     * than the missing-file default.
     */
    private String readFileToString(String fullPath) throws FileNotFoundException, IOException{
        File file = new File(fullPath);
        //File not exists
        if(!file.exists()) throw new FileNotFoundException();
        //is dir
        if(file.isDirectory()) throw new FileNotFoundException();
        //read file
        int fileLen = (int)file.length();
        byte[] buf = new byte[fileLen];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            readBytes(in, buf, 0, buf.length);
            return new String(buf, "UTF-8");
        } catch (IOException e) {
            throw new IOException();
        } finally {
            // A close failure is only logged, so it does not replace the string or exception
            // already leaving the method.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "error to close input stream", e);
                }
            }
        }
    }
    
    /**
     * The setters call this in their finally blocks; it accepts the null left when opening the
     * stream failed, and a close error is logged, not thrown, so the result code set earlier
     * stays.
     */
    public static final void closeStream(OutputStream output){
        if (output != null){
            try{
                output.close();
            } catch (IOException e){
                Log.e(TAG, "error to close output stream", e);
            }
        }
    }
}
