/*
 * Lists the states a map radar can be in: waiting, locating, scanning, success, and several
 * failure or busy outcomes.
 */
package cn.com.pelrara.publicinspect.radar;

/**
 * 雷达状态枚举
 */
enum MapRadarStatus {
	MAP_RADAR_STATU_WAITING,
	MAP_RADAR_STATU_LOCATING,
	MAP_RADAR_STATU_SCANNING,
	MAP_RADAR_STATU_SUCCESS,
	MAP_RADAR_STATU_LOCATE_ERROR,
	MAP_RADAR_STATU_NET_FAIL,
	MAP_RADAR_STATU_SEARCH_FAIL,
	MAP_RADAR_STATU_FAST_CLICK,
	MAP_RADAR_STATU_OPENING_MAP,
	MAP_RADAR_STATU_NO_DATA;
}
