/*
 * Information menu screen with four rows, each opening the in-app web page screen with its own
 * address and title. onCreate inflates the layout and wires the back button. initViews then finds
 * the rows, initListener builds one shared listener that routes by view id, and setListen attaches
 * it. setListen depends on the other two having run first.
 */
package cn.com.pelrara.publicinspect.wzactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.home.BlogWebActivity;

/**
 * 我要了解界面
 * 
 */
public class WZKnowActivity extends Activity {

	// 主框架布局
	private ViewGroup view;
	private View.OnClickListener clickListener;
	private LinearLayout know_organization, know_law, know_edu, know_display; // 职能机构，政策法规，科普教育，演示大厅

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.wz_know1, null);
		setContentView(view);
		Button backBtn = (Button) view.findViewById(R.id.wzknow_back1);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
		initListener();
		setListen();
	}

	/**
	 * Description: 初始化控件
	 */
	private void initViews() {
		know_organization = (LinearLayout) view.findViewById(R.id.wzknow_1);
		know_law = (LinearLayout) view.findViewById(R.id.wzknow_2);
		know_edu = (LinearLayout) view.findViewById(R.id.wzknow_3);
		// The fourth row uses the wzknow_5 id, and the listener's last case matches that same id,
		// so the two change together.
		know_display = (LinearLayout) view.findViewById(R.id.wzknow_5);
	}

	/**
	 * 为控件添加监听器
	 */
	private void initListener() {
		clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// A new intent is made per click, so extras never carry over between taps. Only
				// url and title are passed, with no right-button flag.
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.wzknow_1:
					intent.setClass(WZKnowActivity.this, BlogWebActivity.class);
					intent.putExtra("url", "http://portal.example/col/col1269745/index.html");
					intent.putExtra("title", "职能机构");
					startActivity(intent);
					break;
				case R.id.wzknow_2:
					intent.setClass(WZKnowActivity.this, BlogWebActivity.class);
					intent.putExtra("url", "http://203.0.113.10/wapnone/newslist.aspx?cid=10");
					intent.putExtra("title", "政策法规");
					startActivity(intent);
					break;
				case R.id.wzknow_3:
					intent.setClass(WZKnowActivity.this, BlogWebActivity.class);
					intent.putExtra("url", "http://203.0.113.10/wapnone/newslist.aspx?cid=14");
					intent.putExtra("title", "科普教育");
					startActivity(intent);
					break;
				case R.id.wzknow_5:
					intent.setClass(WZKnowActivity.this, BlogWebActivity.class);
					intent.putExtra("url", "http://portal.example/col/col1269748/index.html");
					intent.putExtra("title", "演示大厅");
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Description: 为控件设立监听
	 */
	private void setListen() {
		// The order of attachment does not matter, since every row gets the same listener and rows
		// are told apart by id.
		know_edu.setOnClickListener(clickListener);
		know_law.setOnClickListener(clickListener);
		know_organization.setOnClickListener(clickListener);
		know_display.setOnClickListener(clickListener);

	}

}
