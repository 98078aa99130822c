/*
 * Wraps a bound Android service that exposes cash dispenser (CDM), security unit (SIU), camera,
 * PIN pad and logging calls. A caller takes the single instance from getinstance, may register
 * Nmd050Listener objects, then calls CDM_Login, which binds to the service and reports connection
 * state to an OnCashServiceStatusListener as 0 for connected and 1 for disconnected. The
 * ServiceConnection stores the binder proxy in CashService, and every device method reads that
 * field before forwarding to the remote method of the same purpose. CDM_Logout unbinds and clears
 * both the proxy and the connection, so device calls return -2 until a later CDM_Login connects
 * again. Asynchronous operations pass AIDL listener objects through for the service to call back.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.IATMDevice_Service;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.IATMDevice_Service$Stub;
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

/**
 * Binder-side wrapper. Most device calls return -2 when the service is not yet connected, -1 when
 * the remote call throws, and otherwise pass on the service's result.
 */
public class CNMD050 implements SDKInterface{
    /**
     * Listeners told once per service connection via notifyEvent; Vector keeps add and remove
     * synchronized.
     */
    private Vector RegList = new Vector();
	  
	 /**
	  * There is no duplicate check, so a listener added twice is notified twice on each
	  * connection.
	  */
	 public void addListener(Nmd050Listener cashListener) {    
		  RegList.addElement(cashListener);                               
	}    
	 public void Detach(Nmd050Listener cashListener)
	{
		// Vector.remove(Object) drops only the first matching entry, so a listener added twice
		// stays registered once after one Detach.
		RegList.remove(cashListener);
	}

	/**
	 * Runs from onServiceConnected, so each listener is invoked on the thread delivering that
	 * callback, each with its own event object.
	 */
	public void notifyEvent(){
		// The Vector enumeration does not throw ConcurrentModificationException, so a handler that
		// adds or detaches listeners during this loop does not abort the loop.
		Enumeration enums = RegList.elements();                    		
		while(enums.hasMoreElements())                             
		{                                                          
			Nmd050Listener nl = (Nmd050Listener)enums.nextElement();            		
			nl.handleEvent(new Nmd050Event(this));  		
		}                                                          
	}

    /**
     * One shared instance; only the Context from the first getinstance call is kept and used for
     * bind and unbind.
     */
    public static CNMD050 m_nmd050 = null;
    /**
     * Used for the package manager lookup, bindService and unbindService, so it must stay valid
     * for as long as the binding lives.
     */
    private Context m_Context = null;
    /**
     * Null until onServiceConnected, and set back to null by onServiceDisconnected and CDM_Logout;
     * each device method tests it to choose between the remote call and the -2 path.
     */
    private IATMDevice_Service CashService=null;
    //service名称
    static private final String SERVICE_NAME = "com.dorsaza.upos.sdk.atm.deviceService" ;
    private static final String TAG = "CashService";
    /**
     * True only after bindService has returned true; CDM_Logout uses it to decide whether
     * unbindService may be called.
     */
    private boolean isBind=false;


    private CNMD050(Context context){
        m_Context = context;
    }

    /**
     * Later calls return the existing instance and ignore the context they pass.
     */
    public static CNMD050 getinstance(Context context) {
        if(m_nmd050 != null )
            return m_nmd050;

        m_nmd050 = new CNMD050(context);

        return m_nmd050;
    }

    //服务状态：0 已连接，1 已断开
    public ServiceConnection conn = new ServiceConnection() {
        // While the binding is kept, Android may call onServiceConnected again after a service
        // restart, so a status 1 here can later be followed by a status 0 without a new login.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        	Log.e(TAG, "onServiceDisconnected");
        	CashService = null;
        	// mListener is assigned in CDM_Login before bindService, so it is set whenever this
        	// callback runs.
        	mListener.onStatus(1);
        }

