/*
 * Sends update results and progress from the service back to an app's IUpdateCallback binder. Each
 * callback starts a Parcel holding the interface token and the package name, then appends its int,
 * plus the info string for onCheckUpdateResult. call transacts synchronously, rethrows any
 * exception from the app and recycles both Parcels.
 */
package com.garvanex.update;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Store side of the callback: writes each call in the order IUpdateCallback$Stub.onTransact reads it.
 */
class IUpdateCallback$Stub$Proxy implements IUpdateCallback {
   private IBinder remote;

   IUpdateCallback$Stub$Proxy(IBinder remote) {
      this.remote = remote;
   }

   @Override
   public IBinder asBinder() {
      return this.remote;
   }

   @Override
   public void onCheckUpdateResult(String packageName, int code, String info) throws RemoteException {
      Parcel data = this.start(packageName);
      data.writeInt(code);
      data.writeString(info);
      this.call(IUpdateCallback$Stub.TRANSACTION_onCheckUpdateResult, data);
   }

   @Override
   public void onProgress(String packageName, int progress) throws RemoteException {
      Parcel data = this.start(packageName);
      data.writeInt(progress);
      this.call(IUpdateCallback$Stub.TRANSACTION_onProgress, data);
   }

   @Override
   public void onStateChanged(String packageName, int state) throws RemoteException {
      Parcel data = this.start(packageName);
      data.writeInt(state);
      this.call(IUpdateCallback$Stub.TRANSACTION_onStateChanged, data);
   }

   private Parcel start(String packageName) {
      Parcel data = Parcel.obtain();
      // The token is a literal here rather than a shared constant, so it must stay equal to the
      // descriptor that the callback's stub enforces.
      data.writeInterfaceToken("com.garvanex.update.IUpdateCallback");
      // packageName goes right after the token, ahead of each callback's own fields, so the stub
      // must read it first for all three codes.
      data.writeString(packageName);
      return data;
   }

   private void call(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         // With flags 0 the call waits for the app's reply, and an exception thrown by the app
         // comes back through readException.
         this.remote.transact(code, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         // Because data is recycled here, a Parcel from start belongs to call once it is passed
         // in.
         data.recycle();
      }
   }
}
