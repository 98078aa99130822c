/*
 * Client-side OnDevStatusListener that sends showResult calls to a remote listener over a binder.
 * Each call writes the interface token, then a presence flag and the Bundle, and issues a blocking
 * transaction 1. When the remote side does not handle the call, the registered default
 * implementation receives it locally.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnDevStatusListener$Stub$Proxy implements OnDevStatusListener {
   private IBinder mRemote;
   public static OnDevStatusListener sDefaultImpl;

   OnDevStatusListener$Stub$Proxy(IBinder remote) {
      this.mRemote = remote;
   }

   public IBinder asBinder() {
      return this.mRemote;
   }

   public String getInterfaceDescriptor() {
      return "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener";
   }

   public void showResult(Bundle result) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      try {
         _data.writeInterfaceToken("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener");
         // Presence flag: 1 followed by the Bundle, or 0 alone for null, so the stub can hand null
         // through unchanged.
         if (result != null) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
         } else {
            _data.writeInt(0);
         }

         // A false result with a default implementation set sends the call to that implementation
         // and skips reading the reply.
         boolean _status = this.mRemote.transact(1, _data, _reply, 0);
         if (!_status && OnDevStatusListener$Stub.getDefaultImpl() != null) {
            OnDevStatusListener$Stub.getDefaultImpl().showResult(result);
            return;
         }

         // Rethrows an exception written by the remote showResult.
         _reply.readException();
      } finally {
         // Parcels are recycled on every exit path.
         _reply.recycle();
         _data.recycle();
      }

   }
}
