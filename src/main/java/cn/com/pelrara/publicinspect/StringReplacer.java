/*
 * Replaces every occurrence of one substring with another by cutting the source after each match.
 */
package cn.com.pelrara.publicinspect;

public final class StringReplacer
{
    /**
     * 替换字串
     * @param rep 被替换的字符
     * @param s 替换字符串
     * @param source 原字符串
     * @return 替换后的字符串，任一参数为null时返回null
     */
    public static String replace(String rep, String s, String source)
    {
        if (source == null || rep == null || s == null)
        {
            return null;
        }

        int cur;
        StringBuffer strBuffer = new StringBuffer("");

        // Example: replacing "a" with "b" in "banana" appends "bb", "nb", "nb" and then the empty
        // rest, giving "bbnbnb"; text inserted from s is never searched again.
        while ((cur = source.indexOf(rep)) != -1)
        {
            String prev = source.substring(0, cur);
            String later = source.substring(cur + rep.length());
            source = later;
            strBuffer.append(prev + s);
        }

        strBuffer.append(source);

        return strBuffer.toString();
    }
}
