/*
 * Declares the remote interface for an ATM device service, with calls grouped by prefix: CDM_
 * methods, SIU_ door and light calls, CAM_ monitor start and stop, PINPAD_LoadKey, and log setup.
 * Because it extends IInterface, every implementation must supply asBinder, and every declared
 * call may throw RemoteException when made through a binder. Most calls return an int status code.
 * Several operations, such as dispensing, cash recovery and status polling, take a listener
 * argument that the implementation receives along with the call.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

public interface IATMDevice_Service extends IInterface {
    int CDM_OpenConnect(String portnum, long para) throws RemoteException;

    int CDM_CloseConnect() throws RemoteException;

    int CDM_GetSNRStatus() throws RemoteException;

    int CDM_Init() throws RemoteException;

    int CDM_GetStatus() throws RemoteException;

    void ResetCassetteInf() throws RemoteException;

    int CDM_Lock() throws RemoteException;

    int CDM_Unlock() throws RemoteException;

    int CDM_AddCash(int mode) throws RemoteException;

    /**
     * Takes caller-allocated arrays next to the int return code. The interface does not fix their
     * lengths, so caller and implementation must agree on sizes.
     */
    int CDM_GetCassetteID(CASSETTEID[] out_CASSETTEID, int[] pnumber) throws RemoteException;

    int CDM_GetCassetteInfo(CASSETTEINFO[] out_CASSETTEINFO, int[] pnumber) throws RemoteException;

    int CDM_Dispense(int dispenseaount, int flag, OnCashDispenseListener onCashDispenseListener) throws RemoteException;

    void CDM_ClearCounters() throws RemoteException;

    int SIU_GetStatus() throws RemoteException;

    int SIU_GetDoorStatus(int index) throws RemoteException;

    int SIU_SetLight(int nLight, int nFlashes) throws RemoteException;

    int SIU_GetLight(int nLight) throws RemoteException;

    int CAM_StartMonitor(int index) throws RemoteException;

    int CAM_StopMonitor(int index) throws RemoteException;

    int PINPAD_LoadKey(int isourcekey, String sourcekeydata) throws RemoteException;

    int WriteLog(int level, String log) throws RemoteException;

    void SetLogInfo(int log, String Marker, String Path, int nKeepDays, int nMaxSize) throws RemoteException;

    void CDM_GetActiveLog(int istate, String datetime, OnActiveLogListener onActiveLogListener) throws RemoteException;

    void CDM_CashRecover(OnCashRecoverListener cashRecoverListenercashlistener) throws RemoteException;

    /**
     * Unlike the other listener-taking methods here, this one also takes an nTimeout value and
     * returns an int status.
     */
    int CDM_CashGettedStatus(OnCashGettedLinstener callback, int nTimeout) throws RemoteException;

    void close_deviceAlarm(String AlarmClock, String AlarmRange, String AlarmInfo, OnAlarmListerner callback) throws RemoteException;

    Bundle getATMDevInfo() throws RemoteException;

    String operationCDMSystem(String overClear, String line_n) throws RemoteException;

    int Cash_GetSNR(String SID, int nIndex, OnCashSNRListener callback) throws RemoteException;

    int Get_DevStatus(OnDevStatusListener callback) throws RemoteException;

    int CAM_StartMonitorExc(int nIndex, String start, String path) throws RemoteException;
}
