/*
 * Fills list rows with InspectOverlayItem data: three text fields, a dial button that calls the
 * number held in getDetail, and a thumbnail grid when the item has media. Row widgets are inflated
 * once and reused through an ItemViewHolder stored in the row's tag. A thumbnail tap opens the
 * file at the media URL when that path exists on the device; otherwise a MultimediaDownloadTask
 * fetches it and reports back through callbacks that hold this adapter.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.io.File;
import java.util.List;

public class NearByCGJiguanAdapter extends BaseAdapter {
	/**
	 * 上下文对象
	 */
	protected Context context;

	/**
	 * 适配器需要展示的数据
	 */
	private List data;

	/**
	 * This constructor leaves data null, so setMdata must run before the list calls getCount or
	 * getItem.
	 */
	public NearByCGJiguanAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public InspectOverlayItem getItem(int position) {

		return (InspectOverlayItem) data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_neatby_jigou_listitem, null);
			holder = new ItemViewHolder(this);

			holder.titleView = (TextView) convertView.findViewById(R.id.map_search_nearby_jigou_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.map_search_nearby_jigou_addr);
			holder.timeView = (TextView) convertView.findViewById(R.id.map_search_nearby_jigou_tel);
			holder.photoView = (ImageView) convertView.findViewById(R.id.map_search_nearby_jigou_dial);
			holder.mediaGrid = (XGridView) convertView.findViewById(R.id.jigou_img_gallery);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		final InspectOverlayItem item = getItem(position);

		holder.titleView.setText(item.getPhone());

		// Appending an empty string turns a null value into the text "null" instead of passing
		// null to setText.
		holder.addressView.setText(item.getDescription() + "");
		holder.timeView.setText(item.getDetail() + "");
		//拨打电话
		if(item.getDetail() == null || item.getDetail().trim().equals("")){
			// A null or blank number disables the button, so it takes no taps.
			holder.photoView.setEnabled(false);
		}else{
			// A non-blank number enables the button and attaches a fresh listener that dials it
			// trimmed, e.g. " 12345 " becomes tel:12345.
			holder.photoView.setEnabled(true);
			holder.photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + item.getDetail().trim()));
					context.startActivity(intent);
				}
			});
		}
		
		// 显示图片

		holder.mediaGrid.setVisibility(View.GONE);

		// The grid is hidden just above and shown only here, so a recycled row does not keep the
		// previous item's thumbnails; the item goes into the grid's tag for the click handler.
		if (null != item.getMediaList() && item.getMediaList().size() > 0) {
			CGCaseImgAdapter imgAdapter = new CGCaseImgAdapter(context, item, R.drawable.pic_loading_mini);
			holder.mediaGrid.setAdapter(imgAdapter);
			// A transparent selector removes the default highlight on tapped cells.
			holder.mediaGrid.setSelector(new ColorDrawable(0));
			holder.mediaGrid.setTag(item);
			holder.mediaGrid.setVisibility(View.VISIBLE);

			// 设置子控件的点击事件

			holder.mediaGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView p, View view, int position, long id) {
					InspectOverlayItem reportBo = (InspectOverlayItem) p.getTag();
					// Only positions that have a media entry are opened; the selection is updated
					// for any tapped position first.
					int count = reportBo.getMediaList() == null ? 0 : reportBo.getMediaList().size();
					((CGCaseImgAdapter) ((XGridView) p).getAdapter()).setSelectPos(position);
					((CGCaseImgAdapter) ((XGridView) p).getAdapter()).notifyDataSetChanged();

					if (position < count) {
						try {
							String url = ((MultimediaInfo) reportBo.getMediaList().get(position)).getUrl();
							String path = ((MultimediaInfo) reportBo.getMediaList().get(position)).getLocalPath();

							// The media URL is checked as a local path: an existing file opens
							// immediately, anything else goes to the download task with the local
							// path and the URL, in that order.
							File myFile = new File(url);
							if (myFile.exists()) {
								// 打开文件
								FileUtil.openFile(context, myFile);
							} else {
								MultimediaDownloadTask task = new MultimediaDownloadTask(context);
								task.setSuccessListener(new MediaSaveCallback(NearByCGJiguanAdapter.this, myFile));
								task.setFailListener(new DownloadFailureHandler(NearByCGJiguanAdapter.this));
								task.execute(new String[] { path, url });
							}
						} catch (NullPointerException e) {
							// A null URL makes new File throw NullPointerException, which lands
							// here and is only logged, so the tap does nothing.
							LogUtil.logErrorWithException("[NearByCGJiguanAdapter]", "click photo item", e);
						}
					}
				}
			});
		}
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List getMdata() {

		return data;
	}

	/**
	 * Replacing the list does not redraw it; notifyDataSetChanged has to follow.
	 */
	public void setMdata(List mdata) {

		this.data = mdata;
	}

	public NearByCGJiguanAdapter(Context context, List data) {
		super();
		this.context = context;
		this.data = data;
	}

}