        // CashService is assigned before listeners and mListener are notified, so their handlers
        // can already issue device calls.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	// asInterface returns a proxy for a remote binder, or the service object itself when
        	// it runs in this process.
        	CashService = IATMDevice_Service$Stub.asInterface(service);
        	Log.e(TAG, "onServiceConnected");
        	notifyEvent();
        	mListener.onStatus(0);
        }
    };
    
    /**
     * Set by CDM_Login and not cleared by CDM_Logout, so a rebuilt connection reports to the most
     * recent login's listener.
     */
    private OnCashServiceStatusListener mListener;
    //CDM登录
    public int CDM_Login(OnCashServiceStatusListener listener) {
    	// A null listener returns -1 without binding, the same code a failed bind gives, so the
    	// two cases cannot be told apart from the result.
    	if(listener==null)
    		return -1;
    	// Stored before binding because every connection callback reports through it.
    	mListener=listener;
    	Log.e(TAG, "CDM_Login");
        // CDM_Logout sets conn to null; a later login rebuilds an equivalent connection here.
        if (conn == null) {
            // Same behaviour as the initial connection above: clear or set CashService, notify,
            // then report the status.
            conn = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                	Log.e(TAG, "onServiceDisconnected");
                	CashService = null;
                	mListener.onStatus(1);
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                	CashService = IATMDevice_Service$Stub.asInterface(service);
                	Log.e(TAG, "onServiceConnected");
                	notifyEvent();
                	mListener.onStatus(0);
                }
            };
        }

       // The return value only says whether binding started; the actual connection arrives later
       // as onStatus(0). BIND_AUTO_CREATE starts the service if it is not running.
       Intent intent = new Intent(SERVICE_NAME);
       // resolveService with flags 0 finds a service that answers the action. Setting the package
       // makes the intent explicit, which bindService requires on newer Android releases. If
       // nothing resolves, the app's own package name is used, so the bind then succeeds only if
       // this app declares the action itself.
       ResolveInfo service = m_Context.getPackageManager().resolveService(intent, 0);
       intent.setPackage(service != null ? service.serviceInfo.packageName : m_Context.getPackageName());
       boolean bindSevSta= m_Context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
       if (!bindSevSta) {
  			Log.e(TAG, "BindService Failure");
  			// Bind failure is reported twice: status 1 to the listener and -1 to the caller.
  			mListener.onStatus(1);
  			return -1;
  		} else {
  			// From here until CDM_Logout, the binding holds the service alive because of
  			// BIND_AUTO_CREATE.
  			isBind=true;
  		}
        return 0;
    }
    
    //CDM注销
    public void CDM_Logout(){
    	Log.e(TAG, "CDM_Logout isBind:"+isBind);
    	// Guarded because unbindService on a connection that is not bound throws
    	// IllegalArgumentException.
    	if(isBind)
    	  m_Context.unbindService(conn);
    	// Android does not call onServiceDisconnected for an unbind, so clearing CashService here
    	// is what makes later device calls return -2 at once. Nulling conn makes the next
    	// CDM_Login build a fresh connection.
    	isBind=false;
      conn = null;
      CashService = null;
    } 
    
    //打开连接
    public int CDM_OpenConnect(String Dev, long nBaudrate)
	{
    	// -2 means not connected, -1 means the binder call threw; any other value comes from the
    	// service.
    	try {
    		if(CashService != null)
    		  return CashService.CDM_OpenConnect(Dev, nBaudrate);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //关闭连接
    public int CDM_CloseConnect()
	{
    	try {
    		if(CashService != null)
    		  return CashService.CDM_CloseConnect();
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //获取当前钞箱状态
    public int CDM_GetSNRStatus()
	{
    	try {
    		if(CashService != null)
    		  return CashService.CDM_GetSNRStatus();
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //初始化CDM
    public int CDM_Init()
	{
    	try {
    		if(CashService != null)
    		  return CashService.CDM_Init();
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //查询CDM状态
    public int CDM_GetStatus()
	{
    	try {
    		if(CashService != null)
    		  return CashService.CDM_GetStatus();
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //重置钞箱信息
    public void ResetCassetteInf()
	{
    	// The void variants give the caller no result: not connected only logs, and a remote
    	// failure only prints a stack trace.
    	try {
    		if(CashService != null)
    		  CashService.ResetCassetteInf();
    		else
    			Log.e(TAG, "NO Instance");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

    //锁定CDM
    public int CDM_Lock()
	{
    	try {
    		if(CashService != null)
    		  return CashService.CDM_Lock();
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //解锁CDM
    public int CDM_Unlock()
	{
    	try {
    		if(CashService != null)
    		  return CashService.CDM_Unlock();
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //加钞
    public int CDM_AddCash(int nCassNum)
	{
    	try {
    		// nCassNum is forwarded unchanged; this wrapper applies no range check to the cassette
    		// number.
    		if(CashService != null)
    		  return CashService.CDM_AddCash(nCassNum);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //获取钞盒ID
    public int CDM_GetCassetteID(CASSETTEID[] pCassetteID, int[] nCassettes)
	{

    	try {
    		// Both arrays go straight to the proxy. This wrapper neither allocates them nor checks
    		// their lengths.
    		if(CashService != null)
    		  return CashService.CDM_GetCassetteID(pCassetteID, nCassettes);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //获取钞盒信息
    public int CDM_GetCassetteInfo(CASSETTEINFO[] pCassetteInfo,int[] nCassettes)
	{
    	try {
    		// As with the cassette IDs, the caller supplies both arrays and the service's result
    		// code is returned unchanged.
    		if(CashService != null)
    		  return CashService.CDM_GetCassetteInfo(pCassetteInfo,nCassettes);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //取钞
    public int CDM_Dispense(int nAmount,int timeout,OnCashDispenseListener listner)
	{
    	try {
    		// nAmount and timeout go to the service as given, and the listener is handed over for
    		// the service's callbacks. The return value is only the immediate result of the call.
    		if(CashService != null)
    		  return CashService.CDM_Dispense(nAmount,timeout,listner);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //清空计数器
    public void CDM_ClearCounters()
	{
    	try {
    		if(CashService != null)
    		  CashService.CDM_ClearCounters();
    		else
    			Log.e(TAG, "NO Instance");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

    //获取钞箱安全单元状态——获取设备状态
    public int SIU_GetStatus()
	{
    	try {
    		if(CashService != null)
    		  return CashService.SIU_GetStatus();
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //获取设备状态
    public int SIU_GetDoorStatus(int Index)
	{
    	try {
    		// Index selects which door the service reports on and is passed through unchecked;
    		// SIU_SetLight and SIU_GetLight do the same with their Index.
    		if(CashService != null)
    		  return CashService.SIU_GetDoorStatus(Index);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
    
    //使能/禁止灯检测(对讲)
    public int SIU_SetLight(int Index,int nFlag)
	{
    	try {
    		if(CashService != null)
    		  return CashService.SIU_SetLight(Index, nFlag);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //获取指示灯状态值
    public int SIU_GetLight(int Index)
	{
    	try {
    		if(CashService != null)
    		  return CashService.SIU_GetLight(Index);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //开始视频监控
    public int CAM_StartMonitor(int Index)
	{
    	try {
    		// Camera Index is forwarded as is; CAM_StopMonitor takes the same kind of index to
    		// stop that monitor.
    		if(CashService != null)
    		  return CashService.CAM_StartMonitor(Index);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //停止视频监控
    public int CAM_StopMonitor(int Index)
	{
    	try {
    		if(CashService != null)
    		  return CashService.CAM_StopMonitor(Index);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

    //加载秘钥
    public int PINPAD_LoadKey(int KeyID,String KeyValue)//密钥ID,密钥值
	{
    	try {
    		// KeyID and KeyValue are sent over the binder exactly as received.
    		if(CashService != null)
    		  return CashService.PINPAD_LoadKey(KeyID,KeyValue);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}   
    public int WriteLog(int ucLoglevel,String Format)//日志等级,日志内容
	{
    	try {
    		// Writes through the service's log, not Android's Log, so a -2 here means the entry
    		// was only written to logcat as the "NO Instance" line.
    		if(CashService != null)
    		  return CashService.WriteLog(ucLoglevel, Format);
    		else {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
    
    //动态设置日志输出的配置信息
  	public void SetLogInfo(int LogLevel,String pFileLocation,String pFileName,int iMaxSize,int iKeepingDate)
  	{
      	try {
      		if(CashService != null)
      		  CashService.SetLogInfo(LogLevel, pFileLocation, pFileName, iKeepingDate, iMaxSize);
      		else
      			Log.e(TAG, "NO Instance");
  		} catch (RemoteException e) {
  			e.printStackTrace();
  		}
  	}
  	 // 从Service端获取服务端生成的一些日志类型（异步方式）
    public void getActiveLog(int type, String date,
    		OnActiveLogListener listener) {
    	// The answer arrives only through the listener. When CashService is null or the call
    	// throws, the listener is never invoked, so a caller waiting on it gets no reply at all.
    	try {
          if(CashService != null)
            CashService.CDM_GetActiveLog(type, date, listener);
    else
    	Log.e(TAG, "NO Instance");
}   catch (RemoteException e) {
    e.printStackTrace();
}
    }
    
    // 钞票回收（异步方式）
    public void cashRecover(OnCashRecoverListener listener) {
    	try {
          // Same pattern as getActiveLog: the outcome is reported only through the listener, which
          // never fires if this call is skipped or throws.
          if(CashService != null)
            CashService.CDM_CashRecover(listener);
    else
    	Log.e(TAG, "NO Instance");
}   catch (RemoteException e) {
    e.printStackTrace();
}
    }
    
    // 客户取钞状态查询
    public void cashGettedStatus(OnCashGettedLinstener listener,int timeOut) {
    	try {
          // timeOut is passed after the listener, the reverse of the parameter order in
          // CDM_Dispense and getCashSNR.
          if(CashService != null){
        	  Log.e(TAG, "cashGettedStatus to service");
            CashService.CDM_CashGettedStatus(listener,timeOut);
          }
    else
    	Log.e(TAG, "NO Instance");
}   catch (RemoteException e) {
    e.printStackTrace();
}
    }
    
    public void closeDeviceAlarm(String operateRole,String phoneNum,String validateMsg,OnAlarmListerner listerner) {
    	try {
          // The three strings are forwarded unchanged and the outcome comes back through the
          // listener.
          if(CashService != null){
        	  Log.e(TAG, "closeDeviceAlarm to service");
            CashService.close_deviceAlarm(operateRole, phoneNum, validateMsg, listerner);
          }
    else
        	Log.e(TAG, "NO Instance");
}   catch (RemoteException e) {
    e.printStackTrace();
}
    }
    
    
    /**
     * Returns null both when not connected and when the remote call throws.
     */
    public Bundle getATMDevInfo() {
    	try {
          // Unlike the int methods, not connected gives no -2 here; the caller sees only the null
          // return.
          if(CashService != null){
        	  Log.e(TAG, "closeDeviceAlarm to service");
              return CashService.getATMDevInfo();
          }else{
        	  Log.e(TAG, "NO Instance");
          }
}   catch (RemoteException e) {
    e.printStackTrace();
}

return null;
    }
    
    public String operationCDMSystem(String type,String cmd) {
    	String devTag="";
		// If the remote call throws, the empty string initialised above is returned.
		try {
			// Not connected also leaves devTag at its initial value, so this method has no -2
			// equivalent and all three outcomes may look the same to the caller.
			if(CashService != null)
			  devTag = CashService.operationCDMSystem(type, cmd);
			else
				Log.e(TAG, "NO Instance");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	// Logged on every path, including not connected and a thrown call.
    	Log.d(TAG, "operationCDMSystem:"+devTag);
    	return devTag;
    }
    
    /**
     * The amount is a String here, while CDM_Dispense takes an int.
     */
    public int getCashSNR(String nAmount,int timeout,OnCashSNRListener listener) {
    	// Stays -1 if the remote call throws.
    	int res=-1;
    	try {
    		if(CashService != null)
    		  res = CashService.Cash_GetSNR(nAmount, timeout, listener);
    		else {
    			Log.e(TAG, "NO Instance");
    			res = -2;
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	// This debug line also logs -2 and -1. For example, with no service it logs
    	// "Cash_GetSNR:-2".
    	Log.d(TAG, "Cash_GetSNR:"+res);
    	return res;
    }
    
    
    public int getDevStatus(OnDevStatusListener listener) {
    	// Stays -1 if the remote call throws; the log line runs only on success.
    	int res=-1;
    	try {
    		// Returning early skips the debug log, so a -2 from this method leaves only the "NO
    		// Instance" error line, unlike getCashSNR.
    		if(CashService == null) {
    			Log.e(TAG, "NO Instance");
    			return -2;
    		}
    		res = CashService.Get_DevStatus(listener);
    		Log.d(TAG, "Get_DevStatus:"+res);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	return res;
    }

    public int startCAMMonitorExc(int Index,String cardNo,String serialNo){
      	// Stays -1 if the remote call throws.
      	int res=-1;
      	// Same shape as getDevStatus: -2 returns at once, a thrown call returns -1 without the
      	// debug log, and otherwise the service's value is logged and returned.
      	try {
      		if(CashService == null) {
      			Log.e(TAG, "NO Instance");
      			return -2;
      		}
      		// Index, cardNo and serialNo are forwarded as given; this wrapper does not validate
      		// them.
      		res = CashService.CAM_StartMonitorExc(Index, cardNo, serialNo);
      		Log.d(TAG, "CAM_StartMonitorExc:"+res);
  		} catch (RemoteException e) {
  			e.printStackTrace();
  		}
      	return res;
    }
}
