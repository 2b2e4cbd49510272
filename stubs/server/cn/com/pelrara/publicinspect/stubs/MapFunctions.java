package cn.com.pelrara.publicinspect.stubs;

import static cn.com.pelrara.publicinspect.stubs.InspectorServer.escape;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Inspector stand-in's functions of one area of the program, working on the data kept in
 * {@link InspectorData} and in this class: the content configuration of the search tab, the
 * convenience-service and nearby places (with each phone's rating of them) and the patrol groups.
 */
public class MapFunctions {
	/**
	 * One entry of the content configuration (getContentConfig): a home item or a nearby entry; a list
	 * entry's content is its action (URL, DIAL or MSG) and its createTime the address or number.
	 */
	public static class ContentItem {
		public final String type, title, status, createTime, content;

		public ContentItem(String type, String title, String status, String createTime, String content) {
			this.type = type;
			this.title = title;
			this.status = status;
			this.createTime = createTime;
			this.content = content;
		}
	}

	/** A place of one service or POI type (subType); latitude and longitude in microdegrees. */
	public static class Place {
		public final int id, subType;
		public final String name, address, phone;
		public final int latitude, longitude;
		/** The names of its media on the media servlet, comma separated (M); empty: none. */
		public String media = "";
		/** What it offers (SD), which 互动社区's place lists show; empty: none. */
		public String description = "";
		/** Each phone's rating of it, kept once (setRating of type 2: 1 好评, -1 差评); sent as GS, BS and the asker's RATE. */
		public final Map<String, Integer> ratings = new java.util.HashMap<String, Integer>();
		/** The district, street and community it lies in (0: none). */
		public int district, street, community;

		public Place(int id, int subType, String name, String address, String phone, int latitude, int longitude) {
			this.id = id;
			this.subType = subType;
			this.name = name;
			this.address = address;
			this.phone = phone;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	/** A member of a patrol group, in a district, street and community. */
	public static class Patrol {
		public final int userId, district, street, community;
		public final String name, cellPhone, districtName, streetName, communityName;
		public boolean online = true;
		public double latitude, longitude;

		public Patrol(int userId, String name, String cellPhone, int district, String districtName, int street,
				String streetName, int community, String communityName) {
			this.userId = userId;
			this.name = name;
			this.cellPhone = cellPhone;
			this.district = district;
			this.districtName = districtName;
			this.street = street;
			this.streetName = streetName;
			this.community = community;
			this.communityName = communityName;
		}
	}

	/** The home items (null: none configured) and the nearby entries of the search tab. */
	public List<ContentItem> homeItems;
	public final List<ContentItem> nearbyItems = new ArrayList<ContentItem>();
	public final List<Place> places = new ArrayList<Place>();
	public final List<Patrol> patrols = new ArrayList<Patrol>();
	/** Rows of one page of getPublicPOIList. */
	public int pageSize = 10;

	private static final Map<InspectorData, MapFunctions> OF = new java.util.WeakHashMap<InspectorData, MapFunctions>();

	/** This area's data of the given stand-in. */
	public static MapFunctions of(InspectorData data) {
		return OF.get(data);
	}

	static void register(InspectorData data) {
		MapFunctions f = new MapFunctions();
		OF.put(data, f);
		data.server.functions.put("getContentConfig", f::getContentConfig);
		data.server.functions.put("getPublicPOIList", f::getPublicPOIList);
		data.server.functions.put("getPatrolGroup", f::getPatrolGroup);
		data.server.functions.put("searchPublicPOI", p -> p.get("typeIDs").trim().isEmpty() && Double.parseDouble(p.get("latitude").trim()) <= 0
				? PersonalFunctions.of(data).searchPublicPOI(p) : f.searchPublicPOI(p));
		data.server.functions.put("getPublicPOINum", f::getPublicPOINum);
		InspectorServer.Function reportNum = data.server.functions.get("getReportNum");
		data.server.functions.put("getReportNum", p -> reportNum.apply(p) + completed(data));
	}

	/** A phone's rating of a place (setRating with typeID 2, the place's PID as uniqueID): 1 or -1, once. */
	synchronized Object ratePlace(Map<String, String> p) throws InspectorServer.ServiceError {
		int rating = Integer.parseInt(p.get("rating").trim());
		if (rating != 1 && rating != -1)
			throw new InspectorServer.ServiceError(1, "评分无效");
		for (Place place : places)
			if (String.valueOf(place.id).equals(p.get("uniqueID").trim())) {
				if (place.ratings.containsKey(p.get("cellPhone")))
					throw new InspectorServer.ServiceError(1, "您已经评价过");
				place.ratings.put(p.get("cellPhone"), rating);
				return "";
			}
		throw new InspectorServer.ServiceError(1, "没有该地点");
	}

	/** With getReportNum's media counts, the numbers of completed cases (state 3) of the types 1 to 3. */
	static String completed(InspectorData data) {
		int[] n = new int[4];
		synchronized (ReportFunctions.of(data).cases) {
			for (ReportFunctions.Case c : ReportFunctions.of(data).cases)
				if (c.state == 3 && c.typeId >= 1 && c.typeId <= 3)
					n[c.typeId]++;
		}
		return "<completed1>" + n[1] + "</completed1><completed2>" + n[2] + "</completed2><completed3>" + n[3] + "</completed3>";
	}

	/** Metres between two points given in microdegrees. */
	static double distance(double lat1E6, double lon1E6, double lat2E6, double lon2E6) {
		double la1 = Math.toRadians(lat1E6 / 1E6), la2 = Math.toRadians(lat2E6 / 1E6);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians((lon2E6 - lon1E6) / 1E6) / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}

	/** Within searchR metres of the point asked; asked with no point (-1), any place is near. */
	private static boolean near(Place place, Map<String, String> p) {
		if (Double.parseDouble(p.get("latitude").trim()) <= 0 || Double.parseDouble(p.get("lontitude").trim()) <= 0)
			return true;
		return distance(Double.parseDouble(p.get("latitude").trim()), Double.parseDouble(p.get("lontitude").trim()),
				place.latitude, place.longitude) <= Double.parseDouble(p.get("searchR").trim());
	}

	/** In the district, street and community asked (each -1, 0 or not sent: any). */
	private static boolean within(Place place, Map<String, String> p) {
		int[] asked = { HomeFunctions.num(p, "districtID", 0), HomeFunctions.num(p, "streetID", 0), HomeFunctions.num(p, "communityID", 0) };
		return (asked[0] <= 0 || asked[0] == place.district) && (asked[1] <= 0 || asked[1] == place.street)
				&& (asked[2] <= 0 || asked[2] == place.community);
	}

	/**
	 * The places whose type is one of typeIDs (comma separated; none: any), within searchR metres of the
	 * point (microdegrees), in the district, street and community asked and holding searchName in their
	 * name, at most maxCount of them, as publicPOIData rows. (Asked for no type and no point, the personal
	 * centre's hot points answer.)
	 */
	Object searchPublicPOI(Map<String, String> p) {
		List<String> types = java.util.Arrays.asList(p.get("typeIDs").replace(" ", "").split(","));
		String name = p.get("searchName") == null ? "" : p.get("searchName");
		int max = Integer.parseInt(p.get("maxCount").trim());
		StringBuilder sb = new StringBuilder("<rows>");
		int sent = 0;
		for (Place place : places) {
			if (!(types.contains(String.valueOf(place.subType)) || p.get("typeIDs").trim().isEmpty()) || !place.name.contains(name) || !near(place, p)
					|| !within(place, p))
				continue;
			if (max > 0 && sent++ == max)
				break;
			sb.append("<row><PID>").append(place.id).append("</PID><PN>").append(escape(place.name)).append("</PN><PT>")
					.append(place.subType).append("</PT><LAT>").append(place.latitude).append("</LAT><LON>")
					.append(place.longitude).append("</LON><ADR>").append(escape(place.address)).append("</ADR><P>")
					.append(escape(place.phone)).append("</P>").append(place.description.isEmpty() ? "" : "<SD>" + escape(place.description) + "</SD>")
					.append(place.media.isEmpty() ? "" : "<M>" + escape(place.media) + "</M>")
					.append("<GS>").append(java.util.Collections.frequency(place.ratings.values(), 1)).append("</GS><BS>")
					.append(java.util.Collections.frequency(place.ratings.values(), -1)).append("</BS><RATE>")
					.append(place.ratings.getOrDefault(p.get("cellPhone"), 0)).append("</RATE></row>");
		}
		return sb.append("</rows>").toString();
	}

	/** The numbers of places of the types 0 to 9 within searchR metres of the point: N0..N9. */
	Object getPublicPOINum(Map<String, String> p) {
		int[] n = new int[10];
		for (Place place : places)
			if (place.subType >= 0 && place.subType < 10 && near(place, p))
				n[place.subType]++;
		StringBuilder sb = new StringBuilder("<row>");
		for (int i = 0; i < n.length; i++)
			sb.append("<N").append(i).append('>').append(n[i]).append("</N").append(i).append('>');
		return sb.append("</row>").toString();
	}

	Object getContentConfig(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		if (homeItems != null)
			items(sb.append("<home>"), homeItems).append("</home>");
		return items(sb.append("<nearby>"), nearbyItems).append("</nearby>").toString();
	}

	private static StringBuilder items(StringBuilder sb, List<ContentItem> items) {
		for (ContentItem i : items)
			sb.append("<item><type>").append(escape(i.type)).append("</type><title>").append(escape(i.title))
					.append("</title><status>").append(escape(i.status)).append("</status><content>")
					.append(escape(i.content)).append("</content><createTime>")
					.append(escape(i.createTime)).append("</createTime></item>");
		return sb;
	}

	/**
	 * The places of the asked service type whose name or address holds the condition, numbered
	 * from 1; one page of those after row startID.
	 */
	Object getPublicPOIList(Map<String, String> p) {
		int subType = Integer.parseInt(p.get("subTypeID").trim());
		int startId = Integer.parseInt(p.get("startID").trim());
		String condition = p.get("condition") == null ? "" : p.get("condition");
		StringBuilder sb = new StringBuilder("<rows>");
		int row = 0, sent = 0;
		for (Place place : places) {
			if (place.subType != subType || !(place.name.contains(condition) || place.address.contains(condition)))
				continue;
			if (++row <= startId || sent == pageSize)
				continue;
			sent++;
			sb.append("<row id='").append(row).append("'><PID>").append(place.id).append("</PID><RW>").append(row)
					.append("</RW><PN>").append(escape(place.name)).append("</PN><LAT>").append(place.latitude)
					.append("</LAT><LON>").append(place.longitude).append("</LON><ADR>").append(escape(place.address))
					.append("</ADR><P>").append(escape(place.phone)).append("</P></row>");
		}
		return sb.append("</rows>").toString();
	}

	/**
	 * The patrol members that match the name part and the district, street and community (-1 or 0:
	 * any), one page of them; the description is the total.
	 */
	Object getPatrolGroup(Map<String, String> p) {
		String name = p.get("humanName") == null || "null".equals(p.get("humanName")) ? "" : p.get("humanName");
		int district = Integer.parseInt(p.get("districtID").trim()), street = Integer.parseInt(p.get("streetID").trim()),
				community = Integer.parseInt(p.get("communityID").trim());
		int pageNo = Integer.parseInt(p.get("pageNo").trim()), perPage = Integer.parseInt(p.get("pageRecCount").trim());
		List<Patrol> found = new ArrayList<Patrol>();
		for (Patrol m : patrols)
			if (m.name.contains(name) && (district <= 0 || m.district == district) && (street <= 0 || m.street == street)
					&& (community <= 0 || m.community == community))
				found.add(m);
		StringBuilder sb = new StringBuilder("<rows>");
		for (int i = (pageNo - 1) * perPage; i < found.size() && i < pageNo * perPage; i++) {
			Patrol m = found.get(i);
			sb.append("<row><USERNAME>").append(escape(m.name)).append("</USERNAME><USERID>").append(m.userId)
					.append("</USERID><CELLPHONE>").append(escape(m.cellPhone)).append("</CELLPHONE><PATROLTYPEID>1</PATROLTYPEID><LATITUDE>")
					.append(m.latitude).append("</LATITUDE><LONGITUDE>").append(m.longitude).append("</LONGITUDE><ISONLINE>")
					.append(m.online ? 1 : 0).append("</ISONLINE><HEADIMG></HEADIMG><DISTRICTNAME>").append(escape(m.districtName))
					.append("</DISTRICTNAME><STREETNAME>").append(escape(m.streetName)).append("</STREETNAME><COMMUNITYNAME>")
					.append(escape(m.communityName)).append("</COMMUNITYNAME><PAD></PAD></row>");
		}
		return new String[] { String.valueOf(found.size()), sb.append("</rows>").toString() };
	}
}
