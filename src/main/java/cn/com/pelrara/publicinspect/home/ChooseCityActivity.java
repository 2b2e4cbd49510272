/*
 * Lets the user pick the city whose configuration the app will use, either on first launch or
 * later from inside the app. onCreate binds and starts the basic data and location services and
 * splits AppConfig.pendingList into normal cities and type-3 special cities. sortCities then turns
 * the normal list into a grouped list with header rows. The adapter renders that list, treating
 * the row at position 1 as the located city. Tapping a city either offers its special sub-areas in
 * a dialog or calls selectCity, which stores the choice and runs CityConfigTask.
 * AppConfig.useServerUrl is set true while the screen is in use and reset to false on destroy or
 * when the current city is chosen again.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BasicDataService;
import cn.com.pelrara.publicinspect.CityConfigTask;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * 选择城市
 */

public class ChooseCityActivity extends Activity {
	String tag = "[ChooseCityActivity]";
	private ListView cityListView;
	private TextView titleView;
	private Button backButton;
	private EditText searchEdit;
	/**
	 * Static, so a city located by an earlier instance of this screen is reused without waiting
	 * for a new location. The value "-1" marks "not located yet".
	 */
	static CityInfo currentCity;
	ChooseCityAdaptor adapter;
	BasicDataService dataService;
	LocateService locateService;
	// 首次进入
	boolean fromFirstTime = false;
	List<CityInfo> cities = new ArrayList<CityInfo>();
	ProgressDialog progressDialog = null;
	// 正常城市的集合
	List<CityInfo> normalCities;
	// 特殊城市的集合
	List<CityInfo> specialCities;
	/**
	 * Every city from pendingList, normal or special. selectCity accepts only cities contained
	 * here.
	 */
	List<CityInfo> allCities;
	public static String FIRST_TIME_EXTRA = "isFirstTime";
	// 服务连接
	private ServiceConnection dataConnection = new DataServiceConnection(this);
	private ServiceConnection locateConnection = new LocateServiceConnection(
			this);
	// 定位服务接受者
	private BroadcastReceiver locateReceiver;

	// 首次进入功能提示
	private int hintCount = 4;
	private int[] hintIds = { R.id.hint0, R.id.hint1, R.id.hint2, R.id.hint3 };
	private ImageView[] hintViews = new ImageView[hintCount];
	View firstHintView;

