/*
 * Adapter for a list of nearby cases, each an InspectOverlayItem. getView binds text, a thumbnail
 * grid, a share icon and like/dislike controls, reusing row widgets through a NearbyCaseViewHolder
 * kept in the row's tag. Thumbnail taps open media locally or download it first; the share icon
 * passes the row item to CaseShareClickListener, which calls createShareBoFromReportBo here. Like
 * and dislike taps send a rating through RatingSubmitter with a LikeHandler or VoteHandler
 * wrapping the listener, so the response can reach the row's holder.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.mycase.CaseDao;
import cn.com.pelrara.publicinspect.mycase.RatingSubmitter;
import cn.com.pelrara.publicinspect.share.ShareContent;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NearbyCaseAdaptor extends BaseAdapter {
	/**
	 * 上下文对象
	 */
	protected Context context;

	/**
	 * 适配器需要展示的数据
	 */
	private List data;

	@Override
	public int getCount() {
		// data must come from the two-argument constructor or setmData before the list asks for
		// rows; the no-argument constructor leaves it null.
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
		NearbyCaseViewHolder holder;

		// 第一次加载，需要构建所有的控件，并且放到tag中

		if (convertView == null) {
			holder = new NearbyCaseViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.map_case_list_item, null);

			// 案件类型

			holder.photoIcon = ((ImageView) convertView.findViewById(R.id.case_list_item_type_img));

			holder.titleText = ((TextView) convertView.findViewById(R.id.case_list_item_typename_txt));

			holder.statusIcon = ((ImageView) convertView.findViewById(R.id.case_list_item_share_img));
			// The share listener is attached only when a row is first built; the item it acts on
			// is supplied on each bind through the icon's tag.
			holder.statusIcon.setOnClickListener(new CaseShareClickListener(this));

			holder.timeText = ((TextView) convertView.findViewById(R.id.case_list_item_eventTime_txt));

			holder.addressText = ((TextView) convertView.findViewById(R.id.case_list_item_content_txt));

			holder.mediaLayout = ((LinearLayout) convertView.findViewById(R.id.case_list_item_response_llt));

			holder.typeText = ((TextView) convertView.findViewById(R.id.case_list_item_response_txt));

			// 按钮图标和详情文本
			holder.detailIcon = ((ImageView) convertView.findViewById(R.id.case_list_item_state_img));
			holder.detailText = ((TextView) convertView.findViewById(R.id.case_list_item_statename_txt));

			// 图片集合
			holder.imageGrid = ((XGridView) convertView.findViewById(R.id.img_gallery));

			// 点赞与踩的按钮
			holder.goodLayout = ((LinearLayout) convertView.findViewById(R.id.ll_good));
			holder.badLayout = ((LinearLayout) convertView.findViewById(R.id.ll_worse));
			holder.goodIcon = ((ImageView) convertView.findViewById(R.id.iv_good));
			holder.badIcon = ((ImageView) convertView.findViewById(R.id.iv_worse));
			holder.goodCountText = ((TextView) convertView.findViewById(R.id.givegood));
			holder.badCountText = ((TextView) convertView.findViewById(R.id.giveworse));
			holder.footer = ((RelativeLayout) convertView.findViewById(R.id.giveassess));

			convertView.setTag(holder);
		} else {
			holder = (NearbyCaseViewHolder) convertView.getTag();
		}

		final InspectOverlayItem item = getItem(position);

		// The share icon carries the row item in its tag so its click listener can read the item.
		holder.statusIcon.setTag(item);

		holder.timeText.setText(item.getUpdateTime());

		holder.addressText.setText(item.getPhoto());
		holder.typeText.setText(item.getDescription());
		holder.mediaLayout.setVisibility(View.VISIBLE);

		holder.mediaLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

		// 标题信息

		holder.titleText.setText(item.getPhone());

		// 设置案件状态和上报详情按钮状态的统一取值
		holder.detailText.setText(CaseDao.getStatusText(3));
		// The status text is filled in but stays hidden in this list.
		holder.detailText.setVisibility(View.GONE);

		// Hidden first so a recycled row with neither media nor a status value shows no stale
		// thumbnails.
		holder.imageGrid.setVisibility(View.GONE);
		// Two sources feed the grid: the media list when it has entries, else the getStatus
		// string; with neither, the grid stays hidden.
		if (null != item.getMediaList() && item.getMediaList().size() > 0) {
			CGCaseImgAdapter imgAdapter = new CGCaseImgAdapter(context, item, R.drawable.pic_loading_mini);
			holder.imageGrid.setAdapter(imgAdapter);
			holder.imageGrid.setSelector(new ColorDrawable(0));
			holder.imageGrid.setTag(item);
			holder.imageGrid.setVisibility(View.VISIBLE);
			imgAdapter.notifyDataSetChanged();

			setupImageGallery(holder.imageGrid);
		} else if (null != item.getStatus() && !"".equals(item.getStatus())) {
			// Here the media list is null or empty, so the click handler's count is 0 and taps
			// only move the selection, never open a file.
			CGCaseImgAdapter imgAdapter = new CGCaseImgAdapter(context, item.getStatus(), R.drawable.pic_loading_mini);
			holder.imageGrid.setAdapter(imgAdapter);
			holder.imageGrid.setSelector(new ColorDrawable(0));
			holder.imageGrid.setTag(item);
			holder.imageGrid.setVisibility(View.VISIBLE);
			imgAdapter.notifyDataSetChanged();

			setupImageGallery(holder.imageGrid);
		}
		holder.photoIcon.setImageResource(R.drawable.icon_anjian);

		// Negative like counts display as (0); for example -1 shows (0) and 5 shows (5).
		if (item.getPriority() < 0) {
			holder.goodCountText.setText("(0)");
		} else {
			holder.goodCountText.setText("(" + item.getPriority() + ")");
		}

		// Category holds this user's earlier vote: 1 marks like as chosen, -1 marks dislike, any
		// other value shows both icons unselected.
		if (item.getCategory() == 1) {
			holder.badCountText.setClickable(false);
			holder.goodCountText.setClickable(false);
			holder.goodLayout.setClickable(false);
			holder.badLayout.setClickable(false);
			holder.goodIcon.setBackground(null);
			holder.goodIcon.setBackgroundResource(R.drawable.good_clicked);
			holder.badIcon.setBackground(null);
			holder.badIcon.setBackgroundResource(R.drawable.bad_normal);
		} else if (item.getCategory() == -1) {
			holder.badCountText.setClickable(false);
			holder.goodCountText.setClickable(false);
			holder.goodLayout.setClickable(false);
			holder.badLayout.setClickable(false);
			holder.goodIcon.setBackground(null);
			holder.goodIcon.setBackgroundResource(R.drawable.good_normal);
			holder.badIcon.setBackground(null);
			holder.badIcon.setBackgroundResource(R.drawable.bad_clicked);
		} else {
			holder.goodIcon.setBackground(null);
			holder.goodIcon.setBackgroundResource(R.drawable.good_normal);
			holder.badIcon.setBackground(null);
			holder.badIcon.setBackgroundResource(R.drawable.bad_normal);
		}

		holder.goodLayout.setOnClickListener(new LikeListener(item, holder) {

			@Override
			public void onClick(View v) {
				// Only category 0 sends a vote; 1 is reported as an earlier like, and every other
				// value as an earlier dislike, because msg defaults to 踩.
				if (item.getCategory() == 0) {

					LikeHandler handler = new LikeHandler(this);
					// 1 is sent for a like and -1 for a dislike below, with the item's name as the
					// second argument.
					new RatingSubmitter().submit(handler, 1, item.getName(), 2);
				} else {
					String msg = "踩";
					if (item.getCategory() == 1) {
						msg = "赞";
					}
					Toast.makeText(context, "您已经点过" + msg + "！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// The dislike count comes from getFlag, and negative values show as zero just like the
		// like count.
		if (item.getFlag() < 0) {
			holder.badCountText.setText("（0）");
		} else {
			holder.badCountText.setText("(" + item.getFlag() + ")");
		}

		holder.badLayout.setOnClickListener(new BadVoteListener(item, holder) {

			@Override
			public void onClick(View v) {
				if (item.getCategory() == 0) {
					VoteHandler handler = new VoteHandler(this);
					new RatingSubmitter().submit(handler, -1, item.getName(), 2);
				} else {
					String msg = "踩";
					if (item.getCategory() == 1) {
						msg = "赞";
					}
					Toast.makeText(context, "您已经点过" + msg + "！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		return convertView;
	}

	/**
	 * Registers the thumbnail click handler on a grid whose tag already holds the row item; both
	 * binding branches call it after setTag.
	 */
	private void setupImageGallery(XGridView gridView) {
		// 设置子控件的点击事件

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView p, View view, int position, long id) {
				InspectOverlayItem reportBo = (InspectOverlayItem) p.getTag();
				// count is the number of media entries, 0 when the list is null; a tapped position
				// at or beyond it only updates the selection.
				int count = reportBo.getMediaList() == null ? 0 : reportBo.getMediaList().size();
				((CGCaseImgAdapter) ((XGridView) p).getAdapter()).setSelectPos(position);
				((CGCaseImgAdapter) ((XGridView) p).getAdapter()).notifyDataSetChanged();

				if (position < count) {
					// 其他的是真实的媒体信息，显示图片
					try {
						String url = ((MultimediaInfo) reportBo.getMediaList().get(position)).getUrl();
						String path = ((MultimediaInfo) reportBo.getMediaList().get(position)).getLocalPath();

						// The URL is first tried as a file path: an existing file opens straight
						// away, otherwise MultimediaDownloadTask runs with the local path then the
						// URL, and FileOpenCallback is given that same File.
						File myFile = new File(url);
						if (myFile.exists()) {
							// 打开文件
							FileUtil.openFile(context, myFile);
						} else {
							MultimediaDownloadTask task = new MultimediaDownloadTask(context);
							task.setSuccessListener(new FileOpenCallback(NearbyCaseAdaptor.this, myFile));
							task.setFailListener(new MediaDownloadFailCallback(NearbyCaseAdaptor.this));
							task.execute(new String[] { path, url });
						}
					} catch (NullPointerException e) {
						// new File(null) throws NullPointerException, so a media entry without a
						// URL ends here and is only logged.
						LogUtil.logErrorWithException("[NearbyCaseAdaptor]", "click photo item", e);
					}
				}
			}
		});
	}

	/**
	 * 根据上报信息生成分享业务bo
	 */
	public ShareContent createShareBoFromReportBo(InspectOverlayItem bo) {
		// urls and paths are filled in step, so index i in both refers to the same media entry;
		// two entries give two-element lists, and no media gives two empty lists.
		ArrayList<String> urls = new ArrayList<String>();
		ArrayList<String> paths = new ArrayList<String>();
		final List<MultimediaInfo> list = bo.getMediaList();
		if (list != null && list.size() > 0) {
			for (MultimediaInfo media : list) {
				urls.add(media.getUrl());
				paths.add(media.getLocalPath());
			}
		}

		// The share title is the app name in 【】 followed by getPhoto(), the same text the row
		// shows as its content; the last two fields are empty.
		ShareContent shareBO = new ShareContent(urls, paths, "【" + AppConfig.getAppName() + "】" + bo.getPhoto(), "", "");
		return shareBO;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List getmData() {

		return data;
	}

	public void setmData(List mdata) {

		this.data = mdata;
	}

	/**
	 * Leaves context and data null; setContext and setmData must both run before the adapter is
	 * attached to a list.
	 */
	public NearbyCaseAdaptor() {
		super();
	}

	public NearbyCaseAdaptor(Context context, List data) {
		super();
		this.context = context;
		this.data = data;
	}

	/** 赞按钮的点击监听：LikeHandler通过它更新所在行 */
	abstract class LikeListener implements OnClickListener {
		/**
		 * Holding the adapter, item and holder as fields lets code that has only this listener
		 * reach the row it belongs to.
		 */
		final NearbyCaseAdaptor adaptor = NearbyCaseAdaptor.this;
		final InspectOverlayItem caseItem;
		final NearbyCaseViewHolder holder;

		LikeListener(InspectOverlayItem caseItem, NearbyCaseViewHolder holder) {
			this.caseItem = caseItem;
			this.holder = holder;
		}
	}

	/** 踩按钮的点击监听：VoteHandler通过它更新所在行 */
	abstract class BadVoteListener implements OnClickListener {
		/**
		 * Same role as LikeListener's fields, for the dislike button and its VoteHandler.
		 */
		final NearbyCaseAdaptor adaptor = NearbyCaseAdaptor.this;
		final InspectOverlayItem item;
		final NearbyCaseViewHolder viewHolder;

		BadVoteListener(InspectOverlayItem item, NearbyCaseViewHolder viewHolder) {
			this.item = item;
			this.viewHolder = viewHolder;
		}
	}

}
