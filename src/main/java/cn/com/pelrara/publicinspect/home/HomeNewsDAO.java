/*
 * Serves the home news screens from two sources: a local SQLite table of news rows, and XML
 * requests sent through DataAccessFacade. Local queries and remote calls both return a Hashtable
 * keyed "bPass", "errorcode" and "result", where "result" holds a list or a string. Static state
 * ties the methods together. newsTotalCount is overwritten by the local list queries and by
 * getPublicNewsByType, which also stores a server time string in HomeNews.placeholder; getNeedTime
 * later treats that string as "now". newsCache holds per-news counts written by setNewsStat and by
 * NewsStatsUpdater on the app executor.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 首页新闻DAO层
 */
public final class HomeNewsDAO
{
	/**
	 * Log prefix, also used by NewsStatsUpdater when its cache refresh fails.
	 */
	static String TAG = "[HomeNewsDAO]";
	/**
	 * Holds whichever count was written last: the local pinned plus unpinned row count from the
	 * list queries, or the server's first errorDesc field from getPublicNewsByType. getNewsCount
	 * reads it.
	 */
	private static int newsTotalCount = 0;

	/**
	 * Cursors are read by position, so this order fixes the index of each column; for example,
	 * index 5 is goodCount, which getNewsGoodCount reads directly. Reordering these names changes
	 * which HomeNews setter receives which column.
	 */
	public static final String[] NEWS_COLUMNS =
	{ "newsid", "title", "content", "createtime", "picpath", "goodCount", "readCount", "setTop" };

	/**
	 * Reassigned from DatabaseHelper.getDatabase() at the start of every local query rather than
	 * opened once.
	 */
	private static SQLiteDatabase database;

	private static String TABLE_NAME = "toPublicNews";

	/**
	 * getMediaUrl appends the media name to this query-string fragment as is, with no encoding.
	 */
	private static String MEDIA_URL_PREFIX = "product=11&reqType=downloadMedia&mediaName=";

	/**
	 * Raw map from boxed news id to NewsStats. setNewsStat and NewsStatsUpdater both write to it,
	 * the latter from an executor thread.
	 */
	static ConcurrentHashMap newsCache = new ConcurrentHashMap();

	/**
	 * 查询本地新闻列表，置顶新闻在前
	 * 
	 * @param top
	 *            最多返回的新闻数量
	 */
	public static Hashtable queryTopNews(int top)
	{
		Cursor cursor = null;

		ArrayList result = new ArrayList();

		Hashtable htReturn = new Hashtable();

		try
		{
			database = DatabaseHelper.getDatabase();

			// Two passes share one budget, `top`: pinned rows (setTop=1) newest first, then
			// unpinned rows newest first. With top=5, 3 pinned and 10 unpinned rows, the result is
			// 3 pinned plus 2 unpinned, and newsTotalCount becomes 13.
			cursor = database.query(TABLE_NAME, NEWS_COLUMNS, "setTop=?", new String[]
			{ "1" }, null, null, "createtime desc");

			newsTotalCount = cursor.getCount();

			while (cursor.moveToNext() && top > 0)
			{
				HomeNews news = new HomeNews();
				news.setId(cursor.getInt(0));
				news.setReportTag(cursor.getString(1));
				news.setContent(cursor.getString(2));
				news.setLocalPath(cursor.getString(3));
				news.setImageName(cursor.getString(4));
				news.setPraiseCount(cursor.getInt(5));
				news.setShareCount(cursor.getInt(6));
				news.setTopFlag(cursor.getInt(7));

				result.add(news);
				top--;
			}

			// The first cursor is closed here because the variable is reassigned next; the finally
			// block only sees the second cursor.
			cursor.close();

			cursor = database.query(TABLE_NAME, NEWS_COLUMNS, "setTop=?", new String[]
			{ "0" }, null, null, "createtime desc");

			newsTotalCount += cursor.getCount();

			while (cursor.moveToNext() && top > 0)
			{
				HomeNews news = new HomeNews();
				news.setId(cursor.getInt(0));
				news.setReportTag(cursor.getString(1));
				news.setContent(cursor.getString(2));
				news.setLocalPath(cursor.getString(3));
				news.setImageName(cursor.getString(4));
				news.setPraiseCount(cursor.getInt(5));
				news.setShareCount(cursor.getInt(6));
				news.setTopFlag(cursor.getInt(7));

				result.add(news);
				top--;
			}
		}
		catch (Exception e)
		{
			LogUtil.logErrorWithException(TAG, "[getLearViews]", e);
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}

		// Reached after any caught exception as well, so success flags are reported even when the
		// result list is partial or empty.
		htReturn.put("bPass", true);
		htReturn.put("errorcode", 0);
		htReturn.put("result", result);

		return htReturn;
	}

