package cn.com.pelrara.publicinspect.util.netaccess.resultresolve;

import cn.com.pelrara.publicinspect.update.UpdateItemBO;
import cn.com.pelrara.publicinspect.util.Logger;
import cn.com.pelrara.publicinspect.util.TypeConvert;
import cn.com.pelrara.publicinspect.util.XmlHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one UpdateItemBO per "row" element. Each row is added to mList at its end tag.
 */
public class UpdateItemSAXHandler extends DefaultHandler implements IBoListAssemler
{
	/**
	 * This list is created once per handler, so reusing a handler accumulates items from every
	 * parsed reply.
	 */
	private List<UpdateItemBO> mList = new ArrayList<UpdateItemBO>();
	private String TAG = "[UpdateItemSAXHandler]";
	private StringBuilder val;
	private UpdateItemBO updateBo;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if (val != null)
			val.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (qName.equalsIgnoreCase("row"))
			mList.add(updateBo);
		else
		{
			String val = XmlHelper.ParseEnityToChar(this.val.toString());
			// Drops a single trailing '\n' only, so "1.2\n" becomes "1.2".
			if (val.length() > 0 && val.charAt(val.length() - 1) == 10)
				val = val.substring(0, val.length() - 1);

			// Tag names are case-insensitive. Unrecognised tags are skipped.
			if (qName.equalsIgnoreCase("FN"))
			{
				updateBo.setName(val);
			}
			else if (qName.equalsIgnoreCase("FV"))
			{
				updateBo.setVersion(val);
			}
			else if (qName.equalsIgnoreCase("FT"))
			{
				updateBo.setType(val);
			}
			else if (qName.equalsIgnoreCase("FS"))
			{
				updateBo.setSize(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("FP"))
			{
				updateBo.setUrl(val);
			}
			else if (qName.equalsIgnoreCase("R"))
			{
				updateBo.setRemark(val);
			}
			else if (qName.equalsIgnoreCase("ISF"))
				updateBo.setIsForce(TypeConvert.parseInt(val, 0));
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (qName.equalsIgnoreCase("row"))
		{
			updateBo = new UpdateItemBO();
		}
		// Cleared on every start tag, so only text after the latest opened element is kept.
		val = new StringBuilder();
	}

	/* 外部实体一律解析为空内容，不读取外部资源 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
	{
		return new InputSource(new StringReader(""));
	}

	@Override
	public List<?> getBoList(String resStr)
	{
		// Returns the shared mList on success and null on any exception. Entries added before the
		// exception remain in mList.
		List<UpdateItemBO> mList = null;
		/* 实例化一个SAX工厂类 */
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			SAXParser parser = factory.newSAXParser();
			InputStream is = new ByteArrayInputStream(resStr.getBytes());
			parser.parse(is, this);
			mList = this.mList;
		}
		catch (Exception e)
		{
			mList = null;
			Logger.error(TAG, "[UpdateItems]xml=" + resStr, e);
		}
		return mList;
	}
}
