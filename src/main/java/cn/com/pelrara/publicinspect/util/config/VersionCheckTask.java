/*
 * Checks for app and law rule updates in the background while a cancellable progress dialog is
 * shown. onPreExecute saves AppConfig.useServerUrl and forces it true, so getServerUrl returns the
 * fixed serverUrl; both onPostExecute and CheckCancelListener restore the saved value.
 * doInBackground passes local update items (kind 0 for the app, 1 for law) to UpdateDAO, stores
 * each matching item in preferences and in the activity's info arrays, and posts runnables to show
 * the matching section. onPostExecute fills in the app version texts and shows a toast when
 * neither section is visible.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BasicDataService;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.update.UpdateDAO;
import cn.com.pelrara.publicinspect.update.UpdateItem;
import cn.com.pelrara.publicinspect.update.UpdateLocalDAO;

import java.util.ArrayList;
import java.util.Iterator;

public final class VersionCheckTask
	extends AsyncTask
{

	public VersionCheckTask(VersionCheckActivity versionCheckactivity)
	{
		activity = versionCheckactivity;
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
	    // Skipped when the app section is already visible, so a repeated check does not redo the
	    // app lookup.
	    if (this.activity.updateInfoLayout.getVisibility() == View.GONE) {
            ArrayList<UpdateItem> updateList = UpdateLocalDAO.getLocalUpdateItems(AppConfig.getCityCode(), 0);
            ArrayList<UpdateItem> phoneUpdateList = this.updateChecker.getUpdateItems(updateList, true);
            if (phoneUpdateList != null && phoneUpdateList.size() > 0) {
                Iterator it = phoneUpdateList.iterator();
                while (it.hasNext()) {
                    UpdateItem updateItem = (UpdateItem) it.next();
                    // The app item is matched ignoring case, while the law item below must equal
                    // "Law" exactly.
                    if (updateItem.getItemName().equalsIgnoreCase("apk")) {
                        BasicDataService.apkUpdate = updateItem;
                        // Values line up with activity.apkVersionKeys by position: version, name,
                        // version code, extra and download path.
                        SharedPrefTool.setValueArray("SP_APK", this.activity.apkVersionKeys, new String[]{updateItem.getVersion(), updateItem.getItemName(), "" + updateItem.getVersionCode(), updateItem.getExtra(), updateItem.getDownloadPath()});

                        String tmp = updateItem.getVersion();

                        // A blank version still writes the preferences but leaves the activity
                        // arrays and the section unchanged.
                        if (tmp != null && !"".equals(tmp.trim())) {
                            this.activity.apkInfo[0] = updateItem.getVersion();
                            this.activity.apkInfo[2] = "" + updateItem.getVersionCode();
                            this.activity.apkInfo[3] = updateItem.getExtra();
                            this.activity.apkInfo[4] = updateItem.getDownloadPath();
                            this.activity.apkDownloaded = false;
                            this.activity.handler.post(new ShowUpdateButtonRunnable(this));
                        }
                    }
                }
            }
        }


        // Restored before the law lookup, so that lookup runs with useServerUrl as it was before
        // onPreExecute.
        AppConfig.useServerUrl = previousCheckEnabled;
        if (this.activity.lawUpdateInfoLayout.getVisibility() == View.GONE) {
            ArrayList<UpdateItem> phoneUpdateList = this.updateChecker.getUpdateItems(UpdateLocalDAO.getLocalUpdateItems(AppConfig.getCityCode(), 1), false);
            if (phoneUpdateList != null && phoneUpdateList.size() > 0) {
                Iterator it = phoneUpdateList.iterator();
                while (it.hasNext()) {
                    UpdateItem updateItem = (UpdateItem) it.next();
                    if ("Law".equals(updateItem.getItemName())) {
                        String[] keys = new String[]{"APK_VERSION_ID", "APK_VERSION_NAME", "APK_VERSION_SIZE", "APK_VERSION_REMARK", "APK_VERSION_URL"};
                        // Stored in a preferences file per city; city code "0101" gives
                        // "SP_NEW_RULE0101".
                        SharedPrefTool.setValueArray("SP_NEW_RULE" + AppConfig.getCityCode(), keys, new String[]{updateItem.getVersion(), updateItem.getItemName(), "" + updateItem.getVersionCode(), updateItem.getExtra(), updateItem.getDownloadPath()});

                        String tmp = updateItem.getVersion();
                        if (tmp != null && !"".equals(tmp.trim())) {
                            this.activity.lawInfo[0] = updateItem.getVersion();
                            this.activity.lawInfo[2] = "" + updateItem.getVersionCode();
                            this.activity.lawInfo[3] = updateItem.getExtra();
                            this.activity.lawInfo[4] = updateItem.getDownloadPath();
                            this.activity.apkDownloaded = false;
                            this.activity.handler.post(new ShowLawButtonRunnable(this));
                        }
                    }
                }
            }
        }


        return null;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.activity, "\u8BF7\u7A0D\u5019...", "\u6B63\u5728\u68C0\u6D4B\u66F4\u65B0,\u8BF7\u7A0D\u5019...", true);
        this.progressDialog.setCancelable(true);
        this.updateChecker = new UpdateDAO();
        // previousCheckEnabled is saved before the dialog's cancel listener is set, so a cancel
        // always has a value to restore.
        previousCheckEnabled = AppConfig.useServerUrl;
        AppConfig.useServerUrl = true;

        progressDialog.setOnCancelListener(new CheckCancelListener(this));
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        AppConfig.useServerUrl = previousCheckEnabled;
        this.progressDialog.dismiss();
        this.activity.apkVersionText.setText("\u66F4\u65B0\u7248\u672C:" + this.activity.apkInfo[0]);
        // apkInfo[2] holds the version code, shown divided by 1024 with two decimals; "2048" shows
        // as "2.00M", and 0.0 is passed as the parse fallback.
        this.activity.apkSizeText.setText("\u66F4\u65B0\u5927\u5C0F: " + String.format("%.2fM", new Object[] {
            Double.valueOf((double)NumberParser.parseDouble(this.activity.apkInfo[2], 0.0D) / 1024D)
        }));
        this.activity.apkDetailText.setText((new StringBuilder("\u66F4\u65B0\u8BE6\u60C5:")).append((this.activity.apkInfo[3] == null || "".equals(this.activity.apkInfo[3])) ? "\u65E0" : this.activity.apkInfo[3]).toString());
        // apkInfo[0] must be non-null here. The section is shown only for a non-blank version that
        // differs from AppConfig.versionName, and nothing here hides it.
        if (!this.activity.apkInfo[0].equals(AppConfig.versionName) && !"".equals(this.activity.apkInfo[0].trim()))
        {
            this.activity.updateInfoLayout.setVisibility(View.VISIBLE);
        }

        if(this.activity.updateInfoLayout.getVisibility() == View.GONE && activity.lawUpdateInfoLayout.getVisibility() == View.GONE){
            Toast.makeText(activity, "当前版本已是最新版本！", Toast.LENGTH_LONG).show();
        }
    }

    final VersionCheckActivity activity;
    private ProgressDialog progressDialog;

    private UpdateDAO updateChecker;
    /**
     * Package-private so that CheckCancelListener can restore it on cancel.
     */
    boolean previousCheckEnabled;
}