	/**
	 * Pages over the pinned-then-unpinned sequence: the first `start` rows are skipped, then up to
	 * `top` rows are returned. With start=2, top=3, 1 pinned and 5 unpinned rows, the pinned row
	 * and the first unpinned row are skipped, and unpinned rows 2–4 are returned.
	 */
	public static Hashtable queryNewsList(int start, int top)
	{
		Cursor cursor = null;

		ArrayList result = new ArrayList();

		Hashtable htReturn = new Hashtable();

		try
		{
			database = DatabaseHelper.getDatabase();

			cursor = database.query(TABLE_NAME, NEWS_COLUMNS, "setTop=?", new String[]
			{ "1" }, null, null, "createtime desc");

			newsTotalCount = cursor.getCount();

			// Shared by both loops, so skipping carries over from the pinned rows into the
			// unpinned rows; skipped rows do not use up `top`.
			int index = 0;
			while (cursor.moveToNext() && top > 0)
			{
				if (index < start)
				{
					index++;
					continue;
				}

				HomeNews news = new HomeNews();
				news.setId(cursor.getInt(0));
				news.setReportTag(cursor.getString(1));
				news.setContent(cursor.getString(2));
				news.setLocalPath(cursor.getString(3));
				news.setImageName(cursor.getString(4));
				news.setPraiseCount(cursor.getInt(5));
				news.setShareCount(cursor.getInt(6));
				news.setTopFlag(cursor.getInt(7));

				result.add(news);
				top--;
			}

			cursor.close();

			cursor = database.query(TABLE_NAME, NEWS_COLUMNS, "setTop=?", new String[]
			{ "0" }, null, null, "createtime desc");

			newsTotalCount += cursor.getCount();

			while (cursor.moveToNext() && top > 0)
			{
				if (index < start)
				{
					index++;
					continue;
				}

				HomeNews news = new HomeNews();
				news.setId(cursor.getInt(0));
				news.setReportTag(cursor.getString(1));
				news.setContent(cursor.getString(2));
				news.setLocalPath(cursor.getString(3));
				news.setImageName(cursor.getString(4));
				news.setPraiseCount(cursor.getInt(5));
				news.setShareCount(cursor.getInt(6));
				news.setTopFlag(cursor.getInt(7));

				result.add(news);
				top--;
			}
		}
		catch (Exception e)
		{
			LogUtil.logErrorWithException(TAG, "[getLearViews]", e);
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}

		htReturn.put("bPass", true);
		htReturn.put("errorcode", 0);
		htReturn.put("result", result);

		return htReturn;
	}

	/**
	 * Returns true unconditionally; nothing is checked.
	 */
	public static boolean isAvailable()
	{

		return true;
	}

