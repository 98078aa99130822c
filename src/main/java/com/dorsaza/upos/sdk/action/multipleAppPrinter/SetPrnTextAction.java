/*
 * Sends a list of text entries to the multiple-app printer service with optional parameters and
 * stores the service's immediate return value in mRet. The final print result is delivered later,
 * through a per-call listener wrapper, to the listener given at construction. A RemoteException is
 * logged and rethrown as CallServiceException.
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

import java.util.List;

public class SetPrnTextAction extends Action {
  private static final String TAG = "SetPrnTextAction";
  private List texts;
  private Bundle params;
  private OnMultiAppPrintResultListener listener;

  /**
   * Constructor
   * 
   * @param texts
   * @param listener
   * @param params
   */
  public SetPrnTextAction(List texts, OnMultiAppPrintResultListener listener, Bundle params) {
    this.texts = texts;
    this.params = params;
    this.listener = listener;
  }

  /**
   * 调用服务层打印字符
   */
  @Override
  public void execute(String requestString) throws CallServiceException {
    try {
      MultipleAppPrinter printer = MainAction.getInstance().getEngine().getMultipleAppPrinter();
      SetPrnTextAction$OnPrintListenerImpl listenerImpl = new SetPrnTextAction$OnPrintListenerImpl(this, listener);
      // The raw List is passed to the service as it stands, so its elements must be of whatever
      // type printStr accepts.
      mRet = printer.printStr(texts, listenerImpl, params);
    } catch (RemoteException e) {
      Log.e(TAG, "appendprnstr with remote exception", e);
      throw new CallServiceException();
    }
  }
}
