/*
 * Packs and unpacks ISO 8583 messages with Iso8583Packer and templates loaded from the app's
 * assets. Each test builds an Iso8583Message for a template, sets the message type and fields,
 * packs it and compares the hex with a hand-built layout. The message is then unpacked to check
 * the values that come back. Templates, field lengths and truncated data that are refused must
 * raise Iso8583Exception with the expected code.
 */
package com.dorsaza.upos.sdk.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dorsaza.upos.sdk.packet.iso8583.Iso8583Packer;
import com.dorsaza.upos.sdk.packet.iso8583.exception.Iso8583Exception;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583Message;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.apk.AppAssets;

@RunWith(RobolectricTestRunner.class)
public class Iso8583Test {
	/**
	 * Asset paths of the two templates: the plain one and the one with a pack head and ASCII type
	 * and length.
	 */
	static final String TPL = "Iso8583/8583Tpl.xml";
	static final String ASC_TPL = "Iso8583/8583TplAsc.xml";
	Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Both asset folders are installed so the main templates and the test-only bad template
		// can be found.
		AppAssets.install(ctx, "src/main/assets", "src/test/assets");
	}

	static String hex(byte[] b) {
		// Formats the bytes as a positive number padded to two hex digits per byte, so {0x00,
		// 0x2A} gives "002A" rather than "2A".
		return String.format("%0" + (b.length * 2) + "X", new BigInteger(1, b));
	}

	static byte[] bytes(String hex) {
		// The "10" prefix keeps leading zero bytes: "0102" parses as 0x100102, giving {0x10, 0x01,
		// 0x02}, and the last two bytes are copied out.
		byte[] b = new BigInteger("10" + hex, 16).toByteArray();
		byte[] out = new byte[hex.length() / 2];
		System.arraycopy(b, b.length - out.length, out, 0, out.length);
		return out;
	}

	static String str(Iso8583Message m, int bit) {
		return new String(m.getIsoFields().get(bit).getValue());
	}

	@Test
	public void packerForDefaultAndNamedTemplate() throws Exception {
		Iso8583Packer named = Iso8583Packer.getInstance(ctx, ASC_TPL);
		// The named template declares a 2-byte head.
		assertEquals(2, named.getIso8583MsgAttr().getBaseCfg().getHeadLen());
		assertSame(named, Iso8583Packer.getInstance(ctx)); // the last path stays the default
		Iso8583Packer def = Iso8583Packer.getInstance(ctx, TPL);
		// The plain template has no head and defines 28 fields.
		assertEquals(0, def.getIso8583MsgAttr().getBaseCfg().getHeadLen());
		assertEquals(28, def.getIso8583MsgAttr().getIso8583FieldAttrs().size());

		// named template: pack head, ASCII message type and ASCII length prefix
		Iso8583Message m = new Iso8583Message(new byte[] {0x00, 0x2A}, ctx, ASC_TPL);
		m.setMsgCode("0800");
		m.setBitData(2, "62220212345");
		byte[] data = Iso8583Packer.getInstance(ctx, ASC_TPL).pack(m);
		// The output is the head 002A, "0800" in ASCII, a bitmap with only bit 2 (0x40), then
		// field 2 as an ASCII length "11" followed by its 11 digits.
		assertEquals("002A" + hex("0800".getBytes()) + "4000000000000000" + hex("1162220212345".getBytes()), hex(data));
		// The no-argument instance is the ASC_TPL packer, so it reads the head back.
		Iso8583Message back = Iso8583Packer.getInstance(ctx).unpack(data);
		assertEquals("002A", hex(back.getPackHead()));
		assertEquals("0800", back.getMsgCode());
		assertEquals("62220212345", str(back, 2));
	}

	@Test
	public void packAndUnpackFixedLlvarLllvarInAllFormats() throws Exception {
		Iso8583Packer packer = Iso8583Packer.getInstance(ctx, TPL);
		Iso8583Message m = new Iso8583Message(ctx, TPL);
		m.setMsgCode("0200");
		m.setBitData(2, "6222021234567890123");   // LLVAR bcd, odd: right 0 nibble
		m.setBitData(4, "1000");                  // FIXED bcd 12, left '0'
		m.setBitData(22, "51");                   // FIXED bcd 3, left '0' then left nibble
		m.setBitData(41, "T1");                   // FIXED asc 8, right ' '
		m.setBitData(48, "hello");                // LLLVAR asc
		m.setBitData(52, bytes("0102030405060708")); // FIXED b 8
		m.setBitData(60, "22000001003");          // LLLVAR bcd, odd: right 0 nibble
		byte[] data = packer.pack(m);
		// Bitmap trace: bits 2 and 4 give 0x50, bit 22 gives 0x04 in byte 3, bits 41 and 48 give
		// 0x81 in byte 6, bit 52 gives 0x10 in byte 7 and bit 60 gives 0x10 in byte 8. Field 2 has
		// a BCD length of 19 and 20 nibbles, and field 60 has a 2-byte BCD length 0011 and 12
		// nibbles.
		assertEquals("0200" + "5000040000811010"
				+ "19" + "62220212345678901230"
				+ "000000001000" + "0051"
				+ hex("T1      ".getBytes())
				+ hex("005hello".getBytes())
				+ "0102030405060708"
				+ "0011" + "220000010030", hex(data));

		Iso8583Message back = packer.unpack(data);
		assertEquals("0200", back.getMsgCode());
		assertEquals("6222021234567890123", str(back, 2));
		assertEquals("000000001000", str(back, 4));
		// The left-padded "051" comes back, not the "51" that was set.
		assertEquals("051", str(back, 22));
		assertEquals("T1      ", str(back, 41));
		assertEquals("hello", str(back, 48));
		assertArrayEquals(bytes("0102030405060708"), back.getIsoFields().get(52).getValue());
		assertEquals("22000001003", str(back, 60));
		// A field never set reads back with a null value.
		assertNull(back.getIsoFields().get(3).getValue());
	}

	@Test
	public void bitmapLengthFollowsLargestFieldSet() throws Exception {
		Iso8583Packer packer = Iso8583Packer.getInstance(ctx, TPL);
		Iso8583Message m = new Iso8583Message(ctx, TPL);  // the template defines 102 and 128
		m.setMsgCode("0200");
		m.setBitData(3, "000000");
		// With no field above 64, only the primary bitmap is sent, with bit 3 giving 0x20.
		assertEquals("0200" + "2000000000000000" + "000000", hex(packer.pack(m)));

		m.setBitData(102, "ACC1");
		byte[] data = packer.pack(m);
		// Field 102 sets bit 1 for a secondary bitmap (0xA0). 102 is bit 38 of that bitmap, which
		// gives 0x04 in its fifth byte. Field 102 then follows as an ASCII length "04" and its
		// text.
		assertEquals("0200" + "A000000000000000" + "0000000004000000" + "000000"
				+ hex("04ACC1".getBytes()), hex(data));
		Iso8583Message back = packer.unpack(data);
		assertEquals("000000", str(back, 3));
		assertEquals("ACC1", str(back, 102));
	}

	@Test
	public void clearedFieldIsNotSent() throws Exception {
		Iso8583Message m = new Iso8583Message(ctx, TPL);
		m.setMsgCode("0200");
		m.setBitData(3, "000000");
		m.setBitData(11, "000123");
		m.clrBitData(11);
		Iso8583Packer packer = Iso8583Packer.getInstance(ctx, TPL);
		// Round trip after clearing: field 3 survives and field 11 is gone.
		Iso8583Message back = packer.unpack(packer.pack(m));
		assertEquals("000000", str(back, 3));
		assertNull(back.getIsoFields().get(11).getValue());
	}

	@Test
	public void templateWithUnknownAttributeIsRefused() throws Exception {
		try {
			Iso8583Packer.getInstance(ctx, "Iso8583/8583TplBadAttr.xml");
			fail();
		} catch (Iso8583Exception e) {
			assertEquals("ISO8583Error", e.getErrModule());
			// The code names the bad attribute before the '#'.
			assertEquals("Align#属性配置错!", e.getErrCode());
		}
	}

	@Test
	public void valueLongerThanFieldIsRefused() throws Exception {
		Iso8583Message m = new Iso8583Message(ctx, TPL);
		m.setMsgCode("0200");
		m.setBitData(4, "1234567890123");  // 13 > 12
		try {
			Iso8583Packer.getInstance(ctx, TPL).pack(m);
			fail();
		} catch (Iso8583Exception e) {
			// The code puts the field number before the '#'.
			assertEquals("4#域数据超长!", e.getErrCode());
		}
		m.setBitData(4, "1");
		m.setBitData(2, "62220212345678901234");  // 20 > LLVAR 19
		try {
			Iso8583Packer.getInstance(ctx, TPL).pack(m);
			fail();
		} catch (Iso8583Exception e) {
			assertEquals("2#域数据超长!", e.getErrCode());
		}
	}

	@Test
	public void truncatedMessageIsRefused() throws Exception {
		Iso8583Packer packer = Iso8583Packer.getInstance(ctx, TPL);
		Iso8583Message m = new Iso8583Message(ctx, TPL);
		m.setMsgCode("0200");
		m.setBitData(3, "000000");
		m.setBitData(41, "T1");
		byte[] data = packer.pack(m);
		try {
			// Three bytes are cut from the end, inside field 41, so unpack runs out of data.
			packer.unpack(Arrays.copyOf(data, data.length - 3));
			fail();
		} catch (Iso8583Exception e) {
			assertEquals("ISO8583Error", e.getErrModule());
		}
	}

	@Test
	public void receivedFieldLongerThanItsMaximumIsRefused() throws Exception {
		// field 2 is LLVAR bcd up to 19 digits; this one says 20
		try {
			// The BCD length byte 20 is above field 2's maximum of 19, so unpack refuses it before
			// reading the digits.
			Iso8583Packer.getInstance(ctx, TPL).unpack(bytes("0200" + "4000000000000000" + "20" + "62220212345678901234"));
			fail();
		} catch (Iso8583Exception e) {
			assertEquals("2#域数据超长!", e.getErrCode());
		}
	}
}