	/**
	 * Returns true only when a row with this id exists and the update ran without an exception. A
	 * missing row or any failure returns false after logging.
	 */
	public static boolean updateNews(int newsId, String colName, String value)
	{
		Cursor cursor = null;
		try
		{
			database = DatabaseHelper.getDatabase();

			cursor = database.query(TABLE_NAME, NEWS_COLUMNS, "newsid=?", new String[]
			{ "" + newsId }, null, null, "newsid");

			if (null != cursor)
			{
				if (cursor.moveToNext())
				{
					String sql;
					// For the three integer columns, the value is formatted into the SQL through
					// NumberParser.parseInt with fallback 0. The column name is always formatted
					// into the SQL directly, so colName must be a real column of the table.
					if (colName.equals("goodCount") || colName.equals("readCount") || colName.equals("setTop"))
					{
						sql = String.format("update %s set %s=%d where newsid=%d", TABLE_NAME, colName, NumberParser.parseInt(
								value, 0), newsId);
						database.execSQL(sql);
					}
					else
					{
						// 文本值通过参数绑定写入
						sql = String.format("update %s set %s=? where newsid=%d", TABLE_NAME, colName, newsId);
						database.execSQL(sql, new Object[]
						{ value });
					}
					// The finally block still closes the cursor after this return.
					return true;
				}
			}
		}
		catch (Exception ex)
		{
			LogUtil.logErrorWithException(TAG, "[updateNews]", ex);
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * 获取第一页公示新闻
	 * 
	 * @param pageRecCount
	 *            每页信息数量
	 */
	public static Hashtable getPublicNews(int pageRecCount, int mainTypeID, int subTypeID)
	{
		// Passing childType -1 matches neither special case in getPublicNewsByType, so the generic
		// getPublicNews request is sent.
		return getPublicNewsByType(1, pageRecCount, mainTypeID, subTypeID, -1);
	}

	/**
	 * 根据页码获取公示新闻
	 * 
	 * @param page
	 * @param pageRecCount
	 * @param mainTypeID
	 * @param subTypeID
	 * @param childType
	 *            子类型，1为新闻，2为银行产品
	 * @return
	 */
	public static Hashtable getPublicNewsByType(int page, int pageRecCount, int mainTypeID, int subTypeID, int childType)
	{
		StringBuilder sb = new StringBuilder();

		InfoPersonalRepository db = new InfoPersonalRepository();
		UserInfo userInfo = db.loadUserInfo();

		// The phone number replaces "all" only when the user's bank-manager flag is nonzero and
		// differs from subTypeID. For example, flag 3 with subTypeID 5 sends the phone, while flag
		// 3 with subTypeID 3 sends "all". The value is used only in the childType 1 branch.
		String cellPhone = "all";
		if (subTypeID != userInfo.getBankManagerFlag() && userInfo.getBankManagerFlag() != 0)
		{
			cellPhone = userInfo.getCellPhone();
		}

		if (mainTypeID == NewsCategory.PUBLIC_SERVICE && childType == 1) // 带手机号查询新闻
		{
			sb.append("<?xml version='1.0' encoding='gb2312'?>");
			sb.append("<request><product name='11'/><function name='getPublicNews'/><params>");
			sb.append("<pageNo>").append(page).append("</pageNo>");
			sb.append("<pageRecCount>").append(pageRecCount).append("</pageRecCount>");
			sb.append("<mainTypeID>").append(mainTypeID).append("</mainTypeID>");
			sb.append("<subTypeID>").append(subTypeID).append("</subTypeID>");
			sb.append("<childTypeID>").append(childType).append("</childTypeID>");
			sb.append("<cellPhone>").append(escapeXml(cellPhone)).append("</cellPhone>");
			sb.append("</params></request>");
		}
		else if (mainTypeID == NewsCategory.PUBLIC_SERVICE && childType == 2) // 银行产品
		{
			sb.append("<?xml version='1.0' encoding='gb2312'?>");
			sb.append("<request><product name='11'/><function name='getPublicBankProduct'/><params>");
			sb.append("<pageNo>").append(page).append("</pageNo>");
			sb.append("<pageRecCount>").append(pageRecCount).append("</pageRecCount>");
			sb.append("<bankID>").append(subTypeID).append("</bankID>");
			sb.append("</params></request>");
		}
		else
		// 其他
		{

			sb.append("<?xml version='1.0' encoding='gb2312'?>");
			sb.append("<request><product name='11'/><function name='getPublicNews'/><params>");
			sb.append("<pageNo>").append(page).append("</pageNo>");
			sb.append("<pageRecCount>").append(pageRecCount).append("</pageRecCount>");
			sb.append("<mainTypeID>").append(mainTypeID).append("</mainTypeID>");
			sb.append("<subTypeID>").append(subTypeID).append("</subTypeID>");
			sb.append("<childTypeID>").append(childType).append("</childTypeID>");
			sb.append("</params></request>");

		}

		CommonResult r = DataAccessFacade.getInstance().request(sb.toString());

		Hashtable htReturn = new Hashtable();

		ArrayList lResult = new ArrayList();
		if (r.getErrorCode() == 0)
		{
			@SuppressWarnings("rawtypes")
			ArrayList rows = (ArrayList) r.getBoList("HomeNewsBO");

			String errorDesc = r.getErrorDesc();

			// On success, errorDesc is read as "count,time". For example, "25,<time>" sets
			// newsTotalCount to 25 and HomeNews.placeholder to the time string. Any other number
			// of comma-separated fields leaves both unchanged.
			String[] desc = errorDesc.split(",");

			if (null != desc && desc.length == 2)
			{
				newsTotalCount = NumberParser.parseInt(desc[0], 0);
				HomeNews.placeholder = desc[1];
			}

			htReturn.put("bPass", true);
			htReturn.put("errorcode", 0);

			// The null list is replaced so callers can always cast "result" to a list.
			if (null == rows)
			{
				rows = new ArrayList();
			}

			htReturn.put("result", rows);

		}
		else if (r.getErrorCode() == -999)
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", -999);
			htReturn.put("result", lResult);
		}
		else
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", r.getErrorCode());
			htReturn.put("result", lResult);
		}
		return htReturn;
	}

