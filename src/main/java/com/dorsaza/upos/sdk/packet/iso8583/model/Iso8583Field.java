/*
 * Pairs one field's attribute definition with its raw byte value, which stays null until a value
 * is given.
 */
package com.dorsaza.upos.sdk.packet.iso8583.model;

public class Iso8583Field
{
	// 字段属性
	private Iso8583FieldAttr fieldAttr;
	
	// 字段值
	private byte[]     value     = null;
	
	
	
	public Iso8583Field(Iso8583FieldAttr fieldAttr)
	{
		this.fieldAttr = fieldAttr;
	}
	
	/**
	 * Leaves the attribute null, so only the value is stored.
	 */
	public Iso8583Field(byte[] value)
	{
		this.value = value;
	}
	
	public Iso8583Field(Iso8583FieldAttr fieldAttr, String value)
	{
		this.fieldAttr = fieldAttr;
		// Encodes with the platform default charset, and a null string throws NullPointerException
		// here.
		this.value = value.getBytes();
	}
	
	public Iso8583Field(Iso8583FieldAttr fieldAttr, byte[] value)
	{
		this.fieldAttr = fieldAttr;
		// Stores the caller's array itself, so later changes to it show through this field.
		this.value = value;
	}
	
	public Iso8583FieldAttr getFieldAttr()
	{
		return fieldAttr;
	}

	public void setFieldAttr(Iso8583FieldAttr fieldAttr)
	{
		this.fieldAttr = fieldAttr;
	}

	public byte[] getValue()
	{
		return value;
	}

	public void setValue(byte[] value)
	{
		this.value = value;
	}
}
