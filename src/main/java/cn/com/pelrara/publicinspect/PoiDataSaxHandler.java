/*
 * Parses POI XML into InspectOverlayItem objects with SAX and appends them to the list given to
 * the constructor. startElement opens a new item at each row tag, records the current element name
 * and clears the text buffer. characters accumulates text and writes the cleaned value into the
 * field that the current element name selects. endElement builds the item's GeoPoint and adds the
 * item at the closing row tag. The item state and the list carry over between parse calls on the
 * same instance.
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
 * 巡查覆盖物（POI数据）SAX解析器
 */
public final class PoiDataSaxHandler extends DefaultHandler implements DataParser 
{	
	private InspectOverlayItem currentPoi;
	/**
	 * endElement clears this, so text between a closing tag and the next start tag reaches no
	 * setter.
	 */
	private String currentElement = null;// 当前节点	
	private final StringBuilder currentText = new StringBuilder();// 当前节点文本
	private List poiList;
	private String logTag = "[POIDataSAXHandler]";

	
	/**
	 * 构造函数
	 * @param poiList poi列表
	 */
	public PoiDataSaxHandler(final List poiList) 
	{
		this.poiList = poiList;
	}	
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void characters(char[] ch, int start, int length) 
	{
		if (currentElement != null){
			// SAX may split one text node over several calls, so the accumulated text is cleaned
			// and set again on every call. The last call leaves the full value: "Main " then "St"
			// ends as "Main St".
			currentText.append(ch, start, length);
			String nodeValue = XmlUtil.clean(currentText.toString());
			if("PID".equalsIgnoreCase(currentElement)){
				currentPoi.setName(nodeValue);
			}else if("PN".equalsIgnoreCase(currentElement)){
				currentPoi.setPhone(nodeValue);
			}else if("PT".equalsIgnoreCase(currentElement)){
				// Unparseable PT text becomes -1. The other integer fields here fall back to 0,
				// and the doubles fall back to 0.0.
				currentPoi.setIndex(NumberParser.parseInt(nodeValue, -1));
			}else if("LAT".equalsIgnoreCase(currentElement)){
				// LAT is stored through setLongitude and LON through setAltitude, and endElement
				// reads these two back to build the GeoPoint.
				currentPoi.setLongitude(NumberParser.parseDouble(nodeValue, 0.0));
			}else if("LON".equalsIgnoreCase(currentElement)){
				currentPoi.setAltitude(NumberParser.parseDouble(nodeValue, 0.0));
			}else if("ADR".equalsIgnoreCase(currentElement)){
				currentPoi.setDescription(nodeValue);
			}else if("SD".equalsIgnoreCase(currentElement)){
				currentPoi.setCreateTime(nodeValue);
			}else if("BT".equalsIgnoreCase(currentElement)){
				currentPoi.setImageUrl(nodeValue);
			}else if("P".equalsIgnoreCase(currentElement)){
				currentPoi.setDetail(nodeValue);
			}else if("M".equalsIgnoreCase(currentElement)){
				currentPoi.setStatus(nodeValue);
			}else if("LUT".equalsIgnoreCase(currentElement)){
				currentPoi.setUpdateTime(nodeValue);
			}else if("DD".equalsIgnoreCase(currentElement)){
				currentPoi.setPhoto(nodeValue);
			}else if("RATE".equalsIgnoreCase(currentElement)){
				currentPoi.setCategory(NumberParser.parseInt(nodeValue, 0));
			}else if("GS".equalsIgnoreCase(currentElement)){
				currentPoi.setPriority(NumberParser.parseInt(nodeValue, 0));
			}else if("BS".equalsIgnoreCase(currentElement)){
				currentPoi.setFlag(NumberParser.parseInt(nodeValue, 0));
			}else if("coordX".equalsIgnoreCase(currentElement)){
				// coordX goes to distance and coordY goes to latitude, and neither one feeds the
				// GeoPoint.
				currentPoi.setDistance(NumberParser.parseDouble(nodeValue, 0.0));
			}else if("coordY".equalsIgnoreCase(currentElement)){
				currentPoi.setLatitude(NumberParser.parseDouble(nodeValue, 0.0));
			} else if ("districtID".equalsIgnoreCase(currentElement)) {
				currentPoi.setType(NumberParser.parseInt(nodeValue, 0));
			} else if ("streetID".equalsIgnoreCase(currentElement)) {
				currentPoi.setState(NumberParser.parseInt(nodeValue, 0));
			} else if ("communityID".equalsIgnoreCase(currentElement)) {
				currentPoi.setCount(NumberParser.parseInt(nodeValue, 0));
			}
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void endElement(String uri, String localName, String qName) 
	{
		if(qName.equalsIgnoreCase("row")){
			// The casts truncate toward zero, so 121.47 gives 121.
			currentPoi.setGeoPoint(new GeoPoint((int)currentPoi.getLongitude(), (int)currentPoi.getAltitude()));
			poiList.add(currentPoi);
			// 状态非空时构建多媒体列表
			if(currentPoi.getStatus() != null){
				// This runs at the closing row tag, after every field of the row has been set.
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
		if (qName.equalsIgnoreCase("row"))
		{
			currentPoi = new InspectOverlayItem();
		}		
		this.currentElement = qName;
		// This is cleared per start tag so the previous element's text cannot run into this one.
		this.currentText.setLength(0);
	}

	/**
	 * 解析POI数据
	 * @param data poi数据（xml）
	 * @return poi列表，解析失败时为 null
	 */
	@Override
	public final List parse(String data)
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
	        // getBytes encodes with the platform default charset before the parser decodes the
	        // bytes.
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
