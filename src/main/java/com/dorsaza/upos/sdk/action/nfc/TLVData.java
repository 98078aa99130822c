package com.dorsaza.upos.sdk.action.nfc;

import com.dorsaza.upos.sdk.utils.common.ByteUtils;

/**
 * One BER-TLV data object: its tag as upper-case hex and its value bytes.
 */
public class TLVData {
	private final String tag;
	private final byte[] value;

	private TLVData(String tag, byte[] value) {
		this.tag = tag.toUpperCase();
		this.value = value == null ? new byte[0] : value;
	}

	public static TLVData fromData(String tag, byte[] value) {
		return new TLVData(tag, value);
	}

	public String getTag() {
		return tag;
	}

	/** The value as upper-case hex. */
	public String getValue() {
		return ByteUtils.byteArray2HexString(value);
	}

	public byte[] getBytesValue() {
		return value;
	}

	/** Tag, length (one byte below 128, else 81 or 82 and the length) and value. */
	public byte[] toBinary() {
		int n = value.length;
		byte[] len = n < 0x80 ? new byte[] { (byte) n }
				: n < 0x100 ? new byte[] { (byte) 0x81, (byte) n }
				: new byte[] { (byte) 0x82, (byte) (n >> 8), (byte) n };
		return ByteUtils.merage(ByteUtils.merage(ByteUtils.hexString2ByteArray(tag), len), value);
	}

	@Override
	public String toString() {
		return tag + "=" + getValue();
	}
}
