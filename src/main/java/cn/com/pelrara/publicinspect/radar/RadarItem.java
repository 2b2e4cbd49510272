/*
 * RadarItemCase serves every radar category from one class: the mType fixed at construction picks
 * both the numeric category key sent to the nearby-search task and the search item handed to
 * NearBySearchActivity. getItemDataCount starts a task that reports to the caller's callback, and
 * stopGetItemDataCount cancels the latest task. The mapRadarItemID arguments are not read; mType
 * decides everything.
 */
package cn.com.pelrara.publicinspect.radar;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.generalsearch.GeneralSearchFragment;
import cn.com.pelrara.publicinspect.generalsearch.NearBySearchActivity;
import cn.com.pelrara.publicinspect.generalsearch.NearBySearchAsyTask;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 各个子项具体实现
 *
 */
public class RadarItem {
	/**
	 * 全部通用模式
	 */
	static public class RadarItemCase implements IMapRadarItem{
		private MapRadarActivity.MapRadarItemID mType;
		private Context mContext;
		/**
		 * Holds only the most recently started task; a second getItemDataCount replaces the
		 * reference, so stopGetItemDataCount can then cancel only that newer task.
		 */
		private NearBySearchAsyTask.LoadNearbyPOINumsAndData myTask;
		public RadarItemCase(MapRadarActivity.MapRadarItemID mType,Context mContext) {
			this.mType=mType;
			this.mContext=mContext;
		}
		@Override
		public void getItemDataCount(MapRadarActivity.MapRadarItemID mapRadarItemID, GeoPoint myLocation, double radarLimits, int numLimits, CallBackOnGetData callBackOnGetData) {
			myTask=new NearBySearchAsyTask.LoadNearbyPOINumsAndData(callBackOnGetData);
			// For a type matched by none of the branches below, the key stays empty and the task
			// still executes.
			String key="";
			if(mType==MapRadarActivity.MapRadarItemID.ANJIAN){
					key="1,2";
			}else if(mType==MapRadarActivity.MapRadarItemID.JIGOU){
					key="3";
			}else if(mType==MapRadarActivity.MapRadarItemID.ZIXINGCHE){
					key="4";
			}else if(mType==MapRadarActivity.MapRadarItemID.CESUO){
					key="5";
			}else if(mType==MapRadarActivity.MapRadarItemID.GONGYUAN){
					key="6";
			}
			else if(mType==MapRadarActivity.MapRadarItemID.TINGCHE){
				key="7";
			}
			// Arguments go as strings in this order: key, radius truncated to an int (1500.8 gives
			// "1500"), count limit, then latitude and longitude in microdegrees (E6).
			myTask.execute(key,(int)radarLimits+"",numLimits+"",myLocation.getLatitudeE6()+"",myLocation.getLongitudeE6()+"");
		}

		public void stopGetItemDataCount(MapRadarActivity.MapRadarItemID mapRadarItemID) {
			if(myTask!=null){
				// cancel(true) also interrupts the background thread if it is already running.
				myTask.cancel(true);
			}
		}

		public void gotoItemPage(MapRadarActivity.MapRadarItemID mapRadarItemID,GeoPoint myLocation, double radarLimits) {
			Intent i=new Intent(mContext,NearBySearchActivity.class);
			GeneralSearchFragment.SearchItem sItem=new GeneralSearchFragment.SearchItem();
			if(mType==MapRadarActivity.MapRadarItemID.ANJIAN){
				sItem.setSkey("CG_ANJIAN");
				sItem.setName("城管案件");
			}else if(mType==MapRadarActivity.MapRadarItemID.JIGOU){
				sItem.setSkey("CG_JIGUAN");
				sItem.setName("城管机关");
			}else if(mType==MapRadarActivity.MapRadarItemID.ZIXINGCHE){
				sItem.setSkey("CG_ZIXINGCHE");
				sItem.setName("公共自行车");
			}else if(mType==MapRadarActivity.MapRadarItemID.CESUO){
				sItem.setSkey("CG_CESUO");
				sItem.setName("公共厕所");
			}else if(mType==MapRadarActivity.MapRadarItemID.GONGYUAN){
				sItem.setSkey("CG_GONGYUAN");
				sItem.setName("公园广场");
			}else if(mType==MapRadarActivity.MapRadarItemID.TINGCHE){
				sItem.setSkey("CG_TINGCHE");
				sItem.setName("停车泊位");
			}
			else{
				// Unlisted types return here without starting any activity.
				return;
			}
			// Passing sItem through putExtra requires SearchItem to be Serializable or Parcelable;
			// the receiving activity reads it under "key".
			i.putExtra("key", sItem);
			mContext.startActivity(i);
		}
	}
}
