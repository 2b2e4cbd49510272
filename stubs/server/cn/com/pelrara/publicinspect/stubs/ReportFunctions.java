package cn.com.pelrara.publicinspect.stubs;

import static cn.com.pelrara.publicinspect.stubs.InspectorServer.escape;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Inspector stand-in's functions of one area of the program, working on the data kept in
 * {@link InspectorData} and in this class: the reported cases (publicReport, newReport, reportSG),
 * the check tasks (type 4) and their check (publicReport with the task's number), their deletion,
 * the case list of a phone, their process and history, rating (a place's, typeID 2, goes to
 * {@link MapFunctions}) and comment. A
 * case's media are those that the media servlet stored for its report id.
 */
public class ReportFunctions {
	/** A stored case. */
	public static class Case {
		/** recId is 0 until the city's system takes the case in; rating -1 until the reporter rates it. */
		public int reportId, recId, typeId, state = 1, rating = -1;
		public String taskNum, content, personName, cellPhone, address, uniqueId, recTypeId, eventTypeId, mainTypeId,
				subTypeId, createTime, comment, reply, function;
		public double latitude, longitude;
		/** The media that the report announced (picNum+wavNum+videoNum, mediaNum...) and those received. */
		public int expectedMedia, receivedMedia;
		/** Process steps: ACTDEFNAME, UNITNAME, PREACTOPINION (opinion), CREATETIME. */
		public final List<String[]> steps = new ArrayList<String[]>();
	}

	private static final Map<InspectorData, ReportFunctions> ALL = new WeakHashMap<InspectorData, ReportFunctions>();

	public final List<Case> cases = Collections.synchronizedList(new ArrayList<Case>());
	public MediaServlet media;
	private int nextId = 1;

	public static synchronized ReportFunctions of(InspectorData data) {
		ReportFunctions f = ALL.get(data);
		if (f == null)
			ALL.put(data, f = new ReportFunctions());
		return f;
	}

	static void register(InspectorData data) {
		ReportFunctions f = of(data);
		InspectorServer s = data.server;
		s.functions.put("publicReport", f::publicReport);
		s.functions.put("newReport", p -> f.store(p, "newReport", p.get("eventDesc"), p.get("longitude")));
		s.functions.put("reportSG", p -> f.store(p, "reportSG", p.get("eventDesc"), p.get("longitude")));
		s.functions.put("delReport", f::delReport);
		s.functions.put("getPublicReportList", f::getPublicReportList);
		s.functions.put("getCaseProcess", f::getCaseProcess);
		s.functions.put("getTransactProcess", f::getTransactProcess);
		s.functions.put("queryRecidByTaskNum", f::queryRecidByTaskNum);
		s.functions.put("setRating", p -> "2".equals(p.get("typeID").trim()) ? MapFunctions.of(data).ratePlace(p) : f.setRating(p));
		s.functions.put("submitComment", f::submitComment);
	}

	/**
	 * The city's handling of a case, which happens outside the program: the case enters the city's
	 * system (gets its recId) at its first step; each step has its stage, unit and opinion; a
	 * state other than 0 becomes the case's state, and a reply its answer (REO).
	 */
	public synchronized void handle(Case c, String stage, String unit, String opinion, int state, String reply) {
		if (c.recId == 0)
			c.recId = 1000 + c.reportId;
		c.steps.add(new String[] { stage, unit, opinion, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
		if (state != 0)
			c.state = state;
		if (reply != null)
			c.reply = reply;
	}

	public Case find(int reportId) {
		synchronized (cases) {
			for (Case c : cases)
				if (c.reportId == reportId)
					return c;
		}
		return null;
	}

	private Case byRecId(String recId) throws InspectorServer.ServiceError {
		synchronized (cases) {
			for (Case c : cases)
				if (c.recId != 0 && String.valueOf(c.recId).equals(recId))
					return c;
		}
		throw new InspectorServer.ServiceError(1, "没有该案卷");
	}

	Object publicReport(Map<String, String> p) throws InspectorServer.ServiceError {
		Case task = task(p.get("taskNum"));
		if (task != null)
			return check(task, p);
		if (parse(p.get("typeID")) <= 0) {
			// the whole report is refused, also what newReport stored of it
			synchronized (cases) {
				for (Case c : new ArrayList<Case>(cases))
					if (c.uniqueId != null && c.uniqueId.equals(p.get("uniqueID")))
						cases.remove(c);
			}
			throw new InspectorServer.ServiceError(1, "请选择上报类型");
		}
		return store(p, "publicReport", p.get("content"), p.get("lontitude"));
	}

	/**
	 * A check task (type 4) that the city gives the user of the phone; it waits (state 1, 待处理)
	 * for the user's check, and getPublicReportList lists it with the phone's cases of type 4.
	 */
	public synchronized Case addTask(String cellPhone, String content, String address) {
		Case c = new Case();
		c.reportId = nextId++;
		c.taskNum = String.valueOf(20260000 + c.reportId);
		c.typeId = 4;
		c.cellPhone = cellPhone;
		c.content = content;
		c.address = address;
		c.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		c.steps.add(new String[] { "核查任务", "", content, c.createTime });
		cases.add(c);
		return c;
	}

	/** The task of the number that a report sends (publicReport's taskNum), null for none. */
	private Case task(String taskNum) {
		synchronized (cases) {
			for (Case c : cases)
				if (c.typeId == 4 && c.taskNum.equals(taskNum))
					return c;
		}
		return null;
	}

	/**
	 * The user's check of a waiting task: it becomes handled (state 2, 已处理) and waits for the media
	 * that the check announces (mediaNum), which the media servlet files under it by its task number.
	 * A task that is no longer waiting is refused.
	 */
	synchronized Object check(Case task, Map<String, String> p) throws InspectorServer.ServiceError {
		if (task.state != 1)
			throw new InspectorServer.ServiceError(1, "该任务已核查");
		task.state = 2;
		task.expectedMedia = task.receivedMedia + parse(p.get("mediaNum"));
		task.steps.add(new String[] { "核查", p.get("personName"), p.get("content"),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
		return String.valueOf(task.reportId);
	}

	/** Stores the case (once per uniqueID) and answers its report id; the case enters the city's process as "上报". */
	synchronized Object store(Map<String, String> p, String function, String content, String longitude)
			throws InspectorServer.ServiceError {
		if (content == null || content.trim().isEmpty() || content.equals("null"))
			throw new InspectorServer.ServiceError(1, "上报内容不能为空");
		Case c = null;
		synchronized (cases) {
			for (Case old : cases)
				if (old.uniqueId != null && old.uniqueId.equals(p.get("uniqueID")))
					c = old;
		}
		String phone = p.containsKey("cellPhone") ? p.get("cellPhone") : p.get("reporterTel");
		if (c != null) {
			// the same report sent again (publicReport after newReport): its own fields complete the case
			if (parse(p.get("typeID")) > 0)
				c.typeId = parse(p.get("typeID"));
			if (phone != null && !phone.isEmpty())
				c.cellPhone = phone.split("_")[0];
			if (p.get("personName") != null)
				c.personName = p.get("personName");
			return String.valueOf(c.reportId);
		}
		c = new Case();
		c.reportId = nextId++;
		c.taskNum = String.valueOf(20260000 + c.reportId);
		c.function = function;
		c.content = content;
		c.typeId = parse(p.get("typeID"));
		c.personName = p.containsKey("personName") ? p.get("personName") : p.get("reporterName");
		c.cellPhone = phone == null ? "" : phone.split("_")[0];
		// publicReport's mediaNum and newReport's picNum count every unsent media; reportSG counts them by kind
		c.expectedMedia = Math.max(parse(p.get("mediaNum")) + parse(p.get("picNum")),
				parse(p.get("totalPicNum")) + parse(p.get("totalWavNum")) + parse(p.get("totalVideoNum")));
		c.address = p.get("address");
		c.uniqueId = p.get("uniqueID");
		c.recTypeId = p.get("recTypeID");
		c.eventTypeId = p.get("eventTypeID");
		c.mainTypeId = p.get("mainTypeID");
		c.subTypeId = p.get("subTypeID");
		c.latitude = parseDouble(p.get("latitude"));
		c.longitude = parseDouble(longitude);
		c.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		c.steps.add(new String[] { "上报", c.personName == null ? "" : c.personName, content, c.createTime });
		cases.add(c);
		return String.valueOf(c.reportId);
	}

	/**
	 * The case that an upload without a report id belongs to: the one of its task number, else the
	 * newest case still waiting for the media it announced.
	 */
	public Case caseForUpload(String taskNum) {
		synchronized (cases) {
			for (Case c : cases)
				if (c.taskNum.equals(taskNum))
					return c;
			for (int i = cases.size() - 1; i >= 0; i--)
				if (cases.get(i).receivedMedia < cases.get(i).expectedMedia)
					return cases.get(i);
		}
		return null;
	}

	Object delReport(Map<String, String> p) throws InspectorServer.ServiceError {
		Case c = find(parse(p.get("reportID")));
		if (c == null)
			throw new InspectorServer.ServiceError(1, "没有该案卷");
		cases.remove(c);
		if (media != null)
			for (String name : media.mediaOf(c.reportId))
				media.files.remove(name);
		return "";
	}

	/** The phone's cases (none for no phone), newest first, a page of pageRecCount; the description is the count. */
	Object getPublicReportList(Map<String, String> p) {
		String phone = p.get("cellPhone") == null ? "" : p.get("cellPhone");
		int type = parse(p.get("typeID")), page = Math.max(1, parse(p.get("pageNo"))),
				size = Math.max(1, parse(p.get("pageRecCount")));
		List<Case> mine = new ArrayList<Case>();
		synchronized (cases) {
			for (Case c : cases)
				if ((!phone.isEmpty() && phone.equals(c.cellPhone)) && (type == 0 || type == c.typeId))
					mine.add(0, c);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			Case c = mine.get(i);
			sb.append("<row>").append(tag("PATROLTASKID", c.reportId)).append(tag("RECID", c.recId == 0 ? "" : String.valueOf(c.recId)))
					.append(tag("TASKNUM", c.taskNum)).append(tag("TYPEID", c.typeId)).append(tag("EVENTDESC", c.content))
					.append(tag("PN", c.personName)).append(tag("CP", c.cellPhone)).append(tag("COORDINATEX", c.latitude))
					.append(tag("COORDINATEY", c.longitude)).append(tag("SID", c.state)).append(tag("CREATETIME", c.createTime))
					.append(tag("ADDRESS", c.address)).append(tag("UNIQUEID", c.uniqueId)).append(tag("RATING", c.rating))
					.append(tag("RECTYPEID", c.recTypeId)).append(tag("EVENTTYPEID", c.eventTypeId))
					.append(tag("MAINTYPEID", c.mainTypeId)).append(tag("SUBTYPEID", c.subTypeId))
					.append(tag("REO", c.reply))
					.append(tag("MEDIASTR", media == null ? "" : String.join(",", media.mediaOf(c.reportId))))
					.append("</row>");
		}
		return new String[] { String.valueOf(mine.size()), "<rows>" + sb + "</rows>" };
	}

	Object getCaseProcess(Map<String, String> p) throws InspectorServer.ServiceError {
		Case c = byRecId(p.get("recid"));
		StringBuilder sb = new StringBuilder();
		int i = 0;
		synchronized (c.steps) {
			for (String[] s : c.steps)
				sb.append("<row>").append(tag("ACTID", ++i)).append(tag("ACTDEFNAME", s[0])).append(tag("CREATETIME", s[3]))
						.append(tag("RECID", c.recId == 0 ? "" : String.valueOf(c.recId))).append(tag("UNITNAME", s[1])).append(tag("PREACTOPINION", s[2]))
						.append("</row>");
		}
		return "<rows>" + sb + "</rows>";
	}

	Object getTransactProcess(Map<String, String> p) throws InspectorServer.ServiceError {
		Case c = byRecId(p.get("recID"));
		StringBuilder sb = new StringBuilder();
		synchronized (c.steps) {
			for (int i = 0; i < c.steps.size(); i++) {
				String[] s = c.steps.get(i);
				String next = i + 1 < c.steps.size() ? c.steps.get(i + 1)[0] : "";
				sb.append("<row>").append(tag("ACTIONNAME", s[0])).append(tag("HUMANNAME", s[1]))
						.append(tag("ACTDEFNAME", s[0])).append(tag("ACTIONTIME", s[3])).append(tag("DETAIL", s[2]))
						.append(tag("NEXTACTDEFNAME", next)).append(tag("NEXTROLEPARTNAME", c.taskNum))
						.append(tag("TITLE", i + 1)).append("</row>");
			}
		}
		return "<rows>" + sb + "</rows>";
	}

	Object queryRecidByTaskNum(Map<String, String> p) throws InspectorServer.ServiceError {
		synchronized (cases) {
			for (Case c : cases)
				if (c.taskNum.equals(p.get("taskNum")) && c.recId != 0)
					return String.valueOf(c.recId);
		}
		throw new InspectorServer.ServiceError(1, "没有该案卷");
	}

	Object setRating(Map<String, String> p) throws InspectorServer.ServiceError {
		int rating = parse(p.get("rating"));
		if (rating < 1 || rating > 5)
			throw new InspectorServer.ServiceError(1, "评分无效");
		synchronized (cases) {
			for (Case c : cases)
				if (c.uniqueId != null && c.uniqueId.equals(p.get("uniqueID"))) {
					c.rating = rating;
					return "";
				}
		}
		throw new InspectorServer.ServiceError(1, "没有该案卷");
	}

	/** The comment on a case (sent as reportid, holding the case's recid). */
	Object submitComment(Map<String, String> p) throws InspectorServer.ServiceError {
		Case c = byRecId(p.get("reportid"));
		c.comment = p.get("comment");
		c.steps.add(new String[] { "点评", c.personName == null ? "" : c.personName, c.comment,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
		return "";
	}

	private static String tag(String name, Object value) {
		return "<" + name + ">" + escape(value == null ? "" : String.valueOf(value)) + "</" + name + ">";
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
