package com.dorsaza.upos.sdk.packet.iso8583.enumerate;

import java.util.Arrays;

/**
 * Side on which a value shorter than its field is filled with the field's Padding-Char. The
 * template names the constant (Padding-Direct="LEFT"). NONE fills nothing.
 */
public enum PaddingDirect
{
	LEFT,
	RIGHT,
	NONE;

	/**
	 * Fills data up to len with padChar on this side; data of len or more is returned as it is.
	 */
	public byte[] pad(byte[] data, int len, byte padChar)
	{
		if (this == NONE || data.length >= len)
		{
			return data;
		}
		byte[] out = new byte[len];
		Arrays.fill(out, padChar);
		System.arraycopy(data, 0, out, this == LEFT ? len - data.length : 0, data.length);
		return out;
	}
}
