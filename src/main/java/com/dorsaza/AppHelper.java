package com.dorsaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorsaza.anypay.service.IOnTransEndListener;
import com.dorsaza.anypay.service.aidl.IOnTransProcessListener;
import com.dorsaza.anypay.service.aidl.IOnTransProcessListener$Stub;
import com.dorsaza.anypay.service.aidl.PayHelperReCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls into the master-control app (com.dorsaza.tss.mastercontrol): transactions, printing, the
 * cash box and the base system info. The activity calls answer in the caller's onActivityResult
 * under their request code, with the result JSON in the "result" extra. The service form of
 * callTrans keeps one session in the static fields below, which AppHelperServiceConnection,
 * AppHelperDeathRecipient and EndCallbackRunner read and clear.
 */
public class AppHelper {
    public static final int TRANS_REQUEST_CODE = 1000;
    public static final int PRINT_REQUEST_CODE = 1001;
    public static final int CASHBOX_REQUEST_CODE = 1002;
    public static final String CALL_PACKAGE_NAME = "com.dorsaza.tss.mastercontrol";
    public static final String PAY_ACTIVITY = "com.dorsaza.anypay.AnyPay";
    public static final String PAY_ACTION = "com.dorsaza.transcontroller.call";
    public static final String PAY_SERVICE_ACTION = "com.dorsaza.transcontroller.service";
    public static final String PRINT_ACTION = "com.dorsaza.transcontroller.print";
    public static final String CASHBOX_ACTION = "com.dorsaza.transcontroller.cashbox";
    public static final String SYS_INFO_URI = "content://com.dorsaza.tss.mastercontrol.basesysinfo";

    static Context context;
    static PayHelperReCall payHelper;
    static String appName;
    static String transId;
    static JSONObject transData;
    static String transResult;
    static IOnTransEndListener transCallback;
    static IBinder.DeathRecipient deathRecipient = new AppHelperDeathRecipient();
    static IOnTransProcessListener remoteListener = new TransProcessListener();
    private static ServiceConnection connection = new AppHelperServiceConnection();
    /** Kept apart from context, which the death and disconnect paths clear, so the binding can still be released. */
    private static Context bindContext;

    /**
     * Starts the pay activity of the master-control app; its result reaches activity's
     * onActivityResult under TRANS_REQUEST_CODE.
     */
    public static void callTrans(Activity activity, String appName, String bizName, JSONObject transData) {
        Intent intent = new Intent(PAY_ACTION);
        intent.setClassName(CALL_PACKAGE_NAME, PAY_ACTIVITY);
        intent.putExtra("appName", appName);
        intent.putExtra("transId", bizName);
        intent.putExtra("transData", transData == null ? null : transData.toString());
        activity.startActivityForResult(intent, TRANS_REQUEST_CODE);
    }

    /**
     * Runs the transaction through the master-control pay service: binds it, and on connect the
     * listener is registered and doTrans sent. The result, or resultCode -3 when the service dies
     * first, reaches listener.onEnd on the main thread. pkg names the calling app to the service
     * when its uid holds several packages.
     */
    public static void callTrans(Activity activity, String appName, String bizName, JSONObject transData, String pkg,
            IOnTransEndListener listener) {
        // A session still bound from an earlier call would keep the connection from connecting again.
        unbindservice();
        AppHelper.context = activity;
        AppHelper.appName = appName;
        AppHelper.transId = bizName;
        AppHelper.transData = transData;
        AppHelper.transCallback = listener;
        Intent intent = new Intent(PAY_SERVICE_ACTION);
        intent.setPackage(CALL_PACKAGE_NAME);
        intent.putExtra("callingPackageName", pkg);
        bindContext = activity.getApplicationContext();
        if (!bindContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            JSONObject result = new JSONObject();
            try {
                result.put("appName", appName);
                result.put("transId", bizName);
                result.put("resultCode", -2);
                result.put("resultMsg", "服务连接失败!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            unbindservice();
            if (listener != null) {
                listener.onEnd(result.toString());
            }
        }
    }

    /**
     * Releases the pay service session: unregisters the listener, unbinds and clears the static
     * state. Does nothing harmful when no session is open.
     */
    public static void unbindservice() {
        if (payHelper != null) {
            try {
                payHelper.unregisterListener(remoteListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            payHelper.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        if (bindContext != null) {
            try {
                bindContext.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // not bound (the bind failed)
            }
            bindContext = null;
        }
        context = null;
        payHelper = null;
        appName = null;
        transId = null;
        transData = null;
        transResult = null;
        transCallback = null;
    }

    /**
     * Asks the master-control app to print the file; the result comes back under
     * PRINT_REQUEST_CODE.
     */
    public static void callPrint(Activity activity, String filePath) {
        Intent intent = new Intent(PRINT_ACTION);
        intent.setPackage(CALL_PACKAGE_NAME);
        intent.putExtra("filePath", filePath);
        activity.startActivityForResult(intent, PRINT_REQUEST_CODE);
    }

    /**
     * Asks the master-control app to open the cash box; the result comes back under
     * CASHBOX_REQUEST_CODE.
     */
    public static void callCashBox(Activity activity) {
        Intent intent = new Intent(CASHBOX_ACTION);
        intent.setPackage(CALL_PACKAGE_NAME);
        activity.startActivityForResult(intent, CASHBOX_REQUEST_CODE);
    }

    /**
     * The master-control app's system info, one JSON object of the first row's columns; "{}" when
     * it cannot be read.
     */
    public static String getBaseSysInfo(Activity activity) {
        JSONObject info = new JSONObject();
        try {
            Cursor cursor = activity.getContentResolver().query(Uri.parse(SYS_INFO_URI), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        info.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            System.err.println("getBaseSysInfo exception:" + e);
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * The listener AppHelper registers with the pay service. Each result is handed to the main thread,
     * where EndCallbackRunner gives it to the caller and the session is then released, unless the
     * caller's callback has started a new one (callTrans has released this session then).
     */
    static class TransProcessListener extends IOnTransProcessListener$Stub {
        @Override
        public void OnTransProcess(String msg) {
            Handler handler = new Handler(Looper.getMainLooper());
            final PayHelperReCall session = AppHelper.payHelper;
            handler.post(new EndCallbackRunner(this, msg));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (AppHelper.payHelper == session) {
                        AppHelper.unbindservice();
                    }
                }
            });
        }
    }
}
