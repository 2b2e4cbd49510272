/*
 * Adapts a list of MultimediaInfo items to 128-by-128 gallery ImageViews, decoding each local file
 * at a reduced sample size and caching the bitmap by position. The constructor and
 * notifyDataSetChanged both call refreshItems, which keeps the bitmaps array the same length as
 * the list. notifyDataSetChanged first recycles every cached bitmap, so getView decodes each one
 * again. A missing file or any decode failure shows a download placeholder.
 */
package cn.com.pelrara.publicinspect.report.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

import java.io.File;
import java.util.ArrayList;

/*
 * 图片画廊的Adapter
 * 
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;

	public GalleryAdapter(Context context2, ArrayList items) {
		this.context = context2;
		this.sourceItems = items;
		refreshItems();
	}

	public int getCount() {
		return items.size();

	}

	public MultimediaInfo getItem(int position) {
		return (MultimediaInfo) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * List as passed in; items refers to this same list after each refresh.
	 */
	private ArrayList sourceItems;
	private ArrayList items;
	/**
	 * One slot per item, filled lazily by getView; a null or recycled slot is decoded again.
	 */
	private Bitmap bitmaps[] = null;

	@Override
	public void notifyDataSetChanged() {
		try {
			// The array is never null here, because the constructor already ran refreshItems.
			if (this.bitmaps.length > 0) {
				for (Bitmap b : this.bitmaps) {
					if (b != null)
						b.recycle();
				}
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException("GalleryAdapter",
					"notifyDataSetChanged", e);
		}

		refreshItems();
		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView mImg = null;

		if (convertView != null && (convertView instanceof ImageView)) {
			mImg = (ImageView) convertView;
		} else {
			mImg = new ImageView(context);
			mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mImg.setLayoutParams(new Gallery.LayoutParams(128, 128));
			mImg.setBackgroundResource(R.drawable.gallery_background);
		}

		try {
			File file = new File(((MultimediaInfo) items.get(position)).getUrl());
			if (file.exists()) {
				if (this.bitmaps[position] == null
						|| this.bitmaps[position].isRecycled()) {
					BitmapFactory.Options options = new BitmapFactory.Options();

					options.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(((MultimediaInfo) items.get(position)).getUrl(),
							options);
					int width = options.outWidth;
					int height = options.outHeight;
					options.inJustDecodeBounds = false;
					int beWidth = 0;
					if (width > height) {
						// beWidth is the longer side in tenths of 128 pixels, and scale rounds it
						// up: a 1000 by 600 image gives 10000/128 = 78, then (78 + 10) / 10 = 8,
						// so inSampleSize is 8.
						beWidth = (width * 10) / 128;
					} else {
						beWidth = (height * 10) / 128;
					}
					int scale = (beWidth % 10 != 0 ? (beWidth + 10) / 10
							: beWidth / 10);
					options.inSampleSize = scale;

					bitmaps[position] = BitmapFactory.decodeFile(
							((MultimediaInfo) items.get(position)).getUrl(), options);
				}
				mImg.setImageBitmap(bitmaps[position]);
			} else {
				mImg.setImageResource(R.drawable.media_to_download);
			}

		} catch (Throwable ex) {
			mImg.setImageResource(R.drawable.media_to_download);

			LogUtil.logError("GalleryAdapter", "getView" + ex.getMessage());
		}
		return (mImg);
	}

	private void refreshItems() {
		items = sourceItems;

		// The array is replaced only when the size changes; otherwise the recycled bitmaps stay in
		// place and fail the isRecycled check in getView.
		if (bitmaps == null || bitmaps.length != items.size()) {
			bitmaps = new Bitmap[items.size()];
		}
	}
}
