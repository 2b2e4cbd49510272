/*
 * Background step of the city load that refreshes the static string table, then copies named
 * strings into ReportLabels and the app name. Titles for home buttons and report types have "上报"
 * replaced by "爆料"; hints are copied unchanged. Because stringCache is assigned first, every
 * lookup sees the fresh table, or the bundled resources when the fetch returned null.
 */
package cn.com.pelrara.publicinspect;

import android.util.Log;

final class StringInitThread extends Thread {
    final String cityCode;
    
    StringInitThread(final String name, final String cityCode) {
        super(name);
        this.cityCode = cityCode;
    }
    
    @Override
    public final void run() {
    	// 获取主页字符串配置
		StringConfigDao.stringCache = StringConfigDao.fetchStringConfig(cityCode);
		// getStringResource returns "" for unknown names, so replace is not called on null here.
		// Any exception stops the remaining assignments and is only logged, leaving later labels
		// at their earlier values.
		try {
			// 首页按钮名字替换
			ReportLabels.homeType1 = StringConfigDao.getStringResource(
					"report_home_type1").replace("上报", "爆料");
			ReportLabels.homeType2 = StringConfigDao.getStringResource(
					"report_home_type2").replace("上报", "爆料");
			ReportLabels.homeType3 = StringConfigDao.getStringResource(
					"report_home_type3").replace("上报", "爆料");

			// 上报类别名字替换
			ReportLabels.reportType1 = StringConfigDao.getStringResource(
					"report_type1").replace("上报", "爆料");
			ReportLabels.reportType2 = StringConfigDao.getStringResource(
					"report_type2").replace("上报", "爆料");
			ReportLabels.reportType3 = StringConfigDao.getStringResource(
					"report_type3").replace("上报", "爆料");

			// 首页按钮提示语替换
			ReportLabels.homeHint1 = StringConfigDao
					.getStringResource("report_home_hint1");
			ReportLabels.homeHint2 = StringConfigDao
					.getStringResource("report_home_hint2");
			ReportLabels.homeHint3 = StringConfigDao
					.getStringResource("report_home_hint3");

			// 上报提示语替换
			ReportLabels.reportHint1 = StringConfigDao
					.getStringResource("report_hint1");
			ReportLabels.reportHint2 = StringConfigDao
					.getStringResource("report_hint2");
			ReportLabels.reportHint3 = StringConfigDao
					.getStringResource("report_hint3");

			cn.com.pelrara.publicinspect.util.config.AppConfig
					.setAppName(StringConfigDao.getStringResource("app_name"));
		} catch (Exception ex) {
			Log.e("[MainFunctionDAO]", "初始化首页字符串失败: " + ex.getMessage(), ex);
		}
    }
}
