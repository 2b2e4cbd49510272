/*
 * Downloads and installs one update item, chosen by its file type. APKs are fetched, unpacked or
 * moved, and handed to the system installer. SQL items are fetched, unzipped and applied to the
 * database. Other data items are unzipped or moved into the app root. Progress reaches the UI
 * through one progress intent per instance, whose action depends on whether the item is an APK;
 * its "size" extra carries byte counts, or -10 on failure paths and -20 on success. APK and data
 * items have their version recorded through UpdateLocalDAO once in place, and execute is the entry
 * point.
 */
package cn.com.pelrara.publicinspect.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.BreakpointDownloader;
import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.LoginActivity;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.ZipUtil;
import cn.com.pelrara.publicinspect.law.LawActivity;
import cn.com.pelrara.publicinspect.law.UpdateState;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;

public final class UpdateBusiness
{
    /**
     * Used for every broadcast and for starting the installer; the listener classes read it
     * directly through package access.
     */
    Context context;
    /**
     * 远程下载的软件名称
     */
    public static final String apkFileName = AppPath.PRODUCT_NAME.toString() + ".apk";
    /**
     * Built once per instance and reused by the listeners and by the success and failure paths,
     * each of which overwrites its size extra before broadcasting.
     */
    Intent progressIntent;
    private UpdateItem updateItem;

    /**
     * Picks the progress action by comparing the file type case-insensitively against "apk".
     * Non-APK intents also carry the item name under IntentUpdateName. A null file type throws
     * NullPointerException at toUpperCase.
     */
    public UpdateBusiness(Context context, UpdateItem updateItem)
    {
        this.context = context;
        this.updateItem = updateItem;
        if ("apk".toUpperCase().equals(updateItem.getFileType().toUpperCase()))
        {
            progressIntent = new Intent("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_PROGRESS");
        } else
        {
            progressIntent = new Intent("cn.com.pelrara.publicinspect.update.UPDATE_ITEM_PROGRESS");
            progressIntent.putExtra("IntentUpdateName", updateItem.getItemName());
        }
    }

    /**
     * 下载并更新组件
     *
     * @return 是否成功
     */
    public boolean execute()
    {
        boolean bool;//如果下载失败，则不会执行unzip和删除备份文件等操作
        // File types are matched case-insensitively, and an unrecognised type falls through to the
        // data path at the end.
        if ("apk".toUpperCase().equals(this.updateItem.getFileType().toUpperCase()))
        {
            bool = downloadApk();
        } else if ("data".equalsIgnoreCase(this.updateItem.getFileType()))
        {
            bool = installDataUpdate();
        } else if ("sql".equalsIgnoreCase(this.updateItem.getFileType()))
        {
            bool = downloadSql(this.updateItem.getItemName());
        } else if ("map".equalsIgnoreCase(this.updateItem.getFileType()))
        {
            // Map items download nothing. The version is saved only when no law version is cached
            // or the item's number is higher: a cached "3" with an item "5" saves, while "5"
            // against "5" does not. Both values must parse as integers, or NumberFormatException
            // leaves execute. The result is always false.
            if (UpdateLocalDAO.lawVersion.equals("") || (Integer.parseInt(this.updateItem.getVersion()) > Integer.parseInt(UpdateLocalDAO.lawVersion)))
            {
                UpdateLocalDAO.saveVersion(this.updateItem);
            }
            bool = false;
        } else
        {
            bool = installDataUpdate();
        }
        return bool;
    }

