/*
 * Reads a JSON response of POI counts and returns the N0, N1, N2 and N3 values of its single row
 * as four strings, in that order. An empty ResultSet or row array gives null, and a JSON error
 * gives an empty list.
 */
package cn.com.pelrara.publicinspect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 巡查覆盖物（POI数量）以 JSON 格式解析器
 */
public final class PoiNumsJsonParser implements DataParser {
	
	@Override
	public final List parse(String data) 
	{
		JSONTokener jsonParser = new JSONTokener(data);		
		List result = new ArrayList();
		try 
		{			
			// A top-level value that is not an object fails this cast with ClassCastException. The
			// JSONException handler does not catch that, so it propagates to the caller.
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();	
			
			JSONArray resultSetJsonArray = jsonObj.getJSONArray("ResultSet");
			if (resultSetJsonArray == null || resultSetJsonArray.length() <= 0)
			{
				LogUtil.warn("[POINumsJsonParser]", "获取的ResultSet 为空");
				result = null;				
			}
			else
			{
				JSONArray rowJsonArray = resultSetJsonArray.getJSONObject(0).getJSONArray("row");
				if (rowJsonArray == null || rowJsonArray.length() <= 0)
				{
					LogUtil.warn("[POINumsJsonParser]", "获取的ResultSet 为空");
					result = null;
				}
				else
				{
					// 只处理仅有一行的结果
					if (rowJsonArray.length() == 1) 
					{
						// Two or more rows add nothing here, so the caller gets an empty list
						// rather than null.
						JSONObject poiInfo = rowJsonArray.getJSONObject(0);
						result.add(poiInfo.getJSONArray("N0").getString(0));
						result.add(poiInfo.getJSONArray("N1").getString(0));
						result.add(poiInfo.getJSONArray("N2").getString(0));
						result.add(poiInfo.getJSONArray("N3").getString(0));
					}
				}
			}
		} 
		catch (JSONException e) 
		{
			LogUtil.error("[POINumsJsonParser]", "解析POI数量信息失败:  " + e.getMessage());			
			// Any strings added before the failure are dropped.
			result.clear();
		}
		return result;
	}
}
