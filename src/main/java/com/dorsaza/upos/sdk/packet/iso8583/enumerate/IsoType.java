package com.dorsaza.upos.sdk.packet.iso8583.enumerate;

import com.dorsaza.upos.sdk.core.base.exception.CoreException;
import com.dorsaza.upos.sdk.packet.iso8583.exception.Iso8583Exception;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583Field;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583FieldAttr;

import java.io.IOException;
import java.io.InputStream;

/**
 * Length kind of a field (Type in the template).
 * FIXED: always Length long; a shorter value is filled with Padding-Char on the Padding-Direct side.
 * LLVAR / LLLVAR: up to Length long, after a 2 / 3 digit length; the length is ASCII digits for an
 * asc field and BCD (1 / 2 bytes) otherwise.
 * A value longer than Length is refused with Iso8583Exception("<BitNo>#域数据超长!").
 */
public enum IsoType
{
	FIXED(0),
	LLVAR(2),
	LLLVAR(3);

	// 长度前缀位数
	private final int lenDigits;

	private IsoType(int lenDigits)
	{
		this.lenDigits = lenDigits;
	}

	public byte[] packer(Iso8583Field field) throws IOException, Iso8583Exception
	{
		Iso8583FieldAttr attr = field.getFieldAttr();
		byte[] value = field.getValue();
		if (value.length > attr.getLength())
		{
			throw new Iso8583Exception(attr.getiBitNo() + "#域数据超长!");
		}

		if (lenDigits == 0)
		{
			PaddingDirect dir = (attr.getPadDir() == null) ? PaddingDirect.NONE : attr.getPadDir();
			byte padChar = (attr.getStrPadChar() == null || attr.getStrPadChar().length() == 0)
					? (byte) ' ' : attr.getStrPadChar().getBytes()[0];
			return attr.getSendFmt().paserPack(dir.pad(value, attr.getLength(), padChar), attr);
		}

		String strLen = String.valueOf(value.length);
		while (strLen.length() < lenDigits)
		{
			strLen = "0" + strLen;
		}
		byte[] len = lenFmt(attr.getSendFmt()).paserPack(strLen.getBytes(), prefixAttr(attr));
		byte[] data = attr.getSendFmt().paserPack(value, attr);
		byte[] out = new byte[len.length + data.length];
		System.arraycopy(len, 0, out, 0, len.length);
		System.arraycopy(data, 0, out, len.length, data.length);
		return out;
	}

	public byte[] unpacker(Iso8583FieldAttr attr, InputStream ins) throws IOException, CoreException
	{
		if (lenDigits == 0)
		{
			return attr.getRecvFmt().paserUnPack(ins, attr);
		}

		String strLen = new String(lenFmt(attr.getRecvFmt()).paserUnPack(ins, prefixAttr(attr)));
		int len;
		try
		{
			len = Integer.parseInt(strLen);
		}
		catch (NumberFormatException e)
		{
			throw new Iso8583Exception(attr.getiBitNo() + "#域长度错!");
		}
		if (len > attr.getLength())
		{
			throw new Iso8583Exception(attr.getiBitNo() + "#域数据超长!");
		}
		return attr.getRecvFmt().paserUnPack(ins, lenAttr(attr, len));
	}

	// asc域长度为ASCII, 其余为BCD
	private static IsoFormat lenFmt(IsoFormat fmt)
	{
		return (fmt == IsoFormat.asc) ? IsoFormat.asc : IsoFormat.bcd;
	}

	// 长度前缀: lenDigits位, 奇数位左补0
	private Iso8583FieldAttr prefixAttr(Iso8583FieldAttr attr)
	{
		Iso8583FieldAttr prefix = new Iso8583FieldAttr();
		prefix.setiBitNo(attr.getiBitNo());
		prefix.setLength(lenDigits);
		prefix.setPadDir(PaddingDirect.LEFT);
		prefix.setStrPadChar("0");
		return prefix;
	}

	// attr的副本, Length为变长域的实际长度
	private static Iso8583FieldAttr lenAttr(Iso8583FieldAttr attr, int len)
	{
		Iso8583FieldAttr copy = new Iso8583FieldAttr();
		copy.setiBitNo(attr.getiBitNo());
		copy.setType(attr.getType());
		copy.setLength(len);
		copy.setSendFmt(attr.getSendFmt());
		copy.setRecvFmt(attr.getRecvFmt());
		copy.setPadDir(attr.getPadDir());
		copy.setStrPadChar(attr.getStrPadChar());
		return copy;
	}
}