	/**
	 * 获取社区信息
	 * 
	 * @param mainTypeID
	 * @param subTypeID
	 * @return
	 */
	public static Hashtable getCommunityInfo(int mainTypeID, int subTypeID)
	{
		// Same request-and-wrap pattern as getPublicNewsByType; rows are read under the
		// "HomeNewsBO" key, with no change to the count or placeholder.
		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='getCommunityInfo'/><params>");
		sb.append("<mainTypeID>").append(mainTypeID).append("</mainTypeID>");
		sb.append("<subTypeID>").append(subTypeID).append("</subTypeID>");
		sb.append("</params></request>");

		CommonResult r = DataAccessFacade.getInstance().request(sb.toString());

		Hashtable htReturn = new Hashtable();

		ArrayList lResult = new ArrayList();
		if (r.getErrorCode() == 0)
		{
			@SuppressWarnings("rawtypes")
			ArrayList rows = (ArrayList) r.getBoList("HomeNewsBO");

			htReturn.put("bPass", true);
			htReturn.put("errorcode", 0);

			if (null == rows)
				rows = new ArrayList();

			htReturn.put("result", rows);

		}
		else if (r.getErrorCode() == -999)
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", -999);
			htReturn.put("result", lResult);
		}
		else
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", r.getErrorCode());
			htReturn.put("result", lResult);
		}
		return htReturn;
	}

	/**
	 * 获取银行信息
	 * 
	 * @param subTypeID
	 * @return
	 */
	public static Hashtable getBankInfo(int subTypeID)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='getBankInfo'/><params>");
		sb.append("<subTypeID>").append(subTypeID).append("</subTypeID>");
		sb.append("</params></request>");

		CommonResult r = DataAccessFacade.getInstance().request(sb.toString());

		Hashtable htReturn = new Hashtable();

		ArrayList lResult = new ArrayList();
		if (r.getErrorCode() == 0)
		{
			// This call reads its rows under the "getBankInfo" key, not "HomeNewsBO".
			@SuppressWarnings("rawtypes")
			ArrayList rows = (ArrayList) r.getBoList("getBankInfo");

			htReturn.put("bPass", true);
			htReturn.put("errorcode", 0);

			if (null == rows)
				rows = new ArrayList();

			htReturn.put("result", rows);

		}
		else if (r.getErrorCode() == -999)
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", -999);
			htReturn.put("result", lResult);
		}
		else
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", r.getErrorCode());
			htReturn.put("result", lResult);
		}
		return htReturn;
	}

	/**
	 * 提交新闻申请
	 * 
	 * @param newsID
	 * @param personName
	 * @param cellPhone
	 * @param dateTime
	 * @return
	 */
	public static Hashtable applyPublicNews(int newsID, String personName, String cellPhone, String dateTime)
	{
		// The text fields are XML-escaped before being embedded. "result" is always the empty
		// string, so callers rely only on bPass and errorcode.
		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='applyPublicNews'/><params>");
		sb.append("<newsID>").append(newsID).append("</newsID>");
		sb.append("<personName>").append(escapeXml(personName)).append("</personName>");
		sb.append("<cellPhone>").append(escapeXml(cellPhone)).append("</cellPhone>");
		sb.append("<createTime>").append(escapeXml(dateTime)).append("</createTime>");
		sb.append("</params></request>");

		CommonResult r = DataAccessFacade.getInstance().request(sb.toString());

		Hashtable htReturn = new Hashtable();

		if (r.getErrorCode() == 0)
		{

			htReturn.put("bPass", true);
			htReturn.put("errorcode", 0);
			htReturn.put("result", "");

		}
		else if (r.getErrorCode() == -999)
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", -999);
			htReturn.put("result", "");
		}

		else
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", r.getErrorCode());
			htReturn.put("result", "");
		}
		return htReturn;
	}

	/**
	 * 查看新闻申请的受理状态
	 * 
	 * @param newsID
	 * @param personName
	 * @param cellPhone
	 * @return
	 */
	public static Hashtable getPublicNewsApplyState(int newsID, String personName, String cellPhone)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='getPublicNewsApplyState'/><params>");
		sb.append("<newsID>").append(newsID).append("</newsID>");
		sb.append("<personName>").append(escapeXml(personName)).append("</personName>");
		sb.append("<cellPhone>").append(escapeXml(cellPhone)).append("</cellPhone>");
		sb.append("</params></request>");

		CommonResult r = DataAccessFacade.getInstance().request(sb.toString());

		Hashtable htReturn = new Hashtable();

		// In every branch, "result" carries the server's errorDesc, which holds the state text on
		// success and the reason otherwise.
		if (r.getErrorCode() == 0)
		{

			htReturn.put("bPass", true);
			htReturn.put("errorcode", 0);
			htReturn.put("result", r.getErrorDesc());

		}
		else if (r.getErrorCode() == -999)
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", -999);
			htReturn.put("result", r.getErrorDesc());
		}

		else
		{
			htReturn.put("bPass", false);
			htReturn.put("errorcode", r.getErrorCode());
			htReturn.put("result", r.getErrorDesc());
		}
		return htReturn;
	}

	/**
	 * 新闻动作
	 * 
	 * @param newsID
	 * @param action
	 * @param command
	 * @return
	 */
	public static String newsAction(int newsID, int action, String command)
	{
		// Delegates with empty content.
		return newsAction(newsID, action, command, "");
	}

	/**
	 * 新闻动作
	 * 
	 * @param newsID
	 * @param action
	 * @param command
	 * @param content
	 * @return
	 */
	public static String newsAction(int newsID, int action, String command, String content)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='newsAction'/><params>");
		sb.append("<newsID>").append(newsID).append("</newsID>");
		sb.append("<actionType>").append(action).append("</actionType>");
		sb.append("<content>").append(escapeXml(content)).append("</content>");
		sb.append("<human>").append(escapeXml(command)).append("</human>");
		sb.append("</params></request>");

		// Server codes map to return values: 0 returns the result string, -3 returns "already" and
		// -10 returns "empty". A null response or any other code is logged and returns null, so
		// callers must check for null separately from the two marker strings.
		CommonResult r = DataAccessFacade.getInstance().request(sb.toString());

		if (null != r && r.getErrorCode() == 0)
		{
			return r.getResultStr();
		}
		else if (null != r && r.getErrorCode() == -3)
		{
			return "already";
		}
		else if (null != r && r.getErrorCode() == -10)
		{
			return "empty";
		}
		else
		{
			LogUtil.logError(TAG, "setNewsInfoByService失败:" + r);
			return null;
		}

	}

	/**
	 * 获取多媒体文件路径
	 * 
	 * @param mediaName
	 * @return
	 */
	public static String getMediaUrl(String mediaName)
	{
		return MEDIA_URL_PREFIX + mediaName;
	}

	public static int getNewsCount()
	{
		// Reflects whichever of queryTopNews, queryNewsList or getPublicNewsByType ran last.
		return newsTotalCount;
	}

	/**
	 * Reads column index 5 (goodCount). Returns 0 when the row is missing or the query throws,
	 * which callers cannot tell apart from a real zero.
	 */
	public static int getNewsGoodCount(int newsId)
	{
		Cursor cursor = null;

		try
		{
			database = DatabaseHelper.getDatabase();

			cursor = database.query(TABLE_NAME, NEWS_COLUMNS, "newsid=?", new String[]
			{ "" + newsId }, null, null, "newsid");

			if (cursor.moveToNext())
			{
				return cursor.getInt(5);
			}
		}
		catch (Exception e)
		{
			LogUtil.logErrorWithException(TAG, "[getNewsGoodCount]", e);
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * First records the like in the "newsSP" preferences under the decimal id, the same key
	 * isNewsLiked reads, and commits synchronously. It then reads the local count and writes back
	 * count plus one; if the row is missing, only the flag is stored.
	 */
	public static void addGoodCount(int news)
	{
		SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences("newsSP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(String.format("%d", news), true);
		editor.commit();

		int goodCount = getNewsGoodCount(news);
		updateNews(news, "goodCount", "" + (goodCount + 1));
	}

	public static boolean isNewsLiked(int news)
	{
		SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences("newsSP", Context.MODE_PRIVATE);
		boolean isLiked = sp.getBoolean("" + news, false);

		return isLiked;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" by hand and compares it with the time in HomeNews.placeholder.
	 * Only times on the same calendar day get a relative label; any other time, or any parse
	 * failure, returns the input unchanged.
	 */
	public static String getNeedTime(String time)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		int curYeas, curMonth, curDay, curHour, curMin, curSecond;
		int createYeas, createMonth, createDay, createHour, createMin, createSecond;
		try
		{
			// 格式: yyyy-MM-dd HH:mm:ss
			String rest = time;
			int d1 = rest.indexOf("-");
			createYeas = NumberParser.parseInt(rest.substring(0, d1), 0);
			rest = rest.substring(d1 + 1);

			d1 = rest.indexOf("-");
			createMonth = NumberParser.parseInt(rest.substring(0, d1), 0);
			rest = rest.substring(d1 + 1);

			d1 = rest.indexOf(" ");
			createDay = NumberParser.parseInt(rest.substring(0, d1), 0);
			rest = rest.substring(d1 + 1);

			// A missing separator makes indexOf return -1, so substring throws and the catch
			// returns the original text.
			d1 = rest.indexOf(":");
			createHour = NumberParser.parseInt(rest.substring(0, d1), 0);
			rest = rest.substring(d1 + 1);

			d1 = rest.indexOf(":");
			createMin = NumberParser.parseInt(rest.substring(0, d1), 0);
			rest = rest.substring(d1 + 1);

			createSecond = NumberParser.parseInt(rest, 0);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			// The reference string is parsed in the device's default zone, while its fields are
			// read below from a GMT+8 calendar. If the parse yields null, the calendar keeps the
			// current device time.
			Date curDate = format.parse(HomeNews.placeholder);

			if (null != curDate)
			{
				calendar.setTime(curDate);
			}

			curYeas = calendar.get(Calendar.YEAR);
			curMonth = calendar.get(Calendar.MONTH) + 1;
			curDay = calendar.get(Calendar.DAY_OF_MONTH);
			curHour = calendar.get(Calendar.HOUR_OF_DAY);
			curMin = calendar.get(Calendar.MINUTE);
			curSecond = calendar.get(Calendar.SECOND);

			// The label comes from the first field that differs, not the total gap. Created at
			// 09:50 with reference 10:10 gives "1个小时前"; at 10:05:30 with reference 10:05:45 gives
			// "15秒前"; a gap of 10 seconds or less gives "刚刚".
			if (createYeas == curYeas && createMonth == curMonth && createDay == curDay)
			{
				if (createHour != curHour)
				{
					return curHour - createHour + "个小时前";
				}
				else if (createMin != curMin)
				{
					return curMin - createMin + "分钟前";
				}
				else if (createSecond != curSecond)
				{
					if (curSecond - createSecond > 10)
						return curSecond - createSecond + "秒前";
					else
						return "刚刚";
				}
				else
				{
					return "刚刚";
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.logErrorWithException(TAG, "getNeedTime", e);
			e.printStackTrace();

			return time;
		}

		return time;
	}

	/**
	 * The updater is passed to the app executor as a Runnable, so its run() executes on a pool
	 * thread and the Thread itself is never started.
	 */
	public static void refreshNewsStatsAsync(List newsList)
	{
		NewsStatsUpdater updater = new NewsStatsUpdater(" update news scan and zan times", newsList);
		PublicInspectApp.getInstance().getExecutorService().execute(updater);
	}

	/**
	 * Ids of 0 or below are ignored. Type 0 sets goodCount and type 1 sets readCount; any other
	 * type stores the entry unchanged, creating an empty one if absent.
	 */
	public static void setNewsStat(int newsID, int type, int count)
	{
		if (newsID > 0)
		{
			NewsStats stats = (NewsStats) newsCache.get(newsID);
			if (null == stats)
			{
				stats = new NewsStats();
			}

			if (type == 0)
				stats.goodCount = count;
			else if (type == 1)
				stats.readCount = count;

			newsCache.put(newsID, stats);
		}
	}

	/**
	 * Returns the live shared map, not a copy.
	 */
	public static ConcurrentHashMap getNewsCache()
	{
		return newsCache;
	}

	/**
	 * Replaces the five XML predefined characters, for example "A&B<1>" becomes
	 * "A&amp;B&lt;1&gt;". Null returns null, which StringBuilder.append writes into the request as
	 * the text "null".
	 */
	private static String escapeXml(String text)
	{
		if (null == text)
		{
			return null;
		}

		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

}
