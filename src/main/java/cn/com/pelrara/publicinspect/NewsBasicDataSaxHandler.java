/*
 * Parses news XML into HomeNews objects with SAX and collects them in a list the handler owns.
 * startElement creates a HomeNews at each row tag and starts a fresh text buffer for every
 * element. characters appends text to that buffer. At a closing tag, endElement either stores the
 * finished row or cleans the buffered text and assigns it to the field the tag names. Tags are
 * matched case-insensitively, and numeric fields fall back to a default when their text does not
 * parse.
 */
package cn.com.pelrara.publicinspect;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.com.pelrara.publicinspect.home.HomeNews;

/**
 * 基础数据（新闻类）SAX解析器
 */
public final class NewsBasicDataSaxHandler extends DefaultHandler implements DataParser
{	
	private HomeNews currentRow;
	/**
	 * This stays null until the first start tag, so characters drops any text before it.
	 */
	private StringBuilder textBuffer;
	/**
	 * This list is created once in the constructor, so repeated parse calls on one instance keep
	 * appending to it.
	 */
	private ArrayList rows;
	private String logTag = "[NewsBasicDataSAXHandler]";
	SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormats.DATA_FORMAT_YMDHM_EN.toString());
	
	/**
	 * 构造函数
	 */
	public NewsBasicDataSaxHandler() 
	{
		rows = new ArrayList();
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void characters(char[] ch, int start, int length)
	{
		if (textBuffer != null) 
		{			
			textBuffer.append (ch, start, length);		
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void endElement(String uri, String localName, String qName) 
	{		
		String temp;
		if (qName.equalsIgnoreCase ("row")) 
		{			
			// A row is stored at its closing tag, after its field tags have already set their
			// values on currentRow.
			rows.add (currentRow);
		}
		else
		{
			// The buffer is replaced at every start tag, so a closing tag that follows nested
			// elements sees only the text after the last nested start tag.
			temp = XmlUtil.clean (textBuffer.toString ());
			// 去掉末尾的换行符
			if(temp.length() > 0)
			{
				// Only one trailing newline is removed, so a cleaned value "title\n\n" becomes
				// "title\n".
				if(temp.charAt(temp.length() - 1) == '\n')
				{
					temp = temp.substring (0, temp.length() - 1);
				}
			}		
			if(qName.equalsIgnoreCase ("NID"))
			{
				// Field tags write into the row most recently started, so they are expected inside
				// a row element.
				this.currentRow.setNewsId (NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("T"))
			{
				this.currentRow.setTitle (temp);
			}	
			else if(qName.equalsIgnoreCase ("C"))
			{
				this.currentRow.setContent (temp);
			}
			else if(qName.equalsIgnoreCase ("PIC"))
			{
				this.currentRow.setPicUrl (temp);
			}
			else if(qName.equalsIgnoreCase ("CT"))
			{
				this.currentRow.setCreateTime (temp);
			}
			else if(qName.equalsIgnoreCase ("GC"))
			{
				this.currentRow.setGoodCount (NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("RC"))
			{
				this.currentRow.setReplyCount (NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("IT"))
			{
				this.currentRow.setInfoType (NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("MT"))
			{
				this.currentRow.setMediaType(NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("MN"))
			{
				this.currentRow.setMediaName(temp);
			}
			else if(qName.equalsIgnoreCase ("ST"))
			{
				this.currentRow.setSourceType(NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("SN"))
			{
				this.currentRow.setSourceName(temp);
			}
			else if(qName.equalsIgnoreCase ("NS"))
			{
				this.currentRow.setNewsState(NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("IC"))
			{
				this.currentRow.setCaseFlag(NumberParser.parseInt(temp, -1));//-1指非事件闲时播报
			}
			else if(qName.equalsIgnoreCase ("IR"))
			{
				this.currentRow.setReadFlag(NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("CNT"))
			{
				this.currentRow.setCount(NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("CM"))
			{
				this.currentRow.setComment(temp);
			}
			else if(qName.equalsIgnoreCase ("CMID"))
			{
				this.currentRow.setCommentId(NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("CTID"))
			{
				this.currentRow.setCategoryId(NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("CN"))
			{
				this.currentRow.setCategoryName(temp);
			}
			else if(qName.equalsIgnoreCase ("POIID"))
			{
				this.currentRow.setPoiId(NumberParser.parseInt(temp, 0));
			}
			else if(qName.equalsIgnoreCase ("CO"))
			{
				this.currentRow.setCoordinate(temp);
			}
			else if(qName.equalsIgnoreCase ("PN"))
			{
				this.currentRow.setPoiName(temp);
			}
			else if(qName.equalsIgnoreCase ("PD"))
			{
				this.currentRow.setPoiDesc(temp);
			}			
		}		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) 
	{
		if (qName.equalsIgnoreCase ("row")) 
		{			
			currentRow = new HomeNews();
		}
		textBuffer = new StringBuilder();
	}

	/**
	 * 解析新闻数据
	 * @param xml xml数据
	 * @return 新闻列表，解析失败时为 null
	 */
	@Override
	public final List parse(final String xml)
	{   
	    SAXParserFactory factory = null; 
	    try
	    {
		    factory = SAXParserFactory.newInstance(); 
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    // Here, unlike the other SAX handlers, an unrecognised DTD feature is not tolerated.
		    // If any of these three calls throws, control goes to the catch block and null is
		    // returned.
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        SAXParser parser = factory.newSAXParser(); 	        
	        // getBytes encodes with the platform default charset before the parser decodes the
	        // bytes.
	        parser.parse (new ByteArrayInputStream (xml.getBytes()), this);
	    }
	    catch(Exception e)
		{
			LogUtil.logException(this.logTag, "[NewsBasicData]" + "xml=" + xml, e);
			// Rows parsed before the error remain in rows, but this call does not return them.
			return null;
		}
		return this.rows;
	}
}
