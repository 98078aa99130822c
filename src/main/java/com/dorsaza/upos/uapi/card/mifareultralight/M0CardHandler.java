/*
 * Block read, write and operate calls for Mifare Ultralight cards, offered over Binder with an int
 * result from each method.
 */
package com.dorsaza.upos.uapi.card.mifareultralight;

import android.os.IInterface;
import android.os.RemoteException;

public interface M0CardHandler extends IInterface {
	int operateBlock(int mode, int block, byte[] PassWord, int larg)
			throws RemoteException;

	int readBlock(int block, byte[] response) throws RemoteException;

	int writeBlock(int block, byte[] input) throws RemoteException;
}
