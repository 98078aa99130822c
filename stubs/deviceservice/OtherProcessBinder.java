package stubs.deviceservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * STAND-IN part: a stand-in service's binder as a client in another process sees it. It exposes
 * no local interface, so X$Stub.asInterface wraps it in X$Stub$Proxy and every call is packed into
 * a Parcel, handed to the service's own binder (whose onTransact unpacks it) and its reply read
 * back, as the binder driver does between processes. Death notices are the service's.
 */
public class OtherProcessBinder extends Binder {
	private final Binder service;

	public OtherProcessBinder(IInterface service) {
		this.service = (Binder) service.asBinder();
	}

	/** The stand-in object that a binder received from a client stands for. */
	public static IInterface serviceOf(IInterface received) {
		IBinder binder = received == null ? null : received.asBinder();
		if (binder instanceof OtherProcessBinder) {
			OtherProcessBinder other = (OtherProcessBinder) binder;
			return other.service.queryLocalInterface(other.service.getInterfaceDescriptor());
		}
		return received;
	}

	@Override
	public IInterface queryLocalInterface(String descriptor) {
		return null;
	}

	@Override
	public String getInterfaceDescriptor() {
		return service.getInterfaceDescriptor();
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return service.transact(code, data, reply, flags);
	}

	@Override
	public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
		service.linkToDeath(recipient, flags);
	}

	@Override
	public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
		return service.unlinkToDeath(recipient, flags);
	}
}
