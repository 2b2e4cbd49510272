/*
 * Shows a report's photos, voices and videos as one grid of 300-by-300 cells, with positions
 * running through photos first, then voices, then videos. Either constructor takes the three lists
 * from an InspectReport, which is either passed in directly or parsed from a media JSON string.
 * Photos are loaded through ImageLoader with the adapter's mode, voices and videos show fixed
 * icons, and the position set by setSelectPos gets the highlighted background.
 */
package cn.com.pelrara.publicinspect.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

import java.util.ArrayList;

/**
 * 图片，视频，语音的Adapter
 * 
 */
public class ImageAdapter extends BaseAdapter {

	public InspectReport getPublicReportBO() {
		return publicReportBO;
	}

	private Context context = null;
	private InspectReport publicReportBO = null;
	/**
	 * Passed unchanged to ImageLoader.displayImage for every photo.
	 */
	private int mode = 0;
	// 数据源
	private ArrayList photos = null;
	private ArrayList voices = null;
	private ArrayList videos = null;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectPos is called.
	 */
	private int selectPos = -1;

	public ImageAdapter(Context ctx, InspectReport rbo,int mode) {
		super();
		this.context = ctx;
		this.publicReportBO = rbo;
		this.mode = mode;
		photos = rbo.getImageList();
		voices = rbo.getAudioList();
		videos = rbo.getVideoList();

	}
	public ImageAdapter(Context ctx, String json,int mode) {
		super();
		this.context = ctx;
		this.publicReportBO = new InspectReport();
		publicReportBO.parseMediaList(json);
		this.mode = mode;
		photos = publicReportBO.getImageList();
		voices = publicReportBO.getAudioList();
		videos = publicReportBO.getVideoList();

	}

	@Override
	public int getCount() {
		return photos.size() + voices.size() + videos.size();
	}

	// 通过position获取图片
	@Override
	public Object getItem(int position) {
		// With 2 photos, 1 voice and 3 videos, position 2 returns voice 0, position 4 returns
		// video 1, and position 6 or more returns null.
		if (position < photos.size()) {
			return photos.get(position);
		} else if (position < photos.size() + voices.size()) {
			return voices.get(position - photos.size());
		} else if (position < getCount()) {
			return videos.get(position - photos.size() - voices.size());
		} else {
			return null;
		}
	}

	public void setSelectPos(int pos) {
		selectPos = pos;
	}

	// 通过position获取图片ID
	@Override
	public long getItemId(int position) {
		// Ids are indexes within each list, so they repeat: in the example above, positions 0 and
		// 2 both give 0.
		if (position < photos.size()) {
			return position;
		} else if (position < photos.size() + voices.size()) {
			return position - photos.size();
		} else if (position < getCount()) {
			return position - photos.size() - voices.size();
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertview, ViewGroup arg2) {
		ImageHolder imageHolder = null;
		// A new row stores its ImageHolder in the tag, so recycled rows skip findViewById.
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.report_img_item, null);
			imageHolder = new ImageHolder(this);
			imageHolder.imageView = (ImageView) convertview
					.findViewById(R.id.img);
			convertview.setTag(imageHolder);
		} else {
			imageHolder = (ImageHolder) convertview.getTag();
		}

		imageHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 缩放至指定宽高
		// Size is set in pixels on every call, for new and recycled rows alike.
		convertview.setLayoutParams(new AbsListView.LayoutParams(
				300,300));

		if (selectPos == position) {
			imageHolder.imageView
					.setBackgroundResource(R.drawable.picture_back_shadow_rb_clicked);
		} else {
			imageHolder.imageView
					.setBackgroundResource(R.drawable.picture_back_shadow_rb);
		}

		if (position < photos.size()) {
			// 已保存的加载原图，否则加载缩略图
			if (publicReportBO.isSaved()) {
				ImageLoader
						.getInstance()
						.displayImage(
								imageHolder.imageView,
								mode,
								((MultimediaInfo) photos.get(position)).getCachePath(),
								((MultimediaInfo) photos.get(position)).getUrl());
			} else {
				ImageLoader
						.getInstance()
						.displayImage(
								imageHolder.imageView,
								mode,
								((MultimediaInfo) photos.get(position)).getCachePath(),
								((MultimediaInfo) photos.get(position)).getUrl() + ".thumb");
			}
		}

		else if (position < photos.size() + voices.size()) {
			imageHolder.imageView.setImageResource(R.drawable.voice_default);
		} else if (position < getCount()) {
			imageHolder.imageView.setImageResource(R.drawable.video);
		}

		return convertview;
	}

}
