/*
 * Server-side base for OnDevStatusListener: subclasses implement showResult(Bundle), and incoming
 * binder calls are routed to it. asInterface hands back the local object when the binder lives in
 * this process and a proxy otherwise. Transaction 1 reads a presence flag before the Bundle,
 * mirroring the proxy's writes. A single process-wide default implementation for the proxy is kept
 * here.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnDevStatusListener$Stub extends Binder implements OnDevStatusListener {
   private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener";
   static final int TRANSACTION_showResult = 1;

   public OnDevStatusListener$Stub() {
      // Attaching under the descriptor lets asInterface return this object directly to
      // same-process callers.
      this.attachInterface(this, "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener");
   }

   public static OnDevStatusListener asInterface(IBinder obj) {
      if (obj == null) {
         return null;
      } else {
         IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener");
         // A null binder gives null; a missing or non-matching local interface falls through to a
         // new proxy.
         return (OnDevStatusListener)(iin != null && iin instanceof OnDevStatusListener ? (OnDevStatusListener)iin : new OnDevStatusListener$Stub$Proxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
         // Fails if the caller's token differs from this descriptor.
         data.enforceInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener");
         Bundle _arg0;
         // Flag 0 means the caller passed null, so showResult receives null; any other value means
         // a Bundle follows in the parcel.
         if (data.readInt() != 0) {
            _arg0 = (Bundle)Bundle.CREATOR.createFromParcel(data);
         } else {
            _arg0 = null;
         }

         this.showResult(_arg0);
         // Written only after showResult returns, so the proxy's readException sees success.
         reply.writeNoException();
         return true;
      // interface transaction: answer with the descriptor
      case INTERFACE_TRANSACTION:
         reply.writeString("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener");
         return true;
      default:
         // Codes other than 1 and the interface query go to Binder.
         return super.onTransact(code, data, reply, flags);
      }
   }

   /**
    * The first non-null value wins; later calls and null arguments return false and leave the
    * stored value alone.
    */
   public static boolean setDefaultImpl(OnDevStatusListener impl) {
      if (OnDevStatusListener$Stub$Proxy.sDefaultImpl == null && impl != null) {
         OnDevStatusListener$Stub$Proxy.sDefaultImpl = impl;
         return true;
      } else {
         return false;
      }
   }

   public static OnDevStatusListener getDefaultImpl() {
      return OnDevStatusListener$Stub$Proxy.sDefaultImpl;
   }
}
