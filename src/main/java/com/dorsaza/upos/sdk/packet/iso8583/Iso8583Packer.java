/*
 * Converts between Iso8583Message objects and ISO 8583 byte frames, using a layout read from an
 * XML template in the app's assets. One shared instance holds the parsed template in a static
 * field. getInstance builds it on the first call, and the two-argument form rebuilds it whenever a
 * different template path is given. pack writes the header, the message code, a 64- or 128-bit
 * bitmap and then each present field in ascending order; unpack reads the frame back in that
 * order, driven by the bitmap it decodes.
 */
package com.dorsaza.upos.sdk.packet.iso8583;

import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.core.base.exception.CoreException;
import com.dorsaza.upos.sdk.packet.BasePackerInterface;
import com.dorsaza.upos.sdk.packet.iso8583.enumerate.EnumIsoFieldAction;
import com.dorsaza.upos.sdk.packet.iso8583.enumerate.IsoBaseCfgEnum;
import com.dorsaza.upos.sdk.packet.iso8583.enumerate.IsoFormat;
import com.dorsaza.upos.sdk.packet.iso8583.enumerate.IsoType;
import com.dorsaza.upos.sdk.packet.iso8583.exception.Iso8583Exception;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583Field;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583FieldAttr;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583Message;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583MessageAttr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Iso8583Packer implements
        BasePackerInterface<Iso8583Message, byte[]>, SDKInterface {
    private static final String TAG = Iso8583Packer.class.getSimpleName();

    private static Iso8583Packer uniqueInstance = null;
    private static Context ctx;
    // 8583模板文件路径，默认：Iso8583/8583Tpl.xml
    private static String _tplFilePath = "Iso8583/8583Tpl.xml";
    /**
     * Replaced on every construction, so pack and unpack always use whichever template was loaded
     * last.
     */
    private static Iso8583MessageAttr iso8583MsgAttr = new Iso8583MessageAttr();

    private Iso8583Packer(Context ctx) throws Iso8583Exception {
	Iso8583Packer.ctx = ctx;
	iso8583MsgAttr = loadFmtFile(Iso8583Packer.ctx, _tplFilePath);
    }

    /**
     * 获取类实例
     * 
     * @return
     * @throws Iso8583Exception
     */
    public static synchronized Iso8583Packer getInstance(Context ctx)
	    throws Iso8583Exception {
	// The context matters only when an instance is created; once one exists it is returned and
	// this ctx is ignored.
	if (uniqueInstance == null) {
	    uniqueInstance = new Iso8583Packer(ctx);
	}
	return uniqueInstance;
    }

    /**
     * 获取类实例
     * 
     * @param tplFilePath
     *            8583配置文件路径
     * @return
     * @throws Iso8583Exception
     */
    public static synchronized Iso8583Packer getInstance(Context ctx,
	    String tplFilePath) throws Iso8583Exception {
	// 若使用新的8583文件，重新创建实例
	if ((tplFilePath != null) && (!tplFilePath.equals(_tplFilePath))) {
	    // Dropping the instance forces the constructor below to load the new template; a null path
	    // or the current path keeps the existing instance.
	    uniqueInstance = null;
	    _tplFilePath = tplFilePath;
	}
	if (uniqueInstance == null) {
	    uniqueInstance = new Iso8583Packer(ctx);
	}
	return uniqueInstance;
    }

    /**
     * 加载配置文件格式
     * 
     * @param _8583FmtFile
     *            配置文件
     * @return
     * @throws Iso8583Exception
     */
    private static Iso8583MessageAttr loadFmtFile(Context ctx, String _8583FmtFile)
	    throws Iso8583Exception {
	InputStream ins = null;
	Iso8583MessageAttr iso8583MsgAttr = new Iso8583MessageAttr(); 
	try {
	    // The path is resolved inside the app's assets; a missing asset becomes Iso8583Exception
	    // with the IOException message after the '#'.
	    ins = ctx.getResources().getAssets().open(_8583FmtFile);
	} catch (IOException e) {
	    e.printStackTrace();
	    throw new Iso8583Exception("0000#" + e.getMessage());
	}

	Document doc = null;
	SAXReader reader = new SAXReader();
	reader.setEncoding("UTF-8");
	// 禁止解析外部实体
	try {
	    // Both external entity features are switched off before parsing; if the parser rejects
	    // either setting, the error is only printed and parsing proceeds.
	    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (SAXException e) {
	    e.printStackTrace();
	}
	try {
	    doc = reader.read(ins);
	} catch (DocumentException e) {
	    throw new Iso8583Exception("#" + e.getMessage());
	} finally {
	    try {
		ins.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

	// 获取配置项
	Element cfg = (Element) doc.selectSingleNode("/Fmt/BaseCfg");
	if (cfg == null) {
	    throw new Iso8583Exception("0000#BaseCfg未定义");
	}

	// Each BaseCfg child is matched by tag name to an IsoBaseCfgEnum entry, which writes its
	// setting into the attribute object; tags with no matching entry are skipped without error.
	for (int i = 0; i < cfg.elements().size(); i++) { // 逐个设置BaseCfg
	    IsoBaseCfgEnum enumIsoCfg = IsoBaseCfgEnum.getIsoCfg(((Element) cfg.elements()
		    .get(i)).getName());
	    if (enumIsoCfg != null) {
		enumIsoCfg.paserAction(iso8583MsgAttr,
			(Element) cfg.elements().get(i));
	    }
	}

	// 域属性定义
	Element fields = (Element) doc.selectSingleNode("/Fmt/Common");
	if (fields == null) {
	    throw new Iso8583Exception("0000#Common未定义");
	}

	// Each Common child defines one field, and every one of its XML attributes must map to an
	// EnumIsoFieldAction, or loading fails with that attribute name before the '#'.
	for (int i = 0; i < fields.elements().size(); i++) {
	    Iso8583FieldAttr fieldAttr = new Iso8583FieldAttr();
	    List<Attribute> listAttr = ((Element) fields.elements().get(i))
		    .attributes();
	    for (int j = 0; j < listAttr.size(); j++) {
		EnumIsoFieldAction fieldAction = EnumIsoFieldAction
			.getEnumIsoFieldAction(listAttr.get(j).getName());
		if (fieldAction == null) {
		    Log.e("noattr", listAttr.get(j).getName());
		    throw new Iso8583Exception(listAttr.get(j).getName() + "#"
			    + "属性配置错!");
		}
		fieldAction.paserAction(fieldAttr, listAttr.get(j));
	    }

	    // Definitions are keyed by bit number, so a repeated number leaves only the later
	    // definition in the map.
	    iso8583MsgAttr.getIso8583FieldAttrs().put(fieldAttr.getiBitNo(),
		    fieldAttr);
	}

	return iso8583MsgAttr;
    }

    /**
     * 获取8583XML配置属性
     * 
     * @return
     */
    public Iso8583MessageAttr getIso8583MsgAttr() {
	return iso8583MsgAttr;
    }

    /**
     * 打包
     */
    @Override
    public byte[] pack(Iso8583Message message) throws Iso8583Exception {
	ByteArrayOutputStream _8583Data = new ByteArrayOutputStream();
	try {
	    HashMap<Integer, Iso8583Field> fields = message.getIsoFields();
	    // 打包报文头
	    if (message.getPackHead() != null) {
		_8583Data.write(message.getPackHead());
	    }

	    // 获取消息域
	    Iso8583Field fieldMsg = fields.get(0);
	    if (fieldMsg == null) {
		throw new Iso8583Exception("0000#消息域属性未定义");
	    }

	    // 获取打包格式
	    IsoFormat isoFormatMsg = fieldMsg.getFieldAttr().getSendFmt();
	    // 获取消息码
	    byte[] _data = isoFormatMsg.paserPack(message.getMsgCode().getBytes(),
		    fieldMsg.getFieldAttr());
	    _8583Data.write(_data);

	    // 获取BITMAP 支持128 域
	    int iMaxField = 0; // 已设值的最大域号
	    for (Integer key : fields.keySet()) {
		if (fields.get(key) != null && fields.get(key).getValue() != null && key > iMaxField) iMaxField = key;
	    }
	    BitSet bs;
	    // The highest field with a non-null value decides the width. Example: if field 70 is set,
	    // a 128-bit set is used and bit 0 is raised to flag the secondary bitmap; if field 64 is
	    // the highest, 64 bits suffice and bit 0 stays clear.
	    if (iMaxField > 64) {
		bs = new BitSet(128);
		bs.set(0, true);
	    } else {
		bs = new BitSet(64);
	    }

	    // Field n maps to bit n-1, so field 2 sets bit 1; the loop starts at 2 because bit 0 is
	    // the secondary-bitmap flag.
	    for (int i = 2; i <= iMaxField; i++) {
		Iso8583Field field = fields.get(i);
		if (field != null) {
		    if (field.getValue() != null) {
			bs.set(i - 1, true);
		    }
		}
	    }

	    // BITMAP打包
	    byte[] bitmap = bitSet2ByteArray(bs);

	    _8583Data.write(bitmap);
	    Log.d(TAG, "size:" + bs.size());
	    // bs.size() equals the 64 or 128 bits requested above, so exactly the bitmap just written
	    // is scanned. Starting at 1 skips the flag bit, and fields are emitted in ascending number
	    // order to match the bitmap.
	    for (int i = 1; i < bs.size(); i++) {
		if (bs.get(i) == false) {
		    continue;
		}

		Iso8583Field field = fields.get(i + 1);
		if (field == null) {
		    throw new Iso8583Exception("0000#" + String.valueOf(i)
			    + "域属性未定义");
		}

		if (field.getValue() == null) {
		    throw new Iso8583Exception("0000#打包IO数据错");
		}

		IsoType isoType = field.getFieldAttr().getType();
		_8583Data.write(isoType.packer(field));
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	    throw new Iso8583Exception("0000#打包IO数据错");
	}
	return _8583Data.toByteArray();
    }

    /**
     * 解包
     */
    @Override
    public Iso8583Message unpack(byte[] bPackDataArray) throws CoreException {
	Iso8583Message message = null;
	try {
	    message = new Iso8583Message(iso8583MsgAttr.getIso8583FieldAttrs());
	} catch (CoreException e1) {
	    e1.printStackTrace();
	    throw e1;
	}

	byte[] _temp = null;
	IsoFormat isoFormat = null;
	ByteArrayInputStream ins = new ByteArrayInputStream(bPackDataArray);
	try {
	    // 解析8583包头
	    _temp = new byte[iso8583MsgAttr.getBaseCfg().getHeadLen()];
	    ins.read(_temp);
	    message.setPackHead(_temp);

	    // 获取消息域
	    Iso8583Field fieldMsg = (Iso8583Field) message.getIsoFields().get(0);
	    if (fieldMsg == null) {
		throw new Iso8583Exception("0000#消息域属性未定义");
	    }

	    // 解析消息码
	    isoFormat = fieldMsg.getFieldAttr().getRecvFmt();
	    _temp = isoFormat.paserUnPack(ins, fieldMsg.getFieldAttr());
	    message.setMsgCode(new String(_temp));

	    // 解析报文BITMAP
	    @SuppressWarnings("resource")
	    ByteArrayOutputStream onsBitMap = new ByteArrayOutputStream();
	    // The first bitmap byte is read alone so its top bit can be tested: set means a 16-byte
	    // bitmap, clear means 8 bytes. Example: 0x82 becomes "10000010", so 15 more bytes follow.
	    onsBitMap.write(ins.read());
	    byte[] bitMap = byte2BinArray(onsBitMap.toByteArray()[0]);
	    if (bitMap[0] == '1') {
		_temp = new byte[15];
	    } else {
		_temp = new byte[7];
	    }
	    ins.read(_temp);
	    onsBitMap.write(_temp);

	    // 获取解析后的BitMap
	    bitMap = onsBitMap.toByteArray();

	    String strBitmap = "";
	    for (int i = 0; i < bitMap.length; i++) {
		strBitmap += new String(byte2BinArray(bitMap[i]));
	    }

	    // 按位图逐个解析域
	    for (int i = 1; i < strBitmap.length(); i++) {
		if (strBitmap.charAt(i) == '1') {
		    Iso8583FieldAttr fieldAttr = (Iso8583FieldAttr) iso8583MsgAttr
			    .getIso8583FieldAttrs().get(i + 1);
		    if (fieldAttr == null) {
			throw new CoreException(String.valueOf(i + 1)
				+ "域未定义");
		    }

		    IsoType isoType = fieldAttr.getType();
		    // All fields are read in ascending order from one stream, so each unpacker must
		    // consume exactly its own bytes for later fields to line up.
		    byte[] data = isoType.unpacker(fieldAttr, ins);
		    Iso8583Field field = new Iso8583Field(fieldAttr, data);
		    message.setBitData((i+1), field);
		}
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	    throw new Iso8583Exception("0000#" + e.getMessage());
	}

	return message;
    }

    private byte[] bitSet2ByteArray(BitSet bitSet) {
	// Bit i goes to byte i/8 at position 7 - i%8, most significant bit first. Example: bit 0 sets
	// 0x80 in byte 0 and bit 9 sets 0x40 in byte 1; 64 bits yield 8 bytes.
	byte[] bytes = new byte[bitSet.size() / 8];
	for (int i = 0; i < bitSet.size(); i++) {
	    int index = i / 8;
	    int offset = 7 - i % 8;
	    bytes[index] |= (bitSet.get(i) ? 1 : 0) << offset;
	}
	return bytes;
    }

    private byte[] byte2BinArray(byte value) {

	byte[] byteBin = new byte[8];
	Arrays.fill(byteBin, (byte) '0');

	// Masking with 0xFF gives 0..255; toBinaryString drops leading zeros, so its digits are
	// right-aligned into the '0'-filled array. Example: 5 gives "101", stored as "00000101".
	int nBinLen = value & 0x00FF;
	byte[] byteBinTemp = Integer.toBinaryString(nBinLen).getBytes();

	System.arraycopy(byteBinTemp, 0, byteBin, byteBin.length
		- byteBinTemp.length, byteBinTemp.length);

	return byteBin;
    }
}
