/*
 * Supplies user ranking lists from two sources. queryUserList reads every row of the local
 * PublicUser table through DatabaseHelper, highest mark first. fetchUserList sends a getPublicUser
 * XML request through DataAccessFacade and returns the UserBO list from the result. getUserList is
 * the public entry to the local path. All methods are static; the database field is shared and
 * reassigned by each local query.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 用戶訪問對象
 */
public final class UserDao {

	private static String TAG = "[UserDAO]";

	// table info
	private static String TABLE_NAME = "PublicUser";
	
	/**
	 * Column order matters: queryUserList reads cursor values by position in this array.
	 */
	public final static String[] COLUMNS =
	{ 
		"USERID", 
		"USERNAME",
		"GENDER",
		"PWD",
		"CELLPHONE",
		"LASTLOGINTIME",
		"CLIENTVER", 
		"MARK", 
		"GRADE", 
		"IMEI",
		"HEADIMG",
		"CREATETIME", 
		"REMARK",
	};

	// 数据库访问对象
	private static SQLiteDatabase database;
	
	/**
	 * ProgressDialog
	 * */
	protected ProgressDialog progressDialog = null;

	/**
	 * 获取排行榜列表
	 * 
	 * @return 排行榜列表
	 */
	public static ArrayList getUserList()
	{
		return queryUserList();
	}
	
	@SuppressWarnings("unchecked")
	private static ArrayList queryUserList(){
		ArrayList list = new ArrayList();
			Cursor cs = null;
			try
			{
				// 打开数据库
				database = DatabaseHelper.getDatabase();
				// Whole table, no filter or limit, sorted by mark descending.
				cs = database.query(TABLE_NAME, COLUMNS, null, null, null, null, "mark desc", null);
				while (cs.moveToNext())
				{
					UserInfo user = new UserInfo();
					// Indexes 0 to 12 follow COLUMNS exactly; reordering that array shifts every
					// read below.
					user.userId = cs.getInt(0);
					user.userName = cs.getString(1);
					user.gender = cs.getString(2);
					user.password  = cs.getString(3);
					user.cellPhone = cs.getString(4);
					user.lastLoginTime = cs.getString(5);
					user.clientVersion = cs.getString(6);
					user.mark = cs.getInt(7);
					user.grade = cs.getInt(8);
					user.imei = cs.getString(9);
					user.headImg = cs.getString(10);
					user.createTime = cs.getString(11);
					user.remark = cs.getString(12);
					
					
					list.add(user);
				}
			}
			catch (Exception e)
			{
				// A failure is logged and the rows read so far are still returned, so the caller
				// gets an empty or partial list instead of an exception.
				LogUtil.logErrorWithException(TAG, "[getUserList]", e);
			}
			finally
			{
				if (cs != null)
					cs.close();
			}
		// Never null: the list is created before the try block.
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public static List fetchUserList(String username, int pageNo, String extendIn){
		StringBuilder xml = new StringBuilder();
		 
		// Maps pageNo to a server page of 10 records: 1 to 10 give 1, 11 to 20 give 2, and 11
		// gives (11-1)/10+1 = 2.
		pageNo = (pageNo -1 ) / 10 + 1;
		xml.append("<?xml version='1.0' encoding='gb2312'?><request><function name='getPublicUser'/>")
		.append("<params><orderBy>").append(username).append("</orderBy><pageNo>").append(pageNo)
		.append("</pageNo><pageRecCount>10</pageRecCount><extendIn>").append(extendIn)
		.append("</extendIn></params></request>");
		
		// username goes into orderBy and extendIn is passed as given, both inserted into the XML
		// as raw text.
		CommonResult commonResult = DataAccessFacade.getInstance().request(xml.toString());
		List list = null;
		if (commonResult != null && commonResult.getErrorCode() == 0){
			list = commonResult.getBoList("UserBO");
			 // Only the first user gets totalScore, parsed from the result's errorDesc, with 0
			 // when it does not parse.
			 if(list!= null && list.size() > 0)
				{
				 ((UserInfo)list.get(0)).setTotalScore(NumberParser.parseInt(commonResult.getErrorDesc(), 0));
				}
		}else{
			// On a null result or a non-zero error code, list stays null; the calling tasks treat
			// that as a load failure.
			LogUtil.logError(TAG, "getUserListData 获取失败:"+commonResult);
		}
		return list;
	}
}
