package com.dorsaza.upos.sdk.multipleAppPrinter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetBitmapAction;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetPrnScriptAction;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetPrnTextAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 多应用打印
 * Multi application printing
 */
public class MultiAppPrinterManager implements CardReaderBase{
    /**
     * The log tag differs from the class name.
     */
    private static final String TAG = "MultipleAppPrinter";

    public MultiAppPrinterManager() {
        super();
    }

    /**
     * 打印图片<br>
     * Print pictures
     *
     * @param bitmap   要打印的图片<br>
     *                 Pictures to be printed
     * @param listener 重打打印监听以及打打印状态监听<br>
     *                 Reprint the printing listening and play the printing status listening
     * @param bundle   相关配置参数<br>
     *                 Related configuration parameters
     * @return 打印返回值<br>
     *         Print return value
     * @throws CallServiceException  CallServiceException
     * @throws SdkException
     */
    public int setBitmap(Bitmap bitmap, OnMultiAppPrintResultListener listener, Bundle bundle) throws SdkException, CallServiceException{
        // Only the presence of the main action is checked here. Multi-app printing does not
        // require the LOGINED state.
        if (MainAction.getInstance() == null) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in MultipleAppPrinter setBitmap");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        // The parameter still holds the bitmap, so get() yields the same object, or null when null
        // was passed.
        WeakReference<Bitmap> weakRef = new WeakReference<>(bitmap);
        bitmap = weakRef.get();

        // Both a bitmap and a listener are mandatory, although the log message mentions only the
        // bitmap.
        if (bitmap == null || listener == null) {
            Log.e(TAG, "bitmap is null in setBitmap");

            throw new SdkException();
        }

        // The listener is wrapped so that print results reach it through the callback.
        MultiAppPrintResultCallback cb = new MultiAppPrintResultCallback(listener);

        SetBitmapAction action = new SetBitmapAction(bitmap, cb, bundle);
        action.execute(null);

        return (Integer)action.getRet();
    }

    /**
     * 打印脚本<br>
     * Print script
     *
     * @param   textStr    要打印的脚本<br>
     *                     Script to be printed
     * @param   listener   重打打印监听以及打打印状态监听<br>
     *                     Reprint the printing listening and play the printing status listening
     * @param   bundle     相关配置参数<br>
     *                     Related configuration parameters
     * @return  返回执行状态SdkResult.SDK_XXX<br>
     *          Returns execution status SdkResult.SDK_ XXX
     * @throws CallServiceException CallServiceException
     * @throws SdkException
     */
    public int setPrnScript(String textStr, OnMultiAppPrintResultListener listener, Bundle bundle) throws CallServiceException, SdkException{
        if (MainAction.getInstance() == null) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in MultipleAppPrinter setPrnScript");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        // An empty script is rejected as well as a null one. A null bundle is passed on unchanged.
        if (listener == null || textStr == null || textStr.isEmpty()) {
            Log.e(TAG, "text is null in setPrnScript");

            throw new SdkException();
        }

        MultiAppPrintResultCallback cb = new MultiAppPrintResultCallback(listener);

        SetPrnScriptAction action = new SetPrnScriptAction(textStr, cb, bundle);
        action.execute(null);

        return (Integer) action.getRet();
    }

    /**
     * 打印文本<br>
     * 多应用收据打印
     * Print text
     * Multi-application receipt printing
     *
     * @param text     要打印文本<br>
     *                 Text to be printed
     * @param listener 重打打印监听以及打打印状态监听<br>
     *                 Reprint the printing listening and play the printing status listening
     * @param bundle   相关配置参数<br>
     *                 Related configuration parameters
     * @return 返回执行状态SdkResult.SDK_XXX<br>
     * Returns execution status SdkResult.SDK_XXX
     * @throws CallServiceException
     * @throws SdkException
     */
    public int setPrnText(List text, OnMultiAppPrintResultListener listener, Bundle bundle) throws CallServiceException, SdkException {
        if (MainAction.getInstance() == null) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in MultipleAppPrinter setPrnText");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        // An empty list is rejected as well as a null one. The element type is not checked.
        if (text == null || text.size() <= 0 || listener == null) {
            Log.e(TAG, "text is null in setPrnText");

            throw new SdkException();
        }

        // Only setPrnText replaces a null bundle with an empty one. setBitmap and setPrnScript
        // pass the bundle through as given.
        if (bundle == null) {
            bundle = new Bundle();
        }

        MultiAppPrintResultCallback cb = new MultiAppPrintResultCallback(listener);

        SetPrnTextAction action = new SetPrnTextAction(text, cb, bundle);
        action.execute(null);

        return (Integer) action.getRet();
    }

}
