/*
 * Three display styles for the nearby-event search screen.
 */
package cn.com.pelrara.publicinspect.generalsearch;

/**
 * 周边事件搜索样式
 *
 *
 */
public enum SearchMode {
    AUTO,
    SEARCH,
    SEARCH_RES
}
