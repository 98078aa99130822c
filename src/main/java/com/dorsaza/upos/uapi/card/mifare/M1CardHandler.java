/*
 * Mifare card operations that can be called across processes through Binder. Every method returns
 * an int and declares RemoteException for a failed remote call.
 */
package com.dorsaza.upos.uapi.card.mifare;

import android.os.IInterface;
import android.os.RemoteException;

public interface M1CardHandler extends IInterface {
	int authority(int mode, int block, byte[] pwd, byte[] cardSerialNo)
			throws RemoteException;

	int operateBlock(int mode, int block,byte[] PassWord, int larg) throws RemoteException;

	int readBlock(int block, byte[] response) throws RemoteException;

	int writeBlock(int block, byte[] input) throws RemoteException;
}
