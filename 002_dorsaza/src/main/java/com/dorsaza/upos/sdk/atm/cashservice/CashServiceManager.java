/*
 * Exposes the cash device operations as a facade over one CNMD050 instance supplied at
 * construction. Each method forwards its arguments unchanged to the matching device call and
 * returns that call's result. Every value-returning method except login also writes the result to
 * the debug log under the tag, and some methods log their inputs first. No other state is kept,
 * and this class enforces no order between calls, so any required sequence is left to the device.
 */
package com.dorsaza.upos.sdk.atm.cashservice;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;
import com.dorsaza.upos.sdk.atm.cashservice.system.CNMD050;
import com.dorsaza.upos.sdk.atm.cashservice.system.OnCashServiceStatusListener;

public class CashServiceManager implements CardReaderBase{

    private static final String TAG = "CashServiceManager";
    /**
     * Every method dereferences this without a check, so a null device makes each call throw
     * NullPointerException.
     */
    private CNMD050 device;

    public CashServiceManager(CNMD050 deivce){
        this.device = deivce;
    }


    /**
     * Unlike the other value-returning methods, the login result is returned without being logged;
     * the listener goes to the device, which decides when to call it.
     */
    public int login(final OnCashServiceStatusListener listener) {
        return device.CDM_Login(listener);
    }
 
    public void logout() {
        device.CDM_Logout();
    }
  
    public int init() {
        int ret = device.CDM_Init();
        Log.d(TAG, "ret:" + ret);
        return ret;
    }
 
    public int closeConnect() {
        int ret = device.CDM_CloseConnect();
        Log.d(TAG, "ret:" + ret);
        return ret;
    }
 
    /**
     * Logs the argument before the call and the result after, so a hang inside the device shows as
     * an argument line with no result line.
     */
    public int startMonitor(int arg0) {
        Log.d(TAG, "arg0:" + arg0);
        int ret = device.CAM_StartMonitor(arg0);
        Log.d(TAG, "ret:" + ret);
        return ret;
    }
   
    public int openConnect(final String arg0, final long arg1) {
        Log.d(TAG, "arg0:" + arg0 + " arg1:" + arg1);
        int ret = device.CDM_OpenConnect(arg0, arg1);
        Log.d(TAG, "ret:" + ret);
        return ret;
    }
  
    public int getStatus() {
        int ret = device.CDM_GetStatus();
        Log.d(TAG, "ret:" + ret);
        return ret;
    }
  
    public void resetCassetteInf() {
        device.ResetCassetteInf();
    }
 
    public int lock() {
        int ret = device.CDM_Lock();
        Log.d(TAG, "ret:" + ret);
        return ret;
    }

    public int unlock() {
        int ret = device.CDM_Unlock();
        Log.d(TAG, "ret:" + ret);
        return ret;
    }

    public int addCash(int arg0) {
        int ret = device.CDM_AddCash(arg0);
        Log.d(TAG, "ret:" + ret);
        return ret;
    }

    /**
     * Both arrays go to the device by reference, so any entries it fills in are visible to the
     * caller after return; only the int result is logged.
     */
    public int getCassetteID(CASSETTEID[] arg0, int[] arg1) {
        int ret = device.CDM_GetCassetteID(arg0, arg1);
        Log.d(TAG, "ret:" + ret);
        return ret;
    }

    /**
     * Same array pass-through as getCassetteID, for CASSETTEINFO entries.
     */
    public int getCassetteInfo(CASSETTEINFO[] arg0, int[] arg1){
        int ret = device.CDM_GetCassetteInfo(arg0, arg1);
        Log.d(TAG, "ret:" + ret);
        return ret;
    }

    /**
     * The listener is forwarded with the two ints; the logged int is only the immediate return of
     * CDM_Dispense, separate from anything reported through the listener.
     */
    public int dispense(int arg0, int arg1, final OnCashDispenseListener arg2){
        int ret = device.CDM_Dispense(arg0, arg1, arg2);
        Log.d(TAG, "ret:" + ret);
        return ret;
    }

    public void clearCounters(){
        device.CDM_ClearCounters();
    }

    public int getSNRStatus(){
        int ret = device.CDM_GetSNRStatus();
        Log.d(TAG, "ret:" + ret);
        return ret;
    }