    /**
     * 下载进行数据更新任务
     *
     * @return 是否成功
     */
    private boolean installDataUpdate()
    {
        boolean blDownload = false;
        // Uses a version-prefixed name in the update directory; for example, version 7 with a path
        // ending in base.zip gives DIR_UPDATE + "7_base.zip".
        String downloadPath = AppPath.DIR_UPDATE.toString() + updateItem.getVersion() + "_" + new File(updateItem.getDownloadPath()).getName();
        BreakpointDownloader downloader = new BreakpointDownloader();
        // A fresh downloader is made on each call, while the APK and SQL paths use the
        // UpdateService tasks.
        downloader.setProgressListener(new DownloadSizeListener(this));

        blDownload = downloader.download(downloadPath, updateItem.getDownloadPath());
        if (!blDownload)
        {
            progressIntent.putExtra("size", -10);
            context.sendBroadcast(progressIntent);
            return blDownload;
        }
        // 下载成功
        if (this.updateItem.getDownloadPath().endsWith(".zip"))//如果是压缩包，需要解压
        {
            // The whole archive is extracted into the app root. The version is saved and the
            // archive deleted only after the unzip succeeds.
            boolean blUnzip = ZipUtil.unzip(downloadPath, AppPath.ROOT_PATH.toString(), null, null);
            if (blUnzip)
            {
                UpdateLocalDAO.saveVersion(this.updateItem);
                File file = new File(downloadPath);
                file.delete();
                progressIntent.putExtra("size", -20);
                context.sendBroadcast(progressIntent);
                blDownload = true;
            } else
            {
                blDownload = false;
                progressIntent.putExtra("size", -10);
                context.sendBroadcast(progressIntent);
            }
        } else//非压缩包，需要进行重命名
        {
            // A non-zip file replaces the same-named file in the app root: any existing copy is
            // deleted, the download is renamed onto that name and the version is saved.
            File srcFile = new File(AppPath.ROOT_PATH.toString() + new File(updateItem.getDownloadPath()).getName());
            if (srcFile.exists())
            {
                srcFile.delete();
            }
            File dstFile = new File(downloadPath);
            dstFile.renameTo(srcFile);
            UpdateLocalDAO.saveVersion(this.updateItem);
            progressIntent.putExtra("size", -20);
            context.sendBroadcast(progressIntent);
            blDownload = true;

        }

        return blDownload;
    }

