/*
 * Sends a formatted print script string to the multiple-app printer service with optional
 * parameters, then logs the service's immediate return code and stores it in mRet. The final print
 * result comes later through a per-call listener wrapper to the caller's listener. A
 * RemoteException is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.multipleAppPrinter;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.multipleAppPrinter.OnMultiAppPrintResultListener;
import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter;

public class SetPrnScriptAction extends Action {

  private static final String TAG = "SetPrnScriptAction";

  private String script;
  private OnMultiAppPrintResultListener listener;
  private Bundle params;

  /**
   * Constructor
   * 
   * @param script
   * @param listener
   * @param params
   */
  public SetPrnScriptAction(String script, OnMultiAppPrintResultListener listener, Bundle params) {
    this.script = script;
    this.listener = listener;
    this.params = params;
  }

  /**
   * 调用服务层打印格式化字符串
   */
  @Override
  public void execute(String requestString) throws CallServiceException {
    try {
      MultipleAppPrinter printer = MainAction.getInstance().getEngine().getMultipleAppPrinter();
      SetPrnScriptAction$OnPrintListenerImpl listenerImpl = new SetPrnScriptAction$OnPrintListenerImpl(this, listener);
      // mRet holds the service's synchronous answer, which is separate from the result later
      // reported through listenerImpl.
      mRet = printer.printScript(this.script, listenerImpl, params);
      Log.e(TAG, "SetPrnScriptAction to service mRet :" + mRet);
    } catch (RemoteException e) {
      Log.e(TAG, "SetPrnScriptAction with remote exception", e);
      throw new CallServiceException();
    }
  }

}
