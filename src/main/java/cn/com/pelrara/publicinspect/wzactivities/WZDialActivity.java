/*
 * Hotline dial screen: it reads the key/value list stored under the dial preference key and name,
 * and builds one tappable row per entry, with the key on the left and the value on the right.
 * Tapping a row whose value is not empty starts a call intent to "tel:" plus that value. The
 * complaint screen stores the list before it opens this one.
 */
package cn.com.pelrara.publicinspect.wzactivities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.KeyValuePair;
import cn.com.pelrara.publicinspect.util.sharedpref.SPKeys;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import java.util.List;

/**
 * 热线电话拨号界面
 * 
 */
public class WZDialActivity extends Activity {
	private static final String TAG = "[WZDialActivity]";
	// 主框架布局
	ViewGroup mViewGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dial, null);
		Button wzDialBackBtn = (Button) mViewGroup.findViewById(R.id.dail_back);
		wzDialBackBtn.setVisibility(View.VISIBLE);
		wzDialBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(mViewGroup);
		initDialItem();
	}

	private void initDialItem() {
		LinearLayout dailList = (LinearLayout) mViewGroup.findViewById(R.id.dial_list);
		final List<KeyValuePair> boList = SharedPrefTool.getValueList(SPKeys.SP_CITY_ODATA_DAIL, "OfficialDataDail");
		// An empty list shows a toast and leaves the container with no rows.
		if (boList.size() <= 0) {
			Toast.makeText(this, "没有增加相关电话号码!", Toast.LENGTH_LONG).show();
		} else {
			for (int i = 0; i < boList.size(); i++) {
				final KeyValuePair bo = boList.get(i);
				LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.page_list_item, null);
				// Row ids are the loop index 0, 1, 2 and so on.
				item.setId(i);
				TextView tvLeft = (TextView) item.findViewById(R.id.page_list_item_tvLeft);
				TextView tvRight = (TextView) item.findViewById(R.id.page_list_item_tvRight);
				// Backgrounds give a grouped look. The first row gets the top style, the last gets
				// the bottom style and the rest get the middle one. With three entries this gives
				// top, middle, bottom. With a single entry i is both 0 and size - 1, and the first
				// branch wins, so it gets the top style.
				if (i == 0) {
					item.setBackgroundResource(R.drawable.setting_up);
				} else if (i == boList.size() - 1) {
					item.setBackgroundResource(R.drawable.setting_down);
				} else {
					item.setBackgroundResource(R.drawable.setting_middle);
				}
				item.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// bo is final and captured per iteration, so each row dials its own
						// number, and an empty value makes the tap do nothing. ACTION_CALL starts
						// the call directly rather than opening the dialer, and Android needs the
						// CALL_PHONE permission for it.
						if (!"".equals(bo.getValue())) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bo.getValue()));
							startActivity(intent);
						}
					}
				});

				tvLeft.setText(bo.getKey());
				tvRight.setText(bo.getValue());
				dailList.addView(item);
			}
		}

	}

}
