/*
 * Implements every PinPad method as a stub that does no work and keeps no state: int methods
 * return 0, boolean methods return false, methods returning objects or arrays return null, and
 * void methods do nothing. Each result is fixed whatever the arguments, so calls may come in any
 * order and none affects a later one. No method actually throws the RemoteException it declares.
 */
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class PinPad$Default implements PinPad {
        @Override
        public int initPinPad(int masterOrSession) throws RemoteException {
            // Returns 0 for any masterOrSession value, and nothing is recorded for later
            // key-loading calls to depend on.
            return 0;
        }

        /**
         * The mKey array is never read, so a null or short array still yields 0 whatever
         * mKeyLength and checkKcv say.
         */
        @Override
        public int loadPlainMKey(int mKeyIndex, final byte[] mKey, int mKeyLength, boolean checkKcv) throws RemoteException {
            return 0;
        }

        @Override
        public int loadEncryptMKey(int mKeyIndex, byte[] mKey, int mKeyLength, int tmkIndex, boolean checkKcv) throws RemoteException {
            return 0;
        }

        @Override
        public int loadKeyByCom(int key_type, int key_index) throws RemoteException {
            return 0;
        }

        @Override
        public int loadWKey(int mKeyIndex, int wKeyIndex, byte[] wKey, int length) throws RemoteException {
            return 0;
        }

        @Override
        public int loadPlainDesKey(int desKeyIndex, byte[] desKey, int desKeyMode) throws RemoteException {
            return 0;
        }

        /**
         * Returns null rather than an empty array, so a caller that reads the KCV length must
         * check for null first.
         */
        @Override
        public byte[] calcWKeyKCV(int keyIndex, int keyMode) throws RemoteException {
            return null;
        }

        /**
         * encData is not written, so whatever bytes the caller placed in it are still there after
         * this returns 0.
         */
        @Override
        public int desEncByWKey(int wKeyIndex, int checkMode , byte[] inData, int inDatalen, int dataType, byte[] encData) throws RemoteException {
            return 0;
        }

        @Override
        public byte[] getMac(int wKeyIndex, int inDataLen, int mode, byte[] inData) throws RemoteException {
            return null;
        }

        @Override
        public byte[] desByPlainKey(int index, byte[] inData, int inDataLen, int algorithmID, int mode) throws RemoteException {
            return null;
        }

        @Override
        public byte[] desByTmsKey(int index, byte[] inData, int inDataLen, int algorithmID, int mode) throws RemoteException {
            return null;
        }

        /**
         * Returns false for every index, including indexes where a key was passed to loadPlainMKey
         * before.
         */
        @Override
        public boolean deleteMKey(int mKeyIndex) throws RemoteException {
            return false;
        }

        @Override
        public boolean format() throws RemoteException {
            return false;
        }

        @Override
        public byte[] getRandom() throws RemoteException {
            return null;
        }

        /**
         * The second parameter is named dukptKeyIndex here but pan_len in the interface;
         * overriding matches by position and type only, so both names refer to the same argument.
         */
        @Override
        public int inputOnlinePin(byte[] panBlock, int dukptKeyIndex, int pinAlgorithmMode, OnPinPadInputListener cb) throws RemoteException {
            return 0;
        }

        @Override
        public int inputText(OnPinPadInputListener cb,int passwordMinLen) throws RemoteException {
            return 0;
        }

        /**
         * Neither input method starts a session, so this is false at every point and cancelInput
         * also reports false.
         */
        @Override
        public boolean isInputting() throws RemoteException {
            return false;
        }

        @Override
        public boolean cancelInput() throws RemoteException {
            return false;
        }

        /**
         * nSecond is not stored, so a later input call sees no timeout.
         */
        @Override
        public void setTimeOut(int nSecond) throws RemoteException {

        }

        @Override
        public void ppDispText(String strText, int nAlign) throws RemoteException {

        }

        @Override
        public void ppScrClr(int scrMode) throws RemoteException {

        }

        @Override
        public void setSupportPinLen(int[] pinLens) throws RemoteException {

        }

        @Override
        public Bundle getKSN() throws RemoteException {
            return null;
        }

        /**
         * The KSN is never advanced, and getKSN keeps returning null regardless of calls here.
         */
        @Override
        public boolean increaseKSN(int keyDukpt) throws RemoteException {
            return false;
        }

        @Override
        public String getDiversifiedEncryptData(int keyDukpt, String clearData, String serialNum) throws RemoteException {
            return null;
        }

        @Override
        public String getDiversifiedDecryptData(int keyDukpt, String clearData, String serialNum) throws RemoteException {
            return null;
        }

        @Override
        public byte[] tidSNEncrypt(byte[] tidSN, int keyDukpt) throws RemoteException {
            return null;
        }

        @Override
        public int generateDeviceKey() throws RemoteException {
            return 0;
        }

        @Override
        public Bundle getPosPublicKey() throws RemoteException {
            return null;
        }

        @Override
        public Bundle getDeviceKey() throws RemoteException {
            return null;
        }

        @Override
        public int setMasterKey(byte[] signature) throws RemoteException {
            return 0;
        }

        @Override
        public int setPinpadDisInfo(Bundle desc) throws RemoteException {
            return 0;
        }

        /**
         * Returns null, so this object has no Binder that could be passed across processes.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
