/*
 * Exposes printer operations of a remote service as guarded calls. Each public method checks the
 * shared main action before doing anything, then checks this instance's init flag (initPrinter
 * excepted) and its own arguments. It then runs one printer Action synchronously, and the
 * int-returning methods pass back that action's result as a code. The mInited flag is the only
 * state the methods share, so initPrinter must return 0 on the same manager before any other call
 * is accepted. setPrnTextToBitmap differs: it renders text through a template and drives the
 * service's Printer object directly inside the render callback.
 */
package com.dorsaza.upos.sdk.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.printer.CutPaperAction;
import com.dorsaza.upos.sdk.action.printer.FeedPaperAction;
import com.dorsaza.upos.sdk.action.printer.GetStatusAction;
import com.dorsaza.upos.sdk.action.printer.InitPrinterAction;
import com.dorsaza.upos.sdk.action.printer.SetBitmapAction;
import com.dorsaza.upos.sdk.action.printer.SetConfigAction;
import com.dorsaza.upos.sdk.action.printer.SetGrayAction;
import com.dorsaza.upos.sdk.action.printer.SetPrnScriptAction;
import com.dorsaza.upos.sdk.action.printer.SetPrnTextAction;
import com.dorsaza.upos.sdk.action.printer.SetReverseAction;
import com.dorsaza.upos.sdk.action.printer.StartPrintAction;
import com.dorsaza.upos.sdk.action.printer.setPrnTplTextAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.printer.template.OnBitmapListener;
import com.dorsaza.upos.sdk.printer.template.PrinterTemplate;
import com.dorsaza.upos.sdk.printer.template.TemplateFactory;
import com.dorsaza.upos.sdk.utils.printer.OnPrintTemplateListener;
import com.dorsaza.upos.uapi.device.printer.OnPrintListener$Stub;
import com.dorsaza.upos.uapi.device.printer.Printer;

import java.lang.ref.WeakReference;

/**
 * Printer manager. Every call requires a logged-in main action; all calls
 * except {@link #initPrinter()} also require a successfully initialized printer.
 */
public class PrinterManager implements SDKInterface {
    private final static String TAG = "PrinterManager";
    /**
     * Set to true only in initPrinter, and only when the init action returns 0; nothing in this
     * class sets it back to false. Every other method throws SdkException while it is false.
     */
    private boolean mInited = false;

