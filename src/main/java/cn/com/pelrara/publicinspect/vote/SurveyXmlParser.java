/*
 * Turns a survey service result string into a list of Survey or SurveyQuestion objects, and the
 * questions flag given to the constructor picks which. parse wraps the string in a <root> element
 * so that several top-level elements form one document. It then walks the matching children and
 * fills one object from the child texts of each, passing 0 as the fallback for numeric fields. For
 * questions, the options are read from the first options element under the question when there is
 * one, otherwise directly from under the question.
 */
package cn.com.pelrara.publicinspect.vote;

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
import cn.com.pelrara.publicinspect.survey.Survey;
import cn.com.pelrara.publicinspect.survey.SurveyOption;
import cn.com.pelrara.publicinspect.survey.SurveyQuestion;

/**
 * 调查结果串解析：querySurveyList 为 survey(surveyID,title,createTime) 列表，
 * getPublicSurveyInfo 为 question(id,title,type,order,options/option(id,name,voteCount,otherCount,selected,answer)) 列表
 */
public final class SurveyXmlParser implements DataParser {
	/**
	 * Fixes the output shape for every parse call: false gives Survey objects, true gives
	 * SurveyQuestion objects.
	 */
	private final boolean questions;

	public SurveyXmlParser(boolean questions) {
		this.questions = questions;
	}

	public List parse(String data) {
		Element root;
		try {
			// Wrapping in <root> lets data hold several sibling elements; an empty string still
			// parses, as <root></root>.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<root>" + data + "</root>"))).getDocumentElement();
		} catch (Exception e) {
			// Any parser setup or syntax failure is rethrown as one unchecked type, with the cause
			// kept.
			throw new IllegalArgumentException("调查信息解析失败", e);
		}
		List list = new ArrayList();
		if (!questions) {
			for (Element e : children(root, "survey")) {
				Survey survey = new Survey();
				survey.setSurveyId(NumberParser.parseInt(text(e, "surveyID"), 0));
				survey.setTitle(text(e, "title"));
				survey.setCreateTime(text(e, "createTime"));
				list.add(survey);
			}
			return list;
		}
		for (Element e : children(root, "question")) {
			SurveyQuestion question = new SurveyQuestion();
			question.setId(NumberParser.parseInt(text(e, "id"), 0));
			question.setTitle(text(e, "title"));
			question.setType(NumberParser.parseInt(text(e, "type"), 0));
			question.setOrder(NumberParser.parseInt(text(e, "order"), 0));
			ArrayList options = new ArrayList();
			// getElementsByTagName searches all descendants, so the first options element anywhere
			// under the question is used; without one, option elements directly under the question
			// are read.
			for (Element o : children(e.getElementsByTagName("options").getLength() > 0
					? (Element) e.getElementsByTagName("options").item(0) : e, "option")) {
				SurveyOption option = new SurveyOption();
				option.setId(NumberParser.parseInt(text(o, "id"), 0));
				option.setName(text(o, "name"));
				option.setVoteCount(NumberParser.parseInt(text(o, "voteCount"), 0));
				option.setOtherCount(NumberParser.parseInt(text(o, "otherCount"), 0));
				option.setSelected(NumberParser.parseInt(text(o, "selected"), 0));
				option.setAnswer(text(o, "answer"));
				options.add(option);
			}
			question.setOptions(options);
			list.add(question);
		}
		return list;
	}
}
