/*
 * Holds one ISO 8583 message as an optional packet head plus a map from bit number to IsoField,
 * pre-filled with one empty field per configured attribute. Iso8583Packer.pack reads this live map
 * directly and writes only fields whose value is non-null, while unpack fills it through
 * setBitData. Field 0 carries the message code rather than bitmap data.
 */
package com.dorsaza.upos.sdk.packet.iso8583.model;

import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.core.base.exception.CoreException;
import com.dorsaza.upos.sdk.packet.iso8583.Iso8583Packer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Iso8583Message implements CardManager {
	private byte[] packHead;
	private HashMap isoFields;
	
	public Iso8583Message(Map iso8583FieldAttrs) throws CoreException {
		initIsoFields(iso8583FieldAttrs);
	}

	public Iso8583Message(Map iso8583FieldAttrs, byte[] packHead) throws CoreException {
		this.packHead = packHead;
		initIsoFields(iso8583FieldAttrs);
	}

	/**
	 * Loads attributes through the packer singleton; a file name different from the current one
	 * reloads the shared template first.
	 */
	public Iso8583Message(Context context, String _8583FmtFile) throws CoreException {
		Iso8583MessageAttr msgAttr = Iso8583Packer.getInstance(context	, _8583FmtFile)
				.getIso8583MsgAttr();
		Map iso8583FieldAttrs = msgAttr.getIso8583FieldAttrs();
		initIsoFields(iso8583FieldAttrs);
	}
	
	public Iso8583Message(byte[] packHead, Context context, String _8583FmtFile) throws CoreException {
		this.packHead = packHead;
		Iso8583MessageAttr msgAttr = Iso8583Packer.getInstance(context	, _8583FmtFile)
		.getIso8583MsgAttr();
		Map iso8583FieldAttrs = msgAttr.getIso8583FieldAttrs();
		initIsoFields(iso8583FieldAttrs);
	}

	/**
	 * Starts a new map, so any fields set earlier are dropped; each key becomes a field with no
	 * value.
	 */
	private void initIsoFields(Map iso8583FieldAttrs) {
		isoFields = new HashMap();
		for (Iterator i = iso8583FieldAttrs.keySet().iterator(); i.hasNext();) {
			Integer key = (Integer) i.next();
			Log.d("Iso8583Packer", "initIsoFields key:" + key + " fieldAttrs:" + iso8583FieldAttrs.get(key).toString());
			isoFields.put(key, new IsoField((FieldAttr) iso8583FieldAttrs.get(key)));
		}
	}

	public byte[] getPackHead() {
		return packHead;
	}

	public void setPackHead(byte[] packHead) {
		this.packHead = packHead;
	}

	/**
	 * Requires field 0 to be configured and to hold a value.
	 */
	public String getMsgCode() {
		return new String(((IsoField) isoFields.get(Integer.valueOf(0))).getValue());
	}
	
	public void setMsgCode(String msgCode) {
		((IsoField) isoFields.get(Integer.valueOf(0))).setValue(msgCode.getBytes());
	}
	
	/**
	 * Updates an existing entry, so the key must be one the attribute map defined. An empty string
	 * is stored as null, which leaves the field out of a packed message.
	 */
	public void setBitData(Integer key, String value) {
		if((value != null) && (value.length() > 0)) {
			((IsoField) isoFields.get(key)).setValue(value.getBytes());
		} else {
			((IsoField) isoFields.get(key)).setValue((byte[])null);
		}
	}
	
	public void setBitData(Integer key, byte[] value) {
		Log.d("", "isoFields bitNo :"+key+" isoFields:"+isoFields);
		if((value != null) && (value.length > 0)) {
			Log.d("", "value is not null");
			((IsoField) isoFields.get(key)).setValue(value);
		} else {
			((IsoField) isoFields.get(key)).setValue((byte[])null);
		}
	}
	
	/**
	 * Replaces the entry with a new field, so a key outside the configuration can be added; a null
	 * value gives a field with no value.
	 */
	public void setBitData(Integer key, FieldAttr fieldAttr, String value) {
		if(value == null) {
			isoFields.put(key, new IsoField(fieldAttr));
		} else {
			isoFields.put(key, new IsoField(fieldAttr, value.getBytes()));
		}
	}
	
	public void setBitData(Integer key, FieldAttr fieldAttr, byte[] value) {
		if(value == null) {
			isoFields.put(key, new IsoField(fieldAttr));
		} else {
			isoFields.put(key, new IsoField(fieldAttr, value));
		}
	}
	
	public void setBitData(Integer key, IsoField isoField) {
		isoFields.put(key, isoField);
	}

	public HashMap getIsoFields() {
		return isoFields;
	}

	/**
	 * Clearing the value keeps the entry in the map but drops its bit from the next pack.
	 */
	public void clrBitData(Integer bit) {
		((IsoField) isoFields.get(bit)).setValue((byte[])null);
	}
}
