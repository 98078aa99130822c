/*
 * Thin SDK facade over a CNMD050 object, covering cash handling, doors and lights, cameras, key
 * loading and logging. Every public method forwards its arguments unchanged to one cashobj method
 * and returns that method's result as is. Most int-returning methods also write that result to the
 * debug log, and some log their arguments first. The only state is the cashobj reference, and this
 * class enforces no call order. Methods that take a listener hand it straight to cashobj, which
 * decides when it is called.
 */
package com.dorsaza.upos.sdk.atm.cashservice;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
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

public class CashServiceManager implements SDKInterface {
    private static final String TAG = "CashServiceManager";
    /**
     * Set once by the constructor and dereferenced without a null check by every method, so
     * constructing with null makes each later call throw NullPointerException.
     */
    private CNMD050 cashobj = null;

    public CashServiceManager(CNMD050 obj) {
        this.cashobj = obj;
    }

	/**
	 * 功能描述：发起登录
	 * @param listener 登录状态回调监听
	 * @return 返回值
	 */
    public int login(OnCashServiceStatusListener listener){
        // The return code is handed back without being logged, unlike most other int-returning
        // methods here.
        int ret = this.cashobj.CDM_Login(listener);
        return ret;
    }


    /**
     * 功能描述：登出
     */
    public void logout() {
        this.cashobj.CDM_Logout();
    }



	/**
	 * 功能描述：初始化
	 * @return 返回值
	 */
    public int init() {
        int result = this.cashobj.CDM_Init();
        Log.d(TAG,"ret:"+result);
        return result;
    }


	/**
	 * 功能描述：关闭通讯连接
	 * @return 返回值
	 */
    public int closeConnect() {
        int result = this.cashobj.CDM_CloseConnect();
        Log.d(TAG,"ret:"+result);
        return result;
    }


	/**
	 * 功能描述: 启动摄像头监控
	 * @param CameraId 摄像头ID
	 * @return 返回值
	 */
    public int startMonitor(int CameraId) {
        Log.d(TAG,"arg0:"+CameraId);
        int result = this.cashobj.CAM_StartMonitor(CameraId);
        Log.d(TAG,"ret:"+result);
        return result;
    }



	/**
	 * 功能描述：建立通讯连接
	 * @param ipAddrLogic 地址
	 * @param port 端口
	 * @return 返回值
	 */
    public int openConnect(String ipAddrLogic, long port) {
        // The arguments are logged before the call, so the address and port appear in the log even
        // if the call throws.
        Log.d(TAG,"arg0:"+ipAddrLogic+" arg1:"+port);
        int result = this.cashobj.CDM_OpenConnect(ipAddrLogic, port);
        Log.d(TAG,"ret:"+result);
        return result;
    }


	/**
	 * 功能描述：获取设备状态信息
	 * @return 返回值
	 */
    public int getStatus() {
        int result = this.cashobj.CDM_GetStatus();
        Log.d(TAG,"ret:"+result);
        return result;
    }


    /**
     * There is no return value and nothing is logged, so a failure inside cashobj shows here only
     * if it throws.
     */
    public void resetCassetteInf() {
        this.cashobj.ResetCassetteInf();
    }


	/**
	 * 功能描述：锁定设备
	 * @return 返回值
	 */
    public int lock() {
        int result = this.cashobj.CDM_Lock();
        Log.d(TAG,"ret:"+result);
        return result;
    }


	/**
	 * 功能描述：释放锁定状态
	 * @return 返回值
	 */
    public int unlock() {
        int result = this.cashobj.CDM_Unlock();
        Log.d(TAG,"ret:"+result);
        return result;
    }


	/**
	 * 功能描述：加钞
	 * @return 返回值
	 */
    public int addCash(int nAmount) {
        // nAmount is forwarded without range checking, so zero or negative values reach cashobj as
        // given.
        int result = this.cashobj.CDM_AddCash(nAmount);
        Log.d(TAG,"ret:"+result);
        return result;
    }

	/**
	 * 功能描述：获取所有钞箱编号
	 * @param pCassetteID 存放钞箱编号的数组
	 * @param nSize 钞箱编号个数
	 * @return 返回值
	 */
    public int getCassetteID(CASSETTEID[] pCassetteID,int[] nSize) {
        // Java arrays are passed by reference, so whatever cashobj stores into pCassetteID or
        // nSize is visible to the caller after return. The caller therefore supplies both arrays.
        int result = this.cashobj.CDM_GetCassetteID(pCassetteID,nSize);
        Log.d(TAG,"ret:"+result);
        return result;
    }

	/**
	 * 功能描述：获取钞箱信息
	 * @return 返回值
	 */
    public int getCassetteInfo(CASSETTEINFO[] nSize, int[] array) {
        // The parameter names stand as given: the CASSETTEINFO array is called nSize and the int
        // array is called array. Both are forwarded in that order, and as in getCassetteID,
        // anything cashobj writes into them is visible to the caller.
        int result = this.cashobj.CDM_GetCassetteInfo(nSize, array);
        Log.d(TAG,"ret:"+result);
        return result;
    }


	/**
	 * 功能描述：取钞指令
	 * @param listener 出钞结果回调
	 * @return 返回值
	 */
    public int dispense(int Amount,int bill,OnCashDispenseListener listener) {
        // The listener is passed straight to cashobj. This method returns as soon as CDM_Dispense
        // returns, and cashobj decides when, or whether, the listener is called.
        int result = this.cashobj.CDM_Dispense(Amount,bill,listener);
        Log.d(TAG,"ret:"+result);
        return result;
    }

