/*
 * No-op OnDevStatusListener that drops each result Bundle and returns no binder, for use as a
 * fallback implementation.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class OnDevStatusListener$Default implements OnDevStatusListener {
   public void showResult(Bundle result) throws RemoteException {
   }

   public IBinder asBinder() {
      return null;
   }
}
