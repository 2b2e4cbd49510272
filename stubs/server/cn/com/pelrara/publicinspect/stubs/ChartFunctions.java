package cn.com.pelrara.publicinspect.stubs;

import java.util.Calendar;
import java.util.Map;

/**
 * The Inspector stand-in's monthly statistics of the cases it holds ({@link ReportFunctions}), for
 * the statistics and the yearly charts. Asked with a typeID (0: every type), getReportNum answers,
 * after its other counts, one {@code <chart>} a month of this year (month 0: the whole year) with
 * the cases of that type reported (num) and replied to (replyNum), and as its description the cases
 * of each type a month: {@code <year>/0,1,...,12#<types>;<replied>;<reported>,...}, the types, and
 * their counts, ':' separated.
 */
public class ChartFunctions {

	static void register(InspectorData data) {
		InspectorServer.Function reportNum = data.server.functions.get("getReportNum");
		data.server.functions.put("getReportNum", p -> p.containsKey("typeID") ? monthly(data, p, reportNum.apply(p)) : reportNum.apply(p));
	}

	static Object monthly(InspectorData data, Map<String, String> p, Object counts) {
		int type = Integer.parseInt(p.get("typeID").trim());
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// per month (0: the year) and type (0: the asked ones): reported, replied
		int[][][] n = new int[13][4][2];
		synchronized (ReportFunctions.of(data).cases) {
			for (ReportFunctions.Case c : ReportFunctions.of(data).cases) {
				if ((type != 0 && c.typeId != type) || c.typeId < 1 || c.typeId > 3 || c.createTime == null || !c.createTime.startsWith(year))
					continue;
				int month = Integer.parseInt(c.createTime.substring(5, 7));
				for (int m : new int[] { 0, month })
					for (int t : new int[] { 0, c.typeId }) {
						n[m][t][0]++;
						n[m][t][1] += c.reply == null ? 0 : 1;
					}
			}
		}
		StringBuilder rows = new StringBuilder(counts.toString());
		StringBuilder months = new StringBuilder(), groups = new StringBuilder();
		String types = type == 0 ? "1:2:3" : String.valueOf(type);
		for (int m = 0; m <= 12; m++) {
			rows.append("<chart><month>").append(m).append("</month><num>").append(n[m][0][0]).append("</num><replyNum>")
					.append(n[m][0][1]).append("</replyNum><typeID>").append(type).append("</typeID></chart>");
			months.append(m == 0 ? "" : ",").append(m);
			groups.append(m == 0 ? "" : ",").append(types).append(';').append(join(n[m], types, 1)).append(';').append(join(n[m], types, 0));
		}
		return new String[] { year + "/" + months + "#" + groups, rows.toString() };
	}

	private static String join(int[][] counts, String types, int which) {
		StringBuilder sb = new StringBuilder();
		for (String t : types.split(":"))
			sb.append(sb.length() == 0 ? "" : ":").append(counts[Integer.parseInt(t)][which]);
		return sb.toString();
	}
}
