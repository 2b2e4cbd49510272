package cn.com.pelrara.publicinspect.stubs;

import static cn.com.pelrara.publicinspect.stubs.InspectorServer.escape;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Inspector stand-in's functions of one area of the program, working on the data kept in
 * {@link InspectorData} and in this class: the home tab's news (lists, actions, recruit
 * applications), community and convenience lists, banks (info, products, positions) and the
 * public user list. Every list starts empty; a test puts in what it needs with the add methods.
 */
public class HomeFunctions {
	private static final Map<InspectorData, HomeFunctions> ALL = Collections.synchronizedMap(new IdentityHashMap<InspectorData, HomeFunctions>());

	/** A news item (also a bank product when bankId is set). */
	public static class News {
		public final int id;
		public int mainType, subType, childType, bankId = -1;
		public String title, content, createTime, picName = "", community = "", cellPhone = "";
		public int goodCount, readCount, setTop;
		/** The district, street and community it is of (0: none), which a news list's community filter reads. */
		public int districtId, streetId, communityId;
		/** 1 marks a recruit order (招募令), with this many places. */
		public int recruit, places = 1;
		/** Replies by phone, praising phones, applications: phone → state (-1 waiting, 1 approved, 2 answered). */
		public final Map<String, String> replies = new LinkedHashMap<String, String>();
		public final List<String> praisedBy = new ArrayList<String>();
		public final Map<String, Integer> applications = new LinkedHashMap<String, Integer>();

		News(int id) {
			this.id = id;
		}
	}

	/** An entry of a community/convenience list: type, text and state. */
	public static class Community {
		public final int mainType, subType, type, status;
		public final String text;

		Community(int mainType, int subType, int type, String text, int status) {
			this.mainType = mainType;
			this.subType = subType;
			this.type = type;
			this.text = text;
			this.status = status;
		}
	}

	/** A bank position (POI) of a bank type, with the location users report. */
	public static class Position {
		public final int poiId, poiType;
		public final String name, address;
		public Double latitude, longitude;
		/** What a bank's staff sent when they reported it as a hot spot (contact, devices, licence...). */
		public final Map<String, String> report = new LinkedHashMap<String, String>();

		Position(int poiId, int poiType, String name, String address) {
			this.poiId = poiId;
			this.poiType = poiType;
			this.name = name;
			this.address = address;
		}
	}

	public final List<News> news = new ArrayList<News>();
	public final List<Community> community = new ArrayList<Community>();
	/** Bank info by the bank's sub type: {bankId, content, picPath, productUrl}. */
	public final Map<Integer, String[]> banks = new LinkedHashMap<Integer, String[]>();
	public final List<Position> positions = new ArrayList<Position>();
	/** The pictures of posts, by media name. */
	public final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();

	static void register(InspectorData data) {
		HomeFunctions f = new HomeFunctions();
		ALL.put(data, f);
		Map<String, InspectorServer.Function> fs = data.server.functions;
		fs.put("getPublicNews", f::getPublicNews);
		fs.put("getPublicBankProduct", f::getPublicBankProduct);
		fs.put("newsAction", f::newsAction);
		fs.put("applyPublicNews", f::applyPublicNews);
		fs.put("getPublicNewsApplyState", f::getPublicNewsApplyState);
		fs.put("getCommunityInfo", f::getCommunityInfo);
		fs.put("getBankInfo", f::getBankInfo);
		fs.put("getBankPositionData", f::getBankPositionData);
		fs.put("publicReportBankPosition", f::publicReportBankPosition);
	}

	/** The home functions of the given server data. */
	public static HomeFunctions of(InspectorData data) {
		return ALL.get(data);
	}

	public synchronized News addNews(int mainType, int subType, String title, String content, String createTime) {
		News n = new News(news.size() + 1);
		n.mainType = mainType;
		n.subType = subType;
		n.title = title;
		n.content = content;
		n.createTime = createTime;
		news.add(n);
		return n;
	}

	public synchronized Community addCommunity(int mainType, int subType, int type, String text, int status) {
		Community c = new Community(mainType, subType, type, text, status);
		community.add(c);
		return c;
	}

	public synchronized Position addPosition(int poiType, String name, String address) {
		Position p = new Position(positions.size() + 1, poiType, name, address);
		positions.add(p);
		return p;
	}

