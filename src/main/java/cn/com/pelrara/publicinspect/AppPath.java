/*
 * Builds the app's storage paths on external storage as enum constants, each holding a string that
 * toString returns, so constants can be joined to text directly. Constants are initialized in
 * declaration order, and each derived path is built from earlier ones such as ROOT_PATH,
 * CACHE_PATH, FILE_CONFIG or DIR_TEMP_MEDIA. setProductName rewrites the stored strings in place,
 * so every path under the product root follows a new directory name. SDCARD_PATH keeps the value
 * read when the enum was first loaded. getUpdatePath adds the configured city code and the update
 * APK file name to DIR_UPDATE.
 */
package cn.com.pelrara.publicinspect;

import android.os.Environment;

import cn.com.pelrara.publicinspect.update.UpdateBusiness;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

/**
 * 应用程序路径定义
 */
public enum AppPath
{
    /**
     * 产品名称定义
     */
    PRODUCT_NAME("publicinspect"),
    /**
     * SD卡根目录
     */
    SDCARD_PATH(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"),
    /**
     * 产品根目录
     */
    ROOT_PATH(SDCARD_PATH.toString() + PRODUCT_NAME + "/"),
    /**
     * 缓存目录
     */
    CACHE_PATH(ROOT_PATH.toString() + "cache/"),
    /**
     * Part目录
     */
    PART_PATH(ROOT_PATH.toString() + "Part/"),
    /**
     * 事件视图缓存目录
     */
    CACHE_VIEWSIMAGE(ROOT_PATH.toString() + "cache/viewsimage/"),
    /**
     * 城市列表 缓存目录
     */
    CACHE_CITYLIST(CACHE_PATH + "citylist/"),
    /**
     * 缓存目录 - 头像
     */
    CACHE_HEADIMAGE(CACHE_PATH + "PublicHeadImg/"),
    /**
     * 视频通话目录
     */
    DIR_VIDEOCALL(ROOT_PATH + "videocall/"),
    /**
     * 我的消息缓存目录
     */
    CACHE_MYMESSAGE(CACHE_PATH + "message/"),
    /**
     * 离线工作目录
     */
    DIR_OFFLINE(ROOT_PATH + "offline/"),
    /**
     * 数据库文件
     */
    FILE_DB(ROOT_PATH + "database.db"),
    /**
     * 帮助文档
     */
    FILE_HELP(ROOT_PATH + "help/help.htm"),
    /**
     * 日志文件存放路径
     */
    DIR_LOG(ROOT_PATH + "log/"),
    /**
     * 升级包存放路径
     */
    DIR_UPDATE(ROOT_PATH + "update/11/"),
    /**
     * 升级脚本存放路径
     */
    DIR_UPDATE_SQL(ROOT_PATH + "update/11/sql/"),
    /**
     * 媒体文件存放路径
     */
    DIR_MEDIA(ROOT_PATH + "TaskMedias/"),
    /**
     * 事件视图存放路径
     */
    DIR_Views(ROOT_PATH + "ViewsImage/"),
    /**
     * 临时媒体文件存放路径
     */
    DIR_TEMP_MEDIA(ROOT_PATH + "TempMedias/"),
    /**
     * 日志配置文件存放路径
     */
    FILE_LOG_PROPERTY(ROOT_PATH + "logging.properties"),
    /**
     * 配置文件存放目录
     */
    FILE_CONFIG(ROOT_PATH + "config/"),
    /**
     * 地市联动 缓存目录(配置)
     */
    FILE_CITY_CONFIG(FILE_CONFIG + "cities/"),
    /**
     * 表单 缓存目录
     */
    FILE_REPORT(CACHE_PATH + "report/"),

    /**
     * Declared after DIR_TEMP_MEDIA because an enum constant can only read constants initialized
     * before it; with the default name this is SDCARD_PATH + "publicinspect/TempMedias/AddMedia/".
     */
    DIR_ADD_MEDIA(DIR_TEMP_MEDIA + "AddMedia/");

    /**
     * 枚举项对应的内容
     */
    private String value = "";

    /**
     * 枚举类型构造
     *
     * @param value 枚举值
     */
    AppPath(final String value)
    {
        // The field is not final, so setProductName can overwrite this value after the enum has
        // been initialized.
        this.value = value;
    }

    /**
     * 获取枚举内容
     *
     * @return 枚举内容
     */
    @Override
    public final String toString()
    {
        return value;
    }

    /**
     * 设置产品目录名称，并重新计算依赖它的路径
     *
     * @param productName 产品目录名称
     */
    public static void setProductName(final String productName)
    {
        // ROOT_PATH must be set before its dependents, and CACHE_PATH before FILE_REPORT. With
        // "demo", ROOT_PATH becomes SDCARD_PATH + "demo/". PART_PATH, CACHE_CITYLIST,
        // CACHE_HEADIMAGE, CACHE_MYMESSAGE, DIR_OFFLINE, FILE_CITY_CONFIG and DIR_ADD_MEDIA are
        // recomputed as well.
        PRODUCT_NAME.value = productName;
        // The + operator calls toString on each constant, so this line reads the new PRODUCT_NAME
        // value set just above, and the later lines read the updated ROOT_PATH the same way.
        ROOT_PATH.value = SDCARD_PATH.toString() + PRODUCT_NAME + "/";
        CACHE_PATH.value = ROOT_PATH.toString() + "cache/";
        CACHE_VIEWSIMAGE.value = ROOT_PATH.toString() + "cache/viewsimage/";
        FILE_DB.value = ROOT_PATH + "database.db";
        FILE_HELP.value = ROOT_PATH + "help/help.htm";
        DIR_LOG.value = ROOT_PATH + "log/";
        DIR_UPDATE.value = ROOT_PATH + "update/11/";
        DIR_UPDATE_SQL.value = ROOT_PATH + "update/11/sql/";
        DIR_MEDIA.value = ROOT_PATH + "TaskMedias/";
        FILE_LOG_PROPERTY.value = ROOT_PATH + "logging.properties";
        FILE_CONFIG.value = ROOT_PATH + "config/";
        DIR_VIDEOCALL.value = ROOT_PATH + "videocall/";
        DIR_Views.value = ROOT_PATH + "ViewsImage/";
        FILE_REPORT.value = CACHE_PATH + "report/";
        DIR_TEMP_MEDIA.value = ROOT_PATH + "TempMedias/";
        PART_PATH.value = ROOT_PATH.toString() + "Part/";
        CACHE_CITYLIST.value = CACHE_PATH + "citylist/";
        CACHE_HEADIMAGE.value = CACHE_PATH + "PublicHeadImg/";
        CACHE_MYMESSAGE.value = CACHE_PATH + "message/";
        DIR_OFFLINE.value = ROOT_PATH + "offline/";
        // FILE_CONFIG and DIR_TEMP_MEDIA were updated on earlier lines, so these two nested paths
        // pick up the new root.
        FILE_CITY_CONFIG.value = FILE_CONFIG + "cities/";
        DIR_ADD_MEDIA.value = DIR_TEMP_MEDIA + "AddMedia/";
    }

    /**
     * 取得升级包文件完整路径(包含文件名).
     *
     * @return 升级包目录 + 城市代码 + "/" + 升级包文件名
     */
    public static String getUpdatePath()
    {
        // Values are read at each call, so the result follows setProductName; with the default
        // name and city code C it is SDCARD_PATH + "publicinspect/update/11/C/" followed by
        // UpdateBusiness.apkFileName.
        return DIR_UPDATE.toString() + AppConfig.getCityCode() + "/" + UpdateBusiness.apkFileName;
    }
}
