/*
 * Service-side dispatcher for the magnetic card reader. onTransact checks the interface token,
 * reads each call's arguments in the order MagCardReader$Stub$Proxy wrote them, runs the matching
 * abstract method and writes its result. The proxy reads these same constants for its codes.
 * asInterface returns the local object for a binder from this process and otherwise wraps the
 * binder in that proxy.
 */
package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MagCardReader$Stub extends Binder implements MagCardReader{
    private static final String DESCRIPTOR="com.dorsaza.upos.uapi.device.reader.mag.MagCardReader";
    /**
     * Changing a value changes which method a client built against the old numbers reaches.
     */
    static final int TRANSACTION_searchCard=1;
    static final int TRANSACTION_searchCardEx=2;
    static final int TRANSACTION_stopSearch=3;
    static final int TRANSACTION_setIsCheckLrc=4;

    public MagCardReader$Stub(){
        attachInterface(this,"com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
    }

    public static MagCardReader asInterface(IBinder obj){
        if(obj==null)
            return null;

        IInterface iin=obj.queryLocalInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
        if((iin!=null) && (iin instanceof MagCardReader))
            return (MagCardReader)iin;

        return new MagCardReader$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder(){
        return this;
    }

    @Override
    public boolean onTransact(int code,Parcel data,Parcel reply,int flags)throws RemoteException{
        switch(code){
            default:
                return super.onTransact(code,data,reply,flags);
            case TRANSACTION_searchCard:
                data.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
                // The callback arrives as a binder and becomes a listener, a proxy when it comes
                // from another process. A null binder gives a null listener.
                OnSearchMagCardListener onSearchMagCardListener=OnSearchMagCardListener$Stub.asInterface(data.readStrongBinder());
                int searchTime=data.readInt();
                int tag=searchCard(onSearchMagCardListener,searchTime);
                // The no-exception header must come before the result, because the proxy calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(tag);
                return true;
            case TRANSACTION_searchCardEx:
                data.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
                OnSearchMagCardListener onSearchMagCardListener2=OnSearchMagCardListener$Stub.asInterface(data.readStrongBinder());
                int searchTime2=data.readInt();
                Bundle bundle=null;
                // A non-zero marker means a Bundle follows; zero leaves bundle null.
                if(data.readInt()!=0)
                    bundle=(Bundle)Bundle.CREATOR.createFromParcel(data);
                int tag2= searchCardEx(onSearchMagCardListener2,searchTime2,bundle);
                reply.writeNoException();
                reply.writeInt(tag2);
                return true;
            case TRANSACTION_stopSearch:
                data.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
                stopSearch();
                reply.writeNoException();
                return true;
            case TRANSACTION_setIsCheckLrc:
                data.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
                // Any non-zero int becomes true.
                setIsCheckLrc(data.readInt() != 0);
                reply.writeNoException();
                return true;
            // A descriptor query carries no token to check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
        }
    }
}
