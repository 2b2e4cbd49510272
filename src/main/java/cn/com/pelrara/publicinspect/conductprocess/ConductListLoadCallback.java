/*
 * Fetches one page of processes matching the activity's keyword and appends it to the activity's
 * shared items list. Paging works by cursor. After each load, pageIndex becomes the ID of the last
 * item held, and the next request starts from it. parse turns a request result into
 * ConductProcessBO objects, and the detail loader calls it too.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.TaskCallback;
import cn.com.pelrara.publicinspect.XmlBoParser;
import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.workguide.WorkGuideRequests;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 取办事流程列表的下一页（getWorkProcessList：名称含关键字，从pageIndex这个编号之后起），接在列表后面
 */
final class ConductListLoadCallback implements TaskCallback {
	final ConductProcessListActivity activity;

	ConductListLoadCallback(ConductProcessListActivity activity) {
		this.activity = activity;
	}

	public Object runInBackground() {
		return parse(WorkGuideRequests.requestWorkProcessList(activity.keyword, activity.pageIndex, 0));
	}

	public void onResult(Object result) {
		// Both list indicators are stopped whatever the outcome, so they also end after a failed
		// request.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		if (result != null) {
			activity.items.addAll((List) result);
			activity.adapter.notifyDataSetChanged();
		}
		if (activity.items.size() > 0) {
			// Example: items with IDs 12, 15 and 20 set pageIndex to 20. A failed or empty page
			// leaves it at that same value, and an empty list keeps the old one.
			activity.pageIndex = ((ConductProcessBO) activity.items.get(activity.items.size() - 1)).getId();
		}
	}

	/** 结果中的流程，每行一个；请求失败时为null */
	static List parse(CommonResult result) {
		// A null return means the request failed, while an empty list means it succeeded with no
		// rows, so callers can tell the two apart.
		if (result == null || result.getErrorCode() != 0) {
			return null;
		}
		List list = new ArrayList();
		Element root = XmlBoParser.root(result.getResultStr(), "ConductProcessBO");
		for (Element rows : XmlBoParser.children(root, "rows")) {
			for (Element row : XmlBoParser.children(rows, "row")) {
				ConductProcessBO bo = new ConductProcessBO();
				// A missing ID becomes 0 and a missing text field becomes "", from XmlUtil's
				// defaults.
				bo.id = XmlUtil.getInt(row, "ID", 0);
				bo.name = XmlUtil.getString(row, "WN");
				bo.conductObj = XmlUtil.getString(row, "conductObj");
				bo.conductCondition = XmlUtil.getString(row, "conductCondition");
				bo.conductEvidence = XmlUtil.getString(row, "conductEvidence");
				bo.conductNeedMaterial = XmlUtil.getString(row, "conductNeedMaterial");
				bo.winConductProcess = XmlUtil.getString(row, "winConductProcess");
				bo.netConductProcess = XmlUtil.getString(row, "netConductProcess");
				bo.legalTimeLimit = XmlUtil.getString(row, "legalTimeLimit");
				bo.promiseTimeLimit = XmlUtil.getString(row, "promiseTimeLimit");
				bo.feeStandard = XmlUtil.getString(row, "feeStandard");
				bo.conductWin = XmlUtil.getString(row, "conductWin");
				bo.inspectTel = XmlUtil.getString(row, "inspectTel");
				list.add(bo);
			}
		}
		return list;
	}
}
