/*
 * Holds three constant int arrays of attribute ids as shared static fields; final fixes only the
 * references, so array contents remain writable.
 */
package cn.com.pelrara.publicinspect;

/**
 * 主题属性id数组
 */
public final class AttrIds {
    public static final int[] androidAttrs = new int[] { 16842828 };
    public static final int[] themeAttrsGroup = new int[] { 2130771968, 2130771969, 2130771970, 2130771971 };
    public static final int[] themeAttrsExtra = new int[] { 2130771972, 2130771973, 2130771974 };
}
