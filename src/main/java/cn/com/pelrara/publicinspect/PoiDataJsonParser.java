/*
 * Converts a JSON response into InspectOverlayItem objects. It reads the first object of the
 * ResultSet array, walks its row array, and maps each row's single-element field arrays onto a new
 * item. An empty ResultSet or row array yields null, while any JSON error yields an empty list.
 */
package cn.com.pelrara.publicinspect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 巡查覆盖物（POI数据）以 JSON 格式解析器
 */
public final class PoiDataJsonParser implements DataParser {
	
	@Override
	public final List parse(String data) {
		JSONTokener jsonParser = new JSONTokener(data);
		List result = new ArrayList();

		try {
			Object value = jsonParser.nextValue();
			// A top-level array or scalar is turned into a JSONException so it takes the same
			// empty-list path as malformed input.
			if (!(value instanceof JSONObject)) {
				throw new JSONException("返回数据不是JSON对象");
			}
			JSONObject jsonObj = (JSONObject) value;
			JSONArray resultSetJsonArray = jsonObj.getJSONArray("ResultSet");
			
			if (resultSetJsonArray == null || resultSetJsonArray.length() <= 0) {
				LogUtil.warn("[POIDataJsonParser]", "获取的ResultSet 为空");
				result = null;
			} else {
				// Only the first ResultSet entry is read, and any further entries are ignored.
				JSONArray rowJsonArray = resultSetJsonArray.getJSONObject(0).getJSONArray("row");
				if (rowJsonArray == null || rowJsonArray.length() <= 0) {
					LogUtil.warn("[POIDataJsonParser]", "获取的ResultSet 为空");
					result = null;
				} else {
					for (int index = 0; index < rowJsonArray.length(); index++) {
						JSONObject poiInfo = rowJsonArray.getJSONObject(index);
						System.out.println("-------------------开始构建自己的BO-----------------------");
						InspectOverlayItem poi = new InspectOverlayItem();
						
						// Each field is the first element of the array under its key. org.json
						// throws JSONException when the key or the element is missing, which ends
						// the whole parse.
						poi.setName(poiInfo.getJSONArray("PID").getString(0));
						poi.setDescription(poiInfo.getJSONArray("ADR").getString(0));
						poi.setIndex(poiInfo.getJSONArray("PT").getInt(0));
						// LAT is stored through setLongitude and LON through setAltitude.
						poi.setLongitude(poiInfo.getJSONArray("LAT").getDouble(0));
						poi.setAltitude(poiInfo.getJSONArray("LON").getDouble(0));
						poi.setCreateTime(poiInfo.getJSONArray("SD").getString(0));
						poi.setImageUrl(poiInfo.getJSONArray("BT").getString(0));
						poi.setDetail(poiInfo.getJSONArray("P").getString(0));
						poi.setStatus(poiInfo.getJSONArray("M").getString(0));
						
						// 状态非空时构建多媒体列表
						if(poi.getStatus() != null){
							// The media list is built from the status set just above, before the
							// update time and photo are set.
							poi.buildMediaList();
						}
						poi.setUpdateTime(poiInfo.getJSONArray("LUT").getString(0));
						poi.setPhoto(poiInfo.getJSONArray("DD").getString(0));
						
									
						result.add(poi);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.error("[POIDataJsonParser]", "解析POI信息失败:  " + e.getMessage());
			// Items added before the failing row are discarded, so a partial list is never
			// returned.
			result.clear();
		}
		return result;
	}
}
