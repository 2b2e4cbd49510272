/*
 * Supplies display strings per city. fetchStringConfig sends the cached version to the server and
 * either takes the new map it returns, saving it in the background, or falls back to the encrypted
 * local cache, returning null when that is also unavailable. saveStringCache and parseStringConfig
 * write and read the same JSON layout. getStringResource checks the static stringCache first and
 * then the app's bundled string resources.
 */
package cn.com.pelrara.publicinspect;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

public final class StringConfigDao {
    /**
     * Assigned by StringInitThread from fetchStringConfig and read by getStringResource; null
     * sends every lookup straight to bundled resources.
     */
    public static HashMap stringCache;
    /**
     * Fetched lazily on the first cache miss in getStringResource and reused afterwards.
     */
    private static Resources resources;

    public static final HashMap fetchStringConfig(String cityCode) {
        HashMap resultMap = null;
        CommonResult commonResult = null;

        //构建请求
        String preVer = "";

        // StrVer stays empty, asking for a full string set, unless the string cache file for
        // AppConfig's current city exists; in that case the version saved under getVersionKey() is
        // sent.
        File cityConfig=new File(AppPath.FILE_CITY_CONFIG+AppConfig.getCityCode()+"string.config");

        if (cityConfig.exists()) {
            preVer = SharedPrefTool.getValue(StringConfigDao.getVersionKey(), "stringsVersion", "");
        }

        //请求服务器获取字符串
        DataAccessFacade facade = DataAccessFacade.getInstance();
        StringBuilder requestParams = new StringBuilder();

        requestParams.append("<?xml version='1.0' encoding='gb2312'?>");
        requestParams.append("<request>");
        requestParams.append("<function name='getCityStrConfig'/>");
        requestParams.append("<params>");
        requestParams.append("<CityCode>" + cityCode + "</CityCode>");
        requestParams.append("<StrVer>" + preVer + "</StrVer>");
        requestParams.append("</params>");
        requestParams.append("</request>");

        commonResult = facade.request(requestParams.toString());

        //获取结果
        if (commonResult == null || commonResult.getErrorCode() != 0) {
            // Every path without fresh data follows the same fallback: local cache for AppConfig's
            // current city, otherwise null, which getStringResource treats as no cache.
            LogUtil.logWarning("[StringConfigDAO]", "获取字符串配置信息失败，尝试使用缓存");
            resultMap = loadCachedStrings(AppConfig.getCityCode());

            if (resultMap == null) {
                LogUtil.logWarning("[StringConfigDAO]", "获取缓存字符串配置信息失败，使用默认配置");
                AppConfig.getCityCode();
                resultMap=null;
            }
        } else {
        	 //如果String有没更新,用原来的
            if (commonResult.getErrorCode() == 0 && commonResult.getErrorDesc().trim().equals("")) {
               	// On success, an empty errorDesc means the server has nothing newer; a non-empty
               	// one is taken below as the new version string.
               	LogUtil.logVerbose("[StringConfigDAO]", "字符串配置没有更新，使用缓存");
                resultMap = loadCachedStrings(AppConfig.getCityCode());
                if (resultMap == null) {
                    LogUtil.logWarning("[StringConfigDAO]", "获取缓存字符串配置信息失败，使用默认配置");
                    AppConfig.getCityCode();
                    resultMap=null;
                }
            } else {
                //将结果解析，并更新缓存
                @SuppressWarnings("unchecked")
				ArrayList<HashMap> configList = (ArrayList<HashMap>) commonResult.getBoList("StringConfig");
                // A reply that carries a version but no StringConfig entries also falls back to
                // the cache.
                if (configList == null || configList.size() == 0) {
                	LogUtil.logVerbose("[StringConfigDAO]", "解析字符串 更新异常，使用缓存");
                    resultMap = loadCachedStrings(AppConfig.getCityCode());
                    if (resultMap == null) {
                        LogUtil.logWarning("[StringConfigDAO]","获取缓存字符串配置信息失败，使用默认配置");
                        AppConfig.getCityCode();
                        resultMap=null;
                    }
                } else {
                    // Only the first map of the StringConfig list is used as the string table.
                    resultMap = configList.get(0);

                    //被更新成功就将版本保存下来
                    String version = commonResult.getErrorDesc().trim();
                    // Saving runs on the app executor so the caller is not blocked. The new
                    // version is recorded only after the file write succeeds, so a failed write
                    // keeps the old version for the next request.
                    StringCacheSaver stringSaver = new StringCacheSaver(resultMap, version);
                    PublicInspectApp.getInstance();
                    PublicInspectApp.getExecutorService().execute(stringSaver);
                }
            }
        }

        return resultMap;
    }
        
