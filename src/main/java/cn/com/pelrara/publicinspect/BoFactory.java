/*
 * Picks, from a Bo name and a result type, the DataParser that turns a server result string into a
 * list, and wraps it so callers only call parseList. Branches are tested in order and the first
 * match wins, so a name accepted by several branches goes to the earliest. Most branches accept
 * only XML; a name and type pair that matches no branch throws IllegalArgumentException.
 */
package cn.com.pelrara.publicinspect;

import java.util.ArrayList;
import java.util.List;

/**
 * 按Bo名称和结果类型（XML/JSON）选择解析器，供CommonResult.getBoList使用
 */
public final class BoFactory {
	private final DataParser parser;

	private BoFactory(DataParser parser) {
		this.parser = parser;
	}

	/**
	 * 取得boName对应的解析器；没有对应的解析器时抛出IllegalArgumentException
	 */
	public static BoFactory create(String boName, ResultType resultType) {
		DataParser parser = null;
		if ("publicPOIData".equals(boName)) {
			// publicPOIData is handled for every type: JSON uses PoiDataJsonParser, any other type
			// the SAX handler.
			parser = resultType == ResultType.TYPE_JSON ? (DataParser) new PoiDataJsonParser()
					: new PoiDataSaxHandler(new ArrayList());
		} else if ("publicPOIDataNums".equals(boName) && resultType == ResultType.TYPE_JSON) {
			parser = new PoiNumsJsonParser();
		} else if ("UpdateItemBO".equals(boName) && resultType == ResultType.TYPE_XML) {
			// Method references adapt handlers that expose getBoList to the DataParser interface;
			// each create call builds a fresh handler.
			parser = new cn.com.pelrara.publicinspect.util.netaccess.resultresolve.UpdateItemSAXHandler()::getBoList;
		} else if ("UserBO".equals(boName) && resultType == ResultType.TYPE_XML) {
			parser = new cn.com.pelrara.publicinspect.util.netaccess.resultresolve.UserDataSAXHandler(null)::getBoList;
		} else if (XmlBoParser.supports(boName) && resultType == ResultType.TYPE_XML) {
			// A name supported by both XmlBoParser and HomeXmlParser goes to XmlBoParser, since it
			// is tested first.
			parser = new XmlBoParser(boName);
		// settings
		// home
		} else if (cn.com.pelrara.publicinspect.home.HomeXmlParser.supports(boName) && resultType == ResultType.TYPE_XML) {
			parser = new cn.com.pelrara.publicinspect.home.HomeXmlParser(boName);
		// map
		} else if ("publicPOIDataNums".equals(boName) && resultType == ResultType.TYPE_XML) {
			// publicPOIDataNums has separate parsers for JSON and XML in two branches.
			parser = new cn.com.pelrara.publicinspect.generalsearch.PoiNumsXmlParser();
		} else if ("CaseStatInfoBO".equals(boName) && resultType == ResultType.TYPE_XML) {
			parser = new cn.com.pelrara.publicinspect.generalsearch.CaseCountXmlParser();
		} else if ("ContentConfig".equals(boName) && resultType == ResultType.TYPE_XML) {
			parser = new cn.com.pelrara.publicinspect.generalsearch.ContentConfigParser();
		// report
		} else if ("PublicReportBO".equals(boName) && resultType == ResultType.TYPE_XML) {
			parser = new cn.com.pelrara.publicinspect.mycase.PublicReportListParser();
		} else if ("publicPOILocalXYData".equals(boName) && resultType == ResultType.TYPE_XML) {
			// publicPOILocalXYData reuses the SAX handler that serves XML publicPOIData.
			parser = new PoiDataSaxHandler(new ArrayList());
		// personal
		} else if (cn.com.pelrara.publicinspect.infopersonal.PersonalBoParser.supports(boName) && resultType == ResultType.TYPE_XML) {
			parser = new cn.com.pelrara.publicinspect.infopersonal.PersonalBoParser(boName);
		// info
		} else if (("lawDicTypeListData".equals(boName) || "lawDicItemListData".equals(boName)) && resultType == ResultType.TYPE_XML) {
			parser = new cn.com.pelrara.publicinspect.law.LawDataParser(boName);
		// im
		// vote
		} else if ("querySurveyList".equals(boName) && resultType == ResultType.TYPE_XML) {
			// The same survey parser serves both names; its flag is true only for
			// getPublicSurveyInfo.
			parser = new cn.com.pelrara.publicinspect.vote.SurveyXmlParser(false);
		} else if ("getPublicSurveyInfo".equals(boName) && resultType == ResultType.TYPE_XML) {
			parser = new cn.com.pelrara.publicinspect.vote.SurveyXmlParser(true);
		}
		if (parser == null) {
			// Example: "UserBO" with TYPE_JSON matches no branch and ends here, with the name and
			// type in the message.
			throw new IllegalArgumentException("没有" + boName + "(" + resultType + ")的解析器");
		}
		return new BoFactory(parser);
	}

	public List parseList(String resultStr) {
		// The parser is built once in create and reused by every parseList call on this factory.
		return parser.parse(resultStr);
	}
}
