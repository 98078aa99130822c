package com.dorsaza.upos.sdk.printer.template;

/**
 * Writes 1-bit pixel data as a BMP file: 14-byte file header, 40-byte info header, a two-colour
 * palette (0 black, 1 white) and the rows bottom-up, each padded to 4 bytes.
 */
public class BMPFile {
	private static final int FILE_HEADER_SIZE = 14;
	private static final int INFO_HEADER_SIZE = 40;
	private static final int PALETTE_SIZE = 8;

	/**
	 * @param raw
	 *            pixels MSB first, 1 = light, rows one after another at width bits each (as
	 *            PrinterSample packs them)
	 * @return the BMP file's bytes
	 */
	public byte[] getBitmapAsByteArray(byte[] raw, int width, int height) {
		int stride = (width + 32 - 1) / 32 * 4;
		int offset = FILE_HEADER_SIZE + INFO_HEADER_SIZE + PALETTE_SIZE;
		byte[] bmp = new byte[offset + stride * height];

		bmp[0] = 'B';
		bmp[1] = 'M';
		putInt(bmp, 2, bmp.length);
		putInt(bmp, 10, offset);

		putInt(bmp, 14, INFO_HEADER_SIZE);
		putInt(bmp, 18, width);
		putInt(bmp, 22, height);
		putShort(bmp, 26, 1); // planes
		putShort(bmp, 28, 1); // bits per pixel
		putInt(bmp, 30, 0); // no compression
		putInt(bmp, 34, stride * height);
		putInt(bmp, 46, 2); // colours in the palette

		// palette entry 1 is white; entry 0 stays black
		bmp[58] = (byte) 0xFF;
		bmp[59] = (byte) 0xFF;
		bmp[60] = (byte) 0xFF;

		for (int y = 0; y < height; y++) {
			int row = offset + (height - 1 - y) * stride;
			for (int x = 0; x < width; x++) {
				int bit = y * width + x;
				if ((bit >> 3) < raw.length && (raw[bit >> 3] & (0x80 >>> (bit & 7))) != 0) {
					bmp[row + (x >> 3)] |= (byte) (0x80 >>> (x & 7));
				}
			}
		}
		return bmp;
	}

	private void putInt(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) (value >> 16);
		data[offset + 3] = (byte) (value >> 24);
	}

	private void putShort(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
	}
}
