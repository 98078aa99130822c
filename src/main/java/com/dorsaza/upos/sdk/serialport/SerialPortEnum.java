/*
 * Names serial ports COM1 to COM4 and maps each to port number 1 to 4, which
 * SerialPortManager.init stores.
 */
package com.dorsaza.upos.sdk.serialport;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 串口枚举定义
 *
 */
public enum SerialPortEnum implements SDKInterface{
	COM1(1), COM2(2), COM3(3), COM4(4);
	
	private int mPort;
	private SerialPortEnum(int port){
		mPort = port;
	}
	
	/**
	 * 获取对应的串口号
	 * @return 串口号
	 */
	public int toInt(){
		return mPort;
	}
}
