/*
 * Keeps local version records for updates. saveVersion upserts an item's row in the Versions
 * table. getLocalUpdateItems gathers the name/version pairs that the update check sends, taken
 * from shared preferences for rule items or from the app config for the APK. lawVersion is a
 * static that the map path in UpdateBusiness compares against.
 */
package cn.com.pelrara.publicinspect.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.KeyValuePair;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 *         持久层解耦文件，用于更新apk后和更新组件后更新version文件中的版本信息
 */
public final class UpdateLocalDAO
{

    /**
     * An empty string means no law version is known, in which case UpdateBusiness saves any map
     * item without comparing.
     */
    public static String lawVersion = "";

    /**
     * 更新和保存配置相关的版本信息以及文件名称
     */
    public static void saveVersion(UpdateItem updateItem)
    {
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseHelper.getDatabase();
            String tableName = "Versions";
            ContentValues values = new ContentValues();
            values.put("Version", updateItem.getVersion());
            SimpleDateFormat simple = new SimpleDateFormat(DateFormats.DATA_FORMAT_YMDHMS_EN.toString());
            // Stamped with the current time in the DATA_FORMAT_YMDHMS_EN pattern.
            values.put("UpdateTime", simple.format(new Date()));

            values.put("ItemName", updateItem.getItemName());
            values.put("FileType", updateItem.getFileType());
            values.put("InstallPath", updateItem.getInstallPath());
            values.put("Remark", updateItem.getDownloadPath());

            // Upserts by VerID: it updates first and, when no row matched, inserts the same values
            // plus VerID. Any exception is only logged.
            int rtn = db.update(tableName, values, "VerID=" + updateItem.getVerId(), null);
            if (rtn == 0)
            {
                values.put("VerID", updateItem.getVerId());
                db.insert(tableName, null, values);
            }
        } catch (Exception ex)
        {
            LogUtil.logErrorWithException("[UpdateLocalDAO]", "saveVersion", ex);
        }
    }

    /**
     * A daemonService of 1 returns the three rule items with their current ids for the area code,
     * defaulting to "0" when unset. Any other value returns only the APK entry with the running
     * version name.
     */
    public static ArrayList getLocalUpdateItems(String areaCode, int daemonService)
    {
        ArrayList local_update_items = new ArrayList();
        if (daemonService == 1)
        {
            // 更新规则
            local_update_items.add(new KeyValuePair("Law", SharedPrefTool.getValue("SP_CUR_RULE" + areaCode, "APK_VERSION_ID", "0")));
            local_update_items.add(new KeyValuePair("eventtype", SharedPrefTool.getValue("SP_CUR_EVENTTYPE_RULE" + areaCode, "APK_VERSION_ID", "0")));
            local_update_items.add(new KeyValuePair("updateSql", SharedPrefTool.getValue("SP_CUR_UPDATESQL_RULE" + areaCode, "APK_VERSION_ID", "0")));
        } else
        {
            local_update_items.add(new KeyValuePair("Apk", AppConfig.versionName));
        }
        return local_update_items;
    }

}