    public int getSiuStatus(){
        int ret = device.SIU_GetStatus();
        Log.d(TAG, "ret:" + ret);
        return ret;
    }





    public int getDoorStatus(int arg0){
        int ret = device.SIU_GetDoorStatus(arg0);
        Log.d(TAG, "ret:" + ret);
        return ret;
    }

    /**
     * From here on several wrappers log with the label result: instead of ret:, so log searches
     * need both labels.
     */
    public int setLight(int arg0, int arg1){
        int ret =  device.SIU_SetLight(arg0, arg1);
        Log.d(TAG, "result:" + ret);
        return ret;
    }

    public int getLight(int arg0){
        int ret = device.SIU_GetLight(arg0);
        Log.d(TAG, "result:" + ret);
        return ret;
    }

    public int stopMonitor(int arg0){
        int ret = device.CAM_StopMonitor(arg0);
        Log.d(TAG, "result:" + ret);
        return ret;
    }
    

    public int LoadKey(int arg0, String arg1){
        int ret = device.PINPAD_LoadKey(arg0, arg1);
        Log.d(TAG, "result:" + ret);
        return ret;
    }

    public int WriteLog(int arg0, String arg1){
        int ret = device.WriteLog(arg0, arg1);
        Log.d(TAG, "result:" + ret);
        return ret;
    }

    /**
     * Each argument is logged under its own label (LogLevel, pFileLocation, pFileName, iMaxSize,
     * iKeepingDate) before the void call, which gives no result to log.
     */
    public void SetLogInfo(int arg0, String arg1, String arg2, int arg3, int arg4){
        Log.d(TAG, "LogLevel:" + arg0 + " pFileLocation:" + arg1 + " pFileName:" + arg2 + " iMaxSize:" + arg3 + " iKeepingDate:" + arg4);
        device.SetLogInfo(arg0, arg1, arg2, arg3, arg4);
    }



    /**
     * Void, so the only outcome reaches the caller through the listener the device receives.
     */
    public void getActiveLog(int arg0, String arg1, final OnActiveLogListener arg2){
        Log.d(TAG, "type:" + arg0 + " date:" + arg1);
        device.getActiveLog(arg0, arg1, arg2);
    }

    public void cashRecover(final OnCashRecoverListener arg0){
        device.cashRecover(arg0);
    }

    /**
     * arg1 is logged as the timeout; unlike the other callback methods, the listener here comes
     * first and the int second.
     */
    public void cashGettedStatus(final OnCashGettedLinstener arg0, int arg1){
        Log.d(TAG, "timeout:" + arg1);
        device.cashGettedStatus(arg0, arg1);
    }
  
    public void closeDeviceAlarm(String arg0, String arg1, String arg2, final OnAlarmListerner arg3){
        Log.d(TAG, "closeDeviceAlarm");
        device.closeDeviceAlarm(arg0, arg1, arg2, arg3);
    }


    /**
     * A null Bundle from the device is logged as null and returned as is; otherwise the log shows
     * the Bundle's toString.
     */
    public Bundle getATMDevInfo(){
        Bundle b = device.getATMDevInfo();
        Log.d(TAG, "getATMDevInfo:" + b);
        return b;
    }

    public String operationCDMSystem(String arg0, String arg1){
        String ret = device.operationCDMSystem(arg0, arg1);
        Log.d(TAG, "operationCDMSystem:" + ret);
        return ret;
    }

    public int getCashSNR(String arg0, int arg1, final OnCashSNRListener arg2){
        int ret = device.getCashSNR(arg0, arg1, arg2);
        Log.d(TAG, "getCashSNR:" + ret);
        return ret;
    }

    public int getDevStatus(final OnDevStatusListener arg0){
        int ret = device.getDevStatus(arg0);
        Log.d(TAG, "getDevStatus:" + ret);
        return ret;

    }

    /**
     * Forwards the int and both Strings in their given order and logs the returned code.
     */
    public int startCAMMonitorExc(int arg0, String arg1, String arg2){
        int ret = device.startCAMMonitorExc(arg0, arg1, arg2);
        Log.d(TAG, "startCAMMonitorExc:" + ret);
        return ret;

    }
   
    
}
