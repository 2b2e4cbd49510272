/*
 * Takes two Double values and fetches an InspectOverlayItem for them from ReportDao off the UI
 * thread. On success it copies three of the item's fields into the host's paging state and starts
 * PoiDataTask; a null result only shows a toast.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.report.ReportDao;

/**
 * 坐标转换
 */
final class CoordinateConvertTask extends AsyncTask {
	CoordinateConvertTask(BMServiceChildListActivity bmservicechildlistactivity) {

		host = bmservicechildlistactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		// Expects at least two Double arguments; any other argument type makes this cast throw.
		Double adouble[] = (Double[]) aobj;
		ReportDao reportdao = new ReportDao();
		final InspectOverlayItem result = reportdao.getRegionInfo(
				adouble[0].doubleValue(), adouble[1].doubleValue());
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final InspectOverlayItem item = (InspectOverlayItem) result;
		if (item == null) {
			Toast.makeText(host, "\u5750\u6807\u8F6C\u6362\u6709\u8BEF", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The item's type, state and count become page number, total and page index, and are
			// passed on as the last three PoiDataTask arguments.
			host.pageNum = item.getType();
			host.totalCount = item.getState();
			host.pageIndex = item.getCount();
			(new PoiDataTask(host)).execute(new String[] { host.poiTypeId,
					"2000", BMServiceChildListActivity.pageSize + "",
					"3.1043044E7", "1.12205584E8", host.pageNum + "",
					host.totalCount + "", host.pageIndex + "" });
		}
	}

	final BMServiceChildListActivity host;
}
