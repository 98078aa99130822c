package com.dorsaza.upos.sdk.packet.iso8583.enumerate;

import com.dorsaza.upos.sdk.packet.iso8583.exception.Iso8583Exception;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583FieldAttr;

import org.dom4j.Attribute;

/**
 * One constant per attribute of a template field (&lt;Field BitNo=".." Type=".." .../&gt;); each sets
 * its part of an Iso8583FieldAttr. Enum values are written as the constant's name (Type="LLVAR",
 * Padding-Direct="LEFT", sendFmt="bcd"); a value that names none is "&lt;attr&gt;#属性配置错!".
 */
public enum EnumIsoFieldAction
{
	BIT_NO(Iso8583FieldAttr.bitNo)
	{
		@Override
		void set(Iso8583FieldAttr fieldAttr, String value)
		{
			fieldAttr.setiBitNo(Integer.parseInt(value));
		}
	},
	TYPE(Iso8583FieldAttr.type)
	{
		@Override
		void set(Iso8583FieldAttr fieldAttr, String value)
		{
			fieldAttr.setType(IsoType.valueOf(value));
		}
	},
	LENGTH(Iso8583FieldAttr.length)
	{
		@Override
		void set(Iso8583FieldAttr fieldAttr, String value)
		{
			fieldAttr.setLength(Integer.parseInt(value));
		}
	},
	PADDING_DIRECT(Iso8583FieldAttr.paddingDir)
	{
		@Override
		void set(Iso8583FieldAttr fieldAttr, String value)
		{
			fieldAttr.setPadDir(PaddingDirect.valueOf(value));
		}
	},
	PADDING_CHAR(Iso8583FieldAttr.paddingChar)
	{
		@Override
		void set(Iso8583FieldAttr fieldAttr, String value)
		{
			fieldAttr.setStrPadChar(value);
		}
	},
	SEND_FMT(Iso8583FieldAttr.sendFmt)
	{
		@Override
		void set(Iso8583FieldAttr fieldAttr, String value)
		{
			fieldAttr.setSendFmt(IsoFormat.valueOf(value));
		}
	},
	RECV_FMT(Iso8583FieldAttr.recvFmt)
	{
		@Override
		void set(Iso8583FieldAttr fieldAttr, String value)
		{
			fieldAttr.setRecvFmt(IsoFormat.valueOf(value));
		}
	};

	// 模板中的属性名
	private final String attrName;

	private EnumIsoFieldAction(String attrName)
	{
		this.attrName = attrName;
	}

	abstract void set(Iso8583FieldAttr fieldAttr, String value);

	/**
	 * The constant for a template attribute name (case-sensitive), or null if there is none.
	 */
	public static EnumIsoFieldAction getEnumIsoFieldAction(String attr)
	{
		for (EnumIsoFieldAction action : values())
		{
			if (action.attrName.equals(attr))
			{
				return action;
			}
		}
		return null;
	}

	public void paserAction(Iso8583FieldAttr fieldAttr, Attribute attribute) throws Iso8583Exception
	{
		try
		{
			set(fieldAttr, attribute.getValue().trim());
		}
		catch (IllegalArgumentException e)
		{
			throw new Iso8583Exception(attribute.getName() + "#属性配置错!");
		}
	}
}
