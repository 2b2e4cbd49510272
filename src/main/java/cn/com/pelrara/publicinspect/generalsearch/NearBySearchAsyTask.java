/*
 * Runs the general-search and nearby-map data loads off the UI thread, with one AsyncTask subclass
 * per kind of data. Every task writes what it fetched into an instance field in doInBackground and
 * returns null. In onPostExecute it hands that field to the callback given to its constructor, and
 * skips the call when the callback is null. The report-count and POI tasks choose between a local
 * database and the server through SysConfig.isDBdata(). String params are positional and go
 * through TypeConvert.parseInt with a default beside each one, such as 5000 or -1.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.home.HomeNewsDAO;
import cn.com.pelrara.publicinspect.mycase.CaseDAO;
import cn.com.pelrara.publicinspect.mycase.CaseStatInfoBO;
import cn.com.pelrara.publicinspect.radar.IMapRadarItem;
import cn.com.pelrara.publicinspect.serverprovider.ServerDAO;
import cn.com.pelrara.publicinspect.serverprovider.ServerTypeBO;
import cn.com.pelrara.publicinspect.util.Logger;
import cn.com.pelrara.publicinspect.util.TypeConvert;
import cn.com.pelrara.publicinspect.util.config.SysConfig;
import cn.com.pelrara.publicinspect.workguide.WorkGuideDAO;
import cn.com.pelrara.publicinspect.workguide.WorkGuideTypeBO;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 描述：加载数量的异步线程
 */
public class NearBySearchAsyTask
{
	
	
	public static class LoadWorkGuide extends AsyncTask<String, String, String>
	{

		private String								TAG;
		private GeneralSearchFragment.IOnGetNumsFinish	onGetNumsFinish;
		/**
		 * Filled on the worker thread and read in onPostExecute, where AsyncTask makes the
		 * doInBackground writes visible; it stays null or empty when the lookup fails, and the
		 * callback still receives it.
		 */
		private List<WorkGuideTypeBO>							res;

		public LoadWorkGuide(GeneralSearchFragment.IOnGetNumsFinish onGetNumsFinish)
		{
			TAG = "[LoadWorkGuide]";
			this.onGetNumsFinish = onGetNumsFinish;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// The empty string and three zeros go to the DAO unchanged; a null or empty result is
			// only logged, not retried.
			res = WorkGuideDAO.getWorkGuideTypeList("", 0, 0, 0);
			if(res == null || res.size() == 0)
			{
				Logger.warn(TAG, "获取办事指南失败");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(onGetNumsFinish != null)
			{
				onGetNumsFinish.onFinish(res);
			}

			super.onPostExecute(result);
		}
	}

	public static class LoadServerInfo extends AsyncTask<String, String, String>
	{

		private String								TAG;
		private List<ServerTypeBO>							res;
		private GeneralSearchFragment.IOnGetNumsFinish	onGetNumsFinish;

		public LoadServerInfo(GeneralSearchFragment.IOnGetNumsFinish onGetNumsFinish)
		{
			TAG = "[LoadWorkGuide]";
			this.onGetNumsFinish = onGetNumsFinish;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Same flow as LoadWorkGuide but for server types; a failed fetch still reaches the
			// callback as null or an empty list.
			res = ServerDAO.getServerTypeList("", 0, 0, 0);
			if(res == null || res.size() == 0)
			{
				Logger.warn(TAG, "获取服务商信息失败");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(onGetNumsFinish != null)
			{
				onGetNumsFinish.onFinish(res);
			}

			super.onPostExecute(result);
		}
	}

	public static class LoadLatestOnlineNews extends AsyncTask<String, String, String>
	{

		private String								TAG;
		private GeneralSearchFragment.IOnGetNumsFinish	onGetNumsFinish;
		private Hashtable<String, Object>					res;

		public LoadLatestOnlineNews(GeneralSearchFragment.IOnGetNumsFinish onGetNumsFinish)
		{
			TAG = "[LoadPublicReportNum]";
			this.onGetNumsFinish = onGetNumsFinish;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Fetches with arguments 0 and 3, and the Hashtable is forwarded even when it is null
			// or empty.
			res = new HomeNewsDAO().getNewsFromServivce(0, 3);
			if(res == null || res.size() == 0)
			{
				Logger.warn(TAG, "获取新闻失败");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(onGetNumsFinish != null)
			{
				onGetNumsFinish.onFinish(res);
			}

			super.onPostExecute(result);
		}
	}

	public static class LoadPublicReportNum extends AsyncTask<String, String, String>
	{

		private String								TAG;
		private GeneralSearchFragment.IOnGetNumsFinish	onGetNumsFinish;
		/**
		 * Comma-joined counts in a fixed order, e.g. "5,2,0": types 1, 2, 3 from the database, or
		 * report, suggest, advice from the server. It stays null if the server list is empty.
		 */
		private String								res;

