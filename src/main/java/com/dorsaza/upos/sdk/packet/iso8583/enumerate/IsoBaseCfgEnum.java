package com.dorsaza.upos.sdk.packet.iso8583.enumerate;

import com.dorsaza.upos.sdk.packet.iso8583.exception.Iso8583Exception;
import com.dorsaza.upos.sdk.packet.iso8583.model.Iso8583MessageAttr;

import org.dom4j.Element;

/**
 * One constant per element under /Fmt/BaseCfg: &lt;HeadLen&gt;n&lt;/HeadLen&gt; (bytes of pack head
 * before the message code) and &lt;BitmapFmt&gt;b&lt;/BitmapFmt&gt; (an IsoFormat name).
 */
public enum IsoBaseCfgEnum
{
	HeadLen
	{
		@Override
		void set(Iso8583MessageAttr baseCfg, String value)
		{
			baseCfg.getBaseCfg().setHeadLen(Integer.parseInt(value));
		}
	},
	BitmapFmt
	{
		@Override
		void set(Iso8583MessageAttr baseCfg, String value)
		{
			baseCfg.getBaseCfg().setBitmapFmt(IsoFormat.valueOf(value));
		}
	};

	abstract void set(Iso8583MessageAttr baseCfg, String value);

	/**
	 * The constant for a BaseCfg element name (case-sensitive), or null if there is none.
	 */
	public static IsoBaseCfgEnum getIsoCfg(String tag)
	{
		for (IsoBaseCfgEnum cfg : values())
		{
			if (cfg.name().equals(tag))
			{
				return cfg;
			}
		}
		return null;
	}

	public void paserAction(Iso8583MessageAttr baseCfg, Element element) throws Iso8583Exception
	{
		try
		{
			set(baseCfg, element.getTextTrim());
		}
		catch (IllegalArgumentException e)
		{
			throw new Iso8583Exception(element.getName() + "#属性配置错!");
		}
	}
}
