/*
 * Three map states whose ordinals index the case table in SearchModeSwitchMap.
 */
package cn.com.pelrara.publicinspect.generalsearch;

/**
 * 地图状态
 *
 */
public enum MapStatus
{
	AUTO, SEARCH, SEARCH_RES;
}
