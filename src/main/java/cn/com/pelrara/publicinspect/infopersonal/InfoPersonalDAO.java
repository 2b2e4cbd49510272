/*
 * Stores and loads one personal-info record and sends user requests to the server. There are two
 * storage paths. The methods ending in "back" read and write the SQLite table obtained from
 * DatabaseHelper, and every write there targets UnitID 1. queryCurinfoPersonal and saveInfoPerson
 * keep seven fields in shared preferences under the keys array. The static methods build XML or
 * URL requests, send them through DataAccessFacade, and map CommonResult error codes to return
 * values. Each database method reassigns the database field, and queryCurinfoPersonalback keeps
 * its last result in curInfoPersonal.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.pelrara.publicinspect.util.Logger;
import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

/**
 * 描述：个人信息数据库处理类
 */
@SuppressLint("ParserError")
public class InfoPersonalDAO {

	private static final String TAG = "[InfoPersonalDAO]";
	public static final String TABLE_NAME = "InfoPerson"; // 表名

	/**
	 * queryCurinfoPersonalback reads these columns by position, from 0 to 14, so changing their
	 * order changes which setter receives each value.
	 */
	public static final String[] COLS_PERSON = {"UnitID", // 数据标识
			"PersonName", // 姓名
			"PersonTel", // 手机号码
			"PersonWeiXin",
			"PersonWeiXinCode",
			"PersonWeiBoSina",
			"PersonWeiBoSinaCode",
			"PersonWeiBoTencent",
			"PersonWeiBoTencentCode",
			"PersonWeiBoSohu",
			"PersonWeiBoSohuCode",
			"Mark",
			"Ranking",
			"CurMark",
			"ExcMark"};

	/**
	 * setNewUserToServer compares server error codes with the literals 1 and 2, which match these
	 * values, rather than using the constants.
	 */
	public static final int ERROR_TEL_REGISTERED = 1;// 当前手机号码已注册
	public static final int ERROR_CERTIFICATENO_REGISTERED = 2;//身份证已经被注册
	
	private SQLiteDatabase database;
	/**
	 * This field is only replaced when a row is read. On an empty table a fresh instance returns
	 * null, and a reused instance returns the record it loaded earlier.
	 */
	private InfoPersonalBO curInfoPersonal;
	
