/*
 * Holds the app's configuration as static fields that the whole process shares, with getters and
 * setters used across the app. loadSettings fills the picture, media and block settings from the
 * SP_PELRARA_SYSCONFIG preferences. saveSettings parses a string map of the same keys, clamps the
 * numbers, updates the fields and writes them back, so a later loadSettings restores them. Server
 * addresses resolve through fallbacks: the useServerUrl flag, which VersionCheckTask toggles,
 * decides whether getServerUrl returns the fixed serverUrl or the address given to setServerUrl,
 * and blank primary or secondary servers fall back to that address. Data versions are cached
 * lazily from a second preferences file, and SysConfig rows are upserted in the app database.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.util.sharedpref.SPKeys;
import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.LoginDao;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.PublicInspectApp;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppConfig
{

    /**
     * Resets appName to the same default as its field initializer and passes the product name to
     * AppPath.
     */
    public static void init()
    {
        appName = "\u5E02\u6C11\u901A";
        AppPath.setProductName("publicinspect");
    }

    /**
     * Each default equals the matching field initializer, so a key that was never saved leaves its
     * fresh-start value. Only the uppercase key names are read, while saveSettings writes each key
     * with the spelling it received, so a setting sent as "picwh" is stored but not read back
     * here. Mode 0 is Context.MODE_PRIVATE, and the result is true in every case.
     */
    public static boolean loadSettings()
    {
        SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences(SPKeys.SP_PELRARA_SYSCONFIG, 0);
        mediaRetryCount = sp.getInt("MEDIARETRY", 3);
        blockSize = sp.getInt("BLOCKSIZE", 100);
        isBlock = sp.getBoolean("ISBLOCK", true);
        picMark = sp.getString("PICMARK", "date");
        serverBak = sp.getString("SERVERBAK", "");
        picWidth = sp.getInt("PICWH", 640);
        picRoot = sp.getString("PICROOT", (new StringBuilder()).append(AppPath.SDCARD_PATH).append("DCIM/Camera/").toString());
        picLongSize = sp.getInt("PICLSIZE", 1024);
        erecEnabled = sp.getBoolean("ISEREC", true);
        ecamEnabled = sp.getBoolean("ISECAM", false);
        jsonEnabled = sp.getBoolean("ISJSON", false);
        return true;
    }

    /**
     * Returns true, since enabledFlag is private and nothing in this class assigns it.
     */
    public static boolean isFlagR()
    {
        return enabledFlag;
    }

    /**
     * Returns false, since disabledFlag is private and nothing in this class assigns it.
     */
    public static boolean isFlagS()
    {
        return disabledFlag;
    }

    public static boolean isLoginRequired()
    {
        return loginRequired;
    }

    public static void setLoginRequired(boolean value)
    {
        loginRequired = value;
    }

    public static String getPrimaryServer()
    {
        // A null or whitespace-only value falls back to serverAddress; for example "  " trims to
        // length 0. Because primaryServer starts as "", the fallback applies until
        // setPrimaryServer gets a non-blank value.
        return (primaryServer == null || primaryServer.trim().length() <= 0) ? serverAddress : primaryServer;
    }

    public static void setPrimaryServer(String value)
    {
        primaryServer = value;
    }

    /** 新上报方式（newReport）时为 true，否则走 SG 上报（reportSG） */
    public static boolean isNewReportMode()
    {
        return newReportMode;
    }

    /** newReport 请求发往主服务器 */
    public static String getNewReportUrl()
    {
        return getPrimaryServer();
    }

    /** reportSG 请求发往备用（SG）服务器 */
    public static String getSgReportUrl()
    {
        return getSecondaryServer();
    }

    /** 单张图片上传的大小上限（KB） */
    public static int getMaxImageSizeKB()
    {
        return maxImageSizeKB;
    }

    public static String getSecondaryServer()
    {
        // Same fallback as getPrimaryServer; serverAddress itself stays null until setServerUrl is
        // called.
        return (secondaryServer == null || secondaryServer.trim().length() <= 0) ? serverAddress : secondaryServer;
    }

    public static void setSecondaryServer(String value)
    {
        secondaryServer = value;
    }

    /**
     * Upserts a SysConfig row: it first updates Value where Key matches, and only when no row
     * changed does it add Key to the same ContentValues and insert. SQLiteDatabase.insert returns
     * -1 on failure, so any result of 0 or less gives false. An exception is logged with the key
     * and value, the database is closed if it is open, and false is returned.
     */
    public static boolean setVersionValue(String versionKey, String versionValue)
    {
        boolean result = false;
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseHelper.getDatabase();
            ContentValues values = new ContentValues();
            values.put("Value", versionValue);
            if (db.update("SysConfig", values, "Key=?", new String[] {versionKey}) == 0)
            {
                values.put("Key", versionKey);
                if (db.insert("SysConfig", null, values) <= 0L)
                {
                    return result;
                }
            }
            result = true;
        }
        catch (Exception e)
        {
            LogUtil.logErrorWithException("[SysConfig]", (new StringBuilder("\u4FDD\u5B58SysConfig(")).append(versionKey).append(",").append(versionValue).append(")\u9519\u8BEF.").toString(), e);
            if (db != null && db.isOpen())
            {
                db.close();
            }
        }
        return result;
    }

    public static String getAppName()
    {
        return appName;
    }

    public static void setAppName(String value)
    {
        appName = value;
    }

    /** 应用标识（产品名，即服务端安装包的文件名） */
    public static String getAppKey()
    {
        return AppPath.PRODUCT_NAME.toString();
    }

    /**
     * While useServerUrl is true, its default, this returns the fixed serverUrl and ignores
     * setServerUrl; while it is false it returns serverAddress.
     */
    public static String getServerUrl()
    {
        return useServerUrl ? serverUrl : serverAddress;
    }

    /**
     * Writes serverAddress, not serverUrl, so getServerUrl shows it only while useServerUrl is
     * false; serverIp is re-derived at once.
     */
    public static void setServerUrl(String value)
    {
        serverAddress = value;
        serverIp = parseServerIp(value);
    }

    /** 问题上报页面的标题 */
    public static String reportTitle = "问题上报";

    /** 我要投诉页面的标题 */
    public static String complaintTitle = "我要投诉";

    /** 我要咨询页面的标题 */
    public static String consultTitle = "我要咨询";

    /** 坐标转换服务地址（GPS坐标转百度坐标），测试时可指向本机 */
    private static String coordConvertUrl = "http://api.map.baidu.com/ag/coord/convert";

    public static String getCoordConvertUrl()
    {
        return coordConvertUrl;
    }

    public static void setCoordConvertUrl(String value)
    {
        coordConvertUrl = value;
    }

    /** 读取本机保存的整数设置（如主题序号theme_index），未保存时为0 */
    public static int getInt(String key)
    {
        return SharedPrefTool.getValue(SPKeys.SP_PELRARA_OTHER_CONFIG, key, 0);
    }

    /** 保存本机整数设置 */
    public static void putInt(String key, int value)
    {
        SharedPrefTool.setValue(SPKeys.SP_PELRARA_OTHER_CONFIG, key, value);
    }

    public static String getProcessName()
    {
        return processName;
    }

    public static String getPicMark()
    {
        return picMark;
    }

    public static int getPicWidth()
    {
        return picWidth;
    }

    public static String getPicRoot()
    {
        return picRoot;
    }

    public static int getPicLongSize()
    {
        return picLongSize;
    }

    public static int getMediaRetry()
    {
        return mediaRetryCount;
    }

    public static boolean isEcamEnabled()
    {
        return ecamEnabled;
    }

    public static boolean isErecEnabled()
    {
        return erecEnabled;
    }

    public static String getCityCode()
    {
        return cityCodeValue;
    }

    public static void setCityCode(String value)
    {
        cityCodeValue = value;
    }

    public static String getLocateCityCode()
    {
        return locateCityCode;
    }

    public static void setLocateCityCode(String locateCityCode)
    {
        AppConfig.locateCityCode = locateCityCode;
    }

    public static String getChoosedCityLatitude()
    {
        return choosedCityLatitude;
    }

    public static void setChoosedCityLatitude(String value)
    {
        choosedCityLatitude = value;
    }

    public static String getChoosedCityName()
    {
        return choosedCityName;
    }

    public static void setChoosedCityName(String choosedCityName)
    {
        AppConfig.choosedCityName = choosedCityName;
    }

    public static int getBlockSize()
    {
        return blockSize;
    }

    /**
     * Reads a cached version value; the city list version counts as empty
     * when the cached city list file is missing.
     */
    public static String getLocalVersion(String key)
    {
        // Each version is read from preferences once into curCityListVer or curSysCfgVer, where
        // null means not yet read. Later calls return the cached value until saveLocalVersion
        // replaces it, so the file check runs only at that first read: a city list file deleted
        // afterwards leaves the cached version in place. Any other key returns "" without reading
        // preferences, and a null key throws.
        SharedPreferences prefs = PublicInspectApp.getInstance().getSharedPreferences("SP_PELRARA_OTHER_CONFIG", 0);
        String version;
        if (key.equals("curCityListVer"))
        {
            if (curCityListVer == null)
            {
                curCityListVer = prefs.getString("curCityListVer", "");
                if (!new File(AppPath.CACHE_CITYLIST + LoginDao.CITY_LIST_FILE).exists())
                {
                    curCityListVer = "";
                }
            }
            version = curCityListVer;
        }
        else if (key.equals("curSysCfgVer"))
        {
            if (curSysCfgVer == null)
            {
                curSysCfgVer = prefs.getString("curSysCfgVer", "");
            }
            version = curSysCfgVer;
        }
        else
        {
            version = "";
        }
        return version;
    }

    public static void saveLocalVersion(String key, String value)
    {
        // commit writes synchronously before the cache is updated, and the cache keeps
        // getLocalVersion in step without a new read. Other keys are written but not cached, and
        // getLocalVersion still returns "" for them.
        SharedPreferences.Editor editor = PublicInspectApp.getInstance().getSharedPreferences("SP_PELRARA_OTHER_CONFIG", 0).edit();
        editor.putString(key, value);
        editor.commit();
        if (key.equals("curCityListVer"))
        {
            curCityListVer = value;
        }
        else if (key.equals("curSysCfgVer"))
        {
            curSysCfgVer = value;
        }
    }

    public static boolean isMapOpened()
    {
        return mapOpened;
    }

    public static boolean isJsonEnabled()
    {
        return jsonEnabled;
    }

    /**
     * cityCodeValue starts null and equals is called on it, so setCityCode must run first. When
     * the chosen city is the located one, the located city's stored coordinates are used;
     * otherwise the chosen city's are. Each coordinate uses "-1" as the stored default and -1 as
     * the parse fallback.
     */
    public static GeoPoint getChoosedGeoPoint()
    {
        String locCity = SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_CODE", "");
        if (cityCodeValue.equals(locCity))
        {
            return new GeoPoint(NumberParser.parseInt(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LATITUDE", "-1"), -1), NumberParser.parseInt(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LONGITUDE", "-1"), -1));
        }
        else
        {
            return new GeoPoint(NumberParser.parseInt(SharedPrefTool.getValue("SP_CHOOSED_CITY", "CHOOSED_CITY_LATITUDE", "-1"), -1), NumberParser.parseInt(SharedPrefTool.getValue("SP_CHOOSED_CITY", "CHOOSED_CITY_LONGITUDE", "-1"), -1));
        }
    }

    /**
     * Always reads the located city's coordinates, whatever city is chosen.
     */
    public static GeoPoint getLocateGeoPoint()
    {
        return new GeoPoint(NumberParser.parseInt(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LATITUDE", "-1"), -1), NumberParser.parseInt(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LONGITUDE", "-1"), -1));
    }

    /**
     * Each value is cast to String, so a non-String value throws, and keys match ignoring case;
     * unmatched keys are skipped. Fields change as each key is read, but preferences are written
     * by one commit after the loop.
     */
    public static void saveSettings(Map<?, ?> settings)
    {
        Set<?> keys = settings.keySet();
        SharedPreferences prefs = PublicInspectApp.getInstance().getSharedPreferences(SPKeys.SP_PELRARA_SYSCONFIG, 0);
        SharedPreferences.Editor editor = prefs.edit();
        String key;
        String value;
        for (Iterator<?> it = keys.iterator(); it.hasNext(); )
        {
            key = (String)it.next();
            value = (String)settings.get(key);
            if (key.equalsIgnoreCase("MEDIARETRY"))
            {
                // Passes 3 as the parse fallback here; BLOCKSIZE below passes 100.
                mediaRetryCount = NumberParser.parseInt(value, 3);
                editor.putInt(key, mediaRetryCount);
            }
            else if (key.equalsIgnoreCase("BLOCKSIZE"))
            {
                blockSize = NumberParser.parseInt(value, 100);
                editor.putInt(key, blockSize);
            }
            else if (key.equalsIgnoreCase("ISBLOCK"))
            {
                // Only the exact string "1" gives true, and a null value throws; ISEREC and ISECAM
                // follow the same rule.
                isBlock = value.equals("1");
                editor.putBoolean(key, isBlock);
            }
            else if (key.equalsIgnoreCase("PICMARK"))
            {
                // A null or empty mark keeps the previous picMark, which is still written back.
                if (value != null && !"".equals(value))
                {
                    picMark = value;
                }
                editor.putString(key, picMark);
            }
            else if (key.equalsIgnoreCase("SERVERBAK"))
            {
                serverBak = value;
                editor.putString(key, serverBak);
            }
            else if (key.equalsIgnoreCase("PICWH"))
            {
                // Parsed with fallback 640, then clamped to 150..1024: "2000" becomes 1024, "100"
                // becomes 150 and "800" stays 800.
                picWidth = NumberParser.parseInt(value, 640);
                picWidth = picWidth <= 1024 ? picWidth : 1024;
                picWidth = picWidth >= 150 ? picWidth : 150;
                editor.putInt(key, picWidth);
            }
            else if (key.equalsIgnoreCase("PICROOT"))
            {
                // Rebased under SDCARD_PATH: a trailing separator is added and one leading
                // separator is removed, so "/photos" becomes "/photos/", then "photos/", then
                // SDCARD_PATH + "photos/". An empty value keeps the old root. The directory is
                // created when missing, and the root is stored whatever mkdirs returns.
                if (value != null && !"".equals(value))
                {
                    picRoot = value.endsWith(File.separator) ? value : (new StringBuilder()).append(value).append(File.separator).toString();
                    picRoot = picRoot.startsWith(File.separator) ? picRoot.substring(1) : picRoot;
                    picRoot = (new StringBuilder()).append(AppPath.SDCARD_PATH).append(picRoot).toString();
                }
                File pathFile = new File(picRoot);
                if (!pathFile.exists())
                {
                    pathFile.mkdirs();
                }
                editor.putString(key, picRoot);
            }
            else if (key.equalsIgnoreCase("PICLSIZE"))
            {
                // Parsed with fallback 1024, then clamped to 200..2048: "5000" becomes 2048 and
                // "50" becomes 200.
                picLongSize = NumberParser.parseInt(value, 1024);
                picLongSize = picLongSize <= 2048 ? picLongSize : 2048;
                picLongSize = picLongSize >= 200 ? picLongSize : 200;
                editor.putInt(key, picLongSize);
            }
            else if (key.equalsIgnoreCase("ISEREC"))
            {
                erecEnabled = value.equals("1") ? true : false;
                editor.putBoolean(key, erecEnabled);
            }
            else if (key.equalsIgnoreCase("ISECAM"))
            {
                ecamEnabled = value.equals("1") ? true : false;
                editor.putBoolean(key, ecamEnabled);
            }
            else if (key.equalsIgnoreCase("ISJSON"))
            {
                // The received value is not read; jsonEnabled is set and stored as false for any
                // value.
                jsonEnabled = false;
                editor.putBoolean(key, jsonEnabled);
            }
        }

        // If an exception stops the loop earlier, the fields already changed stay changed but
        // nothing reaches preferences.
        editor.commit();
    }

    /**
     * Returns false regardless of disabledFlag.
     */
    public static boolean isDisabledFlag()
    {
        return false;
    }

    private static String parseServerIp(String serverURL)
    {
        String serverIP;
        try
        {
            serverIP = serverURL.split("//")[1].split(":")[0];
        }
        catch (Exception e)
        {
            LogUtil.logErrorWithException("[SysConfig]", "\u89e3\u6790\u670d\u52a1\u7aef\u5730\u5740\u9519\u8befgetServerIP()", e);
            serverIP = "";
        }
        return serverIP;
    }

    public static int getServerPort()
    {
        return serverPort;
    }

    public static String getServerIp()
    {
        return serverIp;
    }

    private static String appName = "\u5E02\u6C11\u901A";
    public static String appNameDefault = "\u5E02\u6C11\u901A\u57CE\u7BA1\u76D1\u7763\u5458";
    public static String serverAddress;
    public static String currentServerAddress; // 请求城市配置时使用的服务器地址
    public static String configValue;
    // 上报类别选择的一级菜单(每项为含"id"、"name"的Map)和按一级菜单分组的二级菜单
    public static List menus;
    public static List subjectsByMenu;

    public static String serverUrl = "http://mobile-server.example/MobileInspectServer";
    /**
     * Selects what getServerUrl returns; VersionCheckTask saves it, forces it true for its check,
     * and restores it.
     */
    public static boolean useServerUrl = true;

    private static String ignoredName = "";
    private static int mediaRetry = 20;
    private static String processName = "process";
    private static String picMarkAll = "all";
    private static boolean enabledFlag = true;
    private static boolean disabledFlag = false;

    private static String locateProvider = "GOOGLE";
    private static String choosedCityCode = "504e9531";
    private static String picMark = "date";
    private static int picWidth = 640;
    private static String picRoot = (new StringBuilder()).append(AppPath.SDCARD_PATH).append("DCIM/Camera/").toString();
    private static int picLongSize = 1024;
    private static int mediaRetryCount = 3;
    private static boolean ecamEnabled = false;
    private static boolean erecEnabled = true;
    /**
     * Stays null until setCityCode, and getChoosedGeoPoint needs it set.
     */
    private static String cityCodeValue = null;
    private static String locateCityCode = null;
    private static String choosedCityLatitude = null;
    private static String choosedCityName = null;
    private static int blockSize = 100;
    private static boolean mapOpened = false;
    private static boolean jsonEnabled = false;
    public static boolean checkUpdateEnabled = true;
    public static String versionName = "";

    /**
     * Caches for getLocalVersion; null means not yet read from preferences.
     */
    private static String curCityListVer = null;
    private static String curSysCfgVer = null;
    /**
     * 服务器IP
     */
    private static String serverIp = "192.168.101.9";
    /**
     * 服务器端口
     */
    private static int serverPort = 5222;
    private static boolean loginRequired = true;
    /**
     * Empty means getPrimaryServer and getSecondaryServer fall back to serverAddress.
     */
    private static String primaryServer = "";
    private static String secondaryServer = "";
    private static boolean newReportMode = true;
    private static int maxImageSizeKB = 1024;
    public static boolean requestFlag = true;
    /**
     * Starts false, while the loadSettings default for ISBLOCK is true.
     */
    private static boolean isBlock;
    public static String serverBak;

    public static List pendingList;
    public static boolean citiesLoaded = false; // 是否已取得支持的城市列表

    public static String serverUrlKey = "CGSGServerUrl";

    public static boolean flagK = false;

    public static int counterL = 0;
}
