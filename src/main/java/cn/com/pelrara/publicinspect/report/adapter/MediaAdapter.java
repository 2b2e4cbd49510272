/*
 * Shows a report's images, audio and videos as one grid of fixed-size thumbnails, with positions
 * running through images, then audio, then videos. Images are decoded from local files at a
 * reduced sample size and cached per position in the bitmaps array. refreshBitmaps keeps that
 * array as long as the image list, and notifyDataSetChanged recycles every cached bitmap before
 * resizing it. Audio shows a fixed icon, and videos show a MediaStore micro thumbnail looked up by
 * file path, with the placeholder resource as the fallback.
 */
package cn.com.pelrara.publicinspect.report.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

import java.io.File;

/*
 * 图片视频处理
 * 
 */
public class MediaAdapter extends BaseAdapter {

	private static String PHOTO_TAG = "[MediaAdapter-PHOTO]";
	private static String SOUND_TAG = "[MediaAdapter-SOUND]";
	private static String VIDEO_TAG = "[MediaAdapter-VIDEO]";
	/**
	 * Grid cell size, converted from dp to pixels once when the class loads.
	 */
	private static final int THUMB_WIDTH = PublicInspectApp.dpToPx((float) 85);
	private static final int THUMB_HEIGHT = PublicInspectApp.dpToPx((float) 90);
	private Context context;
	private InspectReport reportBO;
	/**
	 * Shown for videos whose count is 100 and whenever a video thumbnail lookup throws.
	 */
	private int placeholderRes;// 默认图片资源

	public MediaAdapter(Context context, InspectReport reportBO,
			int placeholderRes) {
		super();
		this.context = context;
		this.reportBO = reportBO;
		this.placeholderRes = placeholderRes;
		refreshBitmaps();
	}
	public MediaAdapter(Context context, String json,
			int placeholderRes) {
		super();
		this.context = context;
		this.reportBO =new InspectReport();
		 reportBO.parseMediaList(json); 
		this.placeholderRes = placeholderRes;
		refreshBitmaps();
	}

	@Override
	public int getCount() {
		return reportBO.getImageList().size() + reportBO.getAudioList().size()
				+ reportBO.getVideoList().size();
	}

	@Override
	public String getItem(int position) {
		// Always null, so callers cannot fetch items through the adapter.
		return null;
	}

	// 通过position获取图片ID
	@Override
	public long getItemId(int position) {
		// Returns the index within the matching list: with 3 images and 2 audio files, position 4
		// gives 1 and position 5 gives 0.
		if (position < reportBO.getImageList().size()) {
			return position;
		} else if (position < reportBO.getImageList().size()
				+ reportBO.getAudioList().size()) {
			return position - reportBO.getImageList().size();
		} else if (position < getCount()) {
			return position - reportBO.getImageList().size()
					- reportBO.getAudioList().size();
		} else {
			return 0;
		}
	}

	/**
	 * Cache of decoded image bitmaps, indexed by image position; video thumbnails are not cached
	 * and are fetched on every getView.
	 */
	private Bitmap bitmaps[] = null;

