/*
 * Turns an XML reply string into InspectReport objects with a SAX parser. getBoList runs a new
 * parser over the string with this handler as its callback. startElement opens a fresh report at
 * each row tag and clears the text buffer at every tag, and characters collects text into it.
 * endElement then copies that text into the matching report field, or, at a row end tag, sets type
 * 4 on the report and appends it. Rows collect in the list given to the constructor, or in a new
 * one, and both getResult and getBoList hand that list back.
 */
package cn.com.pelrara.publicinspect.util.netaccess.resultresolve;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.DateFormats;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a server XML reply into one InspectReport per "row" element and appends each finished
 * row to the list. Every row gets type 4.
 */
public class TaskListDataSAXHandler extends DefaultHandler implements IBoListAssemler
{
	private static final String TAG = "[CaseBasicDataSAXHandler]";
	SimpleDateFormat format = new SimpleDateFormat(DateFormats.DATA_FORMAT_YMDHM_EN.toString());

	/**
	 * Holds every finished row; when the caller passes a list, rows are appended to that same
	 * instance.
	 */
	private List<InspectReport> list;
	/**
	 * Report for the row being read; startElement replaces it at each row start tag.
	 */
	private InspectReport casebo;
	/**
	 * Text of the current element; it is cleared at every start tag, so each field tag sees only
	 * the text read since it opened.
	 */
	private StringBuilder val;
	private double x;
	private double y;

	public TaskListDataSAXHandler(List<InspectReport> list)
	{
		if (list == null)
			this.list = new ArrayList<InspectReport>();
		else
			this.list = list;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Text that arrives before the first start tag, while val is still null, is dropped.
		if (val != null)
			val.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// A row end tag carries no field value; it only closes the record, stamps type 4 and adds
		// it to the list.
		if (qName.equalsIgnoreCase("row"))
		{
			casebo.setTypeId(4);
			list.add(casebo);
		}
		else
		{
			// The buffered text is unescaped, then one trailing line feed (char 10) is cut:
			// "abc\n" becomes "abc", while "abc\n\n" keeps one newline.
			String val = XmlUtil.unescape(this.val.toString());
			if (val.length() > 0 && val.charAt(val.length() - 1) == 10)
				val = val.substring(0, val.length() - 1);
			// Tag names match without regard to case; a tag not listed here is read and then
			// ignored.
			if (qName.equalsIgnoreCase("PATROLTASKID"))
			{
				casebo.setReportId(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("EVENTDESC"))
			{
				casebo.setContent(val);
			}
			else if (qName.equalsIgnoreCase("PN"))
			{
				casebo.setPersonName(val);
			}
			else if (qName.equalsIgnoreCase("CP"))
			{
				casebo.setCellPhone(val);
			}

			else if (qName.equalsIgnoreCase("COORDINATEX"))
			{
				// COORDINATEX is stored as latitude and COORDINATEY as longitude.
				casebo.setLatitude(TypeConvert.parseDouble(val, 0.0));
			}
			else if (qName.equalsIgnoreCase("COORDINATEY"))
			{
				casebo.setLongitude(TypeConvert.parseDouble(val, 0.0));
			}
			else if (qName.equalsIgnoreCase("SID"))
			{
				// The state id passes 1 as the second argument to TypeConvert.parseInt, while the
				// other numeric fields here pass 0.
				casebo.setStateId(TypeConvert.parseInt(val, 1));
			}

			else if (qName.equalsIgnoreCase("IFB"))
			{
				casebo.setIsFeedback(TypeConvert.parseInt(val, 0));
			}

			else if (qName.equalsIgnoreCase("FBC"))
			{
				casebo.setFeedbackContent(val);
			}
			else if (qName.equalsIgnoreCase("MEDIASTR"))
			{
				casebo.setMediaPath(val);
			}
			else if (qName.equalsIgnoreCase("REO"))
			{
				casebo.setCheckOpinion(val);
			}

			else if (qName.equalsIgnoreCase("RET"))
			{
				casebo.setCheckTime(val);
			}
			else if (qName.equalsIgnoreCase("SUBTYPEID"))
			{
				casebo.setSubTypeId(val);
			}
			else if (qName.equalsIgnoreCase("MAINTYPEID"))
			{
				casebo.setMainTypeId(val);
			}

			else if (qName.equalsIgnoreCase("EVENTTYPEID"))
			{
				casebo.setEventTypeId(val);
			}
			else if (qName.equalsIgnoreCase("ADDRESS"))
			{
				casebo.setAnjianAddr(val);
			}
			else if (qName.equalsIgnoreCase("TASKNUM"))
			{
				casebo.setTaskNum(val);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (qName.equalsIgnoreCase("row"))
		{
			// A new object per row keeps one row's fields from carrying over into the next.
			casebo = new InspectReport();
		}

		val = new StringBuilder();
	}

	/* 外部实体一律解析为空内容，不读取外部资源 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
	{
		return new InputSource(new StringReader(""));
	}

	/**
	 * Returns the collecting list itself, including any entries the caller's list held before
	 * parsing.
	 */
	public List<InspectReport> getResult()
	{
		return list;
	}

	@Override
	public List<?> getBoList(String resStr)
	{
		/* 实例化一个SAX工厂类 */
		SAXParserFactory factory = SAXParserFactory.newInstance();
		List<InspectReport> list = null;
		try
		{
			SAXParser parser = factory.newSAXParser();
			// getBytes uses the platform default charset to turn the string into bytes for the
			// parser.
			InputStream is = new ByteArrayInputStream(resStr.getBytes());
			parser.parse(is, this);
			// The list field is kept across calls, so a second getBoList on the same instance
			// returns the rows of both replies in one list.
			list = this.list;
		}
		catch (Exception e)
		{
			// On any exception the whole reply is logged and null is returned, even though rows
			// parsed before the error remain in the field list.
			list = null;
			LogUtil.logError(TAG, "[CaseBasicData]xml=" + resStr, e);
		}
		return list;
	}
}
