package cn.com.pelrara.publicinspect.stubs;

import static cn.com.pelrara.publicinspect.stubs.InspectorServer.escape;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Inspector stand-in's functions of one area of the program, working on the data kept in
 * {@link InspectorData} and in this class: the personal centre's accounts (registration, login
 * data, passwords), credits (sign-in, history, exchange rules and exchanges), community, hot points
 * to verify and messages.
 */
public class PersonalFunctions {
	/** A registered account. */
	public static class Account {
		public final String phone;
		public String name, password, certificateNo = "", headImage = "", inviteCode;
		/** Total credits ever earned and credits still to spend. */
		public int mark, curMark;
		public int districtId, streetId, communityId;
		/** The bank (its sub type, 21: 中国工商银行) that the account manages, 0: none: the login's bank-manager flag. */
		public int bankManager;
		/** 1: the account is a 格格群 member (its hot points to verify, 热点审核), 0: not: the login's 格格群 id. */
		public int gegeQun;
		/** The days (yyyy-MM-dd) the user signed in on. */
		public final List<String> signIns = new ArrayList<String>();
		/** The identity (real name) that modifyHumanCertify applied for, and its photos' media names. */
		public String certificateName;
		public final List<String> certifyPhotos = new ArrayList<String>();

		public Account(String phone) {
			this.phone = phone;
		}
	}

	/** One credit change: what for, when, how many. */
	public static class Credit {
		public final String what, time;
		public final int score;

		Credit(String what, String time, int score) {
			this.what = what;
			this.time = time;
			this.score = score;
		}
	}

	/** An exchange rule: what the credits buy and for how many. */
	public static class Rule {
		public final int id, score;
		public final String name, desc;

		public Rule(int id, String name, String desc, int score) {
			this.id = id;
			this.name = name;
			this.desc = desc;
			this.score = score;
		}
	}

	/** An exchange a user made. */
	public static class Exchange {
		public final String phone, uniqueId, time;
		public final Rule rule;
		public final int count, mark;
		public String state = "处理中";

		Exchange(String phone, Rule rule, int count, int mark, String uniqueId, String time) {
			this.phone = phone;
			this.rule = rule;
			this.count = count;
			this.mark = mark;
			this.uniqueId = uniqueId;
			this.time = time;
		}
	}

	/** A message to a user. */
	public static class Message {
		public final String title, body, sender, time;

		public Message(String title, String body, String sender, String time) {
			this.title = title;
			this.body = body;
			this.sender = sender;
			this.time = time;
		}
	}

	/** A hot point (a place citizens marked) that waits to be verified. */
	public static class HotPoint {
		public final int id;
		public final String name, phone, address;
		public String updated;
		public int districtId, streetId, communityId;

		public HotPoint(int id, String name, String phone, String address, String updated) {
			this.id = id;
			this.name = name;
			this.phone = phone;
			this.address = address;
			this.updated = updated;
		}
	}

	/** Credits a daily sign-in and a registration earn. */
	public static final int SIGN_IN_MARK = 5, REGISTER_MARK = 10;

	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final Map<String, List<Credit>> credits = new LinkedHashMap<String, List<Credit>>();
	public final List<Rule> rules = new ArrayList<Rule>();
	public final List<Exchange> exchanges = new ArrayList<Exchange>();
	/** The text messages sent: {phone, text}. */
	public final List<String[]> sms = new ArrayList<String[]>();
	public final Map<String, List<Message>> messages = new LinkedHashMap<String, List<Message>>();
	public final List<HotPoint> hotPoints = new ArrayList<HotPoint>();
	/** The users that logged out (phone). */
	public final List<String> loggedOut = new ArrayList<String>();

	private static final Map<InspectorData, PersonalFunctions> all = new WeakHashMap<InspectorData, PersonalFunctions>();
	final InspectorData data;

	private PersonalFunctions(InspectorData data) {
		this.data = data;
	}

	/** This area's data of the given stand-in. */
	public static synchronized PersonalFunctions of(InspectorData data) {
		return all.get(data);
	}