		public LoadPublicReportNum(GeneralSearchFragment.IOnGetNumsFinish onGetNumsFinish)
		{
			TAG = "[LoadPublicReportNum]";
			this.onGetNumsFinish = onGetNumsFinish;
		}

		@Override
		protected String doInBackground(String... params)
		{
			if(SysConfig.isDBdata())
			{
				// Three separate database counts, for types 1, 2 and 3, are concatenated into one
				// comma-separated string.
				res = CaseDAO.getReportListCountFromDB(1) + "," + CaseDAO.getReportListCountFromDB(2) + ","
						+ CaseDAO.getReportListCountFromDB(3);
			}
			else
			{
				List<CaseStatInfoBO> tempRes = CaseDAO.getReportListStatInfo(null);
				if(tempRes == null || tempRes.size() == 0)
				{
					Logger.warn(TAG, "获取公众上报数量失败");
				}
				else
				{
					// Only the first CaseStatInfoBO is read; any further entries are ignored.
					res = tempRes.get(0).getmReportResponseCount() + "," + tempRes.get(0).getmSuggestResponseCount()
							+ "," + tempRes.get(0).getmAdviceResponseCount();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(onGetNumsFinish != null)
			{
				onGetNumsFinish.onFinish(res);
			}

			super.onPostExecute(result);
		}
	}

	public static class LoadNearByPOInum extends AsyncTask<String, String, String>
	{

		private String								TAG;
		private GeneralSearchFragment.IOnGetNumsFinish	onGetNumsFinish;
		/**
		 * Raw comma-separated counts string from the server, passed on without parsing.
		 */
		private String								res;

		public LoadNearByPOInum(GeneralSearchFragment.IOnGetNumsFinish onGetNumsFinish)
		{
			TAG = "[LoadNearByPOInum]";
			this.onGetNumsFinish = onGetNumsFinish;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// params[0] falls back to 5000 and params[1] and params[2] to -1; a null or empty
			// reply is logged and forwarded as is.
			res = PublicPOIDAO.getPublicPOINumsFromServer(TypeConvert.parseInt(params[0], 5000),
					TypeConvert.parseInt(params[1], -1), TypeConvert.parseInt(params[2], -1));
			if(res == null || res.equals(""))
			{
				Logger.warn(TAG, "获取周边POI数量失败");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(onGetNumsFinish != null)
			{
				onGetNumsFinish.onFinish(res);
			}

			super.onPostExecute(result);
		}
	}
	
	/**
	 * 获取各种POI点的数量，分类返回
	 *
	 */
	public static class LoadNearbyPOINumsAndData extends AsyncTask<String, String, String>
	{

		/**
		 * Stays 0 when the count cannot be fetched or read from the reply.
		 */
		private int			poiCount	= 0;
		private List<OverlayItem> data;
		/**
		 * GeoPoints built from data in onPostExecute on the UI thread; the list is created once
		 * per task instance.
		 */
		private List<GeoPoint> res=new ArrayList<GeoPoint>();
		private IMapRadarItem.CallBackOnGetData callback;

		private static final String	TAG	= "[LoadNearbyPOINumsAndData]";

		public LoadNearbyPOINumsAndData(IMapRadarItem.CallBackOnGetData callback)
		{
			this.callback = callback;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Field position in the server counts reply for the non-case branch; it stays 3 if
			// params[0] does not parse as an integer.
			int index = 3;
			// 获取案件POI数据
			if(params[0].startsWith("1"))
			{
				// Any params[0] starting with "1" takes this branch; the database query uses the
				// '案件' type with a default limit of 10.
				if(SysConfig.isDBdata())
				{
					data = PublicPOIDAO.getPublicPOIbyType("'案件'", SysConfig.getMapCenter(),
							TypeConvert.parseInt(params[1], 5000), TypeConvert.parseInt(params[2], 10));
					poiCount = PublicPOIDAO.getPublicPOINumbyType("'案件'", SysConfig.getMapCenter(),
							TypeConvert.parseInt(params[1], 5000));
				}
				else
				{
					// Server mode sends params[0] itself as the type, with params[1] defaulting to
					// 5000, params[2] to 10, and params[3] and params[4] to -1.
					data = PublicPOIDAO.getPublicPOIbyTypeFromServer(params[0],
							TypeConvert.parseInt(params[1], 5000), TypeConvert.parseInt(params[2], 10),
							TypeConvert.parseInt(params[3], -1), TypeConvert.parseInt(params[4], -1));
					String temp = PublicPOIDAO.getPublicPOINumsFromServer(TypeConvert.parseInt(params[1], 5000),
							TypeConvert.parseInt(params[3], -1), TypeConvert.parseInt(params[4], -1));
					poiCount = 0;
					if(temp != null)
					{
						// This local array hides the GeoPoint list field of the same name inside
						// this block.
						String[] res = temp.split(",");
						// Needs at least three fields, and the count is field 1 plus field 2: a
						// reply of "4,7,2,9" gives 7 + 2 = 9, while a shorter reply leaves 0.
						if(res != null && res.length > 2 && res[2] != null)
							poiCount = TypeConvert.parseInt(res[1], 0) + TypeConvert.parseInt(res[2], 0);
					}

				}
				try
				{
					// Blocks the worker thread for two seconds before the result is delivered; an
					// interrupt is printed and the task carries on.
					Thread.sleep(2000);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			else
			// 获取机构POI数据
			{
				// The database branch here uses the '机构' type with a default limit of 50, against
				// 10 in the server call below.
				if(SysConfig.isDBdata())
				{
					data = PublicPOIDAO.getPublicPOIbyType("'机构'", SysConfig.getMapCenter(),
							TypeConvert.parseInt(params[1], 5000), TypeConvert.parseInt(params[2], 50));
					poiCount = PublicPOIDAO.getPublicPOINumbyType("'机构'", SysConfig.getMapCenter(),
							TypeConvert.parseInt(params[1], 5000));
				}
				else
				{

					try
					{
						// params[0] also gives the field position in the counts reply, e.g. "3"
						// reads field 3.
						index = Integer.parseInt(params[0]);
					}
					catch(Exception e)
					{
						Logger.error(TAG, params[0] + "进行数字转换时发生异常，", e);
					}
					data = PublicPOIDAO.getPublicPOIbyTypeFromServer(params[0],
							TypeConvert.parseInt(params[1], 5000), TypeConvert.parseInt(params[2], 10),
							TypeConvert.parseInt(params[3], -1), TypeConvert.parseInt(params[4], -1));
					String temp = PublicPOIDAO.getPublicPOINumsFromServer(TypeConvert.parseInt(params[1], 5000),
							TypeConvert.parseInt(params[3], -1), TypeConvert.parseInt(params[4], -1));
					poiCount = 0;

					if(temp != null)
					{
						String[] res = temp.split(",");
						// Bounds are checked before reading, so an index of -1 or one past the end
						// leaves poiCount at 0; with the reply "4,7,2,9" and params[0] "2",
						// poiCount is 2.
						if(res != null && index >= 0 && res.length > index && res[index] != null)
							poiCount = TypeConvert.parseInt(res[index], 0);
					}
				}
				try
				{
					// Three-second pause on this branch, against two on the case branch.
					Thread.sleep(3000);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			Logger.debug(TAG, "poiCount: " + poiCount);
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			
			// A null data list gives the callback an empty point list rather than null.
			if(data!=null){
				for (OverlayItem item: data)
				{
					res.add(item.getPoint());
				}
			}
			
			// 更新界面
			if(callback != null)
				callback.onFinish(poiCount, res);
			
			super.onPostExecute(result);
		}

	}

	/**
	 * Loads only the POI items, with no counts, and returns them to a NearBySearchActivity
	 * callback.
	 */
	public static class LoadNearByPOIS extends AsyncTask<String, String, String>
	{

		private String							TAG	= "[LoadNearByPOIS]";
		private NearBySearchActivity.IOnGetDataFinish	onGetDataFinish;
		private List<OverlayItem>					data;

		public LoadNearByPOIS(NearBySearchActivity.IOnGetDataFinish onGetDataFinish)
		{
			this.onGetDataFinish = onGetDataFinish;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Database mode uses params[0] only to pick '案件' or '机构' by its leading "1". params[3]
			// and params[4] are read only in server mode, so a database-mode call may pass three
			// params.
			if(SysConfig.isDBdata())
			{
				if(params[0].startsWith("1"))
				{
					data = PublicPOIDAO.getPublicPOIbyType("'案件'", SysConfig.getMapCenter(),
							TypeConvert.parseInt(params[1], 5000), TypeConvert.parseInt(params[2], 50));
				}
				else
				{
					data = PublicPOIDAO.getPublicPOIbyType("'机构'", SysConfig.getMapCenter(),
							TypeConvert.parseInt(params[1], 5000), TypeConvert.parseInt(params[2], 50));
				}
			}
			else
			{
				data = PublicPOIDAO.getPublicPOIbyTypeFromServer(params[0],
						TypeConvert.parseInt(params[1], 5000), TypeConvert.parseInt(params[2], 50),
						TypeConvert.parseInt(params[3], -1), TypeConvert.parseInt(params[4], -1));
				// Only the server branch logs an empty result; in either mode data, possibly null,
				// goes to the callback.
				if(data == null || data.size() == 0)
				{
					Logger.warn(TAG, "获取周边POI数据为空");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(onGetDataFinish != null)
			{
				onGetDataFinish.onFinish(data);
			}
			super.onPostExecute(result);
		}

	}

}