	/**
	 * 查询当前信息 queryCurinfoPersonal
	 * 
	 * @return InfoPersonalBO
	 */
	public InfoPersonalBO queryCurinfoPersonalback() {
		Cursor cursor = null;
		try {
			database = DatabaseHelper.getDatabase();
			// The rows come back ordered by UnitId and the loop builds a new object for each one,
			// so the record returned is the last row in that order.
			cursor = database.query(TABLE_NAME, COLS_PERSON, null, null, null,
					null, "UnitId");

			while (cursor.moveToNext()) {
				curInfoPersonal = new InfoPersonalBO();
				curInfoPersonal.setId(cursor.getInt(0));
				curInfoPersonal.setName(cursor.getString(1));
				curInfoPersonal.setTelPhone(cursor.getString(2));
				curInfoPersonal.setWeiXinNum(cursor.getString(3));
				curInfoPersonal.setWeiXinCode(cursor.getString(4));
				curInfoPersonal.setWeiBoSinaNum(cursor.getString(5));
				curInfoPersonal.setWeiBoSinaCode(cursor.getString(6));
				curInfoPersonal.setWeiBoTencentNum(cursor.getString(7));
				curInfoPersonal.setWeiBoTencentCode(cursor.getString(8));
				curInfoPersonal.setWeiBoSohuNum(cursor.getString(9));
				curInfoPersonal.setWeiBoSohuCode(cursor.getString(10));
				curInfoPersonal.setMark(cursor.getInt(11));
				curInfoPersonal.setRanking(cursor.getInt(12));
				curInfoPersonal.setCurMark(cursor.getInt(13));
				curInfoPersonal.setExcMark(cursor.getInt(14));
			}
		} catch (Exception e) {
			// After an error is logged, the method still returns whatever curInfoPersonal held
			// before the failure.
			Logger.error(TAG, "[queryCurinfoPersonal]", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return curInfoPersonal;
	}

	/**
	 * 保存个人信息 saveInfoPerson
	 * 
	 * @return boolean
	 */
	public boolean saveInfoPersonback(InfoPersonalBO infoPerson) {
		// result becomes false only for null input. Insert failures are logged or go unchecked, so
		// any non-null argument returns true.
		boolean result = true;
		if (infoPerson == null) {
			result = false;
			return result;
		}
		Cursor cursor = null;
		try {
			database = DatabaseHelper.getDatabase();

			ContentValues personValues = new ContentValues();
			// The row id is fixed at 1. CurMark and ExcMark are not written by this method.
			personValues.put("UnitID", 1);
			personValues.put("PersonName", infoPerson.getName());
			personValues.put("PersonTel", infoPerson.getTelPhone());
			
			personValues.put("PersonWeiXin", infoPerson.getWeiXinNum());
			personValues.put("PersonWeiBoSina", infoPerson.getWeiBoSinaNum());
			personValues.put("PersonWeiBoSinaCode", infoPerson.getWeiBoSinaCode());
			personValues.put("PersonWeiBoTencent", infoPerson.getWeiBoTencentNum());
			personValues.put("PersonWeiBoTencentCode", infoPerson.getWeiBoTencentCode());
			personValues.put("PersonWeiBoSohu", infoPerson.getWeiBoSohuNum());
			personValues.put("PersonWeiBoSohuCode", infoPerson.getWeiBoSohuCode());
			personValues.put("PersonWeiXinCode", infoPerson.getWeiXinCode());
			personValues.put("Mark",infoPerson.getMark());
			personValues.put("Ranking", infoPerson.getRanking());
			
			database.insert(TABLE_NAME, null, personValues);
		} catch (Exception e) {
			Logger.error(TAG, "[saveInfoPerson]", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 根据字段名修改值，没有记录时插入一条
	 * 
	 * @param updateItem 字段名
	 * @param updateContent 字段值
	 * @return boolean
	 */
	public boolean updateInfoPersonback(String updateItem, String updateContent) {
		Cursor cursor = null;
		try {
			database = DatabaseHelper.getDatabase();

			ContentValues needValue = new ContentValues();

			// This query only checks whether a row exists. Its values are never read.
			cursor = database.query(TABLE_NAME, COLS_PERSON, null, null, null,
					null, "UnitId");

			// If a row exists, row 1 is updated in place. If the table is empty, a row is inserted
			// with UnitID 1 and only the given column filled.
			if (cursor != null && cursor.moveToNext()) {
				needValue.put(updateItem, updateContent);
				String tempString = "";
				Object[] bindArgs = new Object[0];
				// Mark and Ranking are written as integers: updateContent is parsed with a default
				// of 0, so "12" gives 12 and "abc" gives 0. In both branches the column name is
				// formatted into the SQL text, so updateItem must be an existing column name.
				if (updateItem.equals("Mark") || updateItem.equals("Ranking")) {
					tempString = String.format(
							"update InfoPerson set %s=%d where UnitID=%d",
							updateItem,TypeConvert.parseInt(updateContent, 0), 1);					
				} else {
					// 文本值以参数绑定方式传入
					tempString = String.format(
							"update InfoPerson set %s=? where UnitID=%d",
							updateItem, 1);
					// Text values are passed as a bound argument for the "?" placeholder. The
					// numeric branch passes an empty array because it has no placeholder.
					bindArgs = new Object[] {updateContent};
				}
				database.execSQL(tempString, bindArgs);
			} else 
				if (cursor != null) {
				needValue.put(updateItem, updateContent);
				needValue.put("UnitID", 1);
				database.insert(TABLE_NAME, null, needValue);
			}

		} catch (Exception e) {
			Logger.error(TAG, "[updateInfoPerson]", e);
			// The finally block still closes the cursor before false is returned.
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// This returns true only when no exception was caught.
		return true;
	}

	/**
	 * Reads from shared preferences rather than SQLite. values[i] pairs with keys[i]. If nothing
	 * comes back, an empty object is returned, never null.
	 */
	public InfoPersonalBO queryCurinfoPersonal()
	{
		InfoPersonalBO temp = new InfoPersonalBO();
		// keys is an instance field declared further down. It is initialised when the object is
		// constructed, so it is set before any method runs.
		String[] values=SharedPrefTool.getValueArray("SP_USER_INFO", keys);
		if(values != null){
			temp.setName(values[0]);
			temp.setTelPhone(values[1]);
			temp.setCertificateNo(values[2]);
			// The numeric fields are stored as strings and parsed with a default of 0.
			temp.setMark(TypeConvert.parseInt(values[3],0));
			temp.setRanking(TypeConvert.parseInt(values[4],0));
			temp.setCurMark(TypeConvert.parseInt(values[5],0));
			temp.setExcMark(TypeConvert.parseInt(values[6],0));
		}
		return temp;
	}
	
	public boolean saveInfoPerson(InfoPersonalBO infoPerson)
	{	
		boolean result = false;
		if (infoPerson != null) {		
			// The order must match keys. Integers are stored as decimal text: a mark of 35 becomes
			// "35" and is parsed back by queryCurinfoPersonal.
			String[] values={infoPerson.getName(),infoPerson.getTelPhone(),infoPerson.getCertificateNo(),""+infoPerson.getMark(),
					""+infoPerson.getRanking(),""+infoPerson.getCurMark(),""+infoPerson.getExcMark()};
			SharedPrefTool.setValueArray("SP_USER_INFO", keys, values);
			result = true;
		}
		return result;	
	}
	/**
	 * This key order fixes the index of each field in both the save and the query arrays.
	 */
	String[] keys={"USER_INFO_NAME","USER_INFO_PHONE"
			,"USER_INFO_CERTIFICATENO",
			"USER_INFO_MARK","USER_INFO_RANK","USER_INFO_CURMARK","USER_INFO_EXCMARK"};
	/**
     * 将新用户的信息上传到服务端
     * @param newUser
     */
    public static String setNewUserToServer(InfoPersonalBO newUser) {
    	// Each field's value is appended between its tags exactly as the getter returns it.
    	StringBuilder requestXML = new StringBuilder();    
    	requestXML.append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='publicNewUser'/><params>").
    			   append("<personName>").append(newUser.getName()).append("</personName>").
    			   append("<cellPhone>").append(newUser.getTelPhone()).append("</cellPhone>").
    			   append("<certificateNo>").append(newUser.getCertificateNo()).append("</certificateNo>").
    			   append("<inviteCode>").append(newUser.getInviteCode()).append("</inviteCode>").
    			   append("</params></request>");
    	
    	Logger.info(TAG, "请求信息为：" + requestXML.toString());    	
    	CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML.toString());
    	String resultStr = null;
    	
    	// Mapping: code 0 returns the server's result string, code 1 returns "already", code 2
    	// returns "2", and any other code or no response returns null.
    	if (commonResult != null && commonResult.getErrorCode() == 0) {
    		resultStr = commonResult.getResultStr();
    	}
    	else {
    		if (commonResult != null) {
    			if(commonResult.getErrorCode()==1)
    			{
    				if(!TextUtils.isEmpty(commonResult.getErrorDesc()))
    				{
    					// On code 1 a non-empty error description is taken as the user's existing
    					// invite code and saved to preferences.
    					String mInviteCode =commonResult.getErrorDesc(); // 原来的邀请码，如果有了就更改。
    		        	SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_MYINVITECODE", mInviteCode);
    				}
    				resultStr="already";
    			}
    			else if(commonResult.getErrorCode()==2)
    				resultStr="2";
    			
    		}
    		else
    			Logger.error(TAG, "NewUser 上传失败:" + commonResult);
    	}
    	return resultStr;
    }
    
    /**
     * 请求验证码
     * @param telephone
     */
    public static CommonResult requestIdentify(String telephone){
    	// The first attempt uses the corpbeta name (false). Any non-zero error code triggers a
    	// second attempt with corpalpha, and that result is returned.
    	CommonResult commonResult=requestIdentify(telephone,false);
    	if(commonResult.getErrorCode()!=0)
    	{
    		commonResult=requestIdentify(telephone,true);
    	}
    	return commonResult;
    }
    public static CommonResult requestIdentify(String telephone,boolean isPelrara) {
    	String serverURL = AppConfig.getServerUrl();
    	String httpParam;
		// If the base URL already ends with "/", the path is appended directly. Otherwise a "/" is
		// inserted first, so exactly one separator appears in the request.
		if (serverURL.lastIndexOf("/") == (serverURL.length() - 1)) {
			if(isPelrara)
				httpParam = serverURL + "sendIdentifyCode?phoneNum=" +telephone+"&corName=corpalpha";
			    else 
			    	httpParam = serverURL + "sendIdentifyCode?phoneNum=" + telephone+"&corName=corpbeta";
		} else {
			if(isPelrara)
				httpParam = serverURL + "/sendIdentifyCode?phoneNum=" +telephone+"&corName=corpalpha";
			else 
		    	httpParam = serverURL + "/sendIdentifyCode?phoneNum=" + telephone+"&corName=corpbeta";
		}
		CommonResult commonResult = DataAccessFacade.getInstance().postData(httpParam, null, false);		
		return commonResult;
    }
    
    /**
	 * 上传用户积分到服务端
	 * @param cellPhone
	 * @param value
	 * @return
	 */
	public static boolean updatePersonalCredit(String cellPhone, int value) {
		// The credit value is written into the XML as a decimal number.
		String requestXML = "<?xml version='1.0' encoding='gb2312'?><request><function name='updateCredit'/><params>"
				+ "<cellphone>" + cellPhone + "</cellphone>"
				+ "<value>" + value + "</value></params></request>";
		Logger.debug(TAG, requestXML);
		CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML);
		// Only error code 0 counts as success. A null response or any other code returns false.
		if (commonResult != null && commonResult.getErrorCode() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 绑定邀请码：判断用户输入邀请码有没有
	 * @param inviteCode 用户输入的邀请码
	 * @return 该邀请码对应的电话号码，没有就返回null
	 */
	public static String verifyInviteCode(String inviteCode) {
		String requestXML = "<?xml version='1.0' encoding='gb2312'?><request><function name='verifyInvitecode'/><params>"
		         + "<inviteCode>" + inviteCode + "</inviteCode></params></request>";
		Logger.debug(TAG, requestXML);
		CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML);
		String cellPhone = null;
		// The phone number is the result string of a code-0 response. A null response or any other
		// code gives null, which means no matching invite code.
		if (commonResult != null && commonResult.getErrorCode() == 0) {
			cellPhone = commonResult.getResultStr();
		}

		return cellPhone;
	}
}
