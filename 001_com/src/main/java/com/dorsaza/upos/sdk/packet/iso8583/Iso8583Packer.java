/*
 * Turns ISO 8583 messages into bytes and back, using a field layout read once from an XML asset.
 * The singleton loads the template into the static messageAttr, which unpack and getIso8583MsgAttr
 * read and which a reload under another file name replaces for every caller. pack writes the
 * optional packet head, then the message code held in field 0, then a 64- or 128-bit primary
 * bitmap, then each present field through its codec in bit order. unpack reads the same parts back
 * in the same order, using the configured head length and the bitmap's first bit to size each
 * part.
 */
package com.dorsaza.upos.sdk.packet.iso8583;

import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.core.base.exception.CoreException;
import com.dorsaza.upos.sdk.packet.Packer;
import com.dorsaza.upos.sdk.packet.iso8583.handler.CfgTagHandler;
import com.dorsaza.upos.sdk.packet.iso8583.handler.FieldAttrHandler;
import com.dorsaza.upos.sdk.packet.iso8583.exception.Iso8583Exception;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583Message;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583MessageAttr;
import com.dorsaza.upos.sdk.packet.iso8583.model.FieldAttr;
import com.dorsaza.upos.sdk.packet.iso8583.model.IsoField;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Iso8583Packer implements CardManager, Packer {
	private static final String logTag = Iso8583Packer.class.getSimpleName();
	private static Iso8583Packer instance = null;
	private static Context context = null;
	/**
	 * Asset name of the template; getInstance with a different name overwrites it before
	 * reloading.
	 */
	private static String configFileName = "8583Tpl.xml";
	/**
	 * Replaced each time a constructor runs, so it holds the template that was loaded last.
	 */
	private static Iso8583MessageAttr messageAttr = new Iso8583MessageAttr();

	private Iso8583Packer(Context context) throws Iso8583Exception {
		Iso8583Packer.context = context;
		messageAttr = loadMessageAttr(Iso8583Packer.context
				, configFileName);
	}

	/**
	 * Builds the instance on the first call only; later calls return it unchanged and do not use
	 * their context argument.
	 */
	public static synchronized Iso8583Packer getInstance(Context context) throws Iso8583Exception {
		if(instance == null) {
			instance = new Iso8583Packer(context);
		}
		return instance;
	}
	
	// A different config file name drops the current instance and reloads
	public static synchronized Iso8583Packer getInstance(Context context
			, String configFileName) throws Iso8583Exception {
		// A null name keeps the current file, and the same name returns the existing instance
		// without reloading.
		if(configFileName != null
			&& !configFileName.equals(Iso8583Packer.configFileName)) {
			instance = null;
			Iso8583Packer.configFileName = configFileName;
		}
		if(instance == null) {
			instance = new Iso8583Packer(context);
		}
		return instance;
	}
	
	private static Iso8583MessageAttr loadMessageAttr(Context context
			, String configFileName) throws Iso8583Exception {
		// Reads the template asset into a fresh attribute set. A missing asset throws with a
		// "0000#" prefix, unreadable XML throws with a "#" prefix, and a missing BaseCfg or Common
		// node throws with its own message. The stream is closed in the finally block whether or
		// not parsing succeeds.
		Iso8583MessageAttr attr = new Iso8583MessageAttr();
		InputStream ins = null;
		
		try {			
			Log.d(logTag, "open config file _8583FmtFile:"+configFileName);
			ins = context.getResources().getAssets().open(configFileName);
		}catch (IOException e) {
			e.printStackTrace();
			Log.d(logTag, "open config file fail:");
			throw new Iso8583Exception("0000#"+e.getMessage());
		}

		Document document = null;
		Element nodBaseCfg = null;
		Element nodCommon = null;
		SAXReader reader=null;
		reader = new SAXReader();
		reader.setEncoding("UTF-8");
		// keep the parser from resolving external entities
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			Log.w(logTag, "external entities not disabled:" + e.getMessage());
		}
		Log.d(logTag, "ins:"+ins);
		try {
			document = reader.read(ins);
		} catch (DocumentException e) {
			throw new Iso8583Exception("#"+e.getMessage());
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
				Log.w(logTag, "close config file fail:" + e.getMessage());
			}
		}
		
		nodBaseCfg = (Element) document.selectSingleNode("/Fmt/BaseCfg");
		if (nodBaseCfg == null) {
			throw new Iso8583Exception("0000#BaseCfg未定义");
		}
		
		// Each BaseCfg child is handed to the handler matched by its element name; names with no
		// handler are skipped silently.
		for (int i = 0; i < nodBaseCfg.elements().size(); i++) {
			CfgTagHandler handler = CfgTagHandler.forName(((Element) nodBaseCfg
					.elements().get(i)).getName());
			if (handler != null) {
				handler.apply(attr, (Element) nodBaseCfg.elements().get(i));
			}
		}
		nodCommon = (Element) document.selectSingleNode("/Fmt/Common");
		if (nodCommon == null) {
			throw new Iso8583Exception("0000#Common未定义");
		}

		Log.d(logTag, "fields size:" + nodCommon.elements().size());
		// Each Common child describes one field; every attribute must have a handler, so one
		// unknown attribute name stops the whole load.
		for (int i = 0; i < nodCommon.elements().size(); i++) {
			FieldAttr fieldAttr = new FieldAttr();
			List listAttr = ((Element) nodCommon.elements().get(i)).attributes();
			for (int j = 0; j < listAttr.size(); j++) {
				String attrName = ((Attribute) listAttr.get(j)).getName();
				Log.d(logTag, "fields listAttr name:" + attrName);

				FieldAttrHandler handler = FieldAttrHandler.forName(attrName);
				if (handler == null) {
					Log.e("noattr",((Attribute) listAttr.get(j)).getName());
					throw new Iso8583Exception(((Attribute) listAttr.get(j))
							.getName()+ "#" + "属性配置错!");
				}
				
				handler.apply(fieldAttr, (Attribute) listAttr.get(j));
			}

			// Keyed by bit number, so a later element with the same number replaces the earlier
			// one.
			attr.getIso8583FieldAttrs().put(fieldAttr.getBitNo(), fieldAttr);
		}
		
		return attr;
	}

	public Iso8583MessageAttr getIso8583MsgAttr() {
		return messageAttr;
	}

	/**
	 * Reads the message's own field map, so only fields with a non-null value get a bitmap bit and
	 * are written.
	 */
	public byte[] pack(Iso8583Message isoMsg) throws Iso8583Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			HashMap tmpMap = isoMsg.getIsoFields();
			if (isoMsg.getPackHead() != null) {
				baos.write(isoMsg.getPackHead());
			}
			// Field 0 is not a bitmap bit; it carries the message code, which its own encoder
			// writes ahead of the bitmap.
			IsoField field = (IsoField) tmpMap.get(0);
			if(field != null) {
				baos.write(field.getFieldAttr().getMsgCodeEncoder().encode(
						isoMsg.getMsgCode().getBytes(), field.getFieldAttr()));
			}
			
			// The highest key in the map decides the bitmap width, not the highest field that has
			// a value, because the map holds every configured field. Above 64 the bitmap is 128
			// bits and its bit 0 is set to mark the second half.
			int iMaxField = (Integer) Collections.max(tmpMap.keySet());
			Log.d(logTag, "iMaxField value:" + iMaxField);
			BitSet bitMap = null;
			if(iMaxField > 64) {
				bitMap = new BitSet(128);
				bitMap.set(0, true);
			} else {
				bitMap = new BitSet(64);
			}
			
			// Field n maps to bit n - 1, and field 1 is skipped because bit 0 is the width flag.
			// Example: values in fields 2 and 3 set bits 1 and 2, giving a first byte of 0x60.
			for (int i = 2; i <= iMaxField; i++) {
				if ((field = (IsoField) tmpMap.get(i)) != null) {					
					if (field.getValue() != null) {
						Log.d(logTag, "BitNo value:" + field.getFieldAttr().getBitNo());
						bitMap.set(i - 1, true);
					}
				}
			}
			
			baos.write(bitSetToBytes(bitMap));
				
			Log.d(logTag, "size:" + bitMap.size());
			// Walks the set bits in order so the fields follow the bitmap; bit i holds field i +
			// 1, and bit 0 is skipped because it is only the flag.
			for (int i = 1; i < bitMap.size(); i++) {
				if (bitMap.get(i)) {
					if ((field = (IsoField) tmpMap.get(i + 1)) != null) {
						if (field.getValue() != null) {
							baos.write(field.getFieldAttr().getFieldCodec().pack(field));
						} else {
							throw new Iso8583Exception("0000#打包IO数据错");
						}
					} else {
						throw new Iso8583Exception("0000#"
								+ String.valueOf(i) + "域属性未定义");
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new Iso8583Exception("0000#打包IO数据错");
		}

		return baos.toByteArray();
	}
	
	/**
	 * Starts from a message holding every configured field with no value, then overwrites the
	 * fields whose bit is set.
	 */
	public Iso8583Message unpack(byte[] message) throws CoreException {
		Iso8583Message isoMsg = null;

		try {
			Map attrs = messageAttr.getIso8583FieldAttrs();
			Log.d(logTag, "map:" + attrs.size());
			isoMsg = new Iso8583Message(attrs);
		} catch (CoreException e) {
			e.printStackTrace();
			throw e;
		}
		byte[] bMsgCode;
		byte[] _temp = null;
		ByteArrayInputStream instream = new ByteArrayInputStream(message);
		try {
			// The head is always read, with its length taken from BaseCfg; a length of zero gives
			// an empty head.
			_temp = new byte[messageAttr.getBaseCfg().getPackHeadLength()];
			instream.read(_temp);
			Log.d(logTag,"_temp:" + _temp.length + ByteUtils.byteArray2HexString(_temp));
			isoMsg.setPackHead(_temp);		
			
			HashMap fields = isoMsg.getIsoFields();
			Log.d(logTag, "map size:"+fields.size());
			IsoField field = (IsoField) fields.get(0);
			
			if(field != null) {
				bMsgCode = field.getFieldAttr().getMsgCodeDecoder()
						.decode(instream, field.getFieldAttr());
				isoMsg.setMsgCode(new String(bMsgCode));
			}
			
			ByteArrayOutputStream bitmap = new ByteArrayOutputStream();
			int first = instream.read();
			bitmap.write(first);
			
			// byteToBits returns ASCII characters, so the test below compares the first one with
			// '1'.
			byte[] firstbits= byteToBits(bitmap.toByteArray()[0]);
			Log.d(logTag,"bitMap:"
					+ByteUtils.byteArray2HexString(firstbits));
			byte[] otherbitmap;
			// first bit set means a 128-bit bitmap
			if(firstbits[0]=='1'){
				// One byte has already been read, so 15 more make the 16-byte bitmap for 128
				// fields and 7 more make 8 bytes for 64.
				otherbitmap = new byte[15];
			}else{
				otherbitmap = new byte[7];
			}
			instream.read(otherbitmap);
			bitmap.write(otherbitmap);
			byte[] binaryBitMap = bitmap.toByteArray(); 
			String strBitmap = "";
			// Builds one '0'/'1' character per bit, with the most significant bit of each byte
			// first, so position i stands for field i + 1.
			for(int i=0;i<binaryBitMap.length;i++){
				String bs = new String(byteToBits(binaryBitMap[i]));
				strBitmap = strBitmap + bs;
			}
			
			
			Log.d(logTag,"strBitmap:" + strBitmap);
			// Fields are decoded in bitmap order from the same stream, each codec consuming only
			// its own bytes; a set bit with no configured attribute throws.
			for (int i = 1; i < strBitmap.length(); i++) {
				if (strBitmap.charAt(i) == '1') {
					Map ioAttr = messageAttr.getIso8583FieldAttrs();
					FieldAttr ioAttrField = (FieldAttr) ioAttr.get(i + 1);
					if(ioAttrField == null) {
						throw new CoreException(String.valueOf(i + 1)+"域未定义");
					}
					
					byte[] value = ioAttrField.getFieldCodec().unpack(ioAttrField, instream);
					IsoField isoField = new IsoField(ioAttrField, value);
					isoMsg.setBitData(Integer.valueOf(i + 1), isoField);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new CoreException("0000#" + e.getMessage());
		}
		
		return isoMsg;
	}

	private byte[] bitSetToBytes(BitSet bitset) {
		// size() is 64 or 128 for the two bitsets that pack makes, so this yields 8 or 16 bytes.
		// Bit index 0 lands in the top bit of byte 0: with bits 0 and 2 set, byte 0 is 0xA0.
		byte[] retByteArray = new byte[bitset.size() / 8];
		for (int i = 0; i < bitset.size(); i++) {
			int byteId = i / 8;
			int bitId = 7 - i % 8;
			retByteArray[byteId] |= (bitset.get(i) ? 1 : 0) << bitId;
		}
		return retByteArray;
	}
	
	// Renders a byte as eight ASCII '0'/'1' characters
	private byte[] byteToBits(byte value){
		byte[] retArray = new byte[8];
		Arrays.fill(retArray, (byte)'0');
		byte[] bs ;
		// Masking with 0xFF keeps a negative byte to eight digits, and copying to the right end
		// restores the leading zeros. Example: 0x05 gives "101", stored as "00000101".
		String _bs = Integer.toBinaryString(value&0xFF);
		bs= _bs.getBytes();
		System.arraycopy(bs, 0, retArray, retArray.length-bs.length, bs.length);		
		return retArray;
	}

	/**
	 * The generic Packer entry points cast their argument and delegate; an argument of the wrong
	 * type fails with a ClassCastException.
	 */
	@Override
	public Object pack(Object data) throws CoreException {
		return pack((Iso8583Message)data);
	}

	@Override
	public Object unpack(Object buffer) throws CoreException {
		return unpack((byte[])buffer);
	}
}
