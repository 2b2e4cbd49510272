/*
 * Turns a server result string of row elements into a list of HomeNews, BankInfo or BankPosition
 * objects, chosen by the name given at construction. Callers use supports to check whether this
 * parser accepts a name. parse wraps the string in one root element, reads it with the JDK DOM
 * parser, and maps each row's child texts onto the object's setters, converting numeric fields
 * through NumberParser.
 */
package cn.com.pelrara.publicinspect.home;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static cn.com.pelrara.publicinspect.XmlBoParser.children;
import static cn.com.pelrara.publicinspect.XmlBoParser.text;

import cn.com.pelrara.publicinspect.DataParser;
import cn.com.pelrara.publicinspect.NumberParser;

/**
 * 解析首页各服务的XML结果串（resultStr中的row元素）为业务对象列表：
 * <ul>
 * <li>HomeNewsBO：新闻/社区信息 row(id,title,content,createTime,picName,goodCount,readCount,setTop,community,
 * description,remark2,address2,totalCount,type,content2,status,personName,cellPhone,category,source)</li>
 * <li>getBankInfo：银行信息 row(bankId,content,picPath,productUrl)</li>
 * <li>getBankPositionData：银行网点 row(poiId,name,address)</li>
 * </ul>
 */
public final class HomeXmlParser implements DataParser
{
	private final String boName;

	public HomeXmlParser(String boName)
	{
		this.boName = boName;
	}

	/**
	 * parse does not check the name itself. Any name other than the first two is read as bank
	 * positions, so callers should check here first.
	 */
	public static boolean supports(String boName)
	{
		return "HomeNewsBO".equals(boName) || "getBankInfo".equals(boName) || "getBankPositionData".equals(boName);
	}

	public List parse(String data)
	{
		Element root;
		try
		{
			// The wrapper root lets a string that holds several sibling rows, or none, parse as
			// one well-formed document.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<root>" + data + "</root>"))).getDocumentElement();
		}
		catch (Exception e)
		{
			// Any parser setup or parse failure becomes an unchecked exception that names the
			// business object and keeps the cause.
			throw new IllegalArgumentException(boName + "解析失败", e);
		}
		List list = new ArrayList();
		for (Element e : children(root, "row"))
		{
			if ("HomeNewsBO".equals(boName))
			{
				HomeNews news = new HomeNews();
				// Numeric fields go through NumberParser.parseInt with 0 as the second argument.
				news.setId(NumberParser.parseInt(text(e, "id"), 0));
				// Several texts go to setters with other names: title to reportTag, createTime to
				// localPath and readCount to shareCount.
				news.setReportTag(text(e, "title"));
				news.setContent(text(e, "content"));
				news.setLocalPath(text(e, "createTime"));
				news.setImageName(text(e, "picName"));
				news.setPraiseCount(NumberParser.parseInt(text(e, "goodCount"), 0));
				news.setShareCount(NumberParser.parseInt(text(e, "readCount"), 0));
				news.setTopFlag(NumberParser.parseInt(text(e, "setTop"), 0));
				news.setCommunity(text(e, "community"));
				news.setDescription(text(e, "description"));
				news.setRemark2(text(e, "remark2"));
				news.setAddress2(text(e, "address2"));
				news.setTotalCount(NumberParser.parseInt(text(e, "totalCount"), 0));
				news.setType(NumberParser.parseInt(text(e, "type"), 0));
				news.setContent2(text(e, "content2"));
				// status is not stored as its own field; it is passed to fillMediaIndex.
				news.fillMediaIndex(NumberParser.parseInt(text(e, "status"), 0));
				news.setPersonName(text(e, "personName"));
				news.setCellPhone(text(e, "cellPhone"));
				news.setCategory(text(e, "category"));
				news.setSource(text(e, "source"));
				// the district, street and community of the news, which the list's community filter compares
				news.setReplyCount(NumberParser.parseInt(text(e, "districtID"), 0));
				news.setViewCount(NumberParser.parseInt(text(e, "streetID"), 0));
				news.setLevel(NumberParser.parseInt(text(e, "communityID"), 0));
				list.add(news);
			}
			else if ("getBankInfo".equals(boName))
			{
				BankInfo bank = new BankInfo();
				bank.setBankId(text(e, "bankId"));
				bank.setContent(text(e, "content"));
				bank.setPicPath(text(e, "picPath"));
				bank.setProductUrl(text(e, "productUrl"));
				list.add(bank);
			}
			else
			{
				// This branch builds rows for getBankPositionData and for any other name.
				BankPosition position = new BankPosition();
				position.setPoiId(NumberParser.parseInt(text(e, "poiId"), 0));
				position.setName(text(e, "name"));
				position.setAddress(text(e, "address"));
				list.add(position);
			}
		}
		// Objects are added in document order, and each parser puts only one type into the list.
		return list;
	}
}
