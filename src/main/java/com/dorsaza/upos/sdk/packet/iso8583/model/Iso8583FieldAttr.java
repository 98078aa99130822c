/*
 * Describes how one ISO 8583 field is laid out: its bit number, type, length, padding direction
 * and character, and the formats used when sending and receiving. The public string constants hold
 * key names for these attributes in a JSON description, though nothing here reads JSON. toString
 * gathers every attribute into one readable line. Every attribute starts unset (zero or null)
 * until its setter is called.
 */
package com.dorsaza.upos.sdk.packet.iso8583.model;

import com.dorsaza.upos.sdk.packet.iso8583.enumerate.IsoFormat;
import com.dorsaza.upos.sdk.packet.iso8583.enumerate.IsoType;
import com.dorsaza.upos.sdk.packet.iso8583.enumerate.PaddingDirect;

public class Iso8583FieldAttr
{
	// 域位号
	private int        iBitNo;

	// 类型（ISO8583_TYPE）
	private IsoType    enumType;

	// 长度
	private int        iLength;

	// 左右补齐类型（ISO8583_PADDING_DIRECT）
	private PaddingDirect   enumPaddingDir;

	// 补齐字符
	private String     strPadChar;

	// 发送格式
	private IsoFormat  enumSendFmt;

	// 接收格式
	private IsoFormat  enumRecvFmt;

	
	// JSON串属性名
	public static final String bitNo                = "BitNo";
	/**
	 * The key names mix styles, with capitalised, hyphenated and camel-case forms, and are used
	 * exactly as written.
	 */
	public static final String type                 = "Type";
	public static final String length               = "Length";
	public static final String paddingDir           = "Padding-Direct";
	public static final String paddingChar          = "Padding-Char";
	public static final String sendFmt              = "sendFmt";
	public static final String recvFmt              = "recvFmt";
	


	/**
	 * Unlike the other getters, this one keeps the field's i prefix, so the bit number is read
	 * through getiBitNo.
	 */
	public int getiBitNo()
	{
		return iBitNo;
	}

	public void setiBitNo(int iBitNo)
	{
		this.iBitNo = iBitNo;
	}

	public IsoType getType()
	{
		return enumType;
	}

	public void setType(IsoType isoType)
	{
		this.enumType = isoType;
	}

	public int getLength()
	{
		return iLength;
	}

	public void setLength(int iLength)
	{
		this.iLength = iLength;
	}

	public PaddingDirect getPadDir()
	{
		return enumPaddingDir;
	}

	public void setPadDir(PaddingDirect enumPadding)
	{
		this.enumPaddingDir = enumPadding;
	}

	/**
	 * The pad character is held as a String, not a char, and is passed through unchanged.
	 */
	public String getStrPadChar()
	{
		return strPadChar;
	}

	public void setStrPadChar(String strPadChar)
	{
		this.strPadChar = strPadChar;
	}

	public IsoFormat getSendFmt()
	{
		return enumSendFmt;
	}

	public void setSendFmt(IsoFormat isoFormat)
	{
		this.enumSendFmt = isoFormat;
	}

	public IsoFormat getRecvFmt()
	{
		return enumRecvFmt;
	}

	public void setRecvFmt(IsoFormat isoFormat)
	{
		this.enumRecvFmt = isoFormat;
	}

	@Override
	public String toString()
	{
		// Calls name() on the type, padding direction and both formats, so it throws
		// NullPointerException if any of them is still unset; a null pad character just prints as
		// null.
		return new StringBuilder().append("Iso8583FieldAttr [iBitNo=").append(iBitNo)
				       						  .append(", strType=")   .append(enumType.name())
		                                	  .append(", iLength=")   .append(iLength)
		                                	  .append(", strPadDir=") .append(enumPaddingDir.name())
		                                	  .append(", strPadChar=").append(strPadChar)
		                                	  .append(", strSendFmt=").append(enumSendFmt.name())
		                                	  .append(", strRecvFmt=").append(enumRecvFmt.name())
		                                	  .append("]").toString();
	}
}
