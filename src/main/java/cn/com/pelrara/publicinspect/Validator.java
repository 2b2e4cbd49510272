package cn.com.pelrara.publicinspect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证器
 */
public final class Validator
{
    /**
     * 查找正则表达式验证的方法
     *
     * @param str 验证对象
     * @param reg 正则表达式规则
     * @return true|false
     */
    public static boolean matches2(final String str, final String reg)
    {
        final Pattern p = Pattern.compile(reg);
        final Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 验证手机号
     *
     * @param mobile 验证手机号
     * @return true|false
     */
    public static boolean isPhoneNumber(final String mobile)
    {
        // Accepts 11 digits starting with 13, 15, 17 or 18, plus one optional leading 0, e.g.
        // "13812345678" or "013812345678".
        return matches2(mobile, "(^0{0,1}13[0-9]{9}$)|(^0{0,1}15[0-9]{9}$)|(^0{0,1}18[0-9]{9}$)|(^0{0,1}17[0-9]{9}$)");
    }

    public static boolean isAlphanumeric(final String str)
    {
        // An empty string fails because at least one character is required.
        return matches2(str, "^[a-zA-Z0-9_\u4e00-\u9fa5]+$"); //字母数字下划线汉字
    }
}