	static int num(Map<String, String> p, String key, int dflt) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	private News find(Map<String, String> p) throws InspectorServer.ServiceError {
		int id = num(p, "newsID", -1);
		for (News n : news)
			if (n.id == id)
				return n;
		throw new InspectorServer.ServiceError(-1, "没有该新闻");
	}

	/** One page of the given news, newest (pinned first), with "total,serverTime" as the description. */
	private Object page(List<News> rows, Map<String, String> p) {
		List<News> sorted = new ArrayList<News>(rows);
		sorted.sort((a, b) -> a.setTop != b.setTop ? b.setTop - a.setTop : b.createTime.compareTo(a.createTime));
		int size = Math.max(1, num(p, "pageRecCount", 10)), from = (Math.max(1, num(p, "pageNo", 1)) - 1) * size;
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < sorted.size() && i < from + size; i++)
			sb.append(row(sorted.get(i)));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return new String[] { sorted.size() + "," + now, sb.toString() };
	}

	private static String row(News n) {
		return "<row><id>" + n.id + "</id><title>" + escape(n.title) + "</title><content>" + escape(n.content)
				+ "</content><createTime>" + escape(n.createTime) + "</createTime><picName>" + escape(n.picName)
				+ "</picName><goodCount>" + n.goodCount + "</goodCount><readCount>" + n.readCount + "</readCount><setTop>"
				+ n.setTop + "</setTop><community>" + escape(n.community) + "</community><totalCount>" + n.recruit
				+ "</totalCount><cellPhone>" + escape(n.cellPhone) + "</cellPhone><address2>"
				+ escape(n.replies.isEmpty() ? "" : n.replies.values().iterator().next()) + "</address2><districtID>" + n.districtId
				+ "</districtID><streetID>" + n.streetId + "</streetID><communityID>" + n.communityId + "</communityID></row>";
	}

	/** The news of a main type (and of a sub type unless 0), only the asker's own when a phone is sent. */
	synchronized Object getPublicNews(Map<String, String> p) {
		int main = num(p, "mainTypeID", 0), sub = num(p, "subTypeID", 0);
		String phone = p.containsKey("cellPhone") && !"all".equals(p.get("cellPhone")) ? p.get("cellPhone") : null;
		List<News> rows = new ArrayList<News>();
		for (News n : news)
			if (n.bankId < 0 && n.mainType == main && (sub == 0 || n.subType == sub) && (phone == null || phone.equals(n.cellPhone)))
				rows.add(n);
		return page(rows, p);
	}

	/** The products of a bank. */
	synchronized Object getPublicBankProduct(Map<String, String> p) {
		int bank = num(p, "bankID", -2);
		List<News> rows = new ArrayList<News>();
		for (News n : news)
			if (n.bankId == bank)
				rows.add(n);
		return page(rows, p);
	}

	/**
	 * Praise (0, once per person: -3 after), read (1) or reply (4, needs content: -10 without);
	 * answers the new count or the reply.
	 */
	synchronized Object newsAction(Map<String, String> p) throws InspectorServer.ServiceError {
		News n = find(p);
		String human = p.get("human") == null ? "" : p.get("human");
		switch (num(p, "actionType", -1)) {
		case 0:
			if (!human.isEmpty() && n.praisedBy.contains(human))
				throw new InspectorServer.ServiceError(-3, "已赞过");
			n.praisedBy.add(human);
			return String.valueOf(++n.goodCount);
		case 1:
			return String.valueOf(++n.readCount);
		case 4:
			String content = p.get("content") == null ? "" : p.get("content").trim();
			if (content.isEmpty())
				throw new InspectorServer.ServiceError(-10, "回复内容为空");
			n.replies.put(human, content);
			return content;
		default:
			throw new InspectorServer.ServiceError(-1, "未知的动作");
		}
	}

	/** A person applies for a recruit order: stored as waiting; refused when applied or no place is left. */
	synchronized Object applyPublicNews(Map<String, String> p) throws InspectorServer.ServiceError {
		News n = find(p);
		String phone = p.get("cellPhone");
		if (phone == null || phone.isEmpty())
			throw new InspectorServer.ServiceError(-2, "请先登录");
		if (n.applications.containsKey(phone))
			throw new InspectorServer.ServiceError(-3, "已申请");
		if (n.applications.size() >= n.places)
			throw new InspectorServer.ServiceError(-4, "已被领取完毕");
		n.applications.put(phone, -1);
		return "";
	}

	/** The asker's state for a recruit order as "$state" in the description; "$0" when all places are taken. */
	synchronized Object getPublicNewsApplyState(Map<String, String> p) throws InspectorServer.ServiceError {
		News n = find(p);
		Integer state = n.applications.get(p.get("cellPhone"));
		if (state == null)
			return new String[] { n.applications.size() >= n.places ? "$0" : "", "" };
		return new String[] { "$" + state, "" };
	}

	/** The entries of a community/convenience list. */
	synchronized Object getCommunityInfo(Map<String, String> p) {
		int main = num(p, "mainTypeID", 0), sub = num(p, "subTypeID", 0);
		StringBuilder sb = new StringBuilder();
		for (Community c : community)
			if (c.mainType == main && c.subType == sub)
				sb.append("<row><type>").append(c.type).append("</type><content2>").append(escape(c.text))
						.append("</content2><status>").append(c.status).append("</status></row>");
		return sb.toString();
	}

	synchronized Object getBankInfo(Map<String, String> p) {
		String[] b = banks.get(num(p, "subTypeID", -1));
		if (b == null)
			return "";
		return "<row><bankId>" + escape(b[0]) + "</bankId><content>" + escape(b[1]) + "</content><picPath>" + escape(b[2])
				+ "</picPath><productUrl>" + escape(b[3]) + "</productUrl></row>";
	}

	synchronized Object getBankPositionData(Map<String, String> p) {
		int type = num(p, "poiType", -1);
		StringBuilder sb = new StringBuilder();
		for (Position pos : positions)
			if (pos.poiType == type)
				sb.append("<row><poiId>").append(pos.poiId).append("</poiId><name>").append(escape(pos.name))
						.append("</name><address>").append(escape(pos.address)).append("</address></row>");
		return sb.toString();
	}

	/** Stores the reported location of a bank position. */
	synchronized Object publicReportBankPosition(Map<String, String> p) throws InspectorServer.ServiceError {
		int id = num(p, "poiID", -1);
		for (Position pos : positions)
			if (pos.poiId == id) {
				try {
					pos.latitude = Double.valueOf(p.get("latitude"));
					pos.longitude = Double.valueOf(p.get("longitude"));
				} catch (Exception e) {
					throw new InspectorServer.ServiceError(-1, "位置错误");
				}
				return "";
			}
		throw new InspectorServer.ServiceError(-1, "没有该网点");
	}

	/**
	 * A post sent to the media servlet (reqType=submitNews): stored as a news item of its types and
	 * of the sender's phone, with its picture under News/; refused without content. Answers its id.
	 */
	synchronized String submitNews(Map<String, String> q, byte[] picture) {
		String content = q.get("sContent");
		if (content == null || content.trim().isEmpty() || "null".equals(content))
			return InspectorServer.result(-1, "内容为空", "");
		News n = addNews(num(q, "sMainTypeId", 0), num(q, "sSubTypeId", 0), q.get("sTitle"), content, q.get("sCreateTime"));
		n.childType = num(q, "sChildTypeId", 0);
		n.cellPhone = q.get("sCellPhone");
		if (picture.length > 0 && q.get("mediaName") != null) {
			n.picName = q.get("mediaName");
			pictures.put("News/" + n.picName, picture);
		}
		return InspectorServer.result(0, "", String.valueOf(n.id));
	}

	/**
	 * A hot spot that a bank's staff report to the media servlet (reqType=publicReportBankPosition):
	 * stored as a position of the bank's type at the sent place, with what was sent and its picture
	 * under BankPosition/. Answers its id.
	 */
	synchronized String reportHotSpot(Map<String, String> q, byte[] picture) {
		int type = num(q, "poiType", -1);
		if (type < 0)
			return InspectorServer.result(-1, "网点类型错误", "");
		Position pos = addPosition(type, q.get("poiName"), q.get("address"));
		try {
			pos.latitude = Double.valueOf(q.get("latitude"));
			pos.longitude = Double.valueOf(q.get("lontitude"));
		} catch (Exception e) {
			pos.latitude = pos.longitude = null;
		}
		pos.report.putAll(q);
		if (picture.length > 0 && q.get("mediaName") != null)
			pictures.put("BankPosition/" + q.get("mediaName"), picture);
		return InspectorServer.result(0, "", String.valueOf(pos.poiId));
	}

}
