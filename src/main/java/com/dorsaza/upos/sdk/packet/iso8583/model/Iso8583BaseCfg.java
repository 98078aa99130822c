/*
 * Holds message-level packing settings: a header length that defaults to zero and a bitmap format
 * that defaults to IsoFormat.b, both read and written through plain accessors.
 */
package com.dorsaza.upos.sdk.packet.iso8583.model;

import com.dorsaza.upos.sdk.packet.iso8583.enumerate.IsoFormat;

public class Iso8583BaseCfg
{
	// 包头长度(默认为0)
	private int         headLen    = 0;
	
	// 位图格式(默认为二进制)
	private IsoFormat   bitmapFmt  = IsoFormat.b;
	
	

	public int getHeadLen()
	{
		return headLen;
	}

	public void setHeadLen(int headLen)
	{
		this.headLen = headLen;
	}

	public IsoFormat getBitmapFmt()
	{
		return bitmapFmt;
	}

	public void setBitmapFmt(IsoFormat bitmapFmt)
	{
		this.bitmapFmt = bitmapFmt;
	}
}
