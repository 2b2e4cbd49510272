/*
 * Displays a bank's introduction or one of its financial products in the shared news-detail
 * layout. The title, content and either a picture name or a URL come from the launching intent.
 * The news-only header widgets are hidden. The product page shows its URL as text. The
 * introduction page shows an image that is either decoded from the local cache or loaded through
 * ImageLoader, depending on whether the map feature is open. onResume and onPause report page
 * start and end to PageTracker.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

public class BankSummeryActivity extends Activity {
	private static String tag = "[BankSummeryActivity]";
	private TextView titleView;
	private TextView timeView;
	private TextView readCountView;
	private TextView contentView;
	private TextView urlView;
	private ImageView imageView;
	private Button backButton;
	private Button goodButton;
	private Button getButton;

	private String title;
	private String picPath;
	private String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetailfragment);

		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			content = intent.getStringExtra("content");
			// picPath holds different things depending on the title. For the introduction it is
			// the "picPath" extra, used below as a cache file name and media key. For the product
			// it is the "url" extra, shown as text. For any other title it stays null, and neither
			// display branch below runs.
			if ("银行简介".equals(title)) {
				picPath = intent.getStringExtra("picPath");
			} else if ("理财产品".equals(title)) {
				picPath = intent.getStringExtra("url");
			}
		}

		titleView = (TextView) findViewById(R.id.info_views_head_title);
		timeView = (TextView) findViewById(R.id.info_views_head_time);
		imageView = (ImageView) findViewById(R.id.info_views_head_view);
		contentView = (TextView) findViewById(R.id.info_views_contents_textview);
		backButton = (Button) findViewById(R.id.info_news_backButton);
		goodButton = (Button) findViewById(R.id.news_good_info_button);
		readCountView = (TextView) findViewById(R.id.news_read_count);
		getButton = (Button) findViewById(R.id.news_get_button);
		urlView = (TextView) findViewById(R.id.info_views_url_textview);

		// The title text is still set on the hidden view, so only contentView and the
		// branch-specific views are visible to the user.
		titleView.setVisibility(View.GONE);
		timeView.setVisibility(View.GONE);
		goodButton.setVisibility(View.GONE);
		readCountView.setVisibility(View.GONE);
		getButton.setVisibility(View.GONE);
		titleView.setText(title);
		contentView.setText(content);

		// The product page replaces the image area with the URL text.
		if ("理财产品".equals(title)) {
			urlView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			urlView.setText(picPath);
		} else if ("银行简介".equals(title)) {
			// With the map feature open, the image is decoded only from the cache directory, with
			// no network load. Its size is the screen width minus 20dp, with a height two-thirds
			// of that. For example, a 1080px screen where dpToPx(20) gives 60 decodes at 1020 by
			// 680. A null bitmap falls back to the small placeholder.
			if (AppConfig.isMapOpened()) {
				int width = PublicInspectApp.getScreenWidth()
						- PublicInspectApp.dpToPx(20);
				Bitmap bmp = ImageLoader.getInstance().decodeSampledBitmap(
						AppPath.CACHE_VIEWSIMAGE.toString() + picPath, width,
						(int) (width * 0.6666666666666666));
				if (null != bmp) {
					imageView.setImageBitmap(bmp);
				} else {
					imageView.setBackgroundResource(R.drawable.pic_no_mini);
				}
			} else {
				// An empty name gets the news placeholder. Otherwise ImageLoader shows the loading
				// drawable, fetches HomeNewsDAO.getMediaUrl(picPath) into the same cache path used
				// above, and shows the failure drawable if the load fails.
				if ("".equals(picPath)) {
					imageView.setBackgroundResource(R.drawable.pic_no_news);
				} else {
					ImageLoader.getInstance().displayImageIndexed(imageView,
							R.drawable.img_loading,
							HomeNewsDAO.getMediaUrl(picPath),
							AppPath.CACHE_VIEWSIMAGE.toString() + picPath,
							R.drawable.img_load_fail);
				}
			}
		}

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 添加activity生命周期，产生page_start
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("BankSummeryActivity");
		PageTracker.onActivityResume(this);
	}

	/**
	 * 添加activity生命周期，产生page_end
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("BankSummeryActivity");
		PageTracker.onActivityPause(this);
	}
}
