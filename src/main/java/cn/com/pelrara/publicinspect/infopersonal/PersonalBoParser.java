/*
 * Turns an XML result string into a list of beans, choosing the bean type by the name given at
 * construction. parse walks each row child of the root found for that name and fills one bean per
 * row. Text fields are read as strings and numeric fields go through number. supports tells a
 * caller which names this parser can map.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import cn.com.pelrara.publicinspect.DataParser;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.XmlBoParser;

/**
 * 解析个人中心的XML结果串（row元素，子元素名即字段名）为业务对象列表：
 * <ul>
 * <li>CreditAddBO：积分记录 UserProfile（phone事由、idCard时间、score积分变化）</li>
 * <li>CreditDelBO：积分兑换记录 UserDetail（name手机、idCard兑换项、phone单号、address状态、email时间、level数量、score积分）</li>
 * <li>CreditGuiZeBO：积分兑换规则 CreditRule</li>
 * <li>MessageBO：我的消息 MessageBean</li>
 * </ul>
 */
public final class PersonalBoParser implements DataParser {
	private final String boName;

	public PersonalBoParser(String boName) {
		this.boName = boName;
	}

	/**
	 * Lists the four names that parse maps; a caller should check it first, because parse treats
	 * every other name as MessageBO.
	 */
	public static boolean supports(String boName) {
		return "CreditAddBO".equals(boName) || "CreditDelBO".equals(boName) || "CreditGuiZeBO".equals(boName)
				|| "MessageBO".equals(boName);
	}

	public List parse(String data) {
		List list = new ArrayList();
		// The list starts empty, so a reply with no row elements yields an empty list rather than
		// null.
		for (Element row : XmlBoParser.children(XmlBoParser.root(data, boName), "row")) {
			if ("CreditAddBO".equals(boName)) {
				UserProfile credit = new UserProfile();
				credit.setUserId(number(row, "userId"));
				credit.setPhone(text(row, "phone"));
				credit.setIdCard(text(row, "idCard"));
				credit.setScore(number(row, "score"));
				list.add(credit);
			} else if ("CreditDelBO".equals(boName)) {
				UserDetail exchange = new UserDetail();
				exchange.setUserId(number(row, "userId"));
				exchange.setName(text(row, "name"));
				exchange.setIdCard(text(row, "idCard"));
				exchange.setPhone(text(row, "phone"));
				exchange.setAddress(text(row, "address"));
				exchange.setEmail(text(row, "email"));
				exchange.setLevel(number(row, "level"));
				exchange.setScore(number(row, "score"));
				list.add(exchange);
			} else if ("CreditGuiZeBO".equals(boName)) {
				CreditRule rule = new CreditRule();
				rule.setRuleId(number(row, "ruleId"));
				rule.setName(text(row, "name"));
				rule.setDesc(text(row, "desc"));
				rule.setScore(number(row, "score"));
				rule.setImage(text(row, "image"));
				list.add(rule);
			} else {
				MessageBean message = new MessageBean();
				message.setType(number(row, "type"));
				message.setTitle(text(row, "title"));
				message.setBody(text(row, "body"));
				message.setSender(text(row, "sender"));
				message.setTime(text(row, "time"));
				message.setStatus(number(row, "status"));
				message.setUrl(text(row, "url"));
				message.setImagePath(text(row, "imagePath"));
				list.add(message);
			}
		}
		return list;
	}

	private static int number(Element parent, String name) {
		// 0 is passed as NumberParser's default, so for example a score element without a number
		// can end up as score 0.
		return NumberParser.parseInt(text(parent, name), 0);
	}

	private static String text(Element parent, String name) {
		return XmlBoParser.text(parent, name);
	}
}
