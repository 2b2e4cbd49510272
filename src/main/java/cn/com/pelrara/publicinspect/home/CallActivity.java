/*
 * Offers ten rows, each of which places a phone call to a fixed number. onCreate finds the ten row
 * layouts, makes this activity their click listener and fills the header from the "title" extra.
 * onClick picks the number for the clicked row's id, builds a tel: URI from it and starts an
 * ACTION_CALL intent with that URI. That dials at once rather than opening the dialer with the
 * number filled in.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;

public class CallActivity extends BaseActivity implements View.OnClickListener{
	
	private String title = "";
	private int count = 0;
	private int position = 0;
	private static String logTag = "[CallActivity]";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calls);

		RelativeLayout rlCall1 = (RelativeLayout) findViewById(R.id.rl_call_1);
		RelativeLayout rlCall2 = (RelativeLayout) findViewById(R.id.rl_call_2);
		RelativeLayout rlCall3 = (RelativeLayout) findViewById(R.id.rl_call_3);
		RelativeLayout rlCall4 = (RelativeLayout) findViewById(R.id.rl_call_4);
		RelativeLayout rlCall5 = (RelativeLayout) findViewById(R.id.rl_call_5);
		RelativeLayout rlCall6 = (RelativeLayout) findViewById(R.id.rl_call_6);
		RelativeLayout rlCall7 = (RelativeLayout) findViewById(R.id.rl_call_7);
		RelativeLayout rlCall8 = (RelativeLayout) findViewById(R.id.rl_call_8);
		RelativeLayout rlCall9 = (RelativeLayout) findViewById(R.id.rl_call_9);
		RelativeLayout rlCall10 = (RelativeLayout) findViewById(R.id.rl_call_10);
	
		// All ten rows share one listener. A new row needs both a registration here and a matching
		// case in onClick.
		rlCall1.setOnClickListener(this);
		rlCall2.setOnClickListener(this);
		rlCall3.setOnClickListener(this);
		rlCall4.setOnClickListener(this);
		rlCall5.setOnClickListener(this);
		rlCall6.setOnClickListener(this);
		rlCall7.setOnClickListener(this);
		rlCall8.setOnClickListener(this);
		rlCall9.setOnClickListener(this);
		rlCall10.setOnClickListener(this);
		
		title = getIntent().getStringExtra("title");
		buildTitle(title , true ,"");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 页面头部设置
	 * @param title 标题
	 * @param showBackBtn 后退按钮是否显示
	 * @param backBtnText 后退按钮文字
	 */
	public void buildTitle(String title , boolean showBackBtn , String backBtnText){
		TextView tvPageTitle = (TextView) findViewById(R.id.config_title); 
		Button btBack = (Button) findViewById(R.id.config_back);
		
		tvPageTitle.setText(title);
		
		if(showBackBtn){
			btBack.setVisibility(View.VISIBLE);
			btBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}});
		}else{
			btBack.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		int callId = view.getId();
		// Preset to the same value as the first row's case, so a click that matches no case leaves
		// it at that value.
		String phoneNum = "119";
		switch (callId){
		case R.id.rl_call_1:
			phoneNum = "119";
			break;
		case R.id.rl_call_2:
			phoneNum = "110";
			break;
		case R.id.rl_call_3:
			phoneNum = "120";
			break;
		case R.id.rl_call_4:
			phoneNum = "12121";
			break;
		case R.id.rl_call_5:
			phoneNum = "95598";
			break;
		case R.id.rl_call_6:
			phoneNum = "12319";
			break;
		case R.id.rl_call_7:
			phoneNum = "12315";
			break;
		case R.id.rl_call_8:
			phoneNum = "12358";
			break;
		case R.id.rl_call_9:
			phoneNum = "12365";
			break;
		case R.id.rl_call_10:
			phoneNum = "12369";
			break;
		default:
			break;
		}
		
		// Example: the second row gives "tel:" + "110", a URI with scheme tel and that number as
		// its body.
		Uri uri = Uri.parse("tel:"+phoneNum);
		Intent intent = new Intent();
		// ACTION_CALL places the call with no confirmation step. Android allows it only when the
		// app holds the CALL_PHONE permission, and startActivity throws a SecurityException if
		// that permission is refused.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(uri);
		startActivity(intent);
	}

}
