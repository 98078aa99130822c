/*
 * Groups a protocol configuration: base settings plus a map from bit number to field attributes,
 * both non-null by default and replaceable through setters.
 */
package com.dorsaza.upos.sdk.packet.iso8583.model;

import com.dorsaza.upos.sdk.SDKInterface;

import java.util.HashMap;
import java.util.Map;

// ISO8583协议工厂配置类
public class Iso8583MessageAttr implements SDKInterface
{
	// 基础配置
	private Iso8583BaseCfg   baseCfg  = new Iso8583BaseCfg();

	// key: 域位号, value: Iso8583FieldAttr对象
	private Map<Integer, Iso8583FieldAttr>   iso8583FieldAttrs = new HashMap<Integer, Iso8583FieldAttr>();



	public Map<Integer, Iso8583FieldAttr> getIso8583FieldAttrs()
	{
		return iso8583FieldAttrs;
	}

	public void setIso8583FieldAttrs(
			Map<Integer, Iso8583FieldAttr> iso8583FieldAttrs)
	{
		// Stores the caller's map itself rather than a copy, and accepts null.
		this.iso8583FieldAttrs = iso8583FieldAttrs;
	}

	public Iso8583BaseCfg getBaseCfg()
	{
		return baseCfg;
	}

	public void setBaseCfg(Iso8583BaseCfg baseCfg)
	{
		this.baseCfg = baseCfg;
	}

}
