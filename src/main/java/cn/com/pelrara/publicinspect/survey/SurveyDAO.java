/*
 * Builds a querySurveyList XML request by hand, sends it through DataAccessFacade and returns the
 * Survey list from the reply, never null.
 */
package cn.com.pelrara.publicinspect.survey;

import java.util.ArrayList;
import java.util.List;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;

/**
 * 调查数据访问：向服务端查询调查列表。
 */
public final class SurveyDAO
{
	private static final String TAG = "[SurveyDAO]";

	private SurveyDAO()
	{
	}

	/**
	 * 查询调查列表
	 * 
	 * @param human 用户编码
	 * @param title 标题过滤，空串为全部
	 * @param cityCode 城市编码
	 * @param beginTime 开始时间，空串为不限
	 * @param endTime 结束时间，空串为不限
	 * @param orderBy 排序，如 " createTime desc"
	 * @param pageNo 页码，从1开始
	 * @param pageRecCount 每页条数
	 * @param extendIn 扩展参数
	 * @return Survey 列表，失败时为空列表
	 */
	public static List querySurveyList(String human, String title, int cityCode, String beginTime,
			String endTime, String orderBy, int pageNo, int pageRecCount, String extendIn)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='querySurveyList'/><params>");
		// String values go through escapeXml, while int values are appended as plain decimal text.
		sb.append("<human>").append(escapeXml(human)).append("</human>");
		sb.append("<title>").append(escapeXml(title)).append("</title>");
		sb.append("<cityCode>").append(cityCode).append("</cityCode>");
		sb.append("<beginTime>").append(escapeXml(beginTime)).append("</beginTime>");
		sb.append("<endTime>").append(escapeXml(endTime)).append("</endTime>");
		sb.append("<orderBy>").append(escapeXml(orderBy)).append("</orderBy>");
		sb.append("<pageNo>").append(pageNo).append("</pageNo>");
		sb.append("<pageRecCount>").append(pageRecCount).append("</pageRecCount>");
		sb.append("<extendIn>").append(escapeXml(extendIn)).append("</extendIn>");
		sb.append("</params></request>");

		CommonResult cr = DataAccessFacade.getInstance().request(sb.toString());
		List list = null;
		// Only a non-null result with error code 0 counts as success; anything else is logged.
		if (null != cr && cr.getErrorCode() == 0)
		{
			list = cr.getBoList("querySurveyList");
		}
		else
		{
			LogUtil.logError(TAG, "querySurveyList 获取失败:" + cr);
		}
		// A success that has no list under that key also ends as an empty list.
		return list == null ? new ArrayList() : list;
	}

	/** 转义 XML 特殊字符 */
	private static String escapeXml(String text)
	{
		// Null becomes the empty string, so the element is sent empty.
		if (text == null)
		{
			return "";
		}
		// The ampersand is replaced first; otherwise the & of each later entity would be escaped
		// again, e.g. "a<b" would become "a&amp;lt;b" instead of "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
}
