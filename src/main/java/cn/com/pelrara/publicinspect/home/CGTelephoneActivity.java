/*
 * Lists named phone numbers read from shared preferences. Tapping a row's image opens a "tel:" URI
 * with ACTION_VIEW. onCreate loads the list and hands it to MyAdapter before attaching the
 * adapter. An empty list shows a toast and leaves the ListView without an adapter.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.KeyValuePair;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.sharedpref.SPKeys;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import java.util.List;

/**
 * @description 相关电话号码
 */
public class CGTelephoneActivity extends BaseActivity {
	private static String TAG = "[CGTelephoneActivity]";
	private ListView telList;
	private static CGTelephoneActivity instance = null;
	private MyAdapter adapter;
	ViewGroup rootView = null;

	public static CGTelephoneActivity getInstance() {
		if (instance == null) {
			instance = new CGTelephoneActivity();
		}
		return instance;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cg_tel_list);
		// 监听返回按钮
		Button btnBack = (Button) this.findViewById(R.id.user_list_btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				CGTelephoneActivity.this.finish(); // 直接关闭窗口
			}

		});

		telList = (ListView) findViewById(R.id.tel_list);
		adapter = new MyAdapter(this);
		// size() is called on the result directly, so getValueList must return a non-null list.
		List list = SharedPrefTool.getValueList(SPKeys.SP_CITY_ODATA_DAIL, "OfficialDataDail");
		if (list.size() <= 0) {
			Toast.makeText(this, "没有增加相关电话号码!", Toast.LENGTH_LONG).show();
		} else {
			adapter.setDataList(list);
			telList.setAdapter(adapter);
		}
	}

	/**
	 * getCount dereferences dataList, so setDataList must run before the adapter is attached, as
	 * onCreate does.
	 */
	class MyAdapter extends BaseAdapter {
		protected Context context;
		private List dataList;

		public MyAdapter(Context context) {
			super();
			this.context = context;
		}

		public List getDataList() {
			return dataList;
		}

		public void setDataList(List dataList) {
			this.dataList = dataList;
		}

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TelephoneViewHolder holder;
			// Rows are inflated once and then recycled. The holder keeps the three child views in
			// the row's tag to avoid repeated lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cg_tel_list_item, null);
				holder = new TelephoneViewHolder(this);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_telname);
				holder.telephoneText = (TextView) convertView.findViewById(R.id.cg_list_telephone);
				holder.callImage = (ImageView) convertView.findViewById(R.id.cg_tel_pic);
				convertView.setTag(holder);
			} else {
				holder = (TelephoneViewHolder) convertView.getTag();
			}

			// Every item must be a KeyValuePair, or the cast fails.
			final String number = ((KeyValuePair) dataList.get(position)).getValue();
			String name = ((KeyValuePair) dataList.get(position)).getKey();
			// A new listener is set on every bind, so a recycled row opens the number for its
			// current position, not the one it first showed.
			holder.callImage.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View view) {
					Intent intent = new Intent("android.intent.action.VIEW", Uri
							.parse((new StringBuilder()).append("tel:")
									.append(number.trim()).toString()));

					CGTelephoneActivity.this.startActivity(intent);
				}
			});

			holder.telephoneText.setText(number);
			holder.nameText.setText(name);
			return convertView;
		}

	}
}
