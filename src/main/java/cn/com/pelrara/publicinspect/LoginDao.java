/*
 * Talks to the server with hand-built gb2312 XML requests for login and logout, and keeps an
 * encrypted local copy of the city list. Each request escapes its text values and sends them
 * through DataAccessFacade. It copies the error code and description into a HashMap and adds
 * business objects only when the code is 0. The city list is turned into JSON, encrypted with
 * DesCipherHelper and written to a cache file, then read back by the reverse path.
 * restartPushAndLogin restarts the push service and then logs in again with the stored user and
 * the device id.
 */
package cn.com.pelrara.publicinspect;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.com.pelrara.publicinspect.home.CityInfo;
import cn.com.pelrara.publicinspect.im.chat.IMPushService;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
* @ClassName: LoginDao
* @Description: 登录的dao
*/
public final class LoginDao
{
	/**
	 * 系统配置信息Map的key
	 */
	public static String SYS_CONFIG_MAP_KEY = "sysconfigmap";
	
	/**
	 * 城市列表文件名
	 */
	public static String CITY_LIST_FILE = "citylist.pelrara";
	
	/**
	 * webservice 登录
	 * @param userName
	 * @param password
	 * @param imie
	 * @param remark
	 * @param args 参数可变 args 0 客户端版本，args 1 配置版本，args 2城市列表版本
	 * @return HashMap<java.lang.String,java.lang.Object> 登录信息
	 */
	public static HashMap loginWithSystemConfig(String userName, String password, 
		String imie, String remark, String... args)
	{
		// Stays null when no version arguments are given, so callers must treat null as "nothing
		// sent".
		HashMap hm = null;
		if (args != null && args.length > 0) 
		{
			// Missing versions default to empty strings, e.g. passing only a client version sends
			// empty configVer and cityListVer. More than three arguments overrun this array and
			// throw ArrayIndexOutOfBoundsException.
			String[] versions = {"", "", ""};
			for (int i = 0; i < args.length; i++)
			{
				versions[i] = args[i];
			}
			hm = new HashMap();
			String curVersion = versions[0];
			String curSysCfgVer = versions[1];
			String curCityListVer = versions[2];
			
			StringBuilder sbXml = new StringBuilder();
			sbXml.append("<?xml version='1.0' encoding='gb2312'?>");
			sbXml.append("<request><function name='loginPelrara'/>");
			sbXml.append("<params>");
			sbXml.append("<personName>").append(escapeXml(userName)).append("</personName>");			
			// The password argument fills the cellPhone element, while the password element is
			// always sent empty.
			sbXml.append("<cellPhone>").append(escapeXml(password)).append("</cellPhone>");
			sbXml.append("<password></password>");
			sbXml.append("<imei>").append(escapeXml(imie)).append("</imei>");
			sbXml.append("<clientVer>").append(escapeXml(curVersion)).append("</clientVer>");
			sbXml.append("<remark>").append(escapeXml(remark)).append("</remark>");
			sbXml.append("<configVer>").append(escapeXml(curSysCfgVer)).append("</configVer>");
			sbXml.append("<cityListVer>").append(escapeXml(curCityListVer)).append("</cityListVer>");
			sbXml.append("</params></request>");

			DataAccessFacade dao = DataAccessFacade.getInstance();
			// Unlike publicLogin and logout, this request names AppConfig.serverUrl explicitly.
			CommonResult commonResult = dao.requestWithUrl(sbXml.toString(), AppConfig.serverUrl);

			// On a null result the map is returned empty, so callers see neither errorCode nor
			// errorDesc.
			if (commonResult != null)
			{
				hm.put("errorCode", commonResult.getErrorCode());
				hm.put("errorDesc", commonResult.getErrorDesc());
				if (commonResult.getErrorCode() == 0) { // 成功
					List list = commonResult.getBoList("LoginPelrara");
					// Exactly three business objects are expected, in order: update list, city
					// list and system config. Any other count leaves all three keys absent even
					// though errorCode is 0.
					if (list != null && list.size() == 3)
					{
						hm.put("updateList", list.get(0));
						hm.put("cityList", list.get(1));
						hm.put(SYS_CONFIG_MAP_KEY, list.get(2));
					}
				}
			}
			else
			{
				LogUtil.logError("[LoginDao]", " \u767b\u5f55\u516c\u53f8\u670d\u52a1\u5668\u5f02\u5e38,commonResult\u4e3a\u7a7a");
			}
		}
		return hm;
	}
	