    /**
	 * 功能描述：清除计数
	 */
    public void clearCounters() {
        // There is no result and no log line, so this cannot report whether the counters were
        // cleared.
        this.cashobj.CDM_ClearCounters();
    }


	/**
	 * 功能描述：获取当前点钞状态
	 * @return 返回值
	 */
    public int getSNRStatus() {
        int result = this.cashobj.CDM_GetSNRStatus();
        Log.d(TAG,"ret:"+result);
        return result;
    }

	/**
	 * 功能描述：获取SIU设备状态
	 * @return 返回值
	 */
    public int getSiuStatus() {
        int result = this.cashobj.SIU_GetStatus();
        Log.d(TAG,"ret:"+result);
        return result;
    }


	/**
	 * 功能描述：获取门状态信息
	 * @param doorId 门ID
	 * @return 返回值
	 */
    public int getDoorStatus(int doorId) {
        int result = this.cashobj.SIU_GetDoorStatus(doorId);
        Log.d(TAG,"ret:"+result);
        return result;
    }

	/**
	 * 功能描述：设置灯的状态
	 * @param lightID 灯的分类ID
	 * @param lightStatus 灯状态
	 * @return 返回值
	 */
    public  int setLight(int lightID, int lightStatus) {
        int result = this.cashobj.SIU_SetLight(lightID, lightStatus);
        // Logged with the label "result:" rather than "ret:", but the value is the same unchanged
        // return code.
        Log.d(TAG,"result:"+result);
        return result;
    }

	/**
	 * 功能描述：获取灯的状态
	 * @param lightID 灯的分类ID
	 * @return 返回值
	 */
	public int getLight(int lightID) {
    	int result = this.cashobj.SIU_GetLight(lightID);
		Log.d(TAG,"result:"+result);
    	return result;
	}

    public int stopMonitor(int CameraId) {
        int result = this.cashobj.CAM_StopMonitor(CameraId);
        Log.d(TAG,"result:"+result);
        return result;
    }

    /**
     * Only the return code is logged; KeyID and KeyValue are forwarded without being written to
     * the log.
     */
    public int LoadKey(int KeyID,String KeyValue){
        int result = this.cashobj.PINPAD_LoadKey(KeyID,KeyValue);
        Log.d(TAG,"result:"+result);
        return result;
    }
    public int WriteLog(int ucLoglevel,String Format){
        int result = this.cashobj.WriteLog(ucLoglevel,Format);
        Log.d(TAG,"result:"+result);
        return result;
    }

    /**
     * All five settings are logged before being forwarded. Nothing is returned, so a rejected
     * setting cannot be detected here.
     */
    public void SetLogInfo(int LogLevel, String pFileLocation, String pFileName,int iMaxSize,int iKeepingDate) {
        Log.d(TAG,"LogLevel:"+LogLevel+" pFileLocation:"+pFileLocation+" pFileName:"+pFileName+" iMaxSize:"+iMaxSize+" iKeepingDate:"+iKeepingDate);
        this.cashobj.SetLogInfo(LogLevel, pFileLocation, pFileName, iMaxSize, iKeepingDate);
    }

    /**
     * This method returns no value, so logLisener is the only channel here through which any log
     * data can come back.
     */
    public void getActiveLog(int Number, String Date, OnActiveLogListener logLisener) {
        Log.d(TAG,"type:"+Number+" date:"+Date);
        this.cashobj.getActiveLog(Number, Date, logLisener);
    }



    public void cashRecover(OnCashRecoverListener listener)
    {
        this.cashobj.cashRecover(listener);
    }

    public void cashGettedStatus(OnCashGettedLinstener listener, int Timeout) {
        Log.d(TAG,"timeout:"+Timeout);
        this.cashobj.cashGettedStatus(listener,Timeout);
    }

    /**
     * Only the method name is logged; the three string arguments are forwarded without being
     * logged.
     */
    public void closeDeviceAlarm(String operatorpass, String devicepass, String identifySN, OnAlarmListerner listener) {
        Log.d(TAG,"closeDeviceAlarm");
        this.cashobj.closeDeviceAlarm(operatorpass,devicepass,identifySN,listener);
    }

    public Bundle getATMDevInfo() {
        // The Bundle is logged through string concatenation, which uses its toString. A null
        // result logs as "null" and is returned unchanged.
        Bundle result = this.cashobj.getATMDevInfo();
        Log.d(TAG,"getATMDevInfo:"+result);
        return result;
    }


    public String operationCDMSystem(String systemType, String arguments) {
        String result = this.cashobj.operationCDMSystem(systemType,arguments);
        Log.d(TAG,"operationCDMSystem:"+result);
        return result;
    }

    /**
     * nAmount is a String here, unlike the int amount taken by dispense, and it is forwarded
     * without parsing or checks.
     */
    public int getCashSNR(String nAmount, int bill, OnCashSNRListener listener) {
        int result = this.cashobj.getCashSNR(nAmount,bill,listener);
        Log.d(TAG,"getCashSNR:"+result);
        return result;
    }

    /**
     * The listener goes to cashobj together with the call, and the int returned is cashobj's
     * immediate code for the request.
     */
    public int getDevStatus(OnDevStatusListener listener) {
        int result = this.cashobj.getDevStatus(listener);
        Log.d(TAG,"getDevStatus:"+result);
        return result;
    }

    public int startCAMMonitorExc(int CameraID, String serialNo, String printData) {
        int result = this.cashobj.startCAMMonitorExc(CameraID,serialNo,printData);
        Log.d(TAG,"startCAMMonitorExc:"+result);
        return result;
    }

}
