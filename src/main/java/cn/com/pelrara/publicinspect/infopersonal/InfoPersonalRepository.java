/*
 * Keeps the logged-in user's profile in shared preferences and builds the gb2312 XML requests for
 * registering, updating an account, resetting a password, querying a public user, sending an SMS
 * code and signing in. loadUserInfo and saveUserInfo share the prefKeys array, so each key's
 * position fixes the position of its value in both the stored and the written arrays. Each request
 * method escapes its string fields and logs the request, masking the password or message text
 * where present. It sends the request through the DataAccessFacade singleton and maps the returned
 * error code to its own result.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.annotation.SuppressLint;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.config.UserSession;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 个人相关
 */
@SuppressLint("ParserError")
public final class InfoPersonalRepository
{

    public final static String[] profileFieldNames = {//字段名数组
        "UnitID", "PersonName", "PersonTel", "PersonWeiXin", "PersonWeiXinCode", "PersonWeiBoSina",
        "PersonWeiBoSinaCode", "PersonWeiBoTencent", "PersonWeiBoTencentCode", "PersonWeiBoSohu",
        "PersonWeiBoSohuCode", "Mark", "Ranking", "CurMark", "ExcMark"};

    /**
     * No setup is done here. A repository must still be constructed to load or save, because those
     * methods read the instance field prefKeys.
     */
    public InfoPersonalRepository()
    {
    }


    /**
     * 加载本地用户信息
     * 
     * @return
     */
    public final UserInfo loadUserInfo()
    {
        // Starts from a default UserInfo. When nothing is stored and the array is null, the caller
        // still gets an object with empty strings and zero counters, never null.
        UserInfo userInfo = new UserInfo();
        //读取本地保存的用户的信息
        String[] infos = SharedPrefTool.getValueArray("SP_USER_INFO", prefKeys);
        // Values are read by position in prefKeys order: 0 is the name, 1 the phone, 2 the
        // certificate number and 3 to 6 the mark, rank, current mark and exchanged mark. Index 7,
        // the verified flag, is skipped on load.
        if (infos != null)
        {
            userInfo.setPersonName(infos[0]);
            userInfo.setCellPhone(infos[1]);

            userInfo.setCertificateNo(infos[2]);

            // Numeric entries are parsed with NumberParser, passing 0 as the default, so a stored
            // value that does not parse loads as 0.
            userInfo.setMark(NumberParser.parseInt(infos[3], 0));
            userInfo.setRank(NumberParser.parseInt(infos[4], 0));
            userInfo.setCurMark(NumberParser.parseInt(infos[5], 0));
            userInfo.setExcMark(NumberParser.parseInt(infos[6], 0));
            // Entries from index 8 on are read only when the array is long enough. An older,
            // shorter array leaves those fields at their defaults instead of throwing; for
            // example, a 10-entry array fills fields up to identifyStatus. Indexes 0 to 6 are read
            // without a length check.
            if (infos.length > 8)
            {
                userInfo.setGegeQunId(NumberParser.parseInt(infos[8], 0));
            }
            if (infos.length > 9)
            {
                userInfo.setIdentifyStatus(NumberParser.parseInt(infos[9], 0));
            }
            if (infos.length > 10)
            {
                userInfo.setHeadImagePath(infos[10]);
            }
            if (infos.length > 11)
            {
                userInfo.setDistrictId(NumberParser.parseInt(infos[11], 0));
            }
            if (infos.length > 12)
            {
                userInfo.setStreetId(NumberParser.parseInt(infos[12], 0));
            }
            if (infos.length > 13)
            {
                userInfo.setCommunityId(NumberParser.parseInt(infos[13], 0));
            }
            if (infos.length > 14)
            {
                userInfo.setBankManagerFlag(NumberParser.parseInt(infos[14], 0));
            }
            if (infos.length > 15)
            {
                userInfo.setCardId(infos[15]);
            }
            if (infos.length > 16)
            {
                userInfo.setCellCode(infos[16]);
            }
        }
        return userInfo;
    }

