/*
 * Holds one ISO 8583 message as an optional header plus a map from bit number to field. The map is
 * prebuilt with one empty field for each bit in a field-attribute map, which comes either straight
 * from the caller or from the Iso8583Packer instance for a context and template path. Values are
 * then set, replaced or cleared per bit, and bit 0 is treated as the message code.
 */
package com.dorsaza.upos.sdk.packet.iso8583.model;

import android.content.Context;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.core.base.exception.CoreException;
import com.dorsaza.upos.sdk.packet.iso8583.Iso8583Packer;

import java.util.HashMap;
import java.util.Map;

public class Iso8583Message  implements SDKInterface
{
	// 交易报文包头
	private byte[]  packHead;
	
	// ISO8583字段
	private HashMap<Integer, Iso8583Field>   isoFields;
	
	
	
	public Iso8583Message(Map<Integer, Iso8583FieldAttr> iso8583FieldAttrs) throws CoreException
	{
		this.initIsoFields(iso8583FieldAttrs);
	}
	
	public Iso8583Message(Map<Integer, Iso8583FieldAttr> iso8583FieldAttrs, byte[] packHead) throws CoreException
	{
		this.packHead = packHead;
		this.initIsoFields(iso8583FieldAttrs);
	}
	
	/**
	 * The header stays null with this constructor and the map-only one.
	 */
	public Iso8583Message(Context ctx, String TplFilePath) throws CoreException
	{
		this.initIsoFields(Iso8583Packer.getInstance(ctx, TplFilePath)
			                            .getIso8583MsgAttr()
			                            .getIso8583FieldAttrs());
	}
	
	public Iso8583Message(byte[] packHead, Context ctx, String TplFilePath) throws CoreException
	{
		this.packHead = packHead;
		this.initIsoFields(Iso8583Packer.getInstance(ctx, TplFilePath)
			                            .getIso8583MsgAttr()
			                            .getIso8583FieldAttrs());
	}
	
	

	private void initIsoFields(Map<Integer, Iso8583FieldAttr> fieldAttrs) {
		isoFields = new HashMap<Integer, Iso8583Field>();
		
		// One empty field is made per configured bit, so later get-based setters find an entry
		// only for bits present in that map.
		for ( Integer key : fieldAttrs.keySet() )
		{
			isoFields.put(key, new Iso8583Field(fieldAttrs.get(key)));
		}
	}

	public byte[] getPackHead()
	{
		return packHead;
	}

	public void setPackHead(byte[] packHead)
	{
		this.packHead = packHead;
	}
	
	public String getMsgCode()
	{
		// Throws NullPointerException if bit 0 is not in the map or its value is still null.
		return new String(isoFields.get(0).getValue());
	}
	
	public void setMsgCode(String msgCode)
	{
		this.isoFields.get(0).setValue(msgCode.getBytes());
	}
	
	public void setBitData(Integer bitNo, String value)
	{
		// Null and empty strings both clear the value, so an empty array is never stored; a bit
		// absent from the map makes get() return null and this throws.
		if (value != null && value.length() > 0)
			this.isoFields.get(bitNo).setValue(value.getBytes());
		else
			this.isoFields.get(bitNo).setValue(null);
	}
	
	public void setBitData(Integer bitNo, byte[] value)
	{
		this.isoFields.get(bitNo).setValue(value);
	}
	
	public void setBitData(Integer bitNo, Iso8583FieldAttr fieldAttr, String value)
	{
		// Replaces the whole entry, so the bit need not already exist; a null value leaves the new
		// field empty.
		if (value == null)
			this.isoFields.put(bitNo, new Iso8583Field(fieldAttr));
		else
			this.isoFields.put(bitNo, new Iso8583Field(fieldAttr, value.getBytes()));
	}
	
	public void setBitData(Integer bitNo, Iso8583FieldAttr fieldAttr, byte[] value)
	{
		if (value == null)
			this.isoFields.put(bitNo, new Iso8583Field(fieldAttr));
		else
			this.isoFields.put(bitNo, new Iso8583Field(fieldAttr, value));
	}
	
	public void setBitData(Integer bitNo, Iso8583Field field)
	{
		this.isoFields.put(bitNo, field);
	}
	
	/**
	 * Returns the live map rather than a copy, so changes made through it alter this message.
	 */
	public HashMap<Integer, Iso8583Field> getIsoFields()
	{
		return isoFields;
	}
	
	public void clrBitData(Integer bitNo)
	{
		this.isoFields.get(bitNo).setValue(null);
	}

	
}
