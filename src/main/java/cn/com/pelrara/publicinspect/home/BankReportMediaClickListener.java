/*
 * Handles taps on the media gallery. It marks the tapped position as selected in the activity's
 * adapter, then opens the photo, sound or video at that position, or the media picker for the
 * add-media tile.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;
import android.widget.AdapterView;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

class BankReportMediaClickListener implements AdapterView.OnItemClickListener
{
	final BankHotReportActivity activity;
	final InspectReport reportData;

	BankReportMediaClickListener(final BankHotReportActivity activity, final InspectReport reportData)
	{
		this.activity = activity;
		this.reportData = reportData;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// Counts come from the report captured at construction, while photo and video lookups read
		// activity.reportData; in the showInfImages call shown, both are the same object.
		int photoCount = reportData.getImageList().size();
		int soundCount = reportData.getAudioList().size();
		int videoCount = reportData.getVideoList().size();
		
		activity.selectedPosition = position;
		activity.mediaAdapter.setSelectedPosition(activity.selectedPosition);
		activity.mediaAdapter.notifyDataSetChanged();
		
		// Positions run through photos, then sounds, then videos: with 2 photos and 1 sound,
		// position 3 is video 0.
		if (position < photoCount)
		{
			// Only NullPointerException is caught; it is logged, and the tap does nothing further.
			try {
				FileUtil.openPhoto(activity,
						activity.reportData.getImageList().get(position).getUrl());
			} catch (NullPointerException e) {
				LogUtil.logErrorWithException(activity.logTag,
						"click photo item", e);
			}
		}
		else if (position < photoCount + soundCount)
		{
			int soundPosition = position - photoCount;
			try {
				FileUtil.openSound(activity,
						reportData.getAudioList().get(soundPosition).getUrl());
			} catch (NullPointerException e) {
				LogUtil.logErrorWithException(activity.logTag,
						"click sound item", e);
			}
		}
		else if (position < photoCount + soundCount + videoCount)
		{
			int videoPosition = position - photoCount - soundCount;
			try {
				MultimediaInfo tag = activity.reportData.getVideoList().get(videoPosition); 
				// Kind 100 is the add-media tile, so tapping it opens the media picker panel
				// instead of a file.
				if(tag.getMediaKind() == 100){
					activity.showMediaPicker(); 
	            }
	            else{
	            	FileUtil.openVideo(activity,
	            			activity.reportData.getVideoList().get(videoPosition).getUrl()); 
	            }				
			} catch (NullPointerException e) {
				LogUtil.logErrorWithException(activity.logTag,
						"click video item", e);
			}
		}
	}
}
