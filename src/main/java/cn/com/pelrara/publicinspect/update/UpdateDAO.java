/*
 * Builds the update-check request sent through DataAccessFacade, and maps item names to the
 * download tasks and broadcast actions. getUpdateItems sends the client's current item versions
 * and returns the server's UpdateItemBO list. It returns null on an error code or a blank or
 * missing result, and marks the server unavailable when no result arrives or the code is -999.
 */
package cn.com.pelrara.publicinspect.update;

import cn.com.pelrara.publicinspect.BreakpointDownloader;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.KeyValuePair;
import cn.com.pelrara.publicinspect.LogUtil;

import java.util.ArrayList;

/**
 * 数据访问解耦类
 */
public final class UpdateDAO
{
    /**
     * Cleared by getUpdateItems when no result arrives or the error code is -999; nothing here
     * sets it back to true.
     */
    public boolean serverAvailable = true;


    /**
     * UpdateItems holds KeyValuePairs of item name and local version, and daemonService picks
     * between the two request function names.
     */
    public final ArrayList getUpdateItems(ArrayList UpdateItems, boolean daemonService)
    {
        String xmlHead = "<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='";
        if (daemonService)
        {
            xmlHead += "getUpdateItemsPelrara";
        } else
        {
            xmlHead += "getUpdateItems";
        }
        xmlHead += "'/><params>";

        String versions = "";
        String names = "";
        if ((UpdateItems != null) && (UpdateItems.size() > 0))
        {
            // Names and versions become parallel comma lists; for example, [(Law,3),(eventtype,1)]
            // gives names "Law,eventtype" and vers "3,1". The trailing comma is cut below, and an
            // empty or null list sends empty elements.
            for (int i = 0; i < UpdateItems.size(); i++)
            {
                KeyValuePair keyValuePair = (KeyValuePair) UpdateItems.get(i);
                versions += keyValuePair.getValue() + ",";
                names += keyValuePair.getKey() + ",";
            }
        }

        names = !"".equals(names) ? names.substring(0, names.length() - 1) : "";
        versions = !"".equals(versions) ? versions.substring(0, versions.length() - 1) : "";
        xmlHead += "<names>" + names + "</names>";
        xmlHead += "<vers>" + versions + "</vers>";
        xmlHead += "</params></request>";

        LogUtil.logDebug("[UpdateDAO]", xmlHead);
        DataAccessFacade facade = DataAccessFacade.getInstance();
        CommonResult resultObj = facade.request(xmlHead);
        // A blank result string is handled like a missing one, and error code 0 means success.
        if (resultObj != null && !"".equalsIgnoreCase(resultObj.getResultStr().trim()))
        {
            if (resultObj.getErrorCode() == 0)
            {
                LogUtil.logDebug("[UpdateDAO]", "getUpdateItems result[" + resultObj.getResultStr() + "]");
                UpdateItems = (ArrayList) resultObj.getBoList("UpdateItemBO");

                return UpdateItems;
            } else
            {
                LogUtil.logWarning("[UpdateDAO]", "getUpdateItems resultCode[" + resultObj.getErrorCode() + "]");
                return null;
            }
        } else
        {
            if (resultObj == null || -999 == resultObj.getErrorCode())
            {
                serverAvailable = false;
            }
            LogUtil.logError("[UpdateDAO]", "[getUpdateItems]返回CommonResult为null");
            return null;
        }

    }


    /**
     * Returns UpdateService.apkTask for "apk" and ruleTask for "Law", either of which may be null;
     * other names receive a newly created downloader.
     */
    public static BreakpointDownloader getDownloader(String filename)
    {
        BreakpointDownloader downloader = new BreakpointDownloader();
        if ("apk".equals(filename))
        {
            downloader = UpdateService.apkTask;
        } else if ("Law".equals(filename))
        {
            downloader = UpdateService.ruleTask;
        }
        return downloader;
    }

    /**
     * Only "Law" maps to an action, the rule-succeeded or rule-failed one; every other name yields
     * an empty string.
     */
    public static String getUpdateAction(String Name, boolean success)
    {
        String action = "";
        if ("Law".equals(Name))
        {
            if (success)
            {
                action = "cn.com.pelrara.publicinspect.law.UPDATE_RUlE_SUCCEED";
            } else if (!success)
            {
                action = "cn.com.pelrara.publicinspect.law.UPDATE_RUlE_FAILED";
            }
        }
        return action;
    }

}
