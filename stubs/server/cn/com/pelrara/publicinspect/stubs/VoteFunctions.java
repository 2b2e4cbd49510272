package cn.com.pelrara.publicinspect.stubs;

import static cn.com.pelrara.publicinspect.stubs.InspectorServer.escape;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Inspector stand-in's functions of one area of the program, working on the data kept in
 * {@link InspectorData} and in this class: surveys (querySurveyList, getPublicSurveyInfo,
 * surveyReport).
 */
public class VoteFunctions {
	/** An option of a question: its votes and, for a blank, the answers given. */
	public static class Option {
		public final int id;
		public final String name;
		public int votes;
		public final List<String> answers = new ArrayList<String>();

		public Option(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** A question: type 0 and 1 single choice, 2 multiple choice, 3 blanks. */
	public static class Question {
		public final int id, type, order;
		public final String title;
		public final List<Option> options = new ArrayList<Option>();

		public Question(int id, String title, int type, int order) {
			this.id = id;
			this.title = title;
			this.type = type;
			this.order = order;
		}

		public Question option(int id, String name) {
			options.add(new Option(id, name));
			return this;
		}
	}

	public static class Survey {
		public final int id;
		public final String title, createTime;
		public boolean open = true;
		public final List<Question> questions = new ArrayList<Question>();
		/** What each phone has answered: option id → "1" or the blank's text. */
		public final Map<String, Map<Integer, String>> answers = new LinkedHashMap<String, Map<Integer, String>>();

		public Survey(int id, String title, String createTime) {
			this.id = id;
			this.title = title;
			this.createTime = createTime;
		}

		Option option(int optionId) {
			for (Question q : questions)
				for (Option o : q.options)
					if (o.id == optionId)
						return o;
			return null;
		}
	}

	private static final Map<InspectorData, VoteFunctions> all = new WeakHashMap<InspectorData, VoteFunctions>();
	public final List<Survey> surveys = new ArrayList<Survey>();

	public static synchronized VoteFunctions of(InspectorData data) {
		return all.get(data);
	}

	static synchronized void register(InspectorData data) {
		VoteFunctions f = new VoteFunctions();
		all.put(data, f);
		data.server.functions.put("querySurveyList", f::querySurveyList);
		data.server.functions.put("getPublicSurveyInfo", f::getPublicSurveyInfo);
		data.server.functions.put("surveyReport", f::surveyReport);
	}

	public synchronized Survey addSurvey(int id, String title, String createTime) {
		Survey s = new Survey(id, title, createTime);
		surveys.add(s);
		return s;
	}

	synchronized Survey survey(String id) {
		for (Survey s : surveys)
			if (String.valueOf(s.id).equals(id == null ? null : id.trim()))
				return s;
		return null;
	}

	/** The open surveys whose title holds the given title, newest first. */
	synchronized Object querySurveyList(Map<String, String> p) {
		String title = p.get("title") == null ? "" : p.get("title");
		List<Survey> found = new ArrayList<Survey>();
		for (Survey s : surveys)
			if (s.open && s.title.contains(title))
				found.add(s);
		found.sort((a, b) -> b.createTime.compareTo(a.createTime));
		StringBuilder sb = new StringBuilder();
		for (Survey s : found)
			sb.append("<survey><surveyID>").append(s.id).append("</surveyID><title>").append(escape(s.title))
					.append("</title><createTime>").append(escape(s.createTime)).append("</createTime></survey>");
		return sb.toString();
	}

	/** The questions with their counts; the description says whether this phone may still answer (1) or not (0). */
	synchronized Object getPublicSurveyInfo(Map<String, String> p) throws InspectorServer.ServiceError {
		Survey s = survey(p.get("surveyID"));
		if (s == null)
			throw new InspectorServer.ServiceError(-1, "没有对应调查");
		Map<Integer, String> mine = s.answers.get(p.get("human"));
		StringBuilder sb = new StringBuilder();
		for (Question q : s.questions) {
			sb.append("<question><id>").append(q.id).append("</id><title>").append(escape(q.title)).append("</title><type>")
					.append(q.type).append("</type><order>").append(q.order).append("</order><options>");
			for (Option o : q.options)
				sb.append("<option><id>").append(o.id).append("</id><name>").append(escape(o.name))
						.append("</name><voteCount>").append(o.votes).append("</voteCount><otherCount>")
						.append(o.answers.size()).append("</otherCount><selected>")
						.append(mine != null && mine.containsKey(o.id) ? 1 : 0).append("</selected></option>");
			sb.append("</options></question>");
		}
		return new String[] { mine == null && s.open ? "1" : "0", sb.toString() };
	}

	/** Counts a phone's answers once: itemIDs and results are comma separated in step. */
	synchronized Object surveyReport(Map<String, String> p) throws InspectorServer.ServiceError {
		String human = p.get("human");
		if (human == null || human.isEmpty() || "null".equals(human))
			throw new InspectorServer.ServiceError(-10, "手机号不能为空");
		Survey s = survey(p.get("surveyID"));
		if (s == null || !s.open)
			throw new InspectorServer.ServiceError(-2, "没有对应调查或者调查已结束");
		if (s.answers.containsKey(human))
			throw new InspectorServer.ServiceError(-3, "已经参与过此项调查");
		String[] ids = p.get("itemIDs").split(",");
		String[] results = p.get("results").split(",", -1);
		if (ids.length != results.length)
			throw new InspectorServer.ServiceError(-4, "数据非法");
		Map<Integer, String> given = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < ids.length; i++) {
			int id;
			try {
				id = Integer.parseInt(ids[i].trim());
			} catch (NumberFormatException e) {
				throw new InspectorServer.ServiceError(-5, "数据非法");
			}
			if (s.option(id) == null)
				throw new InspectorServer.ServiceError(-4, "数据非法");
			given.put(id, results[i]);
		}
		for (Question q : s.questions)
			for (Option o : q.options)
				if (given.containsKey(o.id)) {
					if (q.type == 3)
						o.answers.add(given.get(o.id));
					else
						o.votes++;
				}
		s.answers.put(human, given);
		return "";
	}
}
