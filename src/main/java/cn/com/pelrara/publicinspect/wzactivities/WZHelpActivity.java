/*
 * Help menu screen with six rows, each opening the same in-app web page screen with a different
 * address and title. onCreate inflates the layout and wires the back button. initViews then looks
 * up the rows, initListener builds one shared click listener, and setListen attaches it to each
 * row. This order is needed because setListen uses the fields the other two set. The first four
 * rows pass both a list address and a "moreUrl" address and turn on the right-button flag, while
 * the last two pass a single address and no flag.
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
 * 我要求助界面
 * 
 */
public class WZHelpActivity extends Activity {

	/**
	 * Extra key put on the intent as true only for the rows that also pass a "moreUrl" extra.
	 */
	public static final String HAS_RIGHT_BUTTON = "HAS_RIGHT_BUTTON";
	// 主框架布局
	private ViewGroup view;
	private View.OnClickListener clickListener;
	private LinearLayout help_1, help_2, help_3, help_4, help_5, help_6; // 公共自行车，公共厕所，公园广场，停车泊位，违停处理，
																			// 违停缴费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.wz_help1, null);
		setContentView(view);
		Button backBtn = (Button) view.findViewById(R.id.wzhelp_back1);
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
		help_1 = (LinearLayout) view.findViewById(R.id.wzhelp_1);
		help_2 = (LinearLayout) view.findViewById(R.id.wzhelp_2);
		help_3 = (LinearLayout) view.findViewById(R.id.wzhelp_3);
		help_4 = (LinearLayout) view.findViewById(R.id.wzhelp_4);
		help_5 = (LinearLayout) view.findViewById(R.id.wzhelp_5);
		help_6 = (LinearLayout) view.findViewById(R.id.wzhelp_6);

	}

	/**
	 * 为控件添加监听器
	 */
	private void initListener() {
		clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh intent is made per click, so extras from an earlier tap never carry
				// over.
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.wzhelp_1:
					intent.setClass(WZHelpActivity.this, BlogWebActivity.class);
					intent.putExtra("moreUrl", "http://203.0.113.10/wapnone/ggzxc.aspx");
					intent.putExtra("url", "http://203.0.113.10/wapnone/ggzxclist.aspx");
					intent.putExtra(HAS_RIGHT_BUTTON, true);
					intent.putExtra("title", "公共自行车");
					startActivity(intent);
					break;
				case R.id.wzhelp_2:
					intent.setClass(WZHelpActivity.this, BlogWebActivity.class);
					intent.putExtra("moreUrl", "http://203.0.113.10/wapnone/ggcs.aspx");
					intent.putExtra("url", "http://203.0.113.10/wapnone/ggcslist.aspx");
					intent.putExtra(HAS_RIGHT_BUTTON, true);
					intent.putExtra("title", "公共厕所");
					startActivity(intent);
					break;
				case R.id.wzhelp_3:
					intent.setClass(WZHelpActivity.this, BlogWebActivity.class);
					intent.putExtra("moreUrl", "http://203.0.113.10/wapnone/gygc.aspx");
					intent.putExtra("url", "http://203.0.113.10/wapnone/gygclist.aspx");
					intent.putExtra(HAS_RIGHT_BUTTON, true);
					intent.putExtra("title", "公园广场");
					startActivity(intent);
					break;
				case R.id.wzhelp_4:
					intent.setClass(WZHelpActivity.this, BlogWebActivity.class);
					intent.putExtra("moreUrl", "http://203.0.113.10/wapnone/tcbw.aspx");
					intent.putExtra("url", "http://203.0.113.10/wapnone/tcbwlist.aspx");
					intent.putExtra(HAS_RIGHT_BUTTON, true);
					intent.putExtra("title", "停车泊位");
					startActivity(intent);
					break;
				// Unlike the four rows above, no "moreUrl" and no right-button flag are sent, so
				// the web screen gets only one address and a title.
				case R.id.wzhelp_5:
					intent.setClass(WZHelpActivity.this, BlogWebActivity.class);
					intent.putExtra("url", "http://203.0.113.10:8083/pelraRaWeiXin/servlet/IllegalServlet");
					intent.putExtra("title", "违停处理");
					startActivity(intent);
					break;
				case R.id.wzhelp_6:
					intent.setClass(WZHelpActivity.this, BlogWebActivity.class);
					// The title query parameter is already percent-encoded inside the address, and
					// the string is passed as is.
					String url = "http://pay.example/app/self-help-pay/find;from=decisionCode?useAnonymous=true&title=%E8%BF%9D%E5%81%9C%E7%BC%B4%E8%B4%B9";
					intent.putExtra("url", url);
					intent.putExtra("title", "违停缴费");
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
		help_1.setOnClickListener(clickListener);
		help_2.setOnClickListener(clickListener);
		help_3.setOnClickListener(clickListener);
		help_4.setOnClickListener(clickListener);
		help_5.setOnClickListener(clickListener);
		help_6.setOnClickListener(clickListener);

	}

}
