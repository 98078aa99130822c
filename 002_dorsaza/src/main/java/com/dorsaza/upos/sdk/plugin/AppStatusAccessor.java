/*
 * Keeps per-app boolean flags in a JSON file at
 * /Share/UmsTssMaster/resource/<appName>/App.Status.json and serves them to the script side
 * through the app-status-accessor plugin. exec sends setAppStatus and getAppStatus to handlers,
 * which take the key and app name from the argument array and choose a reader or writer for one
 * flag. Each reader and writer builds its path with statusFilePath, reads the file through
 * loadClass and readFully, and parses it with JSONTokener. Writers then put their single flag and
 * write the whole object back. Outcomes go into the passed HermesPluginResult as a code and
 * message: 0 success, 1 JSON or read failure, 2 bad parameters, 8 unsupported action, 10 I/O
 * failure.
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

public class AppStatusAccessor extends HermesPluginEntry {

    private static final String LOG_TAG = "AppStatusAccessor";

    public AppStatusAccessor() {
        super("aa0bdc5b6b80f779518646bf4b400b4b", "app-status-accessor", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args,
                                   JsCallbackContext callbackContext) {
        HermesPluginResult result = null;

        // Action names must match exactly, case included. Any other action, such as
        // "SetAppStatus", gets code 8 and the status file is never opened.
        if (action.equals("setAppStatus")) {
            result = handleSetAppStatus(args, callbackContext);
        } else if (action.equals("getAppStatus")) {
            result = handleGetAppStatus(args, callbackContext);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * Expects args as [statusKey, appName, value]. If any of the three indexes is missing, a
     * JSONException returns code 2 before the key is checked.
     */
    private HermesPluginResult handleSetAppStatus(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        String statusKey;
        String appName;
        Object statusValue;

        try {
            statusKey = args.getString(0);
            appName = args.getString(1);
            // args.get keeps the stored JSON type, so the writers can reject a value that is not a
            // real boolean, for example the string "true".
            statusValue = args.get(2);
        } catch(JSONException e) {
            Log.e(LOG_TAG, "setAppStatus failed: bad key param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        // Only NeedSettle and NeedUploadTx can be written. NeedUpdate, like any unknown key, ends
        // in code 2 here.
        if (statusKey.equals("NeedSettle")) {
            setNeedSettle(result, appName, statusValue);
        } else if (statusKey.equals("NeedUploadTx")) {
            setNeedUploadTx(result, appName, statusValue);
        } else {
            Log.e(LOG_TAG, "setAppStatus failed: unknown key");
            result.setCode(2);
            result.setMessage("Bad param");
        }

        return result;
    }

    /**
     * Expects args as [statusKey, appName], and any extra entries are ignored. Three keys can be
     * read, including NeedUpdate, which nothing in this class writes.
     */
    private HermesPluginResult handleGetAppStatus(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        String statusKey;
        String appName;

        try {
            statusKey = args.getString(0);
            appName = args.getString(1);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getAppStatus failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        if (statusKey.equals("NeedUpdate")) {
            readNeedUpdate(result, appName);
        } else if (statusKey.equals("NeedSettle")) {
            readNeedSettle(result, appName);
        } else if (statusKey.equals("NeedUploadTx")) {
            readNeedUploadTx(result, appName);
        } else {
            Log.e(LOG_TAG, "getAppStatus failed: unknown key");
            result.setCode(2);
            result.setMessage("Bad param");
        }

        return result;
    }

    // App.Status.json path
    private final String resourcePath = "/Share/UmsTssMaster/resource/";
    /**
     * Starts with a slash, so for appName "pos" the joined path is
     * /Share/UmsTssMaster/resource/pos/App.Status.json. resourcePath is also the base directory
     * that statusFilePath keeps every path inside.
     */
    private final String statusFileName = "/App.Status.json";

    /**
     * A missing file, or a directory at that path, counts as not set and succeeds with false. The
     * FileNotFoundException clause has to come before the IOException clause because it is a
     * subclass. A path rejected by statusFilePath arrives as a plain IOException and gives code
     * 10.
     */
    private void readNeedUpdate(HermesPluginResult result, String appName) {
        JSONObject jsonObj;

        try{
            String fileName = statusFilePath(appName);
            String jsonInfo = loadClass(fileName);
            jsonObj = (JSONObject)new JSONTokener(jsonInfo).nextValue();
            if (jsonObj != null) {
                // optBoolean yields false when the key is absent, so a file that holds only other
                // flags still reads false with code 0.
                result.setData(jsonObj.optBoolean("NeedUpdate"));
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(LOG_TAG, "getNeedUpdate failed: read failed");
                result.setCode(1);
                result.setMessage("Fail");
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getNeedUpdate failed: json exception when get");
            result.setCode(1);
            result.setMessage("Json exception");
        } catch (FileNotFoundException e) {
            Log.w(LOG_TAG, "getNeedUpdate warn: file not found, false as default");
            result.setData(false);
            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(LOG_TAG, "getNeedUpdate failed: io exception when read");
            result.setCode(10);
            result.setMessage("IO Exception");
        }
    }

    /**
     * Read-modify-write: it loads the existing object so that other keys in the file, such as
     * NeedUpdate or NeedUploadTx, survive, sets only NeedSettle and rewrites the file. A value
     * that is not a Boolean gives code 2 before the file is touched.
     */
    private void setNeedSettle(HermesPluginResult result, String appName, Object newValue) {
        if (!(newValue instanceof Boolean)) {
            Log.e(LOG_TAG, "setNeedSettle failed: bad value param");
            result.setCode(2);
            result.setMessage("Bad param");
            return;
        }
        boolean value = (boolean)newValue;
        JSONObject jsonObj;

        // 设置是否需要结算（自定义属性NeedSettle)
        try{
            String fileName = statusFilePath(appName);
            String jsonInfo = loadClass(fileName);
            jsonObj = (JSONObject)new JSONTokener(jsonInfo).nextValue();
            if (jsonObj == null) {
                Log.e(LOG_TAG, "setNeedSettle failed: read failed");
                result.setCode(1);
                result.setMessage("Fail");
                return;
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "setNeedSettle failed: json exception when read");
            result.setCode(1);
            result.setMessage("Json exception");
            return;
        } catch (FileNotFoundException e) {
            // No file yet, so it starts from an empty object and the first write creates the file
            // holding only this flag. The app's directory must already exist, or opening the
            // output stream fails and the result is code 10.
            jsonObj = new JSONObject();
        } catch (IOException e) {
            Log.e(LOG_TAG, "setNeedSettle failed: ioexception when get");
            result.setCode(10);
            result.setMessage("IO Exception");
            return;
        }

        try{
            jsonObj.put("NeedSettle", value);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "setNeedSettle failed: json exception when put");
            result.setCode(1);
            result.setMessage("Json exception");
            return;
        }

        byte[]data = jsonObj.toString().getBytes();

        FileOutputStream os = null;
        try {
            // FileOutputStream in its default mode truncates the file, so the new JSON replaces
            // the old content instead of being appended. The path is built and checked again here
            // rather than reused from the read.
            os = new FileOutputStream(statusFilePath(appName));
            os.write(data);

            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(LOG_TAG, "setNeedSettle failed: ioexception when write");
            result.setCode(10);
            result.setMessage("IO Exception");
        } finally {
            // Runs on success and on failure. A close error is only logged and does not change the
            // code already set.
            closeQuietly(os);
        }
    }

    /**
     * Follows the same rules as readNeedUpdate but for NeedSettle: a missing file reads false with
     * code 0, bad JSON gives 1, and other I/O errors, including a rejected app name, give 10.
     */
    private void readNeedSettle(HermesPluginResult result, String appName) {
        JSONObject jsonObj;

        // 判断需不需要结算（自定义属性NeedSettle)
        try{
            String fileName = statusFilePath(appName);
            String jsonInfo = loadClass(fileName);
            jsonObj = (JSONObject)new JSONTokener(jsonInfo).nextValue();
            if (jsonObj != null) {
                result.setData(jsonObj.optBoolean("NeedSettle"));
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(LOG_TAG, "read failed when getNeedSettle");
                result.setCode(1);
                result.setMessage("Fail");
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getNeedSettle failed: json exception when get");
            result.setCode(1);
            result.setMessage("Json exception");
        } catch (FileNotFoundException e) {
            Log.w(LOG_TAG, "getNeedSettle warn: file not found, false as default");
            result.setData(false);
            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(LOG_TAG, "getNeedSettle failed: io exception when read");
            result.setCode(10);
            result.setMessage("IO Exception");
        }
    }

    /**
     * Mirrors setNeedSettle for the NeedUploadTx key, with the same codes and the same
     * preservation of the file's other keys.
     */
    private void setNeedUploadTx(HermesPluginResult result, String appName, Object newValue) {
        if (!(newValue instanceof Boolean)) {
            Log.e(LOG_TAG, "setNeedUploadTx failed: bad value param");
            result.setCode(2);
            result.setMessage("Bad param");
            return;
        }
        boolean value = (boolean)newValue;
        JSONObject jsonObj;

        // 设置是否需要上传交易（自定义属性NeedUploadTx)
        try{
            String fileName = statusFilePath(appName);
            String jsonInfo = loadClass(fileName);
            jsonObj = (JSONObject)new JSONTokener(jsonInfo).nextValue();
            if (jsonObj == null) {
                Log.e(LOG_TAG, "setNeedUploadTx failed: read failed");
                result.setCode(1);
                result.setMessage("Fail");
                return;
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "setNeedUploadTx failed: json exception when read");
            result.setCode(1);
            result.setMessage("Json exception");
            return;
        } catch (FileNotFoundException e) {
            // First write for this app, so it starts from an empty object.
            jsonObj = new JSONObject();
        } catch (IOException e) {
            Log.e(LOG_TAG, "setNeedUploadTx failed: ioexception when get");
            result.setCode(10);
            result.setMessage("IO Exception");
            return;
        }

        try{
            jsonObj.put("NeedUploadTx", value);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "setNeedUploadTx failed: json exception when put");
            result.setCode(1);
            result.setMessage("Json exception");
            return;
        }

        byte[]data = jsonObj.toString().getBytes();

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(statusFilePath(appName));
            os.write(data);

            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(LOG_TAG, "setNeedUploadTx failed: ioexception when write");
            result.setCode(10);
            result.setMessage("IO Exception");
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Same outcomes as readNeedSettle, but it reports NeedUploadTx.
     */
    private void readNeedUploadTx(HermesPluginResult result, String appName) {
        JSONObject jsonObj;

        // 判断是否需要上传交易（自定义属性NeedUploadTx)
        try {
            String fileName = statusFilePath(appName);
            String jsonInfo = loadClass(fileName);
            jsonObj = (JSONObject)new JSONTokener(jsonInfo).nextValue();
            if (jsonObj != null) {
                result.setData(jsonObj.optBoolean("NeedUploadTx"));
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(LOG_TAG, "getNeedUploadTx: read failed");
                result.setCode(1);
                result.setMessage("Fail");
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getNeedUploadTx failed: json exception when get");
            result.setCode(1);
            result.setMessage("Json exception");
        } catch (FileNotFoundException e) {
            Log.w(LOG_TAG, "getNeedUploadTx warn: file not found, false as default");
            result.setData(false);
            result.setCode(0);
            result.setMessage("Success");
        } catch (IOException e) {
            Log.e(LOG_TAG, "getNeedUploadTx failed: io exception when read");
            result.setCode(10);
            result.setMessage("IO Exception");
        }
    }

    /**
     * Resolves both the base directory and the candidate file with getCanonicalFile, which
     * collapses . and .. segments, then requires the file to lie strictly under the base. For
     * example, appName "../resource2" canonicalizes to
     * /Share/UmsTssMaster/resource2/App.Status.json. That starts with the base text but not with
     * the base plus a separator, so it throws, and callers report code 10.
     */
    private String statusFilePath(String appName) throws IOException {
        File base = new File(resourcePath).getCanonicalFile();
        File file = new File(resourcePath + appName + statusFileName).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid app name");
        }
        return file.getPath();
    }

    /**
     * Loops because a single read may return fewer bytes than asked for. For length 100, reads of
     * 60 and then 40 end the loop. A return of -1 before length bytes arrive means the stream
     * ended early and becomes an IOException.
     */
    private void readFully(InputStream in, byte[] buffer, int offset, int length)
          throws IOException {
        int index = 0;
        while (index < length) {
            int read = in.read(buffer, offset+index, length-index);
            if (read < 0) {
                throw new IOException("End of stream");
            }

            index += read;
        }
    }

    /**
     * Reads the whole file into a buffer sized from File.length and decodes it as UTF-8. A missing
     * path or a directory throws FileNotFoundException, which readers turn into false and writers
     * into an empty object. Any read failure is rethrown as a plain IOException, while a failure
     * to close is only logged.
     */
    private String loadClass(String fileName)
          throws FileNotFoundException, IOException {
        File classFile = new File(fileName);
        if(!classFile.exists()) {
            throw new FileNotFoundException();
        }
        if(classFile.isDirectory()) {
            throw new FileNotFoundException();
        }

        long fileLength = classFile.length();
        byte []classBytes = new byte[(int) fileLength];

        FileInputStream in = null;
        try {
            in = new FileInputStream(classFile);
            readFully(in, classBytes, 0, classBytes.length);
        } catch (IOException e) {
            throw new IOException();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "error to close input stream", e);
                }
            }
        }

        return new String(classBytes, "UTF-8");
    }

    /**
     * Accepts null, because the writers call it in finally even when the FileOutputStream
     * constructor threw and os was never assigned. Close errors are logged instead of thrown, so
     * they cannot replace the result already set.
     */
    public static final void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ioe) {
            Log.e(LOG_TAG, "error to close output stream", ioe);
        }
    }
}
