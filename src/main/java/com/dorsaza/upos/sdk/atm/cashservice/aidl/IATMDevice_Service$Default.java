/*
 * Supplies a do-nothing implementation of IATMDevice_Service. Every int method returns 0, every
 * object-returning method returns null, and every void method returns at once. No method reads its
 * arguments, writes into the arrays it is given or calls the listener it receives, so the class
 * holds no state and needs no particular order of calls. Because asBinder returns null, an
 * instance has no binder to hand across a process boundary and can only serve as an in-process
 * object.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

public class IATMDevice_Service$Default implements IATMDevice_Service {
    public int CDM_OpenConnect(String portnum, long para) throws RemoteException {
        return 0;
    }

    public int CDM_CloseConnect() throws RemoteException {
        return 0;
    }

    public int CDM_GetSNRStatus() throws RemoteException {
        return 0;
    }

    public int CDM_Init() throws RemoteException {
        return 0;
    }

    public int CDM_GetStatus() throws RemoteException {
        return 0;
    }

    public void ResetCassetteInf() throws RemoteException {
    }

    public int CDM_Lock() throws RemoteException {
        return 0;
    }

    public int CDM_Unlock() throws RemoteException {
        return 0;
    }

    public int CDM_AddCash(int mode) throws RemoteException {
        return 0;
    }

    /**
     * Leaves both caller arrays untouched, so after this call a caller reading pnumber or the
     * cassette array sees only what it put there itself, while the return code is still 0.
     */
    public int CDM_GetCassetteID(CASSETTEID[] out_CASSETTEID, int[] pnumber) throws RemoteException {
        return 0;
    }

    public int CDM_GetCassetteInfo(CASSETTEINFO[] out_CASSETTEINFO, int[] pnumber) throws RemoteException {
        return 0;
    }

    /**
     * Returns 0 without invoking the listener, so code waiting for a dispense callback from this
     * instance never receives one.
     */
    public int CDM_Dispense(int dispenseaount, int flag, OnCashDispenseListener ca) throws RemoteException {
        return 0;
    }

    public void CDM_ClearCounters() throws RemoteException {
    }

    public int SIU_GetStatus() throws RemoteException {
        return 0;
    }

    public int SIU_GetDoorStatus(int index) throws RemoteException {
        return 0;
    }

    public int SIU_SetLight(int nLight, int nFlashes) throws RemoteException {
        return 0;
    }

    public int SIU_GetLight(int nLight) throws RemoteException {
        return 0;
    }

    public int CAM_StartMonitor(int index) throws RemoteException {
        return 0;
    }

    public int CAM_StopMonitor(int index) throws RemoteException {
        return 0;
    }

    public int PINPAD_LoadKey(int isourcekey, String sourcekeydata) throws RemoteException {
        return 0;
    }

    public int WriteLog(int level, String log) throws RemoteException {
        return 0;
    }

    public void SetLogInfo(int log, String Marker, String Path, int nKeepDays, int nMaxSize) throws RemoteException {
    }

    public void CDM_GetActiveLog(int istate, String datetime, OnActiveLogListener callback) throws RemoteException {
    }

    public void CDM_CashRecover(OnCashRecoverListener callback) throws RemoteException {
    }

    public int CDM_CashGettedStatus(OnCashGettedLinstener callback, int nTimeout) throws RemoteException {
        return 0;
    }

    public void close_deviceAlarm(String AlarmClock, String AlarmRange, String AlarmInfo, OnAlarmListerner callback) throws RemoteException {
    }

    /**
     * Returns null rather than an empty Bundle, so callers must check for null before reading
     * device info from the result.
     */
    public Bundle getATMDevInfo() throws RemoteException {
        return null;
    }

    public String operationCDMSystem(String overClear, String line_n) throws RemoteException {
        return null;
    }

    public int Cash_GetSNR(String SID, int nIndex, OnCashSNRListener callback) throws RemoteException {
        return 0;
    }

    public int Get_DevStatus(OnDevStatusListener callback) throws RemoteException {
        return 0;
    }

    public int CAM_StartMonitorExc(int nIndex, String start, String path) throws RemoteException {
        return 0;
    }

    /**
     * Returns null, so code that calls asBinder() on this object in order to link or send it gets
     * null instead of a binder.
     */
    public IBinder asBinder() {
        return null;
    }
}
