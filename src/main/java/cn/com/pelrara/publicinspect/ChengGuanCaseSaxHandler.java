/*
 * Parses case XML into InspectOverlayItem objects with SAX and appends them to the list given to
 * the constructor. startElement opens a new item at each resultStr tag and records which element
 * is current. characters writes that element's text into the matching item field, and endElement
 * finishes the item at the closing resultStr tag. The callbacks share currentPoi, currentElement
 * and currentText, and these, along with the list, carry over between parse calls on the same
 * instance.
 */
package cn.com.pelrara.publicinspect;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 巡查覆盖物（城管案件数据）SAX解析器
 */
public final class ChengGuanCaseSaxHandler extends DefaultHandler implements DataParser 
{	
	private InspectOverlayItem currentPoi;
	/**
	 * endElement clears this, so whitespace after a closing tag reaches no setter.
	 */
	private String currentElement = null;// 当前节点	
	private final StringBuilder currentText = new StringBuilder();// 当前节点文本
	private List poiList;
	private String logTag = "[POIDataSAXHandler]";

	/**
	 * 构造函数
	 * @param poiList poi列表
	 */
	public ChengGuanCaseSaxHandler(final List poiList) 
	{
		this.poiList = poiList;
	}	
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void characters(char[] ch, int start, int length) 
	{
		// SAX may split one text node over several calls, so the text is accumulated and the whole
		// value is cleaned and set again each time. The last call leaves the complete value:
		// chunks "12" then "0.5" end as 120.5, not 0.5.
		if (currentElement != null){
			currentText.append(ch, start, length);
			String nodeValue = XmlUtil.clean(currentText.toString());
			if("coordX".equalsIgnoreCase(currentElement)){
				// Coordinate text that does not parse becomes 0.0, and bad integer text below
				// becomes 0.
				currentPoi.setLongitude(NumberParser.parseDouble(nodeValue, 0.0));
			}else if("coordY".equalsIgnoreCase(currentElement)){
				currentPoi.setLatitude(NumberParser.parseDouble(nodeValue, 0.0));
			} else if ("districtID".equalsIgnoreCase(currentElement)) {
				currentPoi.setType(NumberParser.parseInt(nodeValue, 0));
			} else if ("streetID".equalsIgnoreCase(currentElement)) {
				currentPoi.setState(NumberParser.parseInt(nodeValue, 0));
			} else if ("communityID".equalsIgnoreCase(currentElement)) {
				currentPoi.setCount(NumberParser.parseInt(nodeValue, 0));
			}else if ("communityName".equalsIgnoreCase(currentElement)) {
				currentPoi.setRemark(nodeValue);
			}else if ("cellCode".equalsIgnoreCase(currentElement)) {
				currentPoi.setAddress(nodeValue);
			}			
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void endElement(String uri, String localName, String qName) 
	{
		if(qName.equalsIgnoreCase("resultStr")){
			// The casts truncate the stored doubles toward zero, so latitude 31.9 gives 31.
			// Latitude is passed as the first GeoPoint argument.
			currentPoi.setGeoPoint(new GeoPoint((int)currentPoi.getLatitude(), (int)currentPoi.getLongitude()));
			poiList.add(currentPoi);
			// 状态非空时构建多媒体列表
			if(currentPoi.getStatus() != null){
				currentPoi.buildMediaList();
			}
		}
		this.currentElement = null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) 
	{
		if (qName.equalsIgnoreCase("resultStr"))
		{
			currentPoi = new InspectOverlayItem();
		}		
		this.currentElement = qName;
		// This is cleared at every start tag so text from the previous element cannot run into
		// this one.
		this.currentText.setLength(0);
	}
	
	/**
	 * 解析POI数据
	 * @param data poi数据（xml）
	 * @return poi列表，解析失败时为 null
	 */
	@Override
	public final List parse(final String data)
	{   
	    SAXParserFactory factory = null; 
	    try
	    {
		    factory = SAXParserFactory.newInstance();
		    // External entities and external DTD loading are switched off, so only the given
		    // string is read. A factory that rejects an entity feature throws here, and null is
		    // returned; the DTD feature is skipped where it is not recognised.
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    try {
		        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    } catch (SAXNotRecognizedException ignored) {
		        // 该解析器不支持此特性
		    }
	        SAXParser parser = factory.newSAXParser();
	        // getBytes encodes with the platform default charset, and the parser decodes from
	        // those bytes.
	        parser.parse (new ByteArrayInputStream (data.getBytes()), this);
	    }
	    catch(Exception e)
		{
			LogUtil.logException(this.logTag, "[parseChengGuanCaseData]" + "xml=" + data, e);
			// Items appended to poiList before the failure stay in it, even though this call
			// returns null.
			return null;
		}
		return this.poiList;
	}
}