	/**
	 * 城市登录信息
	 * @param userName
	 * @param password
	 * @param imie
	 * @param remark
	 * @param clientVer
	 * @return
	 */
	public static HashMap publicLogin(String userName,String password,String imie, String remark, String clientVer)
	{
		// Always returns a map, never null; on a null result the map is empty.
		HashMap hm = new HashMap();
		StringBuilder buf = new StringBuilder();
		buf.append("<?xml version='1.0' encoding='gb2312'?>");
		buf.append("<request><function name='publicLogin'/>");
		buf.append("<params>");
		buf.append("<personName>").append(escapeXml(userName)).append("</personName>");	
		buf.append("<cellPhone>").append(escapeXml(password)).append("</cellPhone>");
		buf.append("<password></password>");
		buf.append("<imei>").append(escapeXml(imie)).append("</imei>");
		// A null clientVer becomes an empty element. For the other fields, escapeXml returns null
		// for null input and StringBuilder then appends the text "null".
		buf.append("<clientVer>").append(clientVer == null ? "" : escapeXml(clientVer)).append("</clientVer>");
		buf.append("<remark>").append(escapeXml(remark)).append("</remark>");
		buf.append("</params></request>");
		DataAccessFacade dao = DataAccessFacade.getInstance();		
		CommonResult commonResult = dao.request(buf.toString());
		if (commonResult != null)
		{
			// The keys differ from loginWithSystemConfig: nCode and data hold the error code and
			// description.
			hm.put("nCode", commonResult.getErrorCode());
			hm.put("data", commonResult.getErrorDesc());
			if (commonResult.getErrorCode() == 0) { // 成功
				List list = commonResult.getBoList("PublicLogin");
				// oDataList holds the whole list and is set only when the list is non-empty.
				if (list != null && list.size() > 0) {
					hm.put("oDataList", list);
				}
			}
		}
		else
		{
			LogUtil.logError("[LoginDao]", " \u767b\u5f55\u57ce\u5e02\u670d\u52a1\u5668\u5f02\u5e38,commonResult\u4e3a\u7a7a");
		}
		return hm;
	}	
	
	
	/**
	 * 转义XML文本中的特殊字符
	 * @param value
	 */
	private static String escapeXml(String value)
	{
		// Null passes through as null. Example: "a<b" becomes "a&lt;b".
		if (value == null)
		{
			return null;
		}
		// Sized to the input length, so the builder only grows when characters are escaped, e.g.
		// "a'b" becomes "a&apos;b".
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 把城市列表信息加密缓存到文件
	 * @param cityList
	 */
	public static boolean cacheCityList(List<CityInfo> cityList)
	{
		// Returns true only when conversion, encryption and the file write all succeed. A null
		// list, a failed conversion or any exception gives false.
		if (cityList == null)
		{
			return false;
		}
		else
		{
			String cityJsonStr = toCityListJson(cityList);
			if (cityJsonStr != null)
			{
				// getCachedCityList builds the cipher with the same constructor argument, so both
				// directions must keep it in step.
				DesCipherHelper des = new DesCipherHelper((byte) 0);
				String secretCityJson;
				try 
				{
					secretCityJson = des.encrypt(cityJsonStr);
					// The file path is AppPath.CACHE_CITYLIST followed by CITY_LIST_FILE, the same
					// path getCachedCityList reads.
					if (FileUtil.writeFile(secretCityJson, AppPath.CACHE_CITYLIST + CITY_LIST_FILE, "UTF-8"))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				catch (Exception e) 
				{
					LogUtil.logErrorWithException("[LoginDao]","\u57ce\u5e02\u5217\u8868json\u52a0\u5bc6\u5931\u8d25",e);
					return false;
				}
			}
			else
			{
				return false;
			}
		}
	}
	
	/**
	 * 把城市列表信息转化成json字符串
	 * @param cityList
	 */
	private static String toCityListJson(List<CityInfo> cityList)
	{
		// Stays null if JSON building throws, which makes cacheCityList return false.
		String jsonStr = null;
		JSONStringer json = new JSONStringer();
		try 
		{
			// Produces {"cityList":[{...},...]}; an empty list gives {"cityList":[]}. The keys
			// written below must match the ones getCachedCityList reads.
			json.object();
			json.key("cityList");
			json.array();
			
			for (CityInfo cityInfo : cityList)
			{
				json.object();
				json.key("name").value(cityInfo.getName());
				json.key("code").value(cityInfo.getCode());
				// The mapping is hot for isSelected, senior for the alternate code, grade for the
				// type and lname for the short name.
				json.key("hot").value(cityInfo.isSelected());
				json.key("senior").value(cityInfo.getAlternateCode());
				json.key("grade").value(cityInfo.getType());
				json.key("lname").value(cityInfo.getShortName());
				json.endObject();
			}
			
			json.endArray();
			json.endObject();
			jsonStr = json.toString();
		} 
		catch (JSONException e) 
		{
			LogUtil.logErrorWithException("[LoginDao]","\u57ce\u5e02\u5217\u8868\u8f6c\u5316\u4e3ajson\u5931\u8d25",e);
			e.printStackTrace();
		}
		return jsonStr;
	}

	/**
	 * 读取缓存的城市列表
	 * @return List<CityInfo> <br>
	 *         读取失败时,返回null
	 */
	public static List<CityInfo> getCachedCityList()
	{
		String secretCityJson = null;
		String cityJsonStr = null;
		
		try 
		{
			// A read failure and a decryption failure are caught separately, but both leave the
			// JSON null, so the method returns null.
			secretCityJson = FileUtil.readFile(AppPath.CACHE_CITYLIST + CITY_LIST_FILE);
			DesCipherHelper des = new DesCipherHelper((byte) 0);
			cityJsonStr = des.decrypt(secretCityJson);
		} 
		catch (IOException e1) 
		{
			LogUtil.logErrorWithException("[LoginDao]","[getCachedCityList]\u8bfb\u53d6\u57ce\u5e02\u7f13\u5b58\u6587\u4ef6\u5931\u8d25",e1);
			cityJsonStr = null;
		}
		catch (Exception e) 
		{
			LogUtil.logErrorWithException("[LoginDao]","[getCachedCityList]\u57ce\u5e02\u7f13\u5b58\u6587\u4ef6\u89e3\u5bc6\u5931\u8d25",e);
			cityJsonStr = null;
		}
		
		
		List<CityInfo> cityList = null;
		// A null or empty decrypted text skips parsing and returns null. An empty array yields an
		// empty list, not null.
		if (cityJsonStr != null && !cityJsonStr.equalsIgnoreCase("")) 
		{
			try 
			{
				JSONObject jsonObj = new JSONObject(cityJsonStr);
				JSONArray jsonArray = jsonObj.getJSONArray("cityList");
				cityList = new ArrayList<CityInfo>();
				for (int index = 0; index < jsonArray.length(); index++) 
				{
					CityInfo cityInfo = new CityInfo();
					JSONObject cityJson = jsonArray.getJSONObject(index);
					cityInfo.setCode(cityJson.getString("code"));
					cityInfo.setName(cityJson.getString("name"));
					cityInfo.setSelected(cityJson.getBoolean("hot"));
					cityInfo.setAlternateCode(cityJson.getString("senior"));
					cityInfo.setType(cityJson.getString("grade"));
					cityInfo.setShortName(cityJson.getString("lname"));
					cityList.add(cityInfo);
				}
			} 
			catch (JSONException e) 
			{
				LogUtil.logErrorWithException("[LoginDao]","[getCachedCityList]\u57ce\u5e02\u5217\u8868\u7f13\u5b58json\u89e3\u6790\u5931\u8d25",e);
				// A missing key or wrong type in any entry discards the whole list instead of
				// returning the entries parsed so far.
				cityList = null;
			}
		}
		return cityList;
	}
	
	/**
	 * 重启即时通讯服务并重新登录，上报设备码
	 * @param ctx
	 */
	public static void restartPushAndLogin(Context ctx)
	{
		// A missing or blank stored name or phone falls back to an empty string, so the login XML
		// still builds.
		InfoPersonalRepository personalRepository = new InfoPersonalRepository();
		UserInfo userInfo = personalRepository.loadUserInfo();
		String loginUserName = "";
		if (userInfo != null && userInfo.getPersonName() != null && !"".equalsIgnoreCase(userInfo.getPersonName()))
		{
			loginUserName = userInfo.getPersonName();
		}
		String loginUserCellPhone = "";
		if (userInfo != null && userInfo.getCellPhone() != null && !"".equalsIgnoreCase(userInfo.getCellPhone()))
		{
			loginUserCellPhone = userInfo.getCellPhone();
		}
		String imei = "";
		try
		{	
			// Any exception while getting the device id leaves imei as an empty string.
			final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
		catch (Exception e) {
			imei = "";
		}
		
		// 启动即时通信
		try 
		{
			// Stop, then a one-second wait, then start; Thread.sleep blocks the calling thread for
			// that second.
			ctx.stopService(new Intent(ctx, IMPushService.class));
			Thread.sleep(1000);
			ctx.startService(new Intent(ctx, IMPushService.class));
		} 
		catch (Exception ex)
		{
			LogUtil.logErrorWithException("[LoginDao]", "\u542f\u52a8\u5373\u65f6\u901a\u8baf\u5f02\u5e38!",
					ex);
		}
		
		// Three version arguments are passed, so loginWithSystemConfig always builds and sends its
		// request on this path.
		HashMap resultMap = LoginDao.loginWithSystemConfig(loginUserName, loginUserCellPhone, imei, "",
				AppConfig.versionName,AppConfig.getLocalVersion("curSysCfgVer"), AppConfig.getLocalVersion("curCityListVer"));
		
		if(resultMap != null && Integer.valueOf(-999).equals(resultMap.get("errorCode")))
		{
		}
	}
	
	public static void checkSession()
	{
		InfoPersonalRepository personalRepository = new InfoPersonalRepository();
		UserInfo userInfo = personalRepository.loadUserInfo();
		if (userInfo != null && userInfo.getCellPhone() != null && !"".equalsIgnoreCase(userInfo.getCellPhone()))
		{
			userInfo.getCellPhone();
		}
	}
	
	public static HashMap logout()
	{
		InfoPersonalRepository personalRepository = new InfoPersonalRepository();
		UserInfo userInfo = personalRepository.loadUserInfo();
		String loginUserName = "";
		if (userInfo != null && userInfo.getPersonName() != null && !"".equalsIgnoreCase(userInfo.getPersonName()))
		{
			loginUserName = userInfo.getPersonName();
		}
		String loginUserCellPhone = "";
		if (userInfo != null && userInfo.getCellPhone() != null && !"".equalsIgnoreCase(userInfo.getCellPhone()))
		{
			loginUserCellPhone = userInfo.getCellPhone();
		}
		// Without both a stored name and a stored phone, no request is made and null is returned.
		if(loginUserName == null || loginUserName.equals("") || loginUserCellPhone == null || "".equals(loginUserCellPhone) )
		{
			return null;
		}
		HashMap hm = new HashMap();
		DataAccessFacade dao = DataAccessFacade.getInstance();
		StringBuilder buf = new StringBuilder();
		buf.append("<?xml version='1.0' encoding='gb2312'?>");
		buf.append("<request><function name='logoutPelrara'/>");
		buf.append("<params>");
		
		buf.append("<personName>").append(escapeXml(loginUserName)).append("</personName>");			
		buf.append("<cellPhone>").append(escapeXml(loginUserCellPhone)).append("</cellPhone>");
		buf.append("</params></request>");
		
		// Sent through dao.request, the same call publicLogin uses, rather than an explicit URL.
		CommonResult commonResult = dao.request(buf.toString());

		if (commonResult != null)
		{
			// These are the same keys that loginWithSystemConfig uses; on a null result the map
			// comes back empty.
			hm.put("errorCode", commonResult.getErrorCode());
			hm.put("errorDesc", commonResult.getErrorDesc());
			if (commonResult.getErrorCode() == 0)
			{ // 成功

			} 
			else
			{ // 错误

			}
		}
		else
		{
			LogUtil.logError("[LoginDao]", " \u9000\u51fa\u5931\u8d25\u516c\u53f8\u670d\u52a1\u5668\u5f02\u5e38,commonResult\u4e3a\u7a7a");
		}
		
		return hm;
	}
}
