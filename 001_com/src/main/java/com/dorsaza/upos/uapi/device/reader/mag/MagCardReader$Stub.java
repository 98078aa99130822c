package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of MagCardReader. It decodes each transaction in the order the proxy wrote it, then
 * writes the no-exception header and any result.
 */
public abstract class MagCardReader$Stub extends Binder implements MagCardReader{
    private static final String DESCRIPTOR="com.dorsaza.upos.uapi.device.reader.mag.MagCardReader";
    /**
     * These numbers are shared with the proxy. Renumbering or reordering them makes existing
     * clients call the wrong method.
     */
    static final int TRANSACTION_searchCard=1;
    static final int TRANSACTION_searchCardEx=2;
    static final int TRANSACTION_stopSearch=3;
    static final int TRANSACTION_setIsCheckLrc=4;

    public MagCardReader$Stub(){
        attachInterface(this,"com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
    }

    public static MagCardReader asInterface(IBinder paramIBinder){
        if(paramIBinder==null)
            return null;

        // A caller in the same process gets this object directly with no parceling. Any other
        // binder is wrapped in a proxy.
        IInterface localIInterface=paramIBinder.queryLocalInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
        if((localIInterface!=null) && (localIInterface instanceof MagCardReader))
            return (MagCardReader)localIInterface;

        return new MagCardReader$Stub$Proxy(paramIBinder);
    }

    @Override
    public IBinder asBinder(){
        return this;
    }

    @Override
    public boolean onTransact(int paramInt1,Parcel paramParcel1,Parcel paramParcel2,int paramInt2)throws RemoteException{
        switch(paramInt1){
            default:
                // Codes not listed here fall through to Binder's default handling.
                return super.onTransact(paramInt1,paramParcel1,paramParcel2,paramInt2);
            case TRANSACTION_searchCard:
                // Throws if the caller's interface token differs, so a parcel meant for another
                // interface is never decoded here.
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
                OnSearchMagCardListener onSearchMagCardListener=OnSearchMagCardListener$Stub.asInterface(paramParcel1.readStrongBinder());
                int searchTime=paramParcel1.readInt();
                int tag=searchCard(onSearchMagCardListener,searchTime);
                // The header must come before the result so that the proxy's readException and
                // then readInt line up.
                paramParcel2.writeNoException();
                paramParcel2.writeInt(tag);
                return true;
            case TRANSACTION_searchCardEx:
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
                OnSearchMagCardListener onSearchMagCardListener2=OnSearchMagCardListener$Stub.asInterface(paramParcel1.readStrongBinder());
                int searchTime2=paramParcel1.readInt();
                Bundle bundle=null;
                // A zero marker means the caller passed a null bundle, and searchCardEx receives
                // null.
                if(paramParcel1.readInt()!=0)
                    bundle=(Bundle)Bundle.CREATOR.createFromParcel(paramParcel1);
                int tag2= searchCardEx(onSearchMagCardListener2,searchTime2,bundle);
                paramParcel2.writeNoException();
                paramParcel2.writeInt(tag2);
                return true;
            case TRANSACTION_stopSearch:
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
                stopSearch();
                paramParcel2.writeNoException();
                return true;
            case TRANSACTION_setIsCheckLrc:
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
                setIsCheckLrc(paramParcel1.readInt() != 0);
                paramParcel2.writeNoException();
                return true;
            // This answers a descriptor query and does not check an interface token.
            case INTERFACE_TRANSACTION:
                paramParcel2.writeString(DESCRIPTOR);
                return true;
        }
    }
}
