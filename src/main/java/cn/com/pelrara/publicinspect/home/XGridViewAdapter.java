/*
 * Builds each home grid cell in code: an icon stacked above a centered label, plus a small red dot
 * in the top-right corner when the item's clicked flag is 1. Cells are created fresh on every
 * getView call, and convertView is not reused. Each cell's view id comes from the item's
 * selectedIndex. When a HomeFragment was given, clicks go to that fragment, which can tell cells
 * apart by that id. A static helper also downloads a package from the configured server on a
 * background thread and opens the system installer for it.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 首页功能网格的适配器：每格显示 HotItemState 的图标(level 为图片资源ID)和文字，
 * 已标记(clicked 为 1)的格子右上角显示提醒红点。格子的 id 为其位置，点击交给首页处理。
 */
public class XGridViewAdapter extends BaseAdapter
{
	/**
	 * This is null when the adapter is built through the Context constructor, and then cells get
	 * no click listener.
	 */
	private final HomeFragment fragment;
	private List items;
	/** 首页加载到的调查列表 */
	private List surveyList;

	/**
	 * 在后台从服务器下载apkName对应的安装包到应用的缓存目录，完成后打开安装界面
	 */
	public static void downLoadAndInstallAPK(final android.content.Context context, final String apkName)
	{
		// Network and file work run on a new thread. The installer is also started from that
		// thread, and any error is only logged.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The external cache dir is used when available; getExternalCacheDir returns
					// null when external storage is unavailable, and then the internal cache is
					// used instead.
					java.io.File apk = new java.io.File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
							: context.getCacheDir(), apkName);
					// The download URL is the server base, a slash, then apkName.
					java.io.InputStream in = new java.net.URL(cn.com.pelrara.publicinspect.util.config.AppConfig.serverUrl
							+ "/" + apkName).openStream();
					try {
						java.io.OutputStream out = new java.io.FileOutputStream(apk);
						try {
							byte[] buffer = new byte[8192];
							// Copies in 8 KB chunks until read returns -1 at the end of the
							// stream.
							for (int n; (n = in.read(buffer)) > 0;)
								out.write(buffer, 0, n);
						} finally {
							// The nested finally blocks close the output and then the input, even
							// when copying fails.
							out.close();
						}
					} finally {
						in.close();
					}
					android.content.Intent install = new android.content.Intent(android.content.Intent.ACTION_VIEW);
					install.setDataAndType(android.net.Uri.fromFile(apk), "application/vnd.android.package-archive");
					// NEW_TASK is required because the given context may not be an activity.
					install.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(install);
				} catch (Exception e) {
					// Any failure, during download or launch, is logged and the install screen is
					// not shown.
					cn.com.pelrara.publicinspect.LogUtil.logError("[XGridViewAdapter]", "下载安装包失败:" + e);
				}
			}
		}).start();
	}

	public XGridViewAdapter(HomeFragment fragment, List items)
	{
		this.fragment = fragment;
		this.items = items;
	}

	/** 首页以外的网格（如 PoiGridViewActivity）：格子的点击由网格的 OnItemClickListener 处理 */
	public XGridViewAdapter(Context context, List items)
	{
		// The context argument is not kept; each cell takes its context from the parent view.
		this((HomeFragment) null, items);
	}

	public void setSurveyList(List surveyList)
	{
		this.surveyList = surveyList;
	}

	public List getSurveyList()
	{
		return surveyList;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty. getItem and getView still index the list directly.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Context context = parent.getContext();
		// density converts dp to pixels: 8 dp at density 2.0 gives 16 px, used for both the
		// padding and the dot size.
		float density = context.getResources().getDisplayMetrics().density;
		HotItemState item = (HotItemState) items.get(position);

		FrameLayout cell = new FrameLayout(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		int pad = (int) (8 * density);
		content.setPadding(pad, pad, pad, pad);

		ImageView icon = new ImageView(context);
		// level holds a drawable resource ID. A level of 0 means no icon, and the ImageView stays
		// empty.
		if (item.getLevel() != 0)
		{
			icon.setImageResource(item.getLevel());
		}
		content.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView text = new TextView(context);
		text.setText(item.getText());
		text.setGravity(Gravity.CENTER);
		content.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		cell.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		// 提醒红点
		if (item.getClicked() == 1)
		{
			View dot = new View(context);
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(Color.RED);
			// The oval GradientDrawable is the dot's background, so the dot shows as a red circle
			// of the given size.
			dot.setBackgroundDrawable(shape);
			int size = (int) (8 * density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.rightMargin = pad;
			params.topMargin = pad;
			cell.addView(dot, params);
		}

		// The id is the item's selectedIndex, not its position, and it is what the fragment's
		// click handler sees.
		cell.setId(item.getSelectedIndex());
		if (fragment != null)
			cell.setOnClickListener(fragment);
		return cell;
	}
}
