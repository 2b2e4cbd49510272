/*
 * Search page type values 0, 1 and 2, declared without final so they can be reassigned.
 */
package cn.com.pelrara.publicinspect.generalsearch;

/**
 *
 * 搜索页常量
 */
public final class SearchConstants {

    public static int TYPE_FIRST=0;
    public static int TYPE_SECOND=1;
    public static int TYPE_THIRD=2;

}
