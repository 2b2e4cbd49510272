/*
 * Serializable holder for one user's profile, account and area data. It is filled from preferences
 * or forms and read when requests are built and the profile is saved. Most string fields default
 * to the empty string and the counters to 0, so a fresh instance can be stored or sent as is.
 * headImagePath and password, however, start as null.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public final class UserInfo implements Serializable
{
    /**
     * Area and status IDs default to 0. InfoPersonalRepository stores them as decimal strings and
     * restores them by position.
     */
    private int gegeQunId; //网格群
    private int identifyStatus; //认证状态
    /**
     * This field is public as well as having a getter and setter, so it can be written directly.
     */
    public String headImagePath; //头像路径
    private int districtId; //所属区县
    private int streetId; //所属街道
    private int communityId; //所属社区
    private int bankManagerFlag; //是否是楼栋长
    private String password; //密码


    /**
     * Desc:设置所属市民网格队id -
     * 
     * @param gegeQunId
     *            市民网格队id
     */
    public final void setGegeQunId(int gegeQunId)
    {
        this.gegeQunId = gegeQunId;
    }


    /**
     * Desc:获取所属市民网格队id
     * 
     * @return 网格队id
     */
    public final int getGegeQunId()
    {
        return this.gegeQunId;
    }


    /**
     * Desc:设置认证状态 -
     * 
     * @param identifyStatus
     *            认证状态
     */
    public final void setIdentifyStatus(int identifyStatus)
    {
        this.identifyStatus = identifyStatus;
    }


    /**
     * Desc:获取认证状态
     * 
     * @return 认证状态
     */
    public final int getIdentifyStatus()
    {
        return this.identifyStatus;
    }


    /**
     * cardId and cellCode are set here rather than where they are declared. The field initializers
     * written below this constructor still run before its body.
     */
    public UserInfo()
    {
        this.gegeQunId = 0;
        this.identifyStatus = 0;
        this.cardId = "";
        this.cellCode = "";
    }

    /**
     * 累计积分
     */
    private int mark = 0;

    /**
     * 排名
     */
    private int rank = 0;

    private int curMark = 0;

    /**
     * excMark is stored as given. PersonalInfoLoadTask derives it as mark minus curMark, but this
     * class does not enforce that.
     */
    private int excMark = 0;

    /**
     * 证件号
     */
    private String certificateNo = "";
    /**
     * 开通账号标志
     */
    private int verified = 0;

    /**
     * The cell phone identifies the user in the upload, public-user query, sign-in and account
     * requests.
     */
    private String cellPhone = "";
    private String cellCode;

    public final String getCellCode()
    {
        return cellCode;
    }


    public final void setCellCode(final String cellCode)
    {
        this.cellCode = cellCode;
    }

    private String cardId;


    public final String getCardId()
    {
        return cardId;
    }


    public final void setCardId(final String cardId)
    {
        this.cardId = cardId;
    }

    public final int getBankManagerFlag()
    {
        return bankManagerFlag;
    }


    public final void setBankManagerFlag(final int bankManagerFlag)
    {
        this.bankManagerFlag = bankManagerFlag;
    }


    public final int getDistrictId()
    {
        return districtId;
    }


    public final void setDistrictId(final int districtId)
    {
        this.districtId = districtId;
    }


    public final int getStreetId()
    {
        return streetId;
    }


    public final void setStreetId(final int streetId)
    {
        this.streetId = streetId;
    }


    public final int getCommunityId()
    {
        return communityId;
    }


    public final void setCommunityId(final int communityId)
    {
        this.communityId = communityId;
    }


    public final String getPassword()
    {
        return password;
    }


    public final void setPassword(final String password)
    {
        this.password = password;
    }

    /**
     * One-way switch: verified becomes 1, and no method sets it back to 0.
     */
    public final void markVerified()
    {
        this.verified = 1;
    }

    /**
     * Returns the int flag, 0 or 1 through the shown methods, which saveUserInfo writes as text.
     */
    public final int isVerified()
    {
        return this.verified;
    }

    public final String getNickname()
    {
        return nickname;
    }


    public final String getAddress()
    {
        return address;
    }


    public final String getCompany()
    {
        return company;
    }


    public final String getHomePhone()
    {
        return homePhone;
    }

    /**
     * No method in this class assigns these fields. On a newly constructed instance, getNickname,
     * getHomePhone, getAddress and getCompany therefore return empty strings.
     */
    private String nickname = "";

    private String homePhone = "";

    private String remark = "";

    private String address = "";

    private String email = "";

    private String company = "";

    private String postalCode = "";

    private String signature = "";

    /**
     * 中文名称
     */
    private String personName = "";

    private String landline = "";

    /**
     * 用户等级
     */
    private int userType = 1;

    /**
     * Returns 1 for constructed instances, since no method changes userType.
     */
    public final int getUserType()
    {
        return userType;
    }


    public final void setPersonName(String personName)
    {
        this.personName = personName;
    }


    public final String getPersonName()
    {
        return personName;
    }


    /**
     * Null is accepted and replaces the empty-string default. PersonalInfoLoadTask treats a null
     * phone and an empty phone alike as no user to load.
     */
    public final void setCellPhone(String cellPhone)
    {
        this.cellPhone = cellPhone;
    }


    public final String getCellPhone()
    {
        return cellPhone;
    }


    public final int getMark()
    {
        return mark;
    }


    public final void setMark(int mark)
    {
        this.mark = mark;
    }


    public final int getRank()
    {
        return rank;
    }


    public final void setRank(int rank)
    {
        this.rank = rank;
    }


    public final void setCurMark(int curMark)
    {
        this.curMark = curMark;
    }


    public final int getCurMark()
    {
        return curMark;
    }


    /**
     * Desc:设置ExcMark
     * 
     * @param excMark
     *            =Mark-Curmark
     */
    public final void setExcMark(int excMark)
    {
        this.excMark = excMark;
    }


    /**
     * Desc:获取ExcMark
     * 
     * @return excMark
     */
    public final int getExcMark()
    {
        return excMark;
    }


    public final String getCertificateNo()
    {
        return certificateNo;
    }


    public final void setCertificateNo(String certificateNo)
    {
        this.certificateNo = certificateNo;
    }

    /**
     * Desc:获取头像图片路径
     */
    public final String getHeadImagePath()
    {
        return headImagePath;
    }


    public final void setHeadImagePath(String headImagePath)
    {
        this.headImagePath = headImagePath;
    }

}
