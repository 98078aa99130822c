/*
 * Exposes the device functions of CardReaderBase by forwarding each call over a bound Android
 * service. CDM_Login binds with the stored Context, and the connection object's callback then
 * fills the service field, fires the registered login listeners and reports status to the listener
 * given at login. Forwarding methods check service on every call, so they reach the device only
 * between that callback and CDM_Logout or a disconnect. Int results pass through from the service,
 * while void methods only log a missing service or a RemoteException. One instance is shared
 * through a static field.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.IATMDevice_Service;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

import java.util.Enumeration;
import java.util.Vector;

public class CNMD050 implements CardReaderBase {
    /**
     * Listeners that notifyEvent calls on each service connection, in insertion order; the raw
     * Vector relies on addListener's parameter type to hold only LoginListener objects, which
     * notifyEvent casts back.
     */
    private Vector listeners = new Vector();

    /**
     * A listener added twice is stored twice and called twice per connection; it can be added
     * before CDM_Login, since notifyEvent runs only from a connection callback.
     */
    public void addListener(LoginListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Vector.remove drops only the first equal entry, so a listener added twice needs two Detach
     * calls; removing an absent listener changes nothing.
     */
    public void Detach(LoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called from onServiceConnected in both connection classes. Each listener receives its own
     * LoginEvent with this instance as source; if one throws, the later listeners are not called
     * and the exception leaves the callback.
     */
    public void notifyEvent() {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            LoginListener listener = (LoginListener) e.nextElement();
            listener.onLoginFinished(new LoginEvent(this));
        }
    }

    /**
     * Filled by the first getinstance call and returned by every later one; being public, it can
     * also be read or replaced directly.
     */
    public static CNMD050 m_nmd050 = null;
    /**
     * Context of the first getinstance call, used for both bindService and unbindService so the
     * same Context binds and unbinds.
     */
    private Context context = null;
    /**
     * Package-private so the connection classes can set it: the remote interface after
     * onServiceConnected, null on disconnect; CDM_Logout also clears it.
     */
    IATMDevice_Service service = null;
    private static final String SERVICE_ACTION = "com.dorsaza.upos.sdk.atm.deviceService";
    private static final String LOG_TAG = "CashService";
    /**
     * True only after bindService accepted a request, so CDM_Logout unbinds only a registered
     * connection; a disconnect callback leaves it true.
     */
    private boolean isBound = false;

    private CNMD050(Context context) {
        this.context = context;
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance without looking at it. A null context is stored here and fails only when CDM_Login
     * calls bindService on it.
     */
    public static CNMD050 getinstance(Context context) {
        if (m_nmd050 != null) {
            return m_nmd050;
        } else {
            m_nmd050 = new CNMD050(context);
            return m_nmd050;
        }
    }

    /**
     * Starts as a CashServiceConnection, used by every login until CDM_Logout sets it to null;
     * CDM_Login then builds a CashServiceReconnection, which handles the callbacks the same way.
     */
    public ServiceConnection conn = new CashServiceConnection(this);
    /**
     * Assigned by CDM_Login before bindService, so the connection callbacks, which call onStatus
     * on it directly, find it set; a later login replaces it for the same connection.
     */
    OnCashServiceStatusListener statusListener;

    /**
     * 绑定设备服务。绑定是异步的，连接成功后回调onServiceConnected，
     * 先notify，后statusListener.onStatus(0)；绑定失败时回调onStatus(1)并返回-1。
     */
    public int CDM_Login(OnCashServiceStatusListener onSocketCallBackListener) {
        // Rejecting null before any state changes keeps statusListener usable for the failure path
        // below and for the connection callbacks.
        if (onSocketCallBackListener == null)
            return -1;
        this.statusListener = onSocketCallBackListener;
        Log.e(LOG_TAG, "CDM_Login");
        // An existing conn is reused, so calling CDM_Login twice without logout passes the same
        // connection object to bindService again.
        if (conn == null) {
            conn = new CashServiceReconnection(this);
        }
        Intent intent = new Intent(SERVICE_ACTION);
        // True means the request was accepted, not that service is set: CDM_Init called right
        // after a 0 return still gets -2 until onServiceConnected has run.
        boolean mBoundflag = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        if (!mBoundflag) {
            // 如果绑定失败
            Log.e(LOG_TAG, "BindService Failure");
            this.statusListener.onStatus(1);
            return -1;
        }
        isBound = true;
        return 0;
    }

    /**
     * 若已绑定则解绑设备服务，并清除连接
     */
    public void CDM_Logout() {
        Log.e(LOG_TAG, "CDM_Logout isBind:" + isBound);
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards it; after a failed login the flag is false and logout only resets the
        // fields.
        if (isBound)
            context.unbindService(conn);
        // The fields are reset even when nothing was bound. unbindService does not trigger
        // onServiceDisconnected, so statusListener hears nothing, but clearing service makes
        // device calls return -2 at once, and clearing conn makes the next login build a new
        // connection.
        isBound = false;
        conn = null;
        service = null;
    }

    /**
     * -2 means no onServiceConnected since login, or a CDM_Logout or disconnect since; -1 means
     * the binder call threw and the stack trace was only printed. The service's own result passes
     * through unchanged, so the same codes from the service look like the local ones. The methods
     * below follow this pattern.
     */
    @Override
    public int CDM_OpenConnect(String ipAddress, long port) {
        try {
            if (service != null)
                return service.CDM_OpenConnect(ipAddress, port);
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CDM_CloseConnect() {
        try {
            if (service != null)
                return service.CDM_CloseConnect();
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CDM_GetSNRStatus() {
        try {
            if (service != null)
                return service.CDM_GetSNRStatus();
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CDM_Init() {
        try {
            if (service != null)
                return service.CDM_Init();
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CDM_GetStatus() {
        try {
            if (service != null)
                return service.CDM_GetStatus();
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Void forwarders like this one give the caller no sign of a missing service or a
     * RemoteException; only the log records it.
     */
    @Override
    public void ResetCassetteInf() {
        try {
            if (service != null)
                service.ResetCassetteInf();
            else {
                Log.e(LOG_TAG, "NO Instance");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int CDM_Lock() {
        try {
            if (service != null)
                return service.CDM_Lock();
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CDM_Unlock() {
        try {
            if (service != null)
                return service.CDM_Unlock();
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CDM_AddCash(int dwNoteId) {
        try {
            if (service != null)
                return service.CDM_AddCash(dwNoteId);
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CDM_GetCassetteID(CASSETTEID[] cassetteid, int[] cassnum) {
        try {
            if (service != null)
                return service.CDM_GetCassetteID(cassetteid, cassnum);
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CDM_GetCassetteInfo(CASSETTEINFO[] cassinfo, int[] cassnum) {
        try {
            if (service != null)
                return service.CDM_GetCassetteInfo(cassinfo, cassnum);
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Note type, count and listener go to the service unchecked, so a null listener or a zero
     * count is left for the service to handle.
     */
    @Override
    public int CDM_Dispense(int notetype, int dwNotesCount, OnCashDispenseListener onCashDispenseListener) {
        try {
            if (service != null)
                return service.CDM_Dispense(notetype, dwNotesCount, onCashDispenseListener);
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void CDM_ClearCounters() {
        try {
            if (service != null)
                service.CDM_ClearCounters();
            else {
                Log.e(LOG_TAG, "NO Instance");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int SIU_GetStatus() {
        try {
            if (service != null) {
                return service.SIU_GetStatus();
            } else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int SIU_GetDoorStatus(int door) {
        try {
            if (service != null) {
                return service.SIU_GetDoorStatus(door);
            } else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int SIU_SetLight(int lightID, int lightStatus) {
        try {
            if (service != null) {
                return service.SIU_SetLight(lightID, lightStatus);
            } else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int SIU_GetLight(int lightID) {
        try {
            if (service != null) {
                return service.SIU_GetLight(lightID);
            } else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CAM_StartMonitor(int camId) {
        try {
            if (service != null) {
                return service.CAM_StartMonitor(camId);
            } else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int CAM_StopMonitor(int camId) {
        try {
            if (service != null) {
                return service.CAM_StopMonitor(camId);
            } else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns -2 when service is null and -1 when the remote call fails.
     */
    public int PINPAD_LoadKey(int keyIndex, String keydata) {
        try {
            if (service != null)
                return service.PINPAD_LoadKey(keyIndex, keydata);
            else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int WriteLog(int level, String info) {
        try {
            if (service != null) {
                return service.WriteLog(level, info);
            } else {
                Log.e(LOG_TAG, "NO Instance");
                return -2;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void SetLogInfo(int logType, String SoftName, String CallType,
                           int maxLevel, int isDebug) {
        try {
            if (service != null)
                service.SetLogInfo(logType, SoftName, CallType, maxLevel, isDebug);
            else {
                Log.e(LOG_TAG, "NO Instance");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取活动日志
     */
    @Override
    public void getActiveLog(int type, String time, OnActiveLogListener listener) {
        try {
            if (service != null)
                service.CDM_GetActiveLog(type, time, listener);
            else
                Log.e(LOG_TAG, "NO Instance");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cashRecover(OnCashRecoverListener onCashRecoverListener) {

        try {
            if (service != null) {
                service.CDM_CashRecover(onCashRecoverListener);
            } else {
                Log.e(LOG_TAG, "NO Instance");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cashGettedStatus(OnCashGettedLinstener intf, int dwMode) {

        try {
            if (service != null) {
                Log.e(LOG_TAG, "cashGettedStatus to service");
                service.CDM_CashGettedStatus(intf, dwMode);
            } else {
                Log.e(LOG_TAG, "NO Instance");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeDeviceAlarm(String alarmType, String alarmLevel, String content, OnAlarmListerner alarmListerner) {
        try {
            if (service != null) {
                Log.e(LOG_TAG, "closeDeviceAlarm to service");
                service.close_deviceAlarm(alarmType, alarmLevel, content, alarmListerner);
            } else {
                Log.e(LOG_TAG, "NO Instance");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when service is missing and when the call throws, so callers need to check
     * the Bundle before use.
     */
    @Override
    public Bundle getATMDevInfo() {
        Bundle re = null;
        try {
            if (service != null) {
                Log.e(LOG_TAG, "closeDeviceAlarm to service");
                re = service.getATMDevInfo();
            } else {
                Log.e(LOG_TAG, "NO Instance");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return re;
    }

    /**
     * ret keeps its initial empty string when service is null or the call throws, so both cases
     * return the same value as a service answering with an empty string; the debug log runs in
     * every case.
     */
    @Override
    public String operationCDMSystem(String operationCMD, String bundleString){
        String ret = "";
        try {
            if (service != null)
                ret = service.operationCDMSystem(operationCMD, bundleString);
            else
                Log.e(LOG_TAG, "NO Instance");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "operationCDMSystem:" + ret);
        return ret;
    }

    /**
     * ret starts at -1 so a RemoteException still returns -1, and the log after the try records
     * the result in every case, including -2.
     */
    @Override
    public int getCashSNR(String cassid, int num, OnCashSNRListener cashSNRListener) {
        int ret = -1;
        try {
            if (service != null)
                ret = service.Cash_GetSNR(cassid, num, cashSNRListener);
            else {
                Log.e(LOG_TAG, "NO Instance");
                ret = -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "Cash_GetSNR:" + ret);
        return ret;
    }


    /**
     * 检测系统状态
     */
    public int getDevStatus(OnDevStatusListener listener) {
        int ret = -1;
        try {
            if (service != null)
                ret = service.Get_DevStatus(listener);
            else {
                Log.e(LOG_TAG, "NO Instance");
                ret = -2;
            }
            // Inside the try, this log covers a service result and -2 but is skipped when the call
            // throws; the returned -1 then comes from ret's initial value.
            Log.d(LOG_TAG, "Get_DevStatus:" + ret);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 摄像头视频录制带格式转换
     */
    public int startCAMMonitorExc(int camID, String filePath, String videoFormat) {
        int ret = -1;
        try {
            if (service != null)
                ret = service.CAM_StartMonitorExc(camID, filePath, videoFormat);
            else {
                Log.e(LOG_TAG, "NO Instance");
                ret = -2;
            }
            // As in getDevStatus, no debug log is written after a RemoteException.
            Log.d(LOG_TAG, "CAM_StartMonitorExc:" + ret);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
