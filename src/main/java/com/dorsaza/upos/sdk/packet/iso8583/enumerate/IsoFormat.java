package com.dorsaza.upos.sdk.packet.iso8583.enumerate;

import com.dorsaza.upos.sdk.packet.iso8583.exception.Iso8583Exception;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583FieldAttr;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wire form of a value (sendFmt / recvFmt in the template, and BitmapFmt).
 * b: the bytes as they are (binary, the default); asc: ASCII characters, one byte each;
 * bcd: digits (or hex digits) two to a byte, an odd count filled with one Padding-Char nibble on
 * the Padding-Direct side (left unless RIGHT).
 * The length a value is read with is the attr's Length: bytes for b and asc, digits for bcd.
 */
public enum IsoFormat
{
	b
	{
		@Override
		public byte[] paserPack(byte[] data, Iso8583FieldAttr attr)
		{
			return data;
		}

		@Override
		public byte[] paserUnPack(InputStream ins, Iso8583FieldAttr attr) throws IOException
		{
			return read(ins, attr.getLength());
		}
	},

	asc
	{
		@Override
		public byte[] paserPack(byte[] data, Iso8583FieldAttr attr)
		{
			return data;
		}

		@Override
		public byte[] paserUnPack(InputStream ins, Iso8583FieldAttr attr) throws IOException
		{
			return read(ins, attr.getLength());
		}
	},

	bcd
	{
		@Override
		public byte[] paserPack(byte[] data, Iso8583FieldAttr attr) throws Iso8583Exception
		{
			String digits = new String(data);
			if (digits.length() % 2 != 0)
			{
				String pad = (attr.getStrPadChar() == null || attr.getStrPadChar().length() == 0)
						? "0" : attr.getStrPadChar().substring(0, 1);
				digits = (attr.getPadDir() == PaddingDirect.RIGHT) ? digits + pad : pad + digits;
			}
			byte[] out = new byte[digits.length() / 2];
			for (int i = 0; i < out.length; i++)
			{
				int hi = Character.digit(digits.charAt(2 * i), 16);
				int lo = Character.digit(digits.charAt(2 * i + 1), 16);
				if (hi < 0 || lo < 0)
				{
					throw new Iso8583Exception(attr.getiBitNo() + "#BCD数据错!");
				}
				out[i] = (byte) ((hi << 4) | lo);
			}
			return out;
		}

		@Override
		public byte[] paserUnPack(InputStream ins, Iso8583FieldAttr attr) throws IOException
		{
			int len = attr.getLength();
			byte[] data = read(ins, (len + 1) / 2);
			StringBuilder digits = new StringBuilder();
			for (int i = 0; i < data.length; i++)
			{
				digits.append(Character.toUpperCase(Character.forDigit((data[i] >> 4) & 0x0F, 16)))
				      .append(Character.toUpperCase(Character.forDigit(data[i] & 0x0F, 16)));
			}
			if (len % 2 != 0)
			{
				return (attr.getPadDir() == PaddingDirect.RIGHT)
						? digits.substring(0, len).getBytes() : digits.substring(1).getBytes();
			}
			return digits.toString().getBytes();
		}
	};

	public abstract byte[] paserPack(byte[] data, Iso8583FieldAttr attr) throws Iso8583Exception;

	public abstract byte[] paserUnPack(InputStream ins, Iso8583FieldAttr attr) throws IOException;

	/**
	 * Reads exactly len bytes; fewer left in the stream is an EOFException.
	 */
	private static byte[] read(InputStream ins, int len) throws IOException
	{
		byte[] data = new byte[len];
		int off = 0;
		while (off < len)
		{
			int n = ins.read(data, off, len - off);
			if (n < 0)
			{
				throw new EOFException("need " + len + " bytes, got " + off);
			}
			off += n;
		}
		return data;
	}
}