	static synchronized void register(InspectorData data) {
		PersonalFunctions f = new PersonalFunctions(data);
		all.put(data, f);
		Map<String, InspectorServer.Function> fn = data.server.functions;
		fn.put("publicNewUser", f::publicNewUser);
		fn.put("getPublicUser", f::getPublicUser);
		fn.put("sendSMS", f::sendSMS);
		fn.put("verifyInvitecode", f::verifyInvitecode);
		fn.put("userManage", f::userManage);
		fn.put("logoutPelrara", f::logoutPelrara);
		fn.put("signIn", f::signIn);
		fn.put("updateCredit", f::updateCredit);
		fn.put("getPublicUserMark", f::getPublicUserMark);
		fn.put("getPublicMarkConvert", f::getPublicMarkConvert);
		fn.put("markConvert", f::markConvert);
		fn.put("submitCommunityInfo", f::submitCommunityInfo);
		fn.put("getMessageList", f::getMessageList);
		fn.put("delHotPoint", f::delHotPoint);
		fn.put("updateHotPointTime", f::updateHotPointTime);
		// the map area answers the POI search once it has one; until then the hot points are the POIs
		fn.putIfAbsent("searchPublicPOI", f::searchPublicPOI);
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private Account account(String phone) throws InspectorServer.ServiceError {
		Account a = phone == null ? null : accounts.get(phone);
		if (a == null)
			throw new InspectorServer.ServiceError(1, "用户不存在");
		return a;
	}

	/** Adds credits to an account and writes them in its history. */
	public synchronized void addCredit(Account a, String what, int score) {
		a.mark += Math.max(score, 0);
		a.curMark += score;
		List<Credit> list = credits.get(a.phone);
		if (list == null)
			credits.put(a.phone, list = new ArrayList<Credit>());
		list.add(0, new Credit(what, now(), score));
	}

	/** A new account (code 1 with the account's invite code when the phone is taken, 2 when the ID number is). */
	synchronized Object publicNewUser(Map<String, String> p) throws InspectorServer.ServiceError {
		String phone = p.get("cellPhone");
		if (phone == null || phone.isEmpty() || "null".equals(phone))
			throw new InspectorServer.ServiceError(-1, "手机号为空");
		if (accounts.containsKey(phone)) {
			// a known phone: the account's details change, its password stays
			String name = p.get("personName");
			if (name != null && !name.isEmpty() && !"null".equals(name))
				accounts.get(phone).name = name;
			throw new InspectorServer.ServiceError(1, accounts.get(phone).inviteCode);
		}
		String certificateNo = p.get("certificateNo");
		if (certificateNo != null && !certificateNo.isEmpty() && !"null".equals(certificateNo))
			for (Account other : accounts.values())
				if (certificateNo.equals(other.certificateNo))
					throw new InspectorServer.ServiceError(2, "身份证已经被注册");
		Account a = new Account(phone);
		a.name = "null".equals(p.get("personName")) ? "" : p.get("personName");
		a.password = "null".equals(p.get("password")) ? null : p.get("password");
		a.certificateNo = certificateNo == null || "null".equals(certificateNo) ? "" : certificateNo;
		a.inviteCode = String.valueOf(100000 + accounts.size());
		String invitedBy = p.get("inviteCode");
		accounts.put(phone, a);
		addCredit(a, "注册", REGISTER_MARK);
		if (invitedBy != null)
			for (Account inviter : accounts.values())
				if (invitedBy.equals(inviter.inviteCode) && inviter != a)
					addCredit(inviter, "邀请用户" + phone, REGISTER_MARK);
		return a.inviteCode;
	}

	/** The accounts as UserBO rows: the one of extendIn's phone, else all by total credits. */
	synchronized Object getPublicUser(Map<String, String> p) {
		String phone = p.get("extendIn");
		List<Account> ranked = new ArrayList<Account>(accounts.values());
		ranked.sort((x, y) -> y.mark - x.mark);
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (int i = 0; i < ranked.size(); i++) {
			Account a = ranked.get(i);
			if (phone != null && !phone.isEmpty() && !"null".equals(phone) && !phone.equals(a.phone))
				continue;
			n++;
			sb.append("<row><UD>").append(i + 1).append("</UD><UN>").append(escape(a.name)).append("</UN><CP>")
					.append(escape(a.phone)).append("</CP><PWD>").append(escape(a.password)).append("</PWD><M>")
					.append(a.curMark).append("</M><mark>").append(a.mark).append("</mark><RN>").append(i + 1)
					.append("</RN><HIMG>").append(escape(a.headImage)).append("</HIMG><CNO>")
					.append(escape(a.certificateNo)).append("</CNO><districtID>").append(a.districtId)
					.append("</districtID><streetID>").append(a.streetId).append("</streetID><communityID>")
					.append(a.communityId).append("</communityID><bankManager>").append(a.bankManager).append("</bankManager><gegeQun>").append(a.gegeQun).append("</gegeQun></row>");
		}
		// the program reads these rows with SAX: one root around them
		return new String[] { String.valueOf(n), "<rows>" + sb + "</rows>" };
	}

	/** Records the text message (the device's inbox is {@link #sms}). */
	synchronized Object sendSMS(Map<String, String> p) throws InspectorServer.ServiceError {
		String phone = p.get("otherPhones");
		if (phone == null || phone.isEmpty())
			throw new InspectorServer.ServiceError(-1, "没有接收号码");
		sms.add(new String[] { phone, p.get("sMsgText") });
		return "";
	}

	/** The last text message sent to a phone, or null. */
	public synchronized String lastSms(String phone) {
		for (int i = sms.size() - 1; i >= 0; i--)
			if (sms.get(i)[0].equals(phone))
				return sms.get(i)[1];
		return null;
	}

	/** The phone of the account whose invite code this is. */
	synchronized Object verifyInvitecode(Map<String, String> p) throws InspectorServer.ServiceError {
		for (Account a : accounts.values())
			if (a.inviteCode.equals(p.get("inviteCode")))
				return a.phone;
		throw new InspectorServer.ServiceError(1, "邀请码不存在");
	}

	/**
	 * actionType 2: sets the password (code 3 when done, 0 when there is no such user); actionType
	 * 3: hands out the password of the phone (code 4 with it as the description, 0 without user).
	 */
	/** The media servlet kept a head image (uploadHeadImage) of the account: getPublicUser hands it out. */
	synchronized void headImage(String phone, String mediaName) throws InspectorServer.ServiceError {
		account(phone).headImage = mediaName;
	}

	/** The media servlet kept an identity photo (modifyHumanCertify): the account applies with name and ID number. */
	synchronized void certify(Map<String, String> q, String mediaName) throws InspectorServer.ServiceError {
		Account a = account(q.get("cellPhone"));
		a.certificateName = q.get("certificateName");
		a.certificateNo = q.get("certificateNo");
		a.certifyPhotos.add(mediaName);
	}

	synchronized Object userManage(Map<String, String> p) throws InspectorServer.ServiceError {
		Account a = accounts.get(p.get("cellPhone"));
		String type = p.get("actionType");
		if (a == null)
			throw new InspectorServer.ServiceError(0, "用户不存在");
		if ("2".equals(type)) {
			a.password = p.get("password");
			throw new InspectorServer.ServiceError(3, "密码已修改");
		} else if ("3".equals(type)) {
			throw new InspectorServer.ServiceError(4, a.password);
		}
		throw new InspectorServer.ServiceError(-1, "未知操作");
	}

	/** Ends the user's session: off the list of logged-in users. */
	synchronized Object logoutPelrara(Map<String, String> p) throws InspectorServer.ServiceError {
		String phone = p.get("cellPhone");
		if (phone == null || data.users.remove(phone) == null && !accounts.containsKey(phone))
			throw new InspectorServer.ServiceError(1, "用户未登录");
		loggedOut.add(phone);
		return "";
	}

	/** The day's sign-in earns credits once a day. */
	synchronized Object signIn(Map<String, String> p) throws InspectorServer.ServiceError {
		Account a = account(p.get("cellPhone"));
		if (a.signIns.contains(today()))
			throw new InspectorServer.ServiceError(2, "今天已经签到过了");
		a.signIns.add(today());
		addCredit(a, "签到", SIGN_IN_MARK);
		return String.valueOf(a.curMark);
	}

	synchronized Object updateCredit(Map<String, String> p) throws InspectorServer.ServiceError {
		Account a = account(p.get("cellphone"));
		int value;
		try {
			value = Integer.parseInt(p.get("value"));
		} catch (NumberFormatException e) {
			throw new InspectorServer.ServiceError(-1, "积分值无效");
		}
		addCredit(a, "积分调整", value);
		return String.valueOf(a.curMark);
	}

	/** A page of the user's credit history (CreditAddBO rows), the total as description. */
	synchronized Object getPublicUserMark(Map<String, String> p) throws InspectorServer.ServiceError {
		account(p.get("cellPhone"));
		List<Credit> list = credits.containsKey(p.get("cellPhone")) ? credits.get(p.get("cellPhone")) : new ArrayList<Credit>();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (Credit c : page(list, p.get("pageNo"), p.get("pageRecCount")))
			sb.append("<row><userId>").append(++i).append("</userId><phone>").append(escape(c.what))
					.append("</phone><idCard>").append(escape(c.time)).append("</idCard><score>").append(c.score)
					.append("</score></row>");
		return new String[] { String.valueOf(list.size()), sb.toString() };
	}

	/** type 2: the exchange rules (CreditGuiZeBO); type 0: a page of the user's exchanges (CreditDelBO). */
	synchronized Object getPublicMarkConvert(Map<String, String> p) throws InspectorServer.ServiceError {
		StringBuilder sb = new StringBuilder();
		if ("2".equals(p.get("type"))) {
			for (Rule r : rules)
				sb.append("<row><ruleId>").append(r.id).append("</ruleId><name>").append(escape(r.name))
						.append("</name><desc>").append(escape(r.desc)).append("</desc><score>").append(r.score)
						.append("</score><image></image></row>");
			return sb.toString();
		}
		account(p.get("cellPhone"));
		List<Exchange> mine = new ArrayList<Exchange>();
		for (Exchange e : exchanges)
			if (e.phone.equals(p.get("cellPhone")))
				mine.add(0, e);
		for (Exchange e : page(mine, p.get("pageNo"), p.get("pageRecCount")))
			sb.append("<row><userId>").append(exchanges.indexOf(e) + 1).append("</userId><name>").append(escape(e.phone))
					.append("</name><idCard>").append(escape(e.rule.name)).append("</idCard><phone>")
					.append(escape(e.uniqueId)).append("</phone><address>").append(escape(e.state))
					.append("</address><email>").append(escape(e.time)).append("</email><level>").append(e.count)
					.append("</level><score>").append(e.mark).append("</score></row>");
		return new String[] { String.valueOf(mine.size()), sb.toString() };
	}

	/** Exchanges credits by a rule: the user must have them; the order number comes back. */
	synchronized Object markConvert(Map<String, String> p) throws InspectorServer.ServiceError {
		Account a = account(p.get("human"));
		Rule rule = null;
		for (Rule r : rules)
			if (String.valueOf(r.id).equals(p.get("convertType")))
				rule = r;
		if (rule == null)
			throw new InspectorServer.ServiceError(2, "兑换规则不存在");
		int count = Integer.parseInt(p.get("convertNum"));
		int mark = rule.score * count;
		if (a.curMark < mark)
			throw new InspectorServer.ServiceError(3, "积分不足");
		a.curMark -= mark;
		exchanges.add(new Exchange(a.phone, rule, count, mark, p.get("uniqueID"), now()));
		return p.get("uniqueID");
	}

	/** Stores the user's district, street and community: code 0, or 1 without such user. */
	synchronized Object submitCommunityInfo(Map<String, String> p) throws InspectorServer.ServiceError {
		Account a = account(p.get("cellPhone"));
		a.districtId = Integer.parseInt(p.get("districtID"));
		a.streetId = Integer.parseInt(p.get("streetID"));
		a.communityId = Integer.parseInt(p.get("communityID"));
		return "";
	}

	/** A page of the messages to the phone (MessageBO rows). */
	synchronized Object getMessageList(Map<String, String> p) throws InspectorServer.ServiceError {
		List<Message> list = messages.containsKey(p.get("sCellPhone")) ? messages.get(p.get("sCellPhone"))
				: new ArrayList<Message>();
		StringBuilder sb = new StringBuilder();
		for (Message m : page(list, p.get("iPageNo"), p.get("iPageRecCount")))
			sb.append("<row><type>0</type><title>").append(escape(m.title)).append("</title><body>")
					.append(escape(m.body)).append("</body><sender>").append(escape(m.sender))
					.append("</sender><time>").append(escape(m.time)).append("</time><status>0</status></row>");
		return new String[] { String.valueOf(list.size()), sb.toString() };
	}

	/** A message to a user, newest first. */
	public synchronized void addMessage(String phone, Message m) {
		List<Message> list = messages.get(phone);
		if (list == null)
			messages.put(phone, list = new ArrayList<Message>());
		list.add(0, m);
	}

	synchronized Object delHotPoint(Map<String, String> p) throws InspectorServer.ServiceError {
		HotPoint h = hotPoint(p.get("poiID"));
		hotPoints.remove(h);
		return "";
	}

	/** The hot point was verified today. */
	synchronized Object updateHotPointTime(Map<String, String> p) throws InspectorServer.ServiceError {
		hotPoint(p.get("reportID")).updated = today();
		return "";
	}

	private HotPoint hotPoint(String id) throws InspectorServer.ServiceError {
		for (HotPoint h : hotPoints)
			if (String.valueOf(h.id).equals(id))
				return h;
		throw new InspectorServer.ServiceError(1, "热点不存在");
	}

	/** The hot points of the district/street/community asked (0: any), as publicPOIData rows. */
	synchronized Object searchPublicPOI(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (HotPoint h : hotPoints) {
			if (!matches(p.get("districtID"), h.districtId) || !matches(p.get("streetID"), h.streetId)
					|| !matches(p.get("communityID"), h.communityId))
				continue;
			sb.append("<row><PID>").append(h.id).append("</PID><P>").append(escape(h.phone)).append("</P><ADR>")
					.append(escape(h.address)).append("</ADR><LUT>").append(escape(h.updated)).append("</LUT><districtID>")
					.append(h.districtId).append("</districtID><streetID>").append(h.streetId)
					.append("</streetID><communityID>").append(h.communityId).append("</communityID></row>");
		}
		return "<rows>" + sb + "</rows>";
	}

	private static boolean matches(String asked, int id) {
		return asked == null || asked.isEmpty() || "0".equals(asked) || asked.equals(String.valueOf(id));
	}

	private static <T> List<T> page(List<T> list, String pageNo, String size) {
		int n = parse(size, 10), from = (Math.max(parse(pageNo, 1), 1) - 1) * n;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + n));
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
