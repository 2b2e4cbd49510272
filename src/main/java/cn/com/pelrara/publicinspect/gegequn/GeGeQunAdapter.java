/*
 * Binds a list of GeGeQunItem rows to recycled list views in one of three modes chosen by type:
 * date text, remark text, or a checkbox for picking rows. Picked rows are kept in choosedPatrols.
 * The checkbox toggles them, and they are also added automatically when an item's case status
 * appears in originalPersons. Each thumbnail comes from an in-memory bitmap cache, else from a
 * cached file on disk, else from ImageLoader, all keyed by case status. The chat icon opens a chat
 * with the item, and the row matching the signed-in user's phone shows a recent-contacts link
 * instead.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.ContactItem;
import cn.com.pelrara.publicinspect.IMPacketDao;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.home.HomeNewsDAO;
import cn.com.pelrara.publicinspect.im.chat.IMChatUtil;
import cn.com.pelrara.publicinspect.util.config.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class GeGeQunAdapter extends BaseAdapter {
	/**
	 * Values for type; any value other than TYPE_NAME or TYPE_DESCRIPTION is shown as the
	 * selectable mode by getView.
	 */
	public static int TYPE_NAME = 0;
	public static int TYPE_DESCRIPTION = 1;
	public static int TYPE_SELECTABLE = 2;
	/**
	 * Scratch fields overwritten on every getView call, so they hold only the most recent row's
	 * values.
	 */
	private String imagePath;
	private Bitmap bitmap;
	private LruCache<String, Bitmap> imageCache;
	Context context;
	private ArrayList<GeGeQunItem> patrols;
	/**
	 * Read through getChoosedPatrols; the contains checks keep each item in it only once.
	 */
	ArrayList<GeGeQunItem> choosedPatrols = new ArrayList<GeGeQunItem>();
	/**
	 * Checked with contains against each item's case status to pre-select rows.
	 */
	private ArrayList originalPersons;
	private int type = TYPE_NAME;

	public GeGeQunAdapter(Context context, ArrayList<GeGeQunItem> patrols, int type, ArrayList originalPersons) {
		super();
		this.context = context;
		this.patrols = patrols;
		this.type = type;
		this.originalPersons = originalPersons;

		// maxMemory is in bytes, so a 64 MB heap gives a cache budget of 8388608, one eighth of
		// the heap.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8;
		imageCache = new BitmapCache(this, cacheSize);
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<GeGeQunItem> getChoosedPatrols() {
		return this.choosedPatrols;
	}

	public void setoriginalPersons(ArrayList originalPersons) {
		this.originalPersons = originalPersons;
	}

	public ArrayList getOriginalPersons() {
		return this.originalPersons;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, which keeps getView from being called for any row.
		return patrols == null ? 0 : patrols.size();
	}

	@Override
	public Object getItem(int position) {
		return patrols == null ? null : patrols.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GeGeQunViewHolder viewHolder;
		// A new row inflates the layout and stores its child views in a holder set as the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			viewHolder = new GeGeQunViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.gegepatrollist, parent, false);
			viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.gegequn_img);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.gegequn_name);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.gegequn_cellPhone);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.gegequn_type);
			viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.gegequn_chat);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.gegequn_recent);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GeGeQunViewHolder) convertView.getTag();
		}
		// A recycled row may still show the previous row's state, so the chat icon and the hidden
		// link are reset before binding.
		viewHolder.statusIcon.setBackgroundResource(R.drawable.icon_chat);
		final GeGeQunItem bean = patrols.get(position);
		viewHolder.countView.setVisibility(View.GONE);

		if (type == TYPE_NAME) {
			viewHolder.addressView.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.addressView.setText(bean.getDateText());
			viewHolder.checkBox.setVisibility(View.GONE);

		} else if (type == TYPE_DESCRIPTION) {
			viewHolder.addressView.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.addressView.setText(bean.getRemark());
			viewHolder.checkBox.setVisibility(View.GONE);
		} else {
			// Selectable mode hides the address and chat icon and shows the checkbox with the
			// item's checked flag.
			viewHolder.addressView.setVisibility(View.GONE);
			viewHolder.addressView.setText(bean.getRemark());
			viewHolder.statusIcon.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			if (bean.isChecked()) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			// Runs on every bind, so a row whose case status is in originalPersons is checked
			// again and kept in choosedPatrols each time it is drawn.
			if (this.originalPersons != null && originalPersons.size() > 0) {
				if (originalPersons.contains(bean.getCaseStatus())) {
					viewHolder.checkBox.setChecked(true);
					bean.setChecked(true);
					if (!(this.choosedPatrols.contains(bean))) {
						this.choosedPatrols.add(bean);
					}
				}
			}
		}

		// Resource id handed to ImageLoader as its placeholder; it stays the offline icon unless
		// the case description is non-empty and the type code is not 0.
		int imageUrl = R.drawable.gegeyuan_offline;
		if (bean.getCaseDesc() != null && !bean.getCaseDesc().equals("")) {
			if (bean.getTypeCode() == 0) {
				imageUrl = R.drawable.gegeyuan_offline;
			} else {
				imageUrl = R.drawable.gegeyuan_online;
			}
		} else {
			if (bean.getTypeCode() == 0) {
				viewHolder.thumbnail.setImageResource(R.drawable.gegeyuan_offline);
			} else {
				viewHolder.thumbnail.setImageResource(R.drawable.gegeyuan_online);
			}
		}

		// The cache file path and the memory-cache key both come from the case status, e.g. status
		// "A1" maps to the head-image cache folder plus "A1.jpg".
		imagePath = AppPath.CACHE_HEADIMAGE.toString() + bean.getCaseStatus() + ".jpg";

		Bitmap bitMap = imageCache.get(bean.getCaseStatus());
		if (bitMap != null) {

			viewHolder.thumbnail.setImageBitmap(bitMap);
		} else {
			// A decoded disk hit is put in the memory cache so later binds of the same status skip
			// the file.
			if (new File(imagePath).exists()) { // 从本地文件夹中获取图片
				FileInputStream in = null;
				try {
					in = new FileInputStream(imagePath);
					bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						viewHolder.thumbnail.setImageBitmap(bitmap);
						imageCache.put(bean.getCaseStatus(), bitmap);
					}
				} catch (OutOfMemoryError e) {
					// Running out of memory during decoding is only logged; the thumbnail keeps
					// whatever image it already showed.
					Log.d("memory", "out");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// Reached only when neither cache has the image; the media URL comes from the case
				// description and imagePath is passed along as the file location.
				ImageLoader.getInstance().displayImageIndexed(viewHolder.thumbnail, imageUrl, HomeNewsDAO.getMediaUrl(bean.getCaseDesc()), imagePath, imageUrl);
			}
		}
		viewHolder.thumbnail.setVisibility(View.VISIBLE);
		viewHolder.nameView.setText(bean.getCaseName());
		viewHolder.timeView.setText(bean.getCaseStatus());
		// The row whose case status equals the signed-in user's phone number swaps the chat icon
		// for a link to recent contacts.
		if (bean.getCaseStatus() != null) {
			if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().getCellPhone() != null) {
				if (UserSession.getCurrentUser().getCellPhone().equals(bean.getCaseStatus())) {
					viewHolder.statusIcon.setVisibility(View.GONE);
					viewHolder.countView.setVisibility(View.VISIBLE);
					viewHolder.countView.setText(Html.fromHtml("<u>最近联系人</u>"));
					viewHolder.countView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Recent contacts are loaded at click time and passed to
							// GeGeQunListActivity along with a title.
							ArrayList<GeGeQunItem> patrolList = IMPacketDao.loadRecentContacts();
							Intent intent = new Intent();
							intent.setClass(context, GeGeQunListActivity.class);
							intent.putExtra("title", "最近联系人");
							intent.putExtra("GeGeQunPatrolList", patrolList);
							context.startActivity(intent);
						}
					});

				}
			}
		}

		// Toggles the item's checked flag and keeps choosedPatrols in step with it; removal finds
		// the same item object that was added.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean.isChecked()) {
					bean.setChecked(false);
					choosedPatrols.remove(bean);
				} else {
					bean.setChecked(true);
					if (!(choosedPatrols.contains(bean))) {
						choosedPatrols.add(bean);
					}
				}
			}
		});

		viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the address as the title unless it is null, empty or "0", since
				// "0".endsWith(x) is true only for "" and "0"; an address of "10" stays the title.
				String title = (null == bean.getCaseAddress() || "".equals(bean.getCaseAddress()) || "0".endsWith(bean.getCaseAddress())) ? bean.getCaseStatus() : bean.getCaseAddress();
				String content = bean.getCaseName();
				ContactItem contant = new ContactItem();
				contant.setTitle(title);
				contant.setContent(content);
				// Chat is enabled only for type code 1; the call below casts context to Activity,
				// so the adapter must be created with an Activity.
				if (bean.getTypeCode() == 1) {
					contant.setEnabled(true);
				} else {
					contant.setEnabled(false);
				}

				// 跳转到聊天界面
				IMChatUtil.openChatWithContact((Activity) context, contant);
			}
		});

		return convertView;
	}
}
