/*
 * Maps the escape tokens of the upgrade SQL scripts to enum constants.
 */
package cn.com.pelrara.publicinspect;

/**
 * 升级SQL脚本中的转义记号：语句内的字面 ; , ( ) 写作这些记号，执行前由DatabaseHelper还原
 */
public enum SqlEscapeToken
{
    /** 代表 ; */
    Pelrara_6("*#pelrara_6"),
    /** 代表 , */
    Pelrara_7("*#pelrara_7"),
    /** 代表 ( */
    Pelrara_8("*#pelrara_8"),
    /** 代表 ) */
    Pelrara_9("*#pelrara_9");

    /** 记号文本 */
    private final String value;

    SqlEscapeToken(final String value)
    {
        this.value = value;
    }

    /**
     * toString gives the token text, so a constant can serve directly as the search string when
     * the tokens are replaced.
     */
    @Override
    public final String toString()
    {
        return value;
    }
}
