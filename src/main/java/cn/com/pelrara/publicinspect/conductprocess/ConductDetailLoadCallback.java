package cn.com.pelrara.publicinspect.conductprocess;

import android.view.View;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

/**
 * 取办事流程的详细（getWorkProcessDetail），填到详细页；失败时提示点击重试
 */
final class ConductDetailLoadCallback implements TaskCallback {
	final ConductProcessDetailActivity activity;

	ConductDetailLoadCallback(ConductProcessDetailActivity activity) {
		this.activity = activity;
	}

	public Object runInBackground() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='getWorkProcessDetail'/>");
		sb.append("<params><id>").append(activity.processInfo.getId()).append("</id></params></request>");
		CommonResult result = DataAccessFacade.getInstance().request(sb.toString());
		List list = ConductListLoadCallback.parse(result);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public void onResult(Object result) {
		if (result == null) {
			activity.processMsgView.setText("获取信息失败，请点击重试!");
			return;
		}
		activity.processInfo = (ConductProcessBO) result;
		activity.dataLoaded = true;
		activity.processMsgView.setVisibility(View.GONE);
		activity.contentScroll.setVisibility(View.VISIBLE);
		ConductProcessDetailActivity.showDetail(activity);
	}
}
