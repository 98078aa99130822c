/*
 * Receives update callbacks over Binder and hands each one to the abstract IUpdateCallback methods
 * that a subclass implements. asInterface returns either a local callback object or a proxy around
 * a remote binder, and onTransact turns each incoming code into one method call.
 */
package com.garvanex.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IUpdateCallback$Stub extends Binder implements IUpdateCallback {
   private static final String DESCRIPTOR = "com.garvanex.update.IUpdateCallback";
   /**
    * These codes must match the sender's, since each selects one case in onTransact.
    */
   static final int TRANSACTION_onCheckUpdateResult = 1;
   static final int TRANSACTION_onProgress = 2;
   static final int TRANSACTION_onStateChanged = 3;

   public IUpdateCallback$Stub() {
      // Registering under the descriptor lets queryLocalInterface in asInterface return this
      // object, so it is called directly without marshalling.
      this.attachInterface(this, "com.garvanex.update.IUpdateCallback");
   }

   public static IUpdateCallback asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface iin = binder.queryLocalInterface("com.garvanex.update.IUpdateCallback");
         // A missing or foreign local interface means the binder is remote, so calls go through a
         // proxy.
         return (IUpdateCallback)(iin != null && iin instanceof IUpdateCallback?(IUpdateCallback)iin:new IUpdateCallback$Stub$Proxy(binder));
      }
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled = true;
      switch(code) {
      case TRANSACTION_onCheckUpdateResult:
         data.enforceInterface("com.garvanex.update.IUpdateCallback");
         // The reads must follow the sender's write order: string, int, string.
         this.onCheckUpdateResult(data.readString(), data.readInt(), data.readString());
         reply.writeNoException();
         return handled;
      case TRANSACTION_onProgress:
         data.enforceInterface("com.garvanex.update.IUpdateCallback");
         this.onProgress(data.readString(), data.readInt());
         reply.writeNoException();
         return handled;
      case TRANSACTION_onStateChanged:
         data.enforceInterface("com.garvanex.update.IUpdateCallback");
         this.onStateChanged(data.readString(), data.readInt());
         reply.writeNoException();
         return handled;
      // IBinder.INTERFACE_TRANSACTION
      case INTERFACE_TRANSACTION:
         reply.writeString("com.garvanex.update.IUpdateCallback");
         return handled;
      default:
         // Unknown codes fall back to Binder's default handling.
         return super.onTransact(code, data, reply, flags);
      }
   }
}