    /**
     * 保存登录用户信息
     * 
     * @param userInfo
     * @return
     */
    public final boolean saveUserInfo(UserInfo userInfo)
    {
        boolean result = false;
        // The current session user is cleared first, even when userInfo is null and nothing is
        // written.
        UserSession.clearCurrentUser();
        if (userInfo != null)
        {
            // This array must match prefKeys in order and length, 17 entries in each. Ints are
            // stored as decimal strings, so a rank of 12 is stored as "12", and the verified flag
            // sits at index 7.
            String values[] = new String[] {userInfo.getPersonName(),
                userInfo.getCellPhone(),
                userInfo.getCertificateNo(),
                userInfo.getMark() + "",
                userInfo.getRank() + "",
                userInfo.getCurMark() + "",
                userInfo.getExcMark() + "",
                userInfo.isVerified() + "",
                userInfo.getGegeQunId() + "",
                userInfo.getIdentifyStatus() + "",
                userInfo.getHeadImagePath(),
                userInfo.getDistrictId() + "",
                userInfo.getStreetId() + "",
                userInfo.getCommunityId() + "",
                userInfo.getBankManagerFlag() + "",
                userInfo.getCardId(),
                userInfo.getCellCode()
            };

            SharedPrefTool.setValueArray("SP_USER_INFO", prefKeys, values);

            // A true result means only that userInfo was non-null and the values were handed to
            // SharedPrefTool.
            result = true;
        }
        return result;
    }

    /**
     * Preference keys in the fixed order that both loadUserInfo and saveUserInfo index by.
     * Inserting or reordering a key shifts every later value in both methods, and shorter arrays
     * already stored on a device then load into the wrong fields.
     */
    String[] prefKeys = new String[] {//key
        "USER_INFO_NAME", "USER_INFO_PHONE", "USER_INFO_CERTIFICATENO",
        "USER_INFO_MARK", "USER_INFO_RANK",
        "USER_INFO_CURMARK", "USER_INFO_EXCMARK",
        "USER_INFO_DANGYUAN", "USER_INFO_GEGEQUN",
        "USER_INFO_IDENTIFY", "USER_INFO_HEADIMGPATH",
        "USER_INFO_DISTRICTID", "USER_INFO_STREETID", "USER_INFO_COMMUNITYID",
        "USER_INFO_ISBANKMANAGER", "USER_INFO_CARDID", "USER_INFO_CELLCODE"};


