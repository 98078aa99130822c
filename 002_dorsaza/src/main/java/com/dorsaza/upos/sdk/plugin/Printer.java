/*
 * Wraps a PrinterManager as a printer instance that scripts can call. initPrinter creates the
 * manager and must run before any other printer call, and executeCommands hands a JSON command
 * list to a PrintTask on its own thread. The step helpers record failures in the shared errorCode
 * field instead of throwing, so whatever drives the steps reads that field after each one. Html
 * rendering is asynchronous, and lock with htmlDone lets a waiting thread learn that the current
 * html step has ended.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginInstance;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.printer.FeedCount;
import com.dorsaza.upos.sdk.printer.FeedUnitEnum;
import com.dorsaza.upos.sdk.printer.GrayLevelEnum;
import com.dorsaza.upos.sdk.printer.PrinterManager;
import com.dorsaza.upos.sdk.printer.template.PrinterTemplate;
import com.dorsaza.upos.sdk.printer.template.TemplateFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Printer extends HermesPluginInstance {

    /**
     * Values written to errorCode. 0 means no failure, and 1000 to 1003 name the JSON, SDK,
     * service-call and feed-unit failures caught by the step helpers.
     */
    private final int errorNone = 0;
    private final int errorJson = 1000;
    private final int errorSdk = 1001;
    private final int errorCallService = 1002;
    private final int errorUnsupportedUnit = 1003;

    private final String tag = "PrinterDev";

    Object lock = new Object();
    /**
     * Set under lock when the UI thread has finished with the current html step.
     */
    boolean htmlDone;
    /**
     * Last failure recorded by a step helper. The helpers here only set it on failure and never
     * reset it.
     */
    int errorCode;

    PrinterManager printerManager;
    private String deviceName;

    /**
     * Creates a new manager on every call, replacing any earlier one. The returned code comes
     * straight from the manager, and PrinterEntry treats anything but 0 as a failed open.
     */
    public int initPrinter(String device) throws SdkException, CallServiceException {
        printerManager = new PrinterManager();
        deviceName = device;
        return printerManager.initPrinter();
    }

    public void closePrinter() {
        // not implemented
    }

    /**
     * Returns at once. Each call starts a fresh thread with its own PrintTask, so two calls on one
     * instance run concurrently.
     */
    public void executeCommands(JSONArray commands, JsCallbackContext context) {
        PrintTask task = new PrintTask(this, commands, context);
        new Thread(task).start();
    }

    /**
     * Expects {"unit": "line" or "pixel", "value": n}, and "pixel" maps to FeedUnitEnum.POINT. An
     * unknown unit sets errorUnsupportedUnit and feeds nothing, while a missing key or a
     * non-numeric value ends in errorJson.
     */
    private void feedPaper(JSONObject obj) {
        try {
            String unitName = obj.getString("unit");
            int count = obj.getInt("value");

            FeedCount feedCount = new FeedCount();
            if (unitName.equals("line")) {
                feedCount.setUnit(FeedUnitEnum.LINE);
            } else if (unitName.equals("pixel")) {
                feedCount.setUnit(FeedUnitEnum.POINT);
            } else {
                Log.e(tag, "unit not support");
                errorCode = errorUnsupportedUnit;
                return;
            }
            feedCount.setNum(count);
            printerManager.feedPaper(feedCount);
        } catch (SdkException e) {
            errorCode = errorSdk;
        } catch (CallServiceException e) {
            errorCode = errorCallService;
        } catch (JSONException e) {
            errorCode = errorJson;
        }
    }

    final void cutPaper() {
        try {
            printerManager.cutPaper();
        } catch (SdkException e) {
            errorCode = errorSdk;
        } catch (CallServiceException e) {
            errorCode = errorCallService;
        }
    }

    private void applyConfig(JSONObject obj) {
        try {
            Bundle bundle = buildConfigBundle(obj);
            // Skips setConfig when the bundle has no entries, so no empty configuration is sent.
            if (bundle == null || bundle.isEmpty()) {
                Log.e(tag, "setConfig bundle is null");
                return;
            }
            printerManager.setConfig(bundle);
        } catch (SdkException e) {
            errorCode = errorSdk;
        } catch (CallServiceException e) {
            errorCode = errorCallService;
        }
    }

    /**
     * Builds the printer config. is_cutpaper defaults to true, graylevel defaults to LEVEL_3 and
     * reverse is always true, while common is added as JSON text only when it holds a non-empty
     * object. For example {"prnGray": 7} yields is_cutpaper true, graylevel LEVEL_7.toInt(),
     * reverse true and no common.
     */
    private Bundle buildConfigBundle(JSONObject data) {
        Bundle bundle = new Bundle();
        boolean isFeedPaper = true;
        if (!data.isNull("is_cutpaper")) {
            isFeedPaper = data.optBoolean("is_cutpaper");
        }
        bundle.putBoolean("is_cutpaper", isFeedPaper);
        GrayLevelEnum level = GrayLevelEnum.LEVEL_3;
        if (!data.isNull("prnGray")) {
            // optInt gives 0 for a value that is not a number, so such a value selects LEVEL_0
            // rather than the default.
            level = toGrayLevel(data.optInt("prnGray"));
        }

        Log.e(tag, "setGray level:" + level);
        bundle.putInt("graylevel", level.toInt());
        bundle.putBoolean("reverse", true);
        String common = "";
        if (data != null && !data.isNull("common")) {
            JSONObject jsonObject = data.optJSONObject("common");
            if (jsonObject != null && jsonObject.length() > 0) {
                common = jsonObject.toString();
            }
        }
        if (!TextUtils.isEmpty(common)) {
            bundle.putString("common", common);
        }
        return bundle;
    }

    /**
     * Maps 0 to 10 onto the matching level. Any other number, such as 12 or -1, falls back to
     * LEVEL_3.
     */
    private GrayLevelEnum toGrayLevel(int gray) {
        switch (gray) {
            case 1:
                return GrayLevelEnum.LEVEL_1;
            case 2:
                return  GrayLevelEnum.LEVEL_2;
            case 3:
                return GrayLevelEnum.LEVEL_3;
            case 4:
                return GrayLevelEnum.LEVEL_4;
            case 5:
                return GrayLevelEnum.LEVEL_5;
            case 6:
                return GrayLevelEnum.LEVEL_6;
            case 7:
                return GrayLevelEnum.LEVEL_7;
            case 8:
                return GrayLevelEnum.LEVEL_8;
            case 9:
                return GrayLevelEnum.LEVEL_9;
            case 10:
                return GrayLevelEnum.LEVEL_10;
            case 0:
                return GrayLevelEnum.LEVEL_0;
            default:
                return GrayLevelEnum.LEVEL_3;
        }
    }

    /**
     * Renders htmlString through a JS template into a bitmap. A missing htmlString propagates as
     * JSONException, while a missing or non-integer width becomes -1.
     */
    private void printHtml(JSONObject data, JsCallbackContext context) throws JSONException{
        String html;
        int width;

        try {
            html = data.getString("htmlString");
        } catch (JSONException e) {
            throw e;
        }

        try {
            width = data.getInt("width");
        } catch (JSONException e) {
            width = -1;
        }

        PrinterTemplate template = TemplateFactory.createTemplate(TemplateFactory.TemplateClass.JS,
                context.getActivity());

        try {
            // When this returns normally, the method signals nothing. Only the SdkException path
            // below marks the step done.
            template.getBitmap(html, null, width, -1, new BitmapCallback(this));
        } catch (SdkException e) {
            Log.e(tag, "getBitmap failed: sdk exception");
            errorCode = errorSdk;
            // Marks the step done and wakes a thread waiting on lock, so that thread does not
            // block for a bitmap that will never come.
            synchronized (lock) {
                htmlDone = true;
                lock.notify();
            }
        }
    }

    public int getStatus() throws SdkException, CallServiceException {
        return printerManager.getStatus();
    }
}
