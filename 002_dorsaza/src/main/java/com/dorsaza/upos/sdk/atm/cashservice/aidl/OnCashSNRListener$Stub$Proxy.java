/*
 * Client-side OnCashSNRListener that forwards showResult calls across a binder to a remote
 * listener. Each call packs the interface token, status and snr into a parcel, sends transaction 1
 * and waits for the reply. When the remote side does not handle the call, a registered default
 * implementation runs locally instead.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnCashSNRListener$Stub$Proxy implements OnCashSNRListener {
   private IBinder mRemote;
   /**
    * Shared fallback, set through OnCashSNRListener$Stub.setDefaultImpl and read back through
    * getDefaultImpl.
    */
   public static OnCashSNRListener sDefaultImpl;

   OnCashSNRListener$Stub$Proxy(IBinder remote) {
      this.mRemote = remote;
   }

   public IBinder asBinder() {
      return this.mRemote;
   }

   public String getInterfaceDescriptor() {
      return "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener";
   }

   public void showResult(int status, String snr) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      try {
         _data.writeInterfaceToken("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener");
         _data.writeInt(status);
         _data.writeString(snr);
         // Flags 0 make this a blocking two-way call; a false result with a default implementation
         // set sends the call to that implementation and skips the reply.
         boolean _status = this.mRemote.transact(1, _data, _reply, 0);
         if (!_status && OnCashSNRListener$Stub.getDefaultImpl() != null) {
            OnCashSNRListener$Stub.getDefaultImpl().showResult(status, snr);
            return;
         }

         // Rethrows any exception the remote showResult wrote into the reply.
         _reply.readException();
      } finally {
         // Both parcels return to the pool on every path, including the fallback return and thrown
         // exceptions.
         _reply.recycle();
         _data.recycle();
      }

   }
}