	@Override
	public void notifyDataSetChanged() {
		try {
			// bitmaps is non-null here because both constructors call refreshBitmaps.
			if (this.bitmaps.length > 0) {
				for (Bitmap b : this.bitmaps) {
					if (b != null)
						b.recycle();
				}
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException(PHOTO_TAG, "notifyDataSetChanged", e);
		}

		refreshBitmaps();

		super.notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Position drawn with the clicked background; -1 highlights nothing.
	 */
	int selectedPosition = -1;

	@Override
	public View getView(int position, View convertview, ViewGroup arg2) {

		MediaHolder imageHolder = null;
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.report_img_item, null);
			imageHolder = new MediaHolder(this);
			imageHolder.imageView = (ImageView) convertview
					.findViewById(R.id.img);
			convertview.setTag(imageHolder);
		} else {
			imageHolder = (MediaHolder) convertview.getTag();
		}

		imageHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 缩放至指定宽高
		convertview.setLayoutParams(new AbsListView.LayoutParams(THUMB_WIDTH,
				THUMB_HEIGHT));

		if (selectedPosition == position) {
			imageHolder.imageView
					.setBackgroundResource(R.drawable.picture_back_shadow_rb_clicked);
		} else {
			imageHolder.imageView
					.setBackgroundResource(R.drawable.picture_back_shadow_rb);
		}
		if (position < reportBO.getImageList().size()) {
			ImageView imageView = imageHolder.imageView;
			try {
				File file = new File(((MultimediaInfo) reportBO.getImageList().get(position))
						.getUrl());
				if (file.exists()) {
					if (this.bitmaps[position] == null
							|| this.bitmaps[position].isRecycled()) {
						BitmapFactory.Options options = new BitmapFactory.Options();

						options.inJustDecodeBounds = true;

						BitmapFactory.decodeFile(((MultimediaInfo) reportBO.getImageList()
								.get(position)).getUrl(), options);
						int width = options.outWidth;
						int height = options.outHeight;
						options.inJustDecodeBounds = false;
						int beWidth = 0;
						if (width > height) {
							beWidth = (width * 10) / 128;
						} else {
							beWidth = (height * 10) / 128;
						}
						// Rounds the longer side over 128 up, in tenths: a 600 by 1600 image gives
						// 16000/128 = 125, then (125 + 10) / 10 = 13, so inSampleSize is 13.
						int scale = (beWidth % 10 != 0 ? (beWidth + 10) / 10
								: beWidth / 10);
						options.inSampleSize = scale;

						bitmaps[position] = BitmapFactory.decodeFile(((MultimediaInfo) reportBO
								.getImageList().get(position)).getUrl(), options);
					}
					imageView.setImageBitmap(bitmaps[position]);
				} else {
					imageView.setImageResource(R.drawable.media_to_download);
				}

			} catch (Throwable ex) {
				// Catching Throwable turns any failed decode, including running out of memory,
				// into the download placeholder.
				imageView.setImageResource(R.drawable.media_to_download);

				LogUtil.logError(PHOTO_TAG, "getView" + ex.getMessage());
			}
		}

		else if (position < reportBO.getImageList().size()
				+ reportBO.getAudioList().size()) {
			imageHolder.imageView.setImageResource(R.drawable.voice_default);
		} else if (position < getCount()) {
			// Index into the video list after skipping the images and audio.
			int pos = position - reportBO.getImageList().size()
					- reportBO.getAudioList().size();

			ImageView iv = imageHolder.imageView;
			try {
				// Count为100时显示默认图片，否则取视频的缩略图
				if (((MultimediaInfo) reportBO.getVideoList().get(pos)).getCount() == 100) {
					iv.setImageResource(placeholderRes);
				} else {
					// 从媒体库查询视频ID，获取视频的缩略图
					String videoPath = ((MultimediaInfo) reportBO.getVideoList().get(pos))
							.getUrl();
					int videoId = -1;
					ContentResolver cr = context.getContentResolver();
					String[] projection = { MediaStore.Video.Media._ID };
					String where = MediaStore.Video.Media.DATA + "=?";
					String[] selectionArgs = { videoPath };
					// Finds the MediaStore row whose DATA column equals the file path, to get the
					// id the thumbnail call needs.
					Cursor cursor = cr.query(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							projection, where, selectionArgs, null);
					try {
						// If no row matches, getInt throws and the catch below shows the
						// placeholder; a non-null cursor is closed either way.
						cursor.moveToNext();
						videoId = cursor.getInt(0);
					} finally {
						if (cursor != null)
							cursor.close();
					}
					Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
							context.getContentResolver(), videoId,
							MediaStore.Video.Thumbnails.MICRO_KIND, null);
					iv.setImageBitmap(bitmap);
				}

			} catch (Exception e) {
				iv.setImageResource(placeholderRes);
			}
		}

		return convertview;
	}

	private void refreshBitmaps() {
		if (bitmaps == null
				|| bitmaps.length != reportBO.getImageList().size()) {
			// A changed image count gets a new empty array, so every image is decoded again.
			bitmaps = new Bitmap[reportBO.getImageList().size()];
		}
	}

}
