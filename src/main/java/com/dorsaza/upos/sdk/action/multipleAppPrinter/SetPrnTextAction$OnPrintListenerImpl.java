/*
 * Bridges the printer service's print-result callback to the OnMultiAppPrintResultListener
 * supplied to SetPrnTextAction, forwarding the result code unchanged. It also keeps a reference to
 * the action that created it.
 */
package com.dorsaza.upos.sdk.action.multipleAppPrinter;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.multipleAppPrinter.OnMultiAppPrintResultListener;

class SetPrnTextAction$OnPrintListenerImpl extends
    com.dorsaza.upos.uapi.device.printer.OnPrintListener$Stub {
  /**
   * 打印结果监听器
   */
  private OnMultiAppPrintResultListener listener;
  final SetPrnTextAction action;

  /**
   * Constructor
   * 
   * @param action
   */
  public SetPrnTextAction$OnPrintListenerImpl(SetPrnTextAction action,
      OnMultiAppPrintResultListener onPrintResultListener) {
    this.action = action;
    this.listener = onPrintResultListener;
  }

  @Override
  public void onPrintResult(int result) throws RemoteException {
    // A null listener would make this binder callback throw NullPointerException, so
    // SetPrnTextAction must be constructed with a non-null listener.
    this.listener.onPrintResult(result);
  }
}
