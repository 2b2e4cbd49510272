/*
 * Parses an XML reply into UserInfo objects with a SAX parser. getBoList runs a new parser with
 * this handler. startElement creates a UserInfo at each row tag and clears the text buffer at
 * every tag, and characters fills the buffer. endElement stores the trimmed text in the field
 * chosen by the tag name, and at the row end tag it appends the object to the list passed to the
 * constructor, or to a new one. getResult and getBoList both return that list.
 */
package cn.com.pelrara.publicinspect.util.netaccess.resultresolve;

import cn.com.pelrara.publicinspect.home.UserInfo;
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
 * Builds one UserInfo per "row" element. Each is appended to the list when the row closes.
 */
public class UserDataSAXHandler extends DefaultHandler implements IBoListAssemler
{
	private static final String TAG = "UserDataSAXHandler";
	SimpleDateFormat format = new SimpleDateFormat(DateFormats.DATA_FORMAT_YMDHM_EN.toString());

	/**
	 * Collects users across parses; when the caller passes a list, that same instance is filled.
	 */
	private List<UserInfo> list;
	/**
	 * User for the row being read; it is replaced at every row start tag.
	 */
	private UserInfo userbo;
	/**
	 * Text of the current element, cleared at each start tag.
	 */
	private StringBuilder val;

	public UserDataSAXHandler(List<UserInfo> list)
	{
		if (list == null)
			this.list = new ArrayList<UserInfo>();
		else
			this.list = list;
	}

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
		{
			// The row end tag stores no value; it only appends the finished user.
			list.add(userbo);
		}
		else
		{
			// Unescaped text loses one trailing line feed (char 10); "Li\n" is stored as "Li".
			String val = XmlUtil.unescape(this.val.toString());
			if (val.length() > 0 && val.charAt(val.length() - 1) == 10)
				val = val.substring(0, val.length() - 1);
			// Tag names compare without regard to case, so "m" matches the M branch while "mark"
			// reaches its own branch.
			if (qName.equalsIgnoreCase("UD"))
			{

				userbo.setUserId(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("UN"))
			{
				userbo.setUserName(val);
			}
			else if (qName.equalsIgnoreCase("G"))
			{
				userbo.setGender(val);
			}
			else if (qName.equalsIgnoreCase("CP"))
			{
				userbo.setCellPhone(val);
			}
			else if (qName.equalsIgnoreCase("LLT"))
			{
				userbo.setLastLoginTime(val);
			}
			else if (qName.equalsIgnoreCase("M"))
			{
				// M fills both the current mark and points with one number: a reply of 120 gives
				// 120 for each.
				userbo.setCurMark(TypeConvert.parseInt(val, 0));
				userbo.setPoints(userbo.getCurMark());
			}
			else if (qName.equalsIgnoreCase("mark"))
			{
				userbo.setMark(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("GD"))
			{
				userbo.setGrade(TypeConvert.parseInt(val, 0));
			}

			else if (qName.equalsIgnoreCase("HIMG"))
			{
				userbo.setHeadImg(val);
			}
			else if (qName.equalsIgnoreCase("R"))
			{
				userbo.setRemark(val);
			}
			else if (qName.equalsIgnoreCase("CT"))
			{
				userbo.setCreateTime(val);
			}
			else if (qName.equalsIgnoreCase("RN"))
			{
				userbo.setRank(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("TM"))
			{

			}
			else if (qName.equalsIgnoreCase("districtID"))
			{
				// districtID is stored as score, streetID as rank change and communityID as vote.
				userbo.setScore(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("streetID"))
			{
				userbo.setRankChange(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("communityID"))
			{
				userbo.setVote(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("PWD"))
			{
				// The PWD text is put on the object as received after unescaping.
				userbo.setPassword(val);
			}
			else if (qName.equalsIgnoreCase("CNO"))
			{
				userbo.setCertificateNo(val);
			}
			else if (qName.equalsIgnoreCase("bankManager"))
			{
				// bankManager is stored as level and gegeQun as card count.
				userbo.setLevel(TypeConvert.parseInt(val, 0));
			}
			else if (qName.equalsIgnoreCase("gegeQun"))
			{
				userbo.setCardCount(TypeConvert.parseInt(val, 0));
			}
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (qName.equalsIgnoreCase("row"))
		{
			userbo = new UserInfo();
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
	 * Returns the collecting list itself, including entries the caller's list held before.
	 */
	public List<UserInfo> getResult()
	{
		return list;
	}

	@Override
	public List<?> getBoList(String resStr)
	{
		/* 实例化一个SAX工厂类 */
		SAXParserFactory factory = SAXParserFactory.newInstance();
		List<UserInfo> list = null;
		try
		{
			SAXParser parser = factory.newSAXParser();
			InputStream is = new ByteArrayInputStream(resStr.getBytes());
			parser.parse(is, this);
			// The list field is kept across calls, so a second parse on the same instance adds to
			// earlier results.
			list = this.list;
		}
		catch (Exception e)
		{
			list = null;
			// On failure only the tag and exception are logged, not the reply text, and null is
			// returned.
			LogUtil.logError(TAG, "[CaseBasicData]xml parse failed", e);
		}
		return list;
	}
}
