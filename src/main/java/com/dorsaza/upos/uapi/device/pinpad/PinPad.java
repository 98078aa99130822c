package com.dorsaza.upos.uapi.device.pinpad;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extends IInterface, so every implementation must also supply asBinder. Every call declares
 * RemoteException, so callers handle it even when the object is local.
 */
public interface PinPad extends IInterface{
    // 初始化，masterOrSession 选择保存主密钥或会话密钥
    int initPinPad(int masterOrSession) throws RemoteException;

    int loadPlainMKey(int keyIndex, byte[] key, int   keyLen, boolean  checkKcv)throws RemoteException;

    int loadEncryptMKey(int mKeyIndex, byte[] key, int keyLen, int tmkIndex, boolean checkKcv) throws RemoteException;

    //通过com口下载密钥
    int loadKeyByCom(int key_type, int key_index) throws RemoteException;

    int loadWKey(int mkeyIndex, int key_type, byte[] Wkey,int key_length)throws RemoteException;

    //直接存储明文密钥
    //key_index : des 密钥索引
    //desKey : 保存的密钥 key 值
    int loadPlainDesKey(int key_index, byte[] desKey, int key_length) throws RemoteException;

    /**
     * 计算WK的校验数据KCV
     *
     * @param indexWk ： WK索引
     * @param mode    ： 计算模式
     * @return 校验数据 KCV
     */
    byte[] calcWKeyKCV(int indexWk, int mode) throws RemoteException;

    //通过工作密钥运算数据
    int desEncByWKey(int wkeyIndex, int opMode ,byte[]data, int keyType,int encMode, byte [] encData) throws RemoteException;

    //计算 Mac
    //macLength : MAC 数据在 macData 中的长度
    byte[] getMac(int macIndex, int macLength, int macMode, byte[] macData)throws RemoteException;

    /**
     * The third argument is the mode flag and the fourth the length. Here the length does not
     * follow the data array.
     */
    byte[] desByPlainKey(int keyIndex, byte[] data, int encrypt, int dataLength, int keyType) throws RemoteException;

    /**
     * Same argument order as desByPlainKey. Both return null in the default implementation, so
     * check before use.
     */
    byte[] desByTmsKey(int keyIndex, byte[] data, int encrypt, int dataLength, int keyType) throws RemoteException;


    //删除指定位置的 mkey
    boolean deleteMKey(int mKeyIndex)throws RemoteException;

    //删除所有的主密，会话密钥和用户数据，恢复到初始状态
    boolean format()throws RemoteException;

    //获取硬件随机数
    byte[] getRandom()throws RemoteException;



    // pin 输入获取
    // pan : 卡号
    // pan_len : 卡号长度
    // wkeyIndex : 加密密钥索引
    // cb 状态回调
    int inputOnlinePin(byte[] pan, int pan_len, int wkeyIndex, OnPinPadInputListener cb)throws RemoteException;

    // 明文模式输入
    int inputText(OnPinPadInputListener pInputResult, int passwordMinLen)throws RemoteException;

    /**
     * Entry started by inputOnlinePin or inputText reports through the listener passed there. This
     * and cancelInput let a caller poll or stop that entry.
     */
    boolean isInputting()throws RemoteException;

    boolean cancelInput()throws RemoteException;

    //ppScrClr : 清屏
    //ppDispText : 显示文字提示
    //setTimeOut : 设置超时时间
    //setSupportPinLen : 设置支持的 pin 输入长度
    void setTimeOut(int second)throws RemoteException;
    void ppDispText(String str,int row)throws RemoteException;
    void ppScrClr(int nLine)throws RemoteException;
    /**
     * Takes an array so several allowed PIN lengths can be set in one call.
     */
    void setSupportPinLen(int[] pinLen)throws RemoteException;

    //获取 KSN
    Bundle getKSN()throws RemoteException;
    //KSN 自增接口
    boolean  increaseKSN(int index)throws RemoteException;
    //DUKPT和密文数据分散加密算法。
    String getDiversifiedEncryptData(int keyDukpt, String clearData, String serialNum)throws RemoteException;
    //DUKPT和密文数据分散解密算法。
    String getDiversifiedDecryptData(int keyDukpt, String clearData, String serialNum)throws RemoteException;
    //TID和SN加密。
    byte[] tidSNEncrypt(byte[] tidSN, int keyDukpt)throws RemoteException;

    //getPosPublicKey：获取pos 公钥
    //getDeviceKey：获取PIN PAD 设备密钥
    //generateDeviceKey:生成pin pad 设备密钥
    //setMasterKey：设备密钥签名
    int generateDeviceKey()throws RemoteException;
    /**
     * Bundle results come back keyed by the implementation. The default returns null, not an empty
     * Bundle.
     */
    Bundle  getPosPublicKey()throws RemoteException;
    Bundle getDeviceKey()throws RemoteException;
    int setMasterKey(byte[] sign)throws RemoteException;
    //setPinpadDisInfo：设置密码键盘显示信息
    int setPinpadDisInfo(Bundle desc)throws RemoteException;
}
