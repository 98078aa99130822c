package com.dorsaza.upos.sdk.action.nfc;

import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat list of BER-TLV data objects. A constructed object's value is not opened; parse it with
 * fromBinary again. Parsing stops at the first object that runs past the end of the data.
 */
public class TLVDataList {
	private final List<TLVData> items = new ArrayList<TLVData>();

	public static TLVDataList fromBinary(String hex) {
		return fromBinary(ByteUtils.hexString2ByteArray(hex));
	}

	public static TLVDataList fromBinary(byte[] data) {
		TLVDataList list = new TLVDataList();
		int i = 0;
		while (data != null && i < data.length) {
			int start = i;
			// Multi-byte tag: low five bits of the first byte all set, then bytes while bit 8 is set.
			if ((data[i++] & 0x1F) == 0x1F) {
				while (i < data.length && (data[i++] & 0x80) != 0) {
				}
			}
			if (i >= data.length) {
				break;
			}
			String tag = ByteUtils.byteArray2HexString(ByteUtils.subBytes(data, start, i - start));
			int len = data[i++] & 0xFF;
			if (len > 0x80) {
				int n = len - 0x80;
				len = 0;
				for (int k = 0; k < n && i < data.length; k++) {
					len = (len << 8) | (data[i++] & 0xFF);
				}
			}
			if (i + len > data.length) {
				break;
			}
			list.addTLV(TLVData.fromData(tag, ByteUtils.subBytes(data, i, len)));
			i += len;
		}
		return list;
	}

	public void addTLV(TLVData data) {
		items.add(data);
	}

	public int size() {
		return items.size();
	}

	public TLVData getTLV(int index) {
		return items.get(index);
	}

	/** The first object with this tag (hex, either case); null when there is none. */
	public TLVData getTLV(String tag) {
		for (TLVData data : items) {
			if (data.getTag().equalsIgnoreCase(tag)) {
				return data;
			}
		}
		return null;
	}

	public byte[] toBinary() {
		byte[] out = new byte[0];
		for (TLVData data : items) {
			out = ByteUtils.merage(out, data.toBinary());
		}
		return out;
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
