/*
 * SimpleDateFormat patterns whose toString returns the raw pattern, so a constant can be passed
 * wherever a pattern string is expected; for example, DATA_FORMAT_YMD_EN gives yyyy-MM-dd.
 */
package cn.com.pelrara.publicinspect;

/**
 * 日期格式定义（SimpleDateFormat的格式串）
 */
public enum DateFormats
{
    /**
     * 年-月-日
     */
    DATA_FORMAT_YMD_EN("yyyy-MM-dd"),
    /**
     * 年-月-日 时:分
     */
    DATA_FORMAT_YMDHM_EN("yyyy-MM-dd HH:mm"),
    /**
     * 年-月-日 时:分:秒
     */
    DATA_FORMAT_YMDHMS_EN("yyyy-MM-dd HH:mm:ss"),
    /**
     * 年月日（中文）
     */
    DATA_FORMAT_YMD_CH("yyyy年MM月dd日");

    /**
     * 格式串
     */
    private final String value;

    DateFormats(final String value)
    {
        this.value = value;
    }

    /**
     * 获取格式串
     *
     * @return 格式串
     */
    @Override
    public final String toString()
    {
        return value;
    }
}
