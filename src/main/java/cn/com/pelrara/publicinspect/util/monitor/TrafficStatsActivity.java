/*
 * Traffic statistics screen. onCreate wires the back button, starts the animation on the Wi-Fi and
 * mobile histograms, gives both the same seven date labels, and then starts TrafficLoadTask.
 * showDate turns a days-ago count into the label used by TrafficAdapter rows.
 */
package cn.com.pelrara.publicinspect.util.monitor;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 流量统计主页面
 * 
 */
public class TrafficStatsActivity extends BaseActivity {
	private Button backButton;
	HistogramView wifiHistogram, mobileHistogram;
	private String[] dates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_stats);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new TrafficStatsBackListener(this));
		wifiHistogram = (HistogramView) findViewById(R.id.histogram_wifi);
		mobileHistogram = (HistogramView) findViewById(R.id.histogram_mobile);
		wifiHistogram.startAnim(1);
		mobileHistogram.startAnim(1);

		// 设置前七天的日期
		List<String> dateList = new ArrayList<>();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.CHINA);
		// Five dated labels, for six down to two days ago, plus yesterday and today make seven,
		// matching the histograms' seven slots. A new Calendar on each pass keeps the offsets from
		// adding up.
		for (int i = 6; i >= 2; i--) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, -i);
			dateList.add(sdf.format(cal.getTime()));
		}
		dateList.add(getString(R.string.yesterday));
		dateList.add(getString(R.string.today));
		dates = dateList.toArray(new String[0]);
		wifiHistogram.setxWeeks(dates);
		mobileHistogram.setxWeeks(dates);
		// 开启异步加载流量
		new TrafficLoadTask(this).execute();

	}

	/**
	 * 0 gives the today string and 1 gives yesterday; anything else gives a yyyy-MM-dd date that
	 * many days before now, so 3 gives the date three days back.
	 */
	public String showDate(Context context, int daysAgo) {
		if (daysAgo == 0) {
			return context.getString(R.string.today);
		}
		if (daysAgo == 1) {
			return context.getString(R.string.yesterday);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return sdf.format(cal.getTime());
	}
}
