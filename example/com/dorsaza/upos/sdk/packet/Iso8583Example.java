/*
 * Packs and unpacks ISO 8583 messages using templates read from the app's assets. It loads the
 * default and a named template and packs a 0200 message with fields 2, 4, 41, 48 and 52. It then
 * adds field 102, clears two fields, and prints the unpacked fields after each pack. Two failures
 * are shown by catching Iso8583Exception: a template with an unknown attribute and a field 4 value
 * longer than the template allows.
 */
package com.dorsaza.upos.sdk.packet;

import android.content.Context;

import com.dorsaza.upos.sdk.packet.iso8583.Iso8583Packer;
import com.dorsaza.upos.sdk.packet.iso8583.exception.Iso8583Exception;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583Field;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583Message;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.apk.AppAssets;

/**
 * ISO 8583 jobs: the app's assets hold the templates (the stand-in packs src/main/assets, and
 * src/test/assets for the named and the faulty template, as the APK would hold them).
 */
@RunWith(RobolectricTestRunner.class)
public class Iso8583Example {

	@Test
	public void run() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Assets must be installed before any getInstance call reads a template.
		AppAssets.install(ctx, "src/main/assets", "src/test/assets");

		Iso8583Packer packer = Iso8583Packer.getInstance(ctx);
		System.out.println("packer (default Iso8583/8583Tpl.xml): fields "
				+ new TreeSet<Integer>(packer.getIso8583MsgAttr().getIso8583FieldAttrs().keySet()));
		Iso8583Packer named = Iso8583Packer.getInstance(ctx, "Iso8583/8583TplAsc.xml");
		System.out.println("packer (named Iso8583/8583TplAsc.xml): fields "
				+ new TreeSet<Integer>(named.getIso8583MsgAttr().getIso8583FieldAttrs().keySet())
				+ ", head length " + named.getIso8583MsgAttr().getBaseCfg().getHeadLen());
		// packer now uses the default template named explicitly for the rest of the run.
		packer = Iso8583Packer.getInstance(ctx, "Iso8583/8583Tpl.xml");

		Iso8583Message msg = new Iso8583Message(ctx, null);
		msg.setMsgCode("0200");
		msg.setBitData(2, "6222021234567890123");
		msg.setBitData(4, "1000");
		msg.setBitData(41, "T1");
		msg.setBitData(48, "hello");
		// Field 52 is binary, so fields prints it as hex rather than text.
		msg.setBitData(52, new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
		byte[] data = packer.pack(msg);
		System.out.println("pack 0200 {2,4,41,48,52}: " + hex(data));
		System.out.println("unpack: " + fields(packer.unpack(data)));

		// In ISO 8583, fields above 64 need a secondary bitmap, so adding 102 changes the packed
		// layout.
		msg.setBitData(102, "ACC1");
		data = packer.pack(msg);
		System.out.println("pack with field 102 (secondary bitmap): " + hex(data));
		System.out.println("unpack: " + fields(packer.unpack(data)));

		msg.clrBitData(48);
		msg.clrBitData(102);
		// Packs and unpacks in one step; fields prints only fields whose unpacked value is not
		// null.
		System.out.println("clear 48 and 102, unpack: " + fields(packer.unpack(packer.pack(msg))));

		try {
			Iso8583Packer.getInstance(ctx, "Iso8583/8583TplBadAttr.xml");
		} catch (Iso8583Exception e) {
			System.out.println("template with unknown attribute: " + e.getErrModule() + " " + e.getErrCode());
		}

		msg = new Iso8583Message(ctx, "Iso8583/8583Tpl.xml");
		msg.setMsgCode("0200");
		msg.setBitData(4, "1234567890123");
		try {
			Iso8583Packer.getInstance(ctx).pack(msg);
		} catch (Iso8583Exception e) {
			System.out.println("field 4 of 13 digits (length 12): " + e.getErrModule() + " " + e.getErrCode());
		}
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			// A negative byte still prints as two digits, e.g. (byte) 0xFF gives FF, because
			// Formatter treats byte arguments as unsigned for %X.
			s.append(String.format("%02X", x));
		}
		return s.toString();
	}

	static String fields(Iso8583Message m) {
		// TreeMap keeps the output ordered by field number.
		Map<Integer, String> out = new TreeMap<Integer, String>();
		for (Map.Entry<Integer, Iso8583Field> e : m.getIsoFields().entrySet()) {
			byte[] v = e.getValue().getValue();
			// Fields with no value are skipped.
			if (v != null) {
				// new String decodes with the platform default charset.
				out.put(e.getKey(), e.getKey() == 52 ? hex(v) : "'" + new String(v) + "'");
			}
		}
		return out.toString();
	}
}