	//保存json文件到本地 成功返回true 否则返回false
	static boolean saveStringCache(HashMap params){
		// Null or empty maps are rejected before any file work, so an empty table never replaces
		// an existing cache.
		if(params == null || params.size() == 0){
			return false;
		}
		
		boolean result = true;
		String city = AppConfig.getCityCode();
		JSONStringer str = new JSONStringer();
		// 先获取json
		try {
			// Writes {"stringConfig":[{"K":key,"V":value},...]}, the layout parseStringConfig
			// reads; entry order follows the HashMap's iteration order.
			str.object();
			str.key("stringConfig");
			str.array();
			for(Object k:params.entrySet()){
				Map.Entry v = (Map.Entry)k;
				str.object();
				str.key("K").value(v.getKey());
				str.key("V").value(v.getValue());
				str.endObject();
			}
			str.endArray();
			str.endObject();
		} catch (Exception e) {
			LogUtil.logErrorWithException("[StringConfigDAO]", "字符串配置构造json失败",e);
			return false;
		}
	
		DesCipherHelper des = new DesCipherHelper();
		String json;
		try{
			json = des.encrypt(str.toString());
		}catch(Exception e){
			LogUtil.logErrorWithException("[StringConfigDAO]", "字符串配置加密失败",e);
			return false;
		}
		// The target is AppPath.FILE_CITY_CONFIG + city + "string.config", the same file that
		// fetchStringConfig checks and loadCachedStrings reads.
		if(!FileUtil.writeFile(json, AppPath.FILE_CITY_CONFIG.toString()
				+ city + "string.config", "UTF-8")){
			LogUtil.logError("[StringConfigDAO]", "保存字符串配置文件失败");
			result = false;
		}
		
		return result;
	}
    
    //读取本地缓存的文字配置文件	
    private static HashMap loadCachedStrings(String cityCode) {
        //读取本地文字 ，注意json格式
    	HashMap map = null;
        DesCipherHelper des = new DesCipherHelper();
        try{
            // Returns null for a missing or empty file and for any read, decrypt or parse failure;
            // failures are logged.
            String cityConfig = FileUtil.readFile(AppPath.FILE_CITY_CONFIG+ cityCode + "string.config");
            if (cityConfig != null && !cityConfig.equals("")) {
            	// 将结果集解码
            	String decodeRet = des.decrypt(cityConfig);
            	map = parseStringConfig(decodeRet);
            }
        }catch(Exception e) {
            LogUtil.logErrorWithException("[StringConfigDAO]", "读取缓存字符串配置失败，城市编码为" + cityCode,e);
        }
        
        return map;        
    }
    
    //解析城市字符串信息
    private static HashMap parseStringConfig(String json){
    	JSONObject jsonObj;	
    	HashMap cfg = null;
    	
		try {
			jsonObj = new JSONObject(json);	
			
			JSONArray data = jsonObj.getJSONArray("stringConfig");
			cfg = new HashMap();
			for(int i = 0; i < data.length(); i++){
				JSONObject j = data.getJSONObject(i);
				// Both K and V are read as strings, and a repeated K keeps its last value.
				cfg.put(j.getString("K"),j.getString("V"));
			}			
		} catch (JSONException jsone) {
            LogUtil.logErrorWithException("[StringConfigDAO]", "解析城市字符串配置失败" + json,
                jsone);
            cfg = null;
        }    	
    	
    	return cfg;
    }
    
	//获取保存版本号的key值
	static final String getVersionKey(){
		// Per-city key, e.g. city code "abc" gives "stringConfigVersionabc"; it follows whatever
		// city AppConfig currently holds.
		return "stringConfigVersion"+AppConfig.getCityCode();
	}
	
	public static final String getStringResource(String pID) {
		String ret = "";

		// A cached entry wins; a missing or null cached value falls through to the bundled
		// resources.
		if (stringCache != null) {
			ret = (String) stringCache.get(pID);

			if (ret != null) {
				return ret;
			}
		}

		if (resources == null)
			resources = PublicInspectApp.getInstance().getResources();

		 // Looks up a string resource whose name equals pID; an unknown name yields id 0, and the
		 // method returns "" rather than null.
		 int id = resources.getIdentifier(pID, "string","cn.com.pelrara.publicinspect");
		if (id != 0)
			ret = resources.getString(id);
		else
			ret = "";

		return ret;
	}
}