    /**
     * 转义XML特殊字符
     */
    private static String escapeXml(String value)
    {
        // Null passes through, and the callers' string concatenation then writes the four letters
        // null into the element. The & must be replaced first, or the &lt; produced next would
        // become &amp;lt;. For example, a&b<c> becomes a&amp;b&lt;c&gt;.
        if (value == null)
        {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    /**
     * 注册用户
     * 
     * @param userInfo
     * @return
     */
    public static String registerUser(UserInfo userInfo)
    {
        String errorCode = null;
        // Builds a publicNewUser request from the name, phone, password and certificate number,
        // escaping each one.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder
                .append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='publicNewUser'/>");
        requestBuilder.append("<params>");
        requestBuilder.append("<personName>" + escapeXml(userInfo.getPersonName()) + "</personName>");
        requestBuilder.append("<cellPhone>" + escapeXml(userInfo.getCellPhone()) + "</cellPhone>");
        requestBuilder.append("<password>" + escapeXml(userInfo.getPassword()) + "</password>");
        requestBuilder.append("<certificateNo>" + escapeXml(userInfo.getCertificateNo())
                + "</certificateNo>");
        requestBuilder.append("</params>");
        requestBuilder.append("</request>");
        String x = requestBuilder.toString();
        // The non-greedy (?s) pattern matches across line breaks and masks each password element
        // in the logged copy only. The string actually sent still carries the password.
        LogUtil.logVerbose("[InfoPersonalDAO]", "请求信息为："
                + x.replaceAll("(?s)<password>.*?</password>", "<password>******</password>"));
        CommonResult commonResult = DataAccessFacade.getInstance().request(x);
        // Result mapping works by error code. Code 0 returns the server's result string, 1 returns
        // "already" and 2 returns "2". A null result is logged and returns null, and any other
        // code returns null without logging.
        if (commonResult == null || commonResult.getErrorCode() != 0)
        {
            if (commonResult != null && commonResult.getErrorCode() == 1)
            {
                return "already";
            }
            else if (commonResult != null && commonResult.getErrorCode() == 2)
            {
                return "2";
            }
            else if (commonResult == null)
            {
                LogUtil.logError("[InfoPersonalDAO]", "NewUser 上传失败:" + commonResult);
            }
        }
        else
        {
            errorCode = commonResult.getResultStr();
        }

        return errorCode;
    }

    /**
     * @param userInfo
     *            镇街社区
     * @return
     */
    public static String submitCommunityInfo(UserInfo userInfo)
    {
        String errorCode = null;
        // Sends the phone together with the district, street and community IDs. The IDs are ints,
        // so they are appended without escaping.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder
                .append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='submitCommunityInfo'/>");
        requestBuilder.append("<params>");
        requestBuilder.append("<cellPhone>" + escapeXml(userInfo.getCellPhone()) + "</cellPhone>");
        requestBuilder.append("<districtID>" + userInfo.getDistrictId() + "</districtID>");
        requestBuilder.append("<streetID>" + userInfo.getStreetId() + "</streetID>");
        requestBuilder.append("<communityID>" + userInfo.getCommunityId() + "</communityID>");
        requestBuilder.append("</params>");
        requestBuilder.append("</request>");
        String x = requestBuilder.toString();
        LogUtil.logVerbose("[InfoPersonalDAO]", "请求信息为：" + x);
        CommonResult commonResult = DataAccessFacade.getInstance().request(x);
        // Returns null when no result came back. Otherwise it returns the error code as a decimal
        // string, so code 0 becomes "0", and the caller decides what each code means.
        if (commonResult == null)
        {
            return null;
        }
        int resultErrorCode = commonResult.getErrorCode();
        errorCode = "" + resultErrorCode;
        return errorCode;
    }

    /***
     * 重设用户密码
     * 
     * @param userInfo
     * @return
     */
    public static String resetPassword(UserInfo userInfo)
    {
        String errorCode = null;
        // Sends the same four fields as registration to the userManage function, with actionType 2
        // selecting this operation.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder
                .append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='userManage'/>");
        requestBuilder.append("<params>");
        requestBuilder.append("<personName>" + escapeXml(userInfo.getPersonName()) + "</personName>");
        requestBuilder.append("<cellPhone>" + escapeXml(userInfo.getCellPhone()) + "</cellPhone>");
        requestBuilder.append("<password>" + escapeXml(userInfo.getPassword()) + "</password>");
        requestBuilder.append("<certificateNo>" + escapeXml(userInfo.getCertificateNo())
                + "</certificateNo>");
        requestBuilder.append("<actionType>2</actionType>");
        requestBuilder.append("</params>");
        requestBuilder.append("</request>");
        String x = requestBuilder.toString();
        LogUtil.logVerbose("[InfoPersonalDAO]", "请求信息为："
                + x.replaceAll("(?s)<password>.*?</password>", "<password>******</password>"));
        CommonResult commonResult = DataAccessFacade.getInstance().request(x);
        // For this call, error code 3 means success and returns "sucess", while 0 returns "none".
        // A null result is logged and returns null, and other codes also return null.
        if (commonResult == null || commonResult.getErrorCode() != 3)
        {
            if (commonResult != null && commonResult.getErrorCode() == 0)
            {
                return "none";
            }
            else if (commonResult == null)
            {
                LogUtil.logError("[InfoPersonalDAO]", "NewUser 上传失败:" + commonResult);
            }
        }
        else
        {
            errorCode = "sucess";
        }

        return errorCode;
    }
    
    
    /***
     * 验证更新用户帐号
     * 
     * @param userInfo
     * @return
     */
    public static String updateUserAccount(UserInfo userInfo)
    {
        String errorCode = null;
        // Uses the same userManage request as resetPassword, but actionType 3 selects this
        // operation.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='userManage'/>");
        requestBuilder.append("<params>");
        requestBuilder.append("<personName>" + escapeXml(userInfo.getPersonName()) + "</personName>");
        requestBuilder.append("<cellPhone>" + escapeXml(userInfo.getCellPhone()) + "</cellPhone>");
        requestBuilder.append("<password>" + escapeXml(userInfo.getPassword()) + "</password>");
        requestBuilder.append("<certificateNo>" + escapeXml(userInfo.getCertificateNo()) + "</certificateNo>");
        requestBuilder.append("<actionType>3</actionType>");
        requestBuilder.append("</params>");
        requestBuilder.append("</request>");
        String x = requestBuilder.toString();
        LogUtil.logVerbose("[InfoPersonalDAO]", "请求信息为："
                + x.replaceAll("(?s)<password>.*?</password>", "<password>******</password>"));
        CommonResult commonResult = DataAccessFacade.getInstance().request(x);
        // Code 4 returns the server's error description, codes 3 and 5 both return "success" and
        // code 0 returns "fail". A null result is logged. Any other code also leaves null, so null
        // covers both no response and an unmapped code.
        if (commonResult != null && commonResult.getErrorCode() == 4)
        {
            errorCode = commonResult.getErrorDesc();
        }
        else if (commonResult != null && commonResult.getErrorCode() == 3)
        {
            errorCode = "success";
        }
        else if (commonResult != null && commonResult.getErrorCode() == 5)
        {
            errorCode = "success";
        }
        else if (commonResult != null && commonResult.getErrorCode() == 0)
        {
            errorCode = "fail";
        }
        else if (commonResult == null)
        {
            LogUtil.logError("[InfoPersonalDAO]", "NewUser 上传失败:" + commonResult);
        }
        return errorCode;
    }

    /**
     * 获取公众用户
     * 
     * @param userInfo
     *            用户信息
     * @return 公众用户信息
     */
    public static cn.com.pelrara.publicinspect.home.UserInfo fetchPublicUser(UserInfo userInfo)
    {
        // Queries getPublicUser by phone, sent as extendIn, asking for page 1 with up to 10
        // records. Only the first UserBO is used.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("<?xml version='1.0' encoding='gb2312'?>");
        requestBuilder.append("<request>");
        requestBuilder.append("<product name='11'/>");
        requestBuilder.append("<function name='getPublicUser'/>");
        requestBuilder.append("<params>");
        requestBuilder.append("<extendIn>" + escapeXml(userInfo.getCellPhone()) + "</extendIn>");
        requestBuilder.append("<pageNo>1</pageNo>");
        requestBuilder.append("<pageRecCount>10</pageRecCount>");
        requestBuilder.append("</params>");
        requestBuilder.append("</request>");
        String x = requestBuilder.toString();
        LogUtil.logVerbose("[InfoPersonalDAO]", "请求信息为：" + x);
        CommonResult result = DataAccessFacade.getInstance().request(x);
        List<cn.com.pelrara.publicinspect.home.UserInfo> userList = new ArrayList<cn.com.pelrara.publicinspect.home.UserInfo>();
        // Returns the home package's UserInfo, a different class from this package's UserInfo. It
        // returns null when the request fails or the list is null or empty.
        if (result != null && result.getErrorCode() == 0)
        {
            userList = (ArrayList<cn.com.pelrara.publicinspect.home.UserInfo>)result
                    .getBoList("UserBO");
            if (userList != null && userList.size() > 0)
            {
                return userList.get(0);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * 发送验证码(其实发送的是短信)
     * 
     * @param phone
     *            手机号码
     * @param verifyCode
     *            验证码
     */
    public static CommonResult sendVerifyCode(String phone, int verifyCode)
    {
        // Sends the code inside the text of an sendSMS request with message type 1. The phone is
        // escaped, while the int code needs no escaping.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder
                .append("<?xml version='1.0' encoding='gb2312'?>"
                        + "<request><product name='11'/>"
                        + "<function name='sendSMS'/>"
                        + "<params><otherPhones>"
                        + escapeXml(phone)
                        + "</otherPhones>"
                        + "<iMsgTypeID>1</iMsgTypeID>"
                        + "<sMsgText>"
                        + ("【城管助手】验证码：【" + verifyCode + "】")
                        + "</sMsgText>"
                        + "</params></request>");

        String x = requestBuilder.toString();
        // The message text is masked in the log because it carries the verification code.
        LogUtil.logVerbose("[InfoPersonalDAO]", "请求信息为："
                + x.replaceAll("(?s)<sMsgText>.*?</sMsgText>", "<sMsgText>******</sMsgText>"));
        CommonResult commonResult = DataAccessFacade.getInstance().request(x);
        // The raw result, which may be null, goes back to the caller, and the caller decides
        // whether the send succeeded.
        return commonResult;
    }

    /**
     * 生成6位数验证码
     * 
     * @return 返回验证码
     */
    public static int generateVerifyCode()
    {
        // Digits 0 to 9 are shuffled and the first six form the code, so the six digits are always
        // distinct.
        int[] iSeedArr = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9
        };
        Random rnd = new SecureRandom();
        int iRndNum = iSeedArr.length;
        int iIdx;
        int key = 0;
        // Each pass swaps a random slot among the first i with slot i-1, which fixes that last
        // position. The loop stops at i = 2, because a single remaining slot needs no swap.
        for (int i = iSeedArr.length; i > 1; i--)
        {
            iIdx = rnd.nextInt(i);
            int iTemp = iSeedArr[iIdx];
            iSeedArr[iIdx] = iSeedArr[i - 1];
            iSeedArr[i - 1] = iTemp;
        }
        // A leading 0 is swapped with the seventh digit, which the code does not use and which
        // cannot be 0. The result therefore always has six digits, between 102345 and 987654.
        if (iSeedArr[0] == 0)
        {
            iSeedArr[0] = iSeedArr[6];
            iSeedArr[6] = 0;
        }
        // Builds the number in base 10, where iRndNum is the array length 10. For digits
        // 3,0,7,1,9,4, key goes 3, 30, 307, 3071, 30719, 307194.
        for (int i = 0; i < 6; i++)
        {
            key *= iRndNum;
            key += iSeedArr[i];
        }
        return key;
    }

    /**
     * 发送签到信息
     * 
     * @param cellPhone
     *            手机号码
     * @return CommonResult
     */
    public static CommonResult signIn(String cellPhone)
    {
        // Sends a signIn request for the phone and returns the raw result, which may be null. The
        // phone is logged unmasked.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("<?xml version='1.0' encoding='gb2312'?>");
        requestBuilder.append("<request>");
        requestBuilder.append("<product name='11'/>");
        requestBuilder.append("<function name='signIn'/>");

        requestBuilder.append("<params>");
        requestBuilder.append("<cellPhone>" + escapeXml(cellPhone) + "</cellPhone>");
        requestBuilder.append("</params>");

        requestBuilder.append("</request>");

        String x = requestBuilder.toString();
        LogUtil.logVerbose("[InfoPersonalDAO]", "请求信息为：" + x);
        CommonResult commonResult = DataAccessFacade.getInstance().request(x);

        return commonResult;
    }
}
