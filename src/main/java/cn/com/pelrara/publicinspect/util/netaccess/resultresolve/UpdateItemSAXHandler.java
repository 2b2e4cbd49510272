/*
 * Reads an update-list XML reply into UpdateItem objects with a SAX parser. getBoList parses the
 * string with this handler. Each row start tag creates a fresh item, every start tag clears the
 * text buffer, and characters fills it. End tags copy the trimmed text into the item's fields
 * until the row end tag appends the item to mList.
 */
package cn.com.pelrara.publicinspect.util.netaccess.resultresolve;

import cn.com.pelrara.publicinspect.update.UpdateItem;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.pelrara.publicinspect.XmlUtil;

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
 * Builds one UpdateItem per "row" element. Each row is added to mList at its end tag.
 */
public class UpdateItemSAXHandler extends DefaultHandler implements IBoListAssemler
{
	/**
	 * Created along with the handler and never replaced, so repeated getBoList calls on one
	 * instance keep adding to the same list.
	 */
	private List<UpdateItem> mList = new ArrayList<UpdateItem>();
	private String TAG = "[UpdateItemSAXHandler]";
	private StringBuilder val;
	private UpdateItem updateBo;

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
			// After unescaping, a single trailing line feed (char 10) is removed, so "1.2\n" is
			// stored as "1.2".
			String val = XmlUtil.unescape(this.val.toString());
			if (val.length() > 0 && val.charAt(val.length() - 1) == 10)
				val = val.substring(0, val.length() - 1);

			if (qName.equalsIgnoreCase("FN"))
			{
				updateBo.setItemName(val);
			}
			else if (qName.equalsIgnoreCase("FV"))
			{
				updateBo.setVersion(val);
			}
			else if (qName.equalsIgnoreCase("FT"))
			{
				updateBo.setFileType(val);
			}
			else if (qName.equalsIgnoreCase("FS"))
			{
				// FS is parsed as an integer into the version code, while FV is kept as text for
				// the version.
				updateBo.setVersionCode(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("FP"))
			{
				updateBo.setDownloadPath(val);
			}
			else if (qName.equalsIgnoreCase("R"))
			{
				updateBo.setExtra(val);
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
			updateBo = new UpdateItem();
		}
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
		// This local hides the field and stays null unless the parse finishes without an
		// exception.
		List<UpdateItem> mList = null;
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
			// On failure the full reply text is logged and the caller gets null instead of a list.
			mList = null;
			LogUtil.logError(TAG, "[UpdateItems]xml=" + resStr, e);
		}
		return mList;
	}
}