	// 选择某个城市，确定城市配置信息,并记录选择的城市
	void selectCity(CityInfo city) {
		// useServerUrl is switched on before any branch, and only the "same city again" path below
		// resets it here.
		AppConfig.useServerUrl = true;
		// 第一次进入应用，需要设置城市
		if (fromFirstTime && allCities.contains(city)) {
			AppConfig.setCityCode(city.getCode());
			AppConfig.setLocateCityCode(city.getName());
			AppConfig.setChoosedCityLatitude(city.getCityCode());
			AppConfig.setChoosedCityName(city.getShortName());
		}
		// 判断选择的城市是否在开放范围内
		if (!allCities.contains(city)) {
			// 城市不在支持范围内
			Toast.makeText(ChooseCityActivity.this, "对不起，你选择的城市暂时不支持",
					Toast.LENGTH_SHORT).show();
		} else {
			CityConfigTask task = new CityConfigTask();
			task.setListener(new CityConfigHandler(
					ChooseCityActivity.this, city));
			// 选中的是当前城市时直接返回
			if (!fromFirstTime
					&& city.getCode().equals(
							AppConfig.getCityCode())) {
				AppConfig.useServerUrl = false;
				finish();
			} else {
				// The task receives only the city code. The progress dialog is kept in a field, so
				// code outside this method can reach it.
				task.execute(city.getCode());
				progressDialog = new ProgressDialog(
						ChooseCityActivity.this);
				progressDialog.setMessage("正在获取城市配置信息，请稍候...");
				progressDialog.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppConfig.useServerUrl = true;
		// 启动数据服务
		Intent dataIntent = new Intent();
		dataIntent.setClass(this, BasicDataService.class);
		bindService(dataIntent, dataConnection, BIND_AUTO_CREATE);
		startService(dataIntent);
		// 启动定位服务
		Intent locateIntent = new Intent();
		locateIntent.setClass(this, LocateService.class);
		startService(locateIntent);
		bindService(locateIntent, locateConnection, BIND_AUTO_CREATE);
		setContentView(R.layout.choose_city);
		Intent intent = getIntent();
		if (intent != null) {
			fromFirstTime = intent.getBooleanExtra(FIRST_TIME_EXTRA, false);
		}
		cityListView = (ListView) this.findViewById(R.id.choose_city_list);
		titleView = (TextView) this.findViewById(R.id.choose_city_title_txt);
		backButton = (Button) this.findViewById(R.id.choose_city_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		firstHintView = findViewById(R.id.first_hint_view);
		if (fromFirstTime) {
			backButton.setVisibility(View.GONE);
			firstHintView.setVisibility(View.VISIBLE);
			firstHintView.setClickable(true);

			for (int i = 0; i < 4; i++) {
				hintViews[i] = (ImageView) this.findViewById(hintIds[i]);
				hintViews[i].setVisibility(View.GONE);
			}

			showHintAnimations();
		} else {
			backButton.setVisibility(View.VISIBLE);
			firstHintView.setVisibility(View.GONE);
			Toast.makeText(this, "请选择您想要访问的城市！", Toast.LENGTH_SHORT)
					.show();
		}
		searchEdit = (EditText) this
				.findViewById(R.id.choose_city_search_content);

		titleView.setText(R.string.choose_city_titile);
		normalCities = new ArrayList<CityInfo>();
		specialCities = new ArrayList<CityInfo>();
		allCities = new ArrayList<CityInfo>();
		// 将城市按类型分为普通城市和特殊城市
		if (null != AppConfig.pendingList && AppConfig.pendingList.size() > 0) {
			for (CityInfo cityInfo : (List<CityInfo>) AppConfig.pendingList) {
				allCities.add(cityInfo);
				if (NumberParser.parseInt(cityInfo.getType(), -1) == 3) {	
					specialCities.add(cityInfo);
				} else {
					normalCities.add(cityInfo);
				}
			}
		}
		// A location is taken from locateService only if the connection has already supplied it by
		// this point. Otherwise the "-1" placeholder is used, and LocateService is told to keep
		// searching. The list row then shows progress until LocateReceiver reacts to the
		// locate_success broadcast.
		if (currentCity == null || currentCity.getCode() == null
				|| currentCity.getCode().equals("-1")) {
			if (null != locateService
					&& null != locateService.getLastLocation()) {
				BDLocation location = locateService.getLastLocation();
				currentCity = new CityInfo(location.getCityCode(),
						location.getCity());

			}
		}
		if (currentCity == null || currentCity.getCode() == null
				|| currentCity.getCode().equals("-1")) {
			currentCity = new CityInfo("-1", "");
			LocateService.setPoiSearching(true);
		}
		// 设置定位接受者
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.pelrara.publicinspect.generalsearch.locateService.locate_success");
		locateReceiver = new LocateReceiver(this);
		registerReceiver(locateReceiver, filter);
		// 排序城市集合并插入分组标题
		sortCities(normalCities);

		adapter = new ChooseCityAdaptor(this);
		adapter.setMdata(normalCities);
		cityListView.setAdapter(adapter);
		// 选择某个城市
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/*
			 * public void onItemClick(AdapterView<?> parent, View view, int
			 * position, long id)
			 * parent：触发事件的控件,即AdapterView，这个例子就是ListView，这个参数不常用
			 * view：被选中的列表项所对应的视图对象
			 * position：选中项在列表中的位置，第一个为0，第二个为1...
			 * id：选中项的行ID，如果绑定到数组则和position相同，如果绑定到数据库表则和表中该行的id相同
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CityInfo city = (CityInfo) parent.getItemAtPosition(position);
				List<CityInfo> subItems = new ArrayList<CityInfo>();
				// Special cities are matched case-insensitively by alternate code against the
				// tapped city's code. For example, tapping a city with two such matches builds
				// three dialog items: the city itself at index 0, then the two indented sub-area
				// names.
				for (CityInfo cityInfo : specialCities) {
					if (cityInfo.getAlternateCode()
							.equalsIgnoreCase(city.getCode()))// 特殊城市根据所选城市的代码查找
					{
						subItems.add(cityInfo);
					}
				}
				if (subItems.size() > 0) {
					String[] items = new String[subItems.size() + 1];
					items[0] = city.getName();
					for (int i = 1; i <= subItems.size(); i++) {
						items[i] = "\t\t\t\t" + subItems.get(i - 1).getName();
					}
					AlertDialog.Builder dlg = new AlertDialog.Builder(
							ChooseCityActivity.this)
							.setTitle("选择区域")
							.setItems(
									items,
									new CityChoiceListener(ChooseCityActivity.this, city,
											subItems));
					dlg.show();
				} else {
					selectCity(city);
				}
			}
		});

		searchEdit.addTextChangedListener(new CityFilterWatcher(this));
	}

	/**
	 * 添加activity生命周期，产生page_start
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("ChooseCityActivity");
		PageTracker.onActivityResume(this);
	}

	/**
	 * 添加activity生命周期，产生page_end
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("ChooseCityActivity");
		PageTracker.onActivityPause(this);
	}

	// 构造拼音首字母简要数据
	private void sortCities(List<CityInfo> data) {
		Collections.sort(data, new CityComparator(this));
		// 单独处理只有一个城市的情况
		if (data.size() == 1) {
			CityInfo firstCity = data.get(0);
			String pyCity = new PinyinConverter(this).toPinyin(firstCity.name);
			firstCity.setInitial(pyCity.charAt(0));
		}
		int len = data.size();
		char c = 0;
		// After inserting a header at i, i is advanced past it and len grows by one, so the loop
		// never revisits the header. For example, initials A, A, B give A-header, a1, a2,
		// B-header, b1.
		for (int i = 0; i < len; i++) {
			CityInfo cityInfo = data.get(i);
			if (c != cityInfo.getInitial()) {
				c = cityInfo.getInitial();
				CityInfo head = new CityInfo("", cityInfo.getInitial() + "");
				head.markChosen();
				data.add(i, head);
				i = i + 1;
				len = len + 1;
			}
		}
		List<CityInfo> tops = new ArrayList<CityInfo>();
		// Cities marked selected are copied, not moved, so they appear both in the hot group and
		// under their initial.
		for (CityInfo cityInfo : data) {
			if (cityInfo.selected) {
				tops.add(cityInfo);
			}
		}
		for (CityInfo cityInfo : tops) {
			data.add(0, cityInfo);
		}
		if (tops.size() > 0) {
			// 插入热门城市
			CityInfo head = new CityInfo("", "热门城市");
			head.markChosen();
			data.add(0, head);
		}
		// 默认当前定位的城市
		CityInfo currentInfo = new CityInfo();
		currentInfo.setCode(currentCity.getCode());
		currentInfo.setName(currentCity.getName());
		data.add(0, currentInfo);
		// 插入定位当前所在城市
		CityInfo head = new CityInfo("", "定位当前所在城市");
		head.markChosen();
		data.add(0, head);
	}

	@Override
	protected void onDestroy() {
		try {
			// The data service is stopped only while its stage is below 2. All steps share one try
			// block, so the first exception skips the remaining unbind and unregister steps, while
			// super.onDestroy still runs.
			if (dataService != null && dataService.getStage() < 2) {
				Intent intent = new Intent();
				intent.setClass(this, BasicDataService.class);
				stopService(intent);
			}
			unbindService(dataConnection);
			unbindService(locateConnection);
			// 取消定位广播的注册
			if (null != locateReceiver) {
				unregisterReceiver(locateReceiver);
			}
			AppConfig.useServerUrl = false;
		} catch (Exception e) {
			Log.d(tag, "unbind:" + e.getMessage());
		}
		super.onDestroy();
	}

	// 关闭键盘
	public void hideIM() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException(tag, "隐藏输入法失败" + e.getMessage(), e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && fromFirstTime) {
			if (firstHintView.getVisibility() == View.VISIBLE) {
				firstHintView.setVisibility(View.GONE);
				return false;
			} else {
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setIcon(R.drawable.alert_dialog_icon)
						.setTitle(R.string.alert_dialog_title)
						.setMessage("是否退出？")
						.setPositiveButton(R.string.alert_dialog_ok,
								new ExitConfirmListener(this))
						.setNegativeButton(R.string.alert_dialog_cancel,
								new CityDialogNoOpListener(this)).show();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	// 依次显示首次进入的提示图片
	private void showHintAnimations() {
		// The hints start one second apart, at 0, 1000, 2000 and 3000 ms, and each slides in over
		// 500 ms. Even indices come from the right and odd ones from the left. The dismiss-on-tap
		// listener is attached on the last iteration.
		for (int i = 0; i < hintCount; i++) {
			if (i < hintCount) {
				hintViews[i].setVisibility(View.VISIBLE);
			}
			if (i == hintCount - 1) {
				// 点击隐藏
				firstHintView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						firstHintView.setVisibility(View.GONE);
					}
				});
			}
			if (i % 2 == 0) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.i_slide_in_right);
				// 设置动画时长
				animation.setDuration(500);
				// 设置开始延时时间
				animation.setStartOffset(i * 1000);
				hintViews[i].setAnimation(animation);
			} else {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.i_slide_in_left);
				animation.setDuration(500);
				animation.setStartOffset(i * 1000);
				hintViews[i].setAnimation(animation);
			}
		}
	}

	/**
	 * Renders the list built by sortCities. Header rows are the ones marked chosen, and position 1
	 * is always drawn as the located-city row.
	 */
	class ChooseCityAdaptor extends BaseAdapter {
		private List data;
		private Context context;

		public ChooseCityAdaptor(Context ctx) {
			this.context = ctx;
		}

		public void setMdata(List mdata) {
			this.data = mdata;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public CityInfo getItem(int position) {
			return (CityInfo) data.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so click handling works from the position instead.
			return 0;
		}

		// 分组标题不能点击
		@Override
		public boolean isEnabled(int position) {
			CityInfo city = getItem(position);
			if (city.chosen || city.getCode().equals("null"))
				return false;
			else
				return true;
		}

		// 那个关键的方法，得到每行的view
		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			// A new view is inflated on every call and convertView is not reused. The layout
			// depends on whether the row is position 1, a header, or a city.
			View v = null;
			CityInfo city = getItem(position);
			// 定位当前所在城市
			if (position == 1) {
				v = LayoutInflater.from(context).inflate(
						R.layout.choose_city_locate, null);
				ProgressBarWithText locateProgressBar = (ProgressBarWithText) v
						.findViewById(R.id.choose_city_locate_bar);
				View locateCityView = v
						.findViewById(R.id.choose_city_locate_view);
				TextView locateCity = (TextView) v
						.findViewById(R.id.choose_city_locate_city);
				// 没有定位到，显示定位进度条
				if (city.getCode() == null || city.getCode().equals("-1")) {
					locateProgressBar.setVisibility(View.VISIBLE);
					locateProgressBar.getTextView().setText("正在定位,请稍候...");
					locateCityView.setVisibility(View.GONE);
				} else {
					locateProgressBar.setVisibility(View.GONE);
					locateCityView.setVisibility(View.VISIBLE);
					locateCity.setText(city.getName());
				}
			} else {
				CityViewHolder viewHolder;
				// 分组选项
				if (city.chosen) {
					v = LayoutInflater.from(context).inflate(
							R.layout.choose_city_listview_flag, null);
					viewHolder = new CityViewHolder(this);
					viewHolder.title = (TextView) v
							.findViewById(R.id.choose_city_listitem_flag);
				} else {
					v = LayoutInflater.from(context).inflate(
							R.layout.choose_city_listviewitem, null);
					viewHolder = new CityViewHolder(this);
					viewHolder.title = (TextView) v
							.findViewById(R.id.choose_city_list_item);
				}

				viewHolder.title.setText(city.name);
			}

			return v;
		}
	}

}
