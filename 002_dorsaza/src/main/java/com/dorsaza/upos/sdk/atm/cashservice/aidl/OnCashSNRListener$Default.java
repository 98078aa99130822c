/*
 * No-op OnCashSNRListener that ignores each result and returns no binder, usable as a fallback
 * implementation.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.RemoteException;

public class OnCashSNRListener$Default implements OnCashSNRListener {
   public void showResult(int status, String snr) throws RemoteException {
   }

   public IBinder asBinder() {
      return null;
   }
}