    /**
     * Runs InitPrinterAction and returns its result narrowed to int. A nonzero code is returned to
     * the caller as is and leaves mInited unchanged, so later calls still throw.
     */
    public int initPrinter() throws SdkException, CallServiceException {
        // The second clause is reached only when getAction() is non-null, so this throws when
        // there is no main action or its status is anything but LOGINED. getAction() is read
        // afresh on each use rather than cached.
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager initPrinter");
            // Status is logged only when an action exists, because the null case has no status to
            // read.
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            Action action = new InitPrinterAction();
            action.execute(null);
            // getRet() is cast to int here; a return value of 0 is the only one that marks the
            // printer as ready.
            int ret = (int) action.getRet();
            if (ret == 0) {
                mInited = true;
            }
            return ret;
        }
    }

    /**
     * Returns nothing; the outcome of the job is delivered later through the listener. The login
     * check runs first, then init, then the listener check, so a logged-out session reports that
     * before a missing listener.
     */
    public void startPrint(OnPrintResultListener listener) throws SdkException, CallServiceException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager startPrint");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            if (null == listener) {
                Log.e(TAG, "Printer listener is null");
                throw new SdkException();
            }
            // The caller's listener is replaced by a wrapper around it. StartPrintAction only ever
            // sees the wrapper, so results reach the caller through OnPrintResultListenerWrapper.
            listener = new OnPrintResultListenerWrapper(listener);
            Action action = new StartPrintAction(listener);
            action.execute(null);
        }
    }

    /**
     * Queries the printer through GetStatusAction and returns its code as an int. Like every call
     * after init, it throws when mInited is false.
     */
    public int getStatus() throws SdkException, CallServiceException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager getStatus");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            Action action = new GetStatusAction();
            action.execute(null);
            return (int) action.getRet();
        }
    }

    public int setBitmap(Bitmap bmp) throws SdkException, CallServiceException {
        // hold the bitmap only weakly here; the caller keeps the strong reference
        WeakReference<Bitmap> mReference = new WeakReference<Bitmap>(bmp);
        // After the parameter is cleared, the bitmap is read back from the weak reference. While
        // the caller still holds it this yields the same object; once it has been collected it
        // yields null, and the check below throws.
        bmp = null;
        bmp = mReference.get();
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager setBitmap");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            // This null check comes after the login and init checks, so a null bitmap is reported
            // only for a logged-in, initialized printer.
            if (null == bmp) {
                Log.e(TAG, "bitmap is null in setBitmap");
                throw new SdkException();
            }
            Action action = new SetBitmapAction(bmp);
            action.execute(null);
            return (int) action.getRet();
        }
    }

    /**
     * Only text is mandatory. An empty string passes the null check and goes to the action, and
     * the returned int is the action's result code.
     */
    public int setPrnText(String text, FontConfig fontConfig) throws CallServiceException, SdkException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager setPrnText");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            if (null == text) {
                Log.e(TAG, "text is null in setPrnText");
                throw new SdkException();
            }
            if (null == fontConfig) {
                // A null fontConfig is replaced by a default-constructed FontConfig, so callers
                // may pass null to print with the default font.
                fontConfig = new FontConfig();
            }
            Action action = new SetPrnTextAction(text, fontConfig);
            action.execute(null);
            return (int) action.getRet();
        }
    }

    /**
     * feedCount and its unit must both be non-null, or SdkException is thrown.
     */
    public void feedPaper(FeedCount feedCount) throws SdkException, CallServiceException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager feedPaper");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            if (null == feedCount || null == feedCount.getUnit()) {
                Log.e(TAG, "count is null or unit is null in feedPaper");
                throw new SdkException();
            }
            // A count of 0 returns before any action is built, so no service call is made. Any
            // other value, negative included, is passed through to FeedPaperAction unchanged.
            if (feedCount.getNum() == 0) {
                return;
            }
            Action action = new FeedPaperAction(feedCount);
            action.execute(null);
        }
    }

    /**
     * Takes no arguments and returns nothing; the action's result is not read here.
     */
    public void cutPaper() throws SdkException, CallServiceException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager cutPaper");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            Action action = new CutPaperAction();
            action.execute(null);
        }
    }

    /**
     * Only a null level is rejected; any enum constant is handed to SetGrayAction as is.
     */
    public void setGray(GrayLevelEnum level) throws SdkException, CallServiceException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager setGray");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            if (null == level) {
                Log.e(TAG, "level is error");
                throw new SdkException();

            }
            Action action = new SetGrayAction(level);
            action.execute(null);
        }
    }

    /**
     * The bundle must be non-null and hold at least one entry. For example, a Bundle with only
     * "graylevel" set is accepted, while new Bundle() throws SdkException.
     */
    public void setConfig(Bundle bundle) throws SdkException, CallServiceException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager setGray");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            if (null != bundle && !bundle.isEmpty()) {
                Action action = new SetConfigAction(bundle);
                action.execute(null);
            } else {
                Log.e(TAG, "bundle is error");
                throw new SdkException();

            }
        }
    }

    /**
     * Takes no argument and returns nothing; SetReverseAction is run without reading its result.
     */
    public void setReverse() throws SdkException, CallServiceException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager setReverse");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            Action action = new SetReverseAction();
            action.execute(null);
        }
    }

    /**
     * Only text is checked. Unlike setPrnText, a null fontConfig string is not replaced here and
     * is passed straight to SetPrnScriptAction.
     */
    public int setPrnScript(String text, String fontConfig) throws CallServiceException, SdkException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager setPrnScript");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            if (null == text) {
                Log.e(TAG, "text is null in setPrnScript");
                throw new SdkException();
            }
            Action action = new SetPrnScriptAction(text, fontConfig);
            action.execute(null);
            return (int) action.getRet();
        }
    }

    /**
     * Same checks as setPrnText but with no font argument. A non-null text goes to
     * setPrnTplTextAction, and that action's result comes back as an int.
     */
    public int setPrnTplText(String text) throws CallServiceException, SdkException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager setPrnText");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            if (null == text) {
                Log.e(TAG, "text is null in setPrnText");
                throw new SdkException();
            }
            Action action = new setPrnTplTextAction(text);
            action.execute(null);
            return (int) action.getRet();
        }
    }

    /**
     * Returns as soon as rendering has been requested. The print job is built later, inside
     * onGetBitmap, and its result reaches the caller only through onPrintListener, never as a
     * return value.
     */
    public void setPrnTextToBitmap(final Context context, String text, final OnPrintTemplateListener onPrintListener) throws CallServiceException, SdkException {
        if (null == MainAction.getAction() ||
                (MainAction.getAction() != null && MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in PrinterManager setPrnText");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        } else {
            if (!mInited) {
                Log.e(TAG, "Printer is not inited");
                throw new SdkException();
            }
            if (null == text) {
                Log.e(TAG, "text is null in setPrnText");
                throw new SdkException();
            }
            // render the text into a bitmap via the JS template, then print that bitmap directly
            final PrinterTemplate printerTemplate = TemplateFactory.createTemplate(TemplateFactory.TemplateClass.JS, context);
            // The template receives the text along with the fixed arguments null, 0 and -1.
            // Everything after rendering runs in the callback, not on the calling path.
            printerTemplate.getBitmap(text, null, 0, -1, new OnBitmapListener() {
                @Override
                public void onGetBitmap(final Bitmap bm) {

                    // Each job from this path gets the same configuration: "graylevel" 50 and
                    // "reverse" true.
                    Bundle bundle = new Bundle();
                    bundle.putInt("graylevel", 50);
                    bundle.putBoolean("reverse", true);
                    // The four printer calls run in a fixed order: init, config, image, start. A
                    // RemoteException from any of them jumps to the catch, so a failure in
                    // initPrinter also skips config, image and printing.
                    try {

                        // This goes around the Action classes and talks to the service's Printer
                        // object directly, initializing it again inside the callback before the
                        // config and image are applied.
                        Printer printer = MainAction.getAction().getService().getPrinter();
                        printer.initPrinter();
                        printer.setConfig(bundle);
                        printer.appendImage(bm);
                        // The service's retCode is forwarded unchanged. A null onPrintListener is
                        // allowed, and the result is then dropped.
                        printer.startPrint(new OnPrintListener$Stub() {
                            @Override
                            public void onPrintResult(int retCode) throws RemoteException {
                               if (null != onPrintListener) {
                                   onPrintListener.onPrint(retCode);
                               }
                            }
                        });


                    } catch (RemoteException e) {
                        // The job failed: the caller is told with -1.
                        e.printStackTrace();
                        // A null listener is checked here too, so a failure with no listener is
                        // only logged by printStackTrace.
                        if (null != onPrintListener) {
                            onPrintListener.onPrint(-1);
                        }
                    }
                }

            });

        }
    }


}
