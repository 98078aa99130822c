/*
 * Server-side base for OnCashSNRListener: subclasses implement showResult, and incoming binder
 * calls are delivered to it. asInterface turns a binder into a listener, returning the local
 * object when it is in this process and a proxy otherwise. onTransact unpacks transaction 1 in the
 * same order the proxy packs it. The single default implementation used by the proxy is stored and
 * read here.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnCashSNRListener$Stub extends Binder implements OnCashSNRListener {
   private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener";
   static final int TRANSACTION_showResult = 1;

   public OnCashSNRListener$Stub() {
      // Registering under the descriptor lets queryLocalInterface find this object, so
      // same-process callers skip parceling entirely.
      this.attachInterface(this, "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener");
   }

   public static OnCashSNRListener asInterface(IBinder obj) {
      if (obj == null) {
         return null;
      } else {
         // A null binder yields null; a local object of the right type is returned directly, and
         // anything else is wrapped in a new proxy.
         IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener");
         return (OnCashSNRListener)(iin != null && iin instanceof OnCashSNRListener ? (OnCashSNRListener)iin : new OnCashSNRListener$Stub$Proxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
         // Rejects a parcel whose leading token is not this descriptor; the reads below must
         // follow the proxy's write order, int status then string snr.
         data.enforceInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener");
         int _arg0 = data.readInt();
         String _arg1 = data.readString();
         this.showResult(_arg0, _arg1);
         // Marks success so that the proxy's readException returns normally.
         reply.writeNoException();
         return true;
      // interface transaction: answer with the descriptor
      case INTERFACE_TRANSACTION:
         reply.writeString("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener");
         return true;
      default:
         // Codes other than 1 and the interface query are left to Binder's own handling.
         return super.onTransact(code, data, reply, flags);
      }
   }

   /**
    * Only the first non-null implementation is kept: a second call, or any call with null, returns
    * false and changes nothing.
    */
   public static boolean setDefaultImpl(OnCashSNRListener impl) {
      if (OnCashSNRListener$Stub$Proxy.sDefaultImpl == null && impl != null) {
         OnCashSNRListener$Stub$Proxy.sDefaultImpl = impl;
         return true;
      } else {
         return false;
      }
   }

   public static OnCashSNRListener getDefaultImpl() {
      return OnCashSNRListener$Stub$Proxy.sDefaultImpl;
   }
}
