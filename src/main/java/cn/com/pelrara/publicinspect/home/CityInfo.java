/*
 * Serializable city record passed between the chooser, broadcasts and AppConfig. Equality and hash
 * depend on code alone, so two records with the same code count as one city whatever their names.
 * getCityCode picks which code to expose from type, and initial caches the first pinyin letter
 * used for sorting.
 */
package cn.com.pelrara.publicinspect.home;

import java.io.Serializable;

public final class CityInfo
    implements Serializable
{

    public CityInfo(String code, String name)
    {
        // Optional fields start as empty strings rather than null, so their getters return "" on a
        // fresh record.
        alternateCode = "";
        type = "";
        cityCode = "";
        shortName = "";
        selected = false;
        chosen = false;
        pinyin = "";
        initial = 0;
        this.code = code;
        this.name = name;
    }

    public CityInfo()
    {
        // Here code and name stay null; equals and hashCode both handle a null code.
        alternateCode = "";
        type = "";
        cityCode = "";
        shortName = "";
        selected = false;
        chosen = false;
        pinyin = "";
        initial = 0;
    }

    public final String getCode()
    {
        return code;
    }

    public final void setCode(String code)
    {
        this.code = code;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getAlternateCode()
    {
        return alternateCode;
    }

    public final void setAlternateCode(String alternatecode)
    {
        alternateCode = alternatecode;
    }

    public final String getType()
    {
        return type;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    /**
     * A type of "3" switches to alternateCode: type "3" with alternateCode "X" returns "X", while
     * any other or null type returns code.
     */
    public final String getCityCode()
    {
        return type != null && type.equals("3") ? alternateCode : code;
    }

    public final String getShortName()
    {
        return shortName;
    }

    public final void setShortName(String shortName)
    {
        this.shortName = shortName;
    }

    /**
     * Zero means the initial has not been computed yet; CityComparator fills it in on first use.
     */
    public final char getInitial()
    {
        return initial;
    }

    public final void setInitial(char initial)
    {
        this.initial = initial;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setSelected(boolean boll)
    {
        selected = boll;
    }

    public final void markChosen()
    {
        chosen = true;
    }

    @Override
    public final int hashCode()
    {
        int result;
        if(code == null)
            result = 0;
        else
            result = code.hashCode();
        // A null code hashes to 31, otherwise code.hashCode() plus 31. This stays consistent with
        // equals, which compares only code.
        result += 31;
        return result;
    }

    /**
     * Must stay in step with hashCode, since both depend only on code; name and every other field
     * are ignored.
     */
    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if(this != obj)
        {
            if(obj == null)
            {
                flag = false;
            } else
            if(getClass() != obj.getClass())
            {
                flag = false;
            } else
            {
                CityInfo other = (CityInfo)obj;
                if(code == null)
                {
                    if(other.code != null)
                        flag = false;
                } else
                if(!code.equals(other.code))
                {
                    flag = false;
                }
            }
        }
        return flag;
    }

    private String code;
    String name;
    private String alternateCode;
    private String type;
    private String cityCode;
    private String shortName;
    boolean selected;
    boolean chosen;
    private String pinyin;
    private char initial;
}