    /**
     * 下载进行sql更新任务
     *
     * @return 是否成功
     */
    private boolean downloadSql(String filename)
    {
        // filename is the item name; "apk" and "Law" select the UpdateService tasks through
        // UpdateDAO.getDownloader.
        boolean status = false;
        try
        {

            File updateFilePath = new File(AppPath.DIR_UPDATE_SQL.toString());
            // listFiles returns null when the SQL update directory is missing, which the null
            // check below allows for.
            File[] sqlFiles = updateFilePath.listFiles(new SqlFileFilter(this));

            if (null != sqlFiles && sqlFiles.length > 0)
            {//清理sql目录中的sql文件,防止多个sql文件,执行一些莫名其妙的操作
                for (File file : sqlFiles)
                {
                    file.delete();
                }
            }

            String downloadPath;
            if (this.updateItem.getDownloadPath().endsWith(".zip"))//如果是压缩包，需要解压
            {
                // Zip archives land in the update directory under the version-prefixed name, while
                // plain files download straight into the SQL update directory under their own
                // name.
                downloadPath = AppPath.DIR_UPDATE.toString() + updateItem.getVersion() + "_" + new File(this.updateItem.getDownloadPath()).getName();
                File php_update_file = new File(AppPath.DIR_UPDATE_SQL.toString());
                File[] files = php_update_file.listFiles();
                if (files != null)
                {
                    for (File file : files)
                    {
                        String name = file.getName();
                        if (name.toLowerCase().endsWith(".sql"))
                        {
                            file.delete();
                        }
                    }
                }
            } else
            {
                downloadPath = AppPath.DIR_UPDATE_SQL.toString() + new File(updateItem.getDownloadPath()).getName();
            }

            LogUtil.logError("[UpdateBusiness]", "filename" + filename);
            // Creates the UpdateService task when it is null, so that start, setProgressListener
            // and download below act on an existing object; start is called before the listener is
            // attached.
            if (UpdateDAO.getDownloader(filename) == null)
            {
                if ("apk".equals(filename))
                {
                    UpdateService.apkTask = new BreakpointDownloader();
                } else if ("Law".equals(filename))
                {
                    UpdateService.ruleTask = new BreakpointDownloader();
                }
            }
            UpdateDAO.getDownloader(filename).start();
            SqlDownloadListener listener = new SqlDownloadListener(this, filename);
            UpdateDAO.getDownloader(filename).setProgressListener(listener);
            boolean downloaded = UpdateDAO.getDownloader(filename).download(downloadPath, this.updateItem.getDownloadPath());

            if (!downloaded)
            {
                // On failure this sends the list-items-undone broadcast, which UpdateReceiver
                // answers by closing its screen. It also sends a -10 progress and puts the law
                // state back to normal.
                Intent done_intent = new Intent("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_UNDONE");
                context.sendBroadcast(done_intent);
                progressIntent.putExtra("size", -10);
                context.sendBroadcast(progressIntent);
                LawActivity.setLawUpdateState(UpdateState.STATE_NORMAL);
                return status;
            } else
            {
                // Success is announced before the unzip and database update, and the law state is
                // set to updating until those finish.
                Intent doneIntent = new Intent("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_DONE");
                context.sendBroadcast(doneIntent);
                LawActivity.setLawUpdateState(UpdateState.STATE_UPDATING);

                if (this.updateItem.getDownloadPath().endsWith(".zip"))//如果是压缩包，需要解压
                {
                    boolean unzipFlag = ZipUtil.unzip(downloadPath, AppPath.ROOT_PATH.toString(), ".sql", AppPath.DIR_UPDATE_SQL.toString());
                    // A failed unzip returns false after a -10 progress broadcast.
                    if (!unzipFlag)
                    {
                        progressIntent.putExtra("size", -10);
                        context.sendBroadcast(progressIntent);
                        return status;
                    }
                }

                DatabaseHelper databaseHelper = new DatabaseHelper();

                if (databaseHelper.updateDatabase())
                {

                    String[] key = {
                            "APK_VERSION_ID",
                            "APK_VERSION_NAME",
                            "APK_VERSION_TYPE"
                    };
                    // Reads the new-rule id, name and type for the current city code. The action
                    // sent next is the rule-succeeded action for Law and an empty action for other
                    // names.
                    String[] values = SharedPrefTool.getValueArray("SP_NEW_RULE" + AppConfig.getCityCode(), key);
                    // Only the law file makes the new rule current; the "updateSql" and "eventtype" items record their own version.
                    if ("Law".equals(filename))
                        SharedPrefTool.setValueArray("SP_CUR_RULE" + AppConfig.getCityCode(), key, values);
                    String lawAction = UpdateDAO.getUpdateAction(filename, true);
                    Intent lawIntent = new Intent(lawAction);
                    LawActivity.setLawUpdateState(UpdateState.STATE_NORMAL);
                    context.sendBroadcast(lawIntent);

                    // 处理clientconfig
                    if ("clientconfig".equalsIgnoreCase(updateItem.getItemName()))
                    {
                        LoginActivity.initAssets();
                    }
                    // 删除下载的更新文件
                    File file = new File(downloadPath);
                    // The downloaded file is removed only after the database update succeeds.
                    file.delete();
                    if (this.updateItem.getDownloadPath().endsWith(".zip"))//如果是压缩包，删除解压出的sql文件
                    {
                        // Derives a script name from the archive name; for example, DIR_UPDATE +
                        // "7_rules.zip" becomes DIR_UPDATE_SQL + separator + "7_rules.sql".
                        String path = downloadPath.substring(downloadPath.lastIndexOf(File.separator) + 1);
                        // 处理关于备份sql文件路径
                        path = AppPath.DIR_UPDATE_SQL.toString() + File.separator + path.replace(".zip", ".sql");
                        LogUtil.logDebug("[UpdateBusiness]", "delete sql=" + path);
                        file = new File(path);
                        file.delete();
                    }


                    progressIntent.putExtra("size", -20);
                    context.sendBroadcast(progressIntent);
                    status = true;
                } else
                {
                    // A failed database update resets the law state, broadcasts the failure action
                    // (the rule-failed action for Law) and a -10 progress, and returns false.
                    LawActivity.setLawUpdateState(UpdateState.STATE_NORMAL);
                    String lawAction = UpdateDAO.getUpdateAction(filename, false);

                    Intent lawIntent = new Intent(lawAction);
                    context.sendBroadcast(lawIntent);

                    progressIntent.putExtra("size", -10);
                    context.sendBroadcast(progressIntent);
                    return status;
                }
            }
        } catch (Exception ex)
        {
            // Exceptions are only logged and yield false; this path broadcasts no progress and
            // leaves the law state as last set.
            LogUtil.logError("[UpdateBusiness]", "下载sql文件出错,ex=" + ex.getMessage());
        }
        return status;
    }


    /**
     * Tells whether the file for an item already exists where downloadSql would place it:
     * version-prefixed in the update directory for zips, or by plain name in the SQL update
     * directory otherwise. A null or empty path or version gives false.
     */
    public static boolean isDownloaded(String downloadPath, String version)
    {
        if (downloadPath == null || downloadPath.equals("") || version == null || version.equals(""))
        {
            return false;
        }

        String fileName;
        if (downloadPath.endsWith(".zip")) //如果是压缩包，需要解压
        {
            fileName = AppPath.DIR_UPDATE.toString() + version + "_" + new File(downloadPath).getName();
        } else
        {
            fileName = AppPath.DIR_UPDATE_SQL.toString() + new File(downloadPath).getName();
        }

        return new File(fileName).exists();
    }

