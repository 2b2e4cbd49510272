/*
 * Loads and caches per-city function configuration. loadCityConfig starts two worker threads for
 * home content and strings, reads the encrypted local city config, and sets server addresses from
 * it and from the database. It then asks the server for the current version and either returns the
 * cached navigation list or stores the server's list as encrypted JSON. buildConfigJson and
 * parseCityConfig write and read that file's format, and fetchHomeConfig is the request the
 * content thread runs.
 */
package cn.com.pelrara.publicinspect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

public final class MainFunctionDao {

	/**
	 * Runs a plain query with no selection args, grouping or ordering and turns each row into a
	 * HashMap keyed by the requested column names. Failures are logged and yield whatever rows
	 * were collected so far, possibly an empty list.
	 */
	private static ArrayList queryTable(String tableName,
			String[] strFieldNames, String strWhere) {

		SQLiteDatabase database = null;
		ArrayList result = new ArrayList();
		Cursor cursor = null;
		try {
			database = DatabaseHelper.getDatabase();
			cursor = database.query(tableName, strFieldNames, strWhere, null,
					null, null, null);

			while (cursor.moveToNext()) {
				HashMap item = new HashMap(strFieldNames.length);
				for (int i = 0; i < strFieldNames.length; i++) {
					// cursor.getString(i) matches strFieldNames[i] because the query projection
					// uses the same array in the same order.
					item.put(strFieldNames[i], cursor.getString(i));
				}
				result.add(item);
			}
		} catch (Exception ex) {
			LogUtil.logErrorWithException("[MainFunctionDAO]",
					"[getCGSGServerUrl]" + "table=" + tableName + "; queryStr="
							+ strWhere, ex);
			// The database is closed only on this failure path, while the cursor is closed on
			// every path by the finally block.
			if (database != null && database.isOpen())
				database.close();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * 获取所有配置信息
	 * 
	 * @param cityCode
	 *            城市编码
	 */
	@SuppressWarnings("rawtypes")
	public static List loadCityConfig(String cityCode) {

		// List返回的数组：
		// 1个元素 为 服务器ip数组
		// 2个元素 为 服务器端所保存的版本信息
		// 3个元素 为 导航信息数组
		String version1 = "0";// 缓存的版本号
		String version2 = "0";// 服务器端的最新版本号

		List configList1 = null;
		List configList2 = null;
		List configList3 = null;
		CommonResult result = null;

		// 获取内容配置
		ContentConfigThread contThread = new ContentConfigThread(" getContentConfig",cityCode);
		// Both worker threads run alongside the file read and the getCityInfo request below, and
		// are joined before any result is returned.
		contThread.start();

		// 获取主页字符串配置
		StringInitThread strThread = new StringInitThread(" getStringConfig",cityCode);
		strThread.start();

		DesCipherHelper des = new DesCipherHelper();

		// 读取文件，取得版本号
		try {
			// The cache is AppPath.FILE_CITY_CONFIG + cityCode + ".config". Its decrypted text is
			// parsed into [String[] servers, version, nav list]; any read, decrypt or parse error
			// leaves configList1 null.
			String cityConfig = FileUtil.readFile(AppPath.FILE_CITY_CONFIG
					+ cityCode + ".config");
			if (cityConfig != null && !cityConfig.equals("")) {
				// 将结果集解码
				String decodeRet = des.decrypt(cityConfig);
				// 读取版本号
				configList1 = parseCityConfig(decodeRet);
				// 2 代表版本信息
			} else {
				// 文件不存在或内容为空
				configList1 = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.logWarning("[MainFunctionDAO]",
					"读取功能配置文件失败，城市编码为" + cityCode + ", " + e.getMessage());
			configList1 = null;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logWarning("[MainFunctionDAO]",
					"读取功能配置失败，城市编码为" + cityCode + " ," + e.getMessage());
			configList1 = null;
		}

		// 先使用默认的服务器地址
		AppConfig.currentServerAddress = AppConfig.serverAddress;
		// The default address is applied first and then overridden by the first cached server, so
		// a missing cache keeps the default.
		if (null != configList1) {
			version1 = (String) configList1.get(1);
			AppConfig.setServerUrl(((String[]) configList1.get(0))[0]);
		}

		// 从数据库读取两个服务器地址
		AppConfig.setPrimaryServer((String) ((HashMap) queryTable(
				AppConfig.serverUrlKey, new String[] { "name", "Url" },
				"id=1").get(0)).get("Url"));
		// Rows id=1 and id=2 of the server url table supply the primary and secondary servers
		// through their Url column; each row must exist, since get(0) is taken on the query
		// result.
		AppConfig.setSecondaryServer((String) ((HashMap) queryTable(
				AppConfig.serverUrlKey, new String[] { "name", "Url" },
				"id=2").get(0)).get("Url"));

		// 从服务器读取版本号
		DataAccessFacade facade = DataAccessFacade.getInstance();
		StringBuilder requestParams = new StringBuilder();
		requestParams.append("<?xml version='1.0' encoding='gb2312'?>");
		requestParams.append("<request>");
		requestParams.append("<function name='getCityInfo'/>");
		requestParams.append("<params>");
		requestParams.append("<city>" + cityCode + "</city>");
		// version1 stays "0" when no readable cache exists, so the server is asked with funcVer 0.
		requestParams.append("<funcVer>" + version1 + "</funcVer>");
		requestParams.append("</params>");
		requestParams.append("</request>");

		// Blocking server call for the current function version; the two worker threads may still
		// be running while it waits.
		result = facade.request(requestParams.toString());

		// 在此处等待处理完成
		try {
			// Unless interrupted, these joins ensure MainActivity.extraMap and
			// StringConfigDao.stringCache are assigned before this method returns. An interruption
			// is only logged, and processing continues without further waiting.
			contThread.join();
			strThread.join();
		} catch (InterruptedException e) {
			LogUtil.logErrorWithException("[MainFunctionDAO]", "获取内容配置异常",
					e);
		}

		// A missing or failed response returns null even when a valid cache was read.
		if (result == null || result.getErrorCode() != 0) { // 如果出现异常
			LogUtil.logError("[MainFunctionDAO]", "获取服务器配置信息失败");

			return null;
		} else {
			// 返回的数组有三个：0 = 服务器列表，1 =服务器端功能列表的版本号，2 = 功能导航列表

			configList2 = result.getBoList("CityConfig");
			if (configList2 == null) {
				// 服务器端没有该城市的配置信息
				return null;
			} else {
				// The server list differs from the cached one: index 0 is a comma-separated String
				// rather than a String[], index 1 the version, index 2 the nav list. Its first
				// entry becomes the server URL, so "hostA,hostB" selects "hostA".
				version2 = (String) configList2.get(1); // 版本号

				// 比较两个版本
				if (null != configList1) {
					// 使用缓存中的服务器地址
					AppConfig.setServerUrl(((String[]) configList1.get(0))[0]);
					// Case-insensitive match, so cached "v3" and server "V3" return the cached nav
					// list without rewriting the file; any difference falls through to the
					// server's list.
					if (version1.equalsIgnoreCase(version2)) {// 版本号相同，则直接返回
						return (List) configList1.get(2);
					}
				}

				// 从服务器获取功能列表和服务器地址
				configList3 = (List) configList2.get(2);

				// servers，服务器相关信息
				AppConfig.setServerUrl(((String) configList2.get(0)).split(",")[0]);

				// 根据服务器传送来的值，构建config文件，保存 配置服务器的地址以及最新版本的版本信息
				String json = buildConfigJson(configList2);

				// 对json格式进行加密
				String enCodeRet = null;
				// A null json from buildConfigJson or an encryption failure still returns the
				// server's nav list and only skips the file write.
				try {
					if (json != null) {
						enCodeRet = des.encrypt(json);
					} else {
						LogUtil.logWarning("[MainFunctionDAO]",
								"配置信息加密失败，配置信息未保存，城市编码为" + cityCode);
						return configList3;
					}
				} catch (Exception e) {
					LogUtil.logWarning("[MainFunctionDAO]", "配置信息加密失败，配置信息未保存，城市编码为"
							+ cityCode);
					return configList3;
				}

				// 创建城市配置文件
				if (!FileUtil.writeFile(enCodeRet,
						AppPath.FILE_CITY_CONFIG.toString() + cityCode
								+ ".config", "UTF-8")) {
					// A failed write is only logged; the server list is still returned, and the
					// next call compares against the older or missing cache.
					LogUtil.logWarning("[MainFunctionDAO]", "配置信息保存失败，城市编码为"
							+ cityCode);
				}

				return configList3;
			}
		}
	}

	/**
	 * 将服务器配置信息转化为json格式
	 * 
	 * @param cityConfig
	 *            服务器配置信息
	 * @return 返回json格式的配置信息，构造失败时返回null。数据结构如下：<br>
	 * 
	 *         {"cityConfig":{<br>
	 *         "funcVer":...,<br>
	 *         "servers":[...],<br>
	 *         "navis":[<br>
	 *         {"navid":...,"navname":...,"classname":...,"drawablename":...,"navtype":...,<br>
	 *         "funcs":[{"funcid":...,"funcname":...,"position":...,"layoutName":...}]}<br>
	 *         ]}}<br>
	 *         <br>
	 *         此json的数据格式在本类的parseCityConfig中解析是会用到。
	 */
	private static String buildConfigJson(List cityConfig) {
		String json = null;
		List configList;
		String logicVersion;
		String[] serverArray;

		JSONStringer str = new JSONStringer();

		// Input follows the server layout: index 0 comma-separated servers, index 1 version, index
		// 2 BackButtonType items, each holding ActionItem funcs. For example, "hostA,hostB" is
		// written as ["hostA","hostB"].
		serverArray = ((String) cityConfig.get(0)).split(",");// servers
		logicVersion = (String) cityConfig.get(1); // 版本号
		configList = (List) cityConfig.get(2);

		try {
			// Objects and arrays must close in the order they were opened; JSONStringer throws
			// JSONException on wrong nesting, and any JSONException makes the method return null.
			str.object();
			str.key("cityConfig");
			str.object();

			str.key("funcVer").value(logicVersion);
			str.key("servers");
			str.array();
			for (int i = 0; i < serverArray.length; i++) {
				str.value(serverArray[i]);
			}
			str.endArray();

			str.key("navis");
			str.array();
			for (int i = 0; i < configList.size(); i++) {
				str.object();
				BackButtonType navItem = (BackButtonType) configList.get(i);
				str.key("navid").value(navItem.getNavId());
				str.key("navname").value(navItem.getNavName());
				str.key("classname").value(navItem.getClassName());
				str.key("drawablename").value(navItem.getDrawableName());
				str.key("navtype").value(navItem.getNavType());
				@SuppressWarnings("rawtypes")
				List funcs = navItem.getFuncs();
				str.key("funcs");
				str.array();
				// A null funcs list is written as an empty array, which parseCityConfig relies on
				// since it reads "funcs" with getJSONArray.
				for (int n = 0; funcs != null && n < funcs.size(); n++) {
					str.object();
					ActionItem funcItem = (ActionItem) funcs.get(n);
					str.key("funcid").value(funcItem.getFuncId());
					str.key("funcname").value(funcItem.getFuncName());
					str.key("position").value(funcItem.getPosition());
					str.key("layoutName").value(funcItem.getLayoutName());
					str.endObject();
				}
				str.endArray();
				str.endObject();
			}
			str.endArray();

			str.endObject();
			str.endObject();
			json = str.toString();

		} catch (JSONException e) {
			LogUtil.logErrorWithException("[MainFunctionDAO]", "构造配置json失败",
					e);
		}

		return json;

	}

	/**
	 * 解析服务器配置信息json数据
	 * 
	 * @param json
	 *            配置信息json格式数据
	 * @return 返回的数组大小为3：</br> 1个元素为服务器IP地址 </br> 2个元素为服务器逻辑版本信息 </br>
	 *         3个元素为服务功能信息 </br>
	 *         <li>serverIP数据集 index 0，</br>
	 *         <li>logic版本号 index 1，</br>
	 *         <li>功能信息数据集 index 2
	 */
	@SuppressWarnings("rawtypes")
	private static List parseCityConfig(String json) {
		JSONObject jsonObj;
		List cityConfigList = null;
		BackButtonType navItem;
		ActionItem funcItem;
		String logicVersion;
		String[] serverArray;
		List configList = null;
		JSONArray ja1;
		JSONObject jb;
		List funcList;
		try {
			// Any missing key or wrong type throws JSONException and the whole result becomes
			// null; cityConfigList is only built after every item parsed, so partial results are
			// never returned.
			jsonObj = new JSONObject(json);

			JSONObject config = jsonObj.getJSONObject("cityConfig");
			logicVersion = config.getString("funcVer");
			ja1 = config.getJSONArray("servers");
			serverArray = new String[ja1.length()];

			for (int i = 0; i < ja1.length(); i++) {
				serverArray[i] = ja1.getString(i);
			}

			JSONArray navArray = config.getJSONArray("navis");
			configList = new ArrayList();
			for (int i = 0; i < navArray.length(); i++) {
				jb = navArray.getJSONObject(i);
				navItem = new BackButtonType();
				navItem.setNavId(jb.getInt("navid"));
				navItem.setNavName(jb.getString("navname"));
				navItem.setClassName(jb.getString("classname"));
				navItem.setDrawableName(jb.getString("drawablename"));
				// Drawable ids are resolved by name at parse time, e.g. drawablename "x" looks up
				// drawables "x" and "x_more"; getIdentifier returns 0 when no such resource
				// exists.
				navItem.setDrawableId(PublicInspectApp.getInstance()
						.getResources()
						.getIdentifier(jb.getString("drawablename"),
								"drawable", "cn.com.pelrara.publicinspect"));

				navItem.setMoreDrawableId(PublicInspectApp
						.getInstance()
						.getResources()
						.getIdentifier(jb.getString("drawablename") + "_more",
								"drawable", "cn.com.pelrara.publicinspect"));

				// Only "FUNCTION", in any letter case, maps to ItemType.FUNCTION; every other
				// string, including an empty one, maps to FRAGMENT.
				navItem.setNavType(jb.getString("navtype").equalsIgnoreCase(
						"FUNCTION") ? ItemType.FUNCTION : ItemType.FRAGMENT);

				JSONArray funcArray = jb.getJSONArray("funcs");
				funcList = new ArrayList();
				for (int j = 0; j < funcArray.length(); j++) {
					JSONObject jc = funcArray.getJSONObject(j);
					funcItem = new ActionItem();
					funcItem.setFuncId(jc.getInt("funcid"));
					funcItem.setFuncName(jc.getString("funcname"));
					funcItem.setPosition(jc.getInt("position"));
					funcItem.setLayoutName(jc.getString("layoutName"));
					// The layout id is looked up by layoutName and is 0 when no layout of that
					// name exists.
					funcItem.setLayoutResId(PublicInspectApp
							.getInstance()
							.getResources()
							.getIdentifier(funcItem.getLayoutName(), "layout",
									"cn.com.pelrara.publicinspect"));
					funcList.add(funcItem);
				}

				navItem.setFuncs(funcList);
				configList.add(navItem);
			}
			// The order 0 = servers (String[]), 1 = version, 2 = nav list is what loadCityConfig
			// and loadFunctionConfig read back.
			cityConfigList = new ArrayList();
			cityConfigList.add(serverArray);
			cityConfigList.add(logicVersion);
			cityConfigList.add(configList);

		} catch (JSONException jsone) {
			cityConfigList = null;
			LogUtil.logErrorWithException("[MainFunctionDAO]", "解析城市配置失败"
					+ json, jsone);
		}
		return cityConfigList;
	}

	/**
	 * 加载本地功能配置信息
	 */
	public static List loadFunctionConfig(String cityCode) {
		String cityConfig;
		DesCipherHelper des = new DesCipherHelper();

		List cityList = null;
		List configList = null;
		try {
			// Reads AppPath.FILE_CONFIG rather than the FILE_CITY_CONFIG path used by
			// loadCityConfig, and returns only the nav list at index 2; a missing or empty file
			// gives null.
			cityConfig = FileUtil.readFile(AppPath.FILE_CONFIG + cityCode
					+ ".config");
			if (cityConfig != null && !cityConfig.equals("")) {
				// 将结果集解码
				String decodeRet = des.decrypt(cityConfig);
				cityList = parseCityConfig(decodeRet);
				// If parsing fails, cityList is null and this get throws, which the catch below
				// turns into a null return.
				configList = (List) cityList.get(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logErrorWithException("[MainFunctionDAO]", "读取功能配置失败，城市编码为"
					+ cityCode, e);
			configList = null;
		}
		return configList;
	}


	/**
	 * 获取首页内容配置（由ContentConfigThread在loadCityConfig时并行调用）
	 * 返回的Map：key "0" 为首页条目列表，key "1" 为周边兴趣点分类列表；获取失败时为空Map
	 */
	public static HashMap fetchHomeConfig(String cityCode) {
		HashMap contentMap = new HashMap();
		StringBuilder requestParams = new StringBuilder();
		requestParams.append("<?xml version='1.0' encoding='gb2312'?>");
		requestParams.append("<request>");
		requestParams.append("<function name='getContentConfig'/>");
		requestParams.append("<params>");
		requestParams.append("<city>" + cityCode + "</city>");
		requestParams.append("</params>");
		requestParams.append("</request>");

		CommonResult result = DataAccessFacade.getInstance().request(requestParams.toString());
		if (result == null || result.getErrorCode() != 0) {
			LogUtil.logError("[MainFunctionDAO]", "获取内容配置信息失败，城市编码为" + cityCode);
			return contentMap;
		}
		// 0 = 首页条目列表，1 = 周边兴趣点列表
		List configList = result.getBoList("ContentConfig");
		// Both entries are stored only when the ContentConfig list has at least two elements; a
		// shorter list yields an empty map, as a failed request does.
		if (configList != null && configList.size() > 1) {
			contentMap.put("0", configList.get(0));
			contentMap.put("1", configList.get(1));
		}
		return contentMap;
	}
}