    /**
     * 下载并更新apk
     */
    private boolean downloadApk()
    {
        boolean blDownload = false;
        // Uses the same version-prefixed name as data downloads. The shared APK task is created on
        // demand and reused, and AppConfig.serverUrl is passed as the base URL.
        String downloadPath = AppPath.DIR_UPDATE.toString() + updateItem.getVersion() + "_" + new File(updateItem.getDownloadPath()).getName();
        if (UpdateService.apkTask == null)
        {
            UpdateService.apkTask = new BreakpointDownloader();
        }
        UpdateService.apkTask.start();
        UpdateService.apkTask.setProgressListener(new ApkDownloadListener(this));
        boolean downloaded = UpdateService.apkTask.downloadWithBaseUrl(downloadPath, updateItem.getDownloadPath(), AppConfig.serverUrl);
        if (!downloaded)
        {
            // On failure this sends the APK-undone broadcast, which ApkUpdateReceiver answers with
            // a toast and by closing, plus a -10 progress.
            Intent done_intent = new Intent("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_UNDONE");
            context.sendBroadcast(done_intent);
            progressIntent.putExtra("size", -10);
            context.sendBroadcast(progressIntent);
            Log.e("[UpdateBusiness]", "下载不成功,返回失败");
        } else
        {
            // Sent before unpacking. ApkUpdateReceiver finishes its screen 500 ms after any action
            // other than progress and undone.
            Intent done_intent = new Intent("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_DONE");
            context.sendBroadcast(done_intent);

            String updatePath;
            if (this.updateItem.getDownloadPath().endsWith(".zip"))//如果是压缩包，需要解压
            {
                // The zip is unpacked with an .apk filter and a target built from the update
                // directory plus the city code, after which the APK is looked for at
                // AppPath.getUpdatePath().
                boolean blUnzip = ZipUtil.unzip(downloadPath, AppPath.DIR_UPDATE.toString(), ".apk", (AppPath.DIR_UPDATE.toString() + AppConfig.getCityCode()) + "/");
                if (!blUnzip)
                {
                    progressIntent.putExtra("size", -10);
                    context.sendBroadcast(progressIntent);
                    LogUtil.logDebug("[UpdateBusiness]", "fail to unzip apk zip file.");
                    return blDownload;
                }
                File file = new File(downloadPath);
                file.delete();
                //更新路径及取默认
                updatePath = AppPath.getUpdatePath();
            } else
            {
                File file = new File(downloadPath);
                // A plain APK is moved to the update path; its parent directories are created
                // first because File.renameTo does not create them.
                File fileNew = new File(AppPath.getUpdatePath());
                fileNew.getParentFile().mkdirs();
                file.renameTo(fileNew);
                file.delete();
                updatePath = AppPath.getUpdatePath();
            }

            // 安装apk
            try
            {
                File apkLatestFile = new File(updatePath);
                // The version is saved only when the APK exists at the update path, just before
                // the installer starts; a missing file gives a -10 progress and false.
                if (apkLatestFile.exists())
                {
                    UpdateLocalDAO.saveVersion(this.updateItem);
                    startInstall(context, apkLatestFile);

                    blDownload = true;
                } else
                {
                    progressIntent.putExtra("size", -10);
                    context.sendBroadcast(progressIntent);
                }

            } catch (Exception ex)
            {
                LogUtil.logErrorWithException("[UpdateBusiness]", "安装apk文件", ex);
                progressIntent.putExtra("size", -10);
                context.sendBroadcast(progressIntent);
                blDownload = true;//出现异常，按照下载任务已经完成
            }
        }

        return blDownload;
    }


    /**
     * 安装apk
     */
    public static void startInstall(Context context, File file)
    {
        // Opens the file with a VIEW intent whose MIME type comes from the file's extension.
        // NEW_TASK is needed when starting an activity from a context that is not an activity.
        Intent openIntent = new Intent("android.intent.action.VIEW");
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath())));
        context.startActivity(openIntent);

        // Resets APK_FIRST_TIME in the APK group to "0" once the installer has been launched.
        SharedPrefTool.setValue("SP_APK", "APK_FIRST_TIME", "0");
        LogUtil.logVerbose("[UpdateBusiness]", "开始安装apk");
    }


    /**
     * 获取版本号
     */
    public static String getVersionName(Context context)
    {
        // Returns the installed package's versionName, or "" when the package lookup fails.
        String version = "";
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.logErrorWithException("[UpdateBusiness]", "getVersionName", e);
            version = "";
        }

        return version;
    }

    /**
     * Reads versionName from an APK file on disk without installing it, returning "" when the file
     * can't be parsed as a package.
     */
    public static String getArchiveVersionName(Context context, String apkPath)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null)
        {
            return packageInfo.versionName;
        } else
        {
            return "";
        }
    }
}
