/*
 * Lists three entries and opens each one in BlogWebActivity. onCreate makes this activity the
 * click listener of the three row layouts and fills the header from the "title" extra. onClick
 * maps the clicked row's id to a fixed page address. It then starts the web screen with that
 * address and one header text shared by all rows.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;

public class BlogsActivity extends BaseActivity implements View.OnClickListener{
	
	private String title = "";
	private int count = 0;
	private int position = 0;
	private static String logTag = "[BlogsActivity]";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blogs);

		RelativeLayout rlBlogOne = (RelativeLayout) findViewById(R.id.rl_blog_one);
		RelativeLayout rlBlogSecond = (RelativeLayout) findViewById(R.id.rl_blog_second);
		RelativeLayout rlBlogThird = (RelativeLayout) findViewById(R.id.rl_blog_third);
	
		// Each row routes to the single onClick below, which tells the rows apart by view id.
		rlBlogOne.setOnClickListener(this);
		rlBlogSecond.setOnClickListener(this);
		rlBlogThird.setOnClickListener(this);
		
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
		int blogId = view.getId();
		// Only the three rows register this listener in onCreate, so one of the three cases sets
		// the address and the default branch is not reached from them.
		String url = "";
		switch (blogId) {
		case R.id.rl_blog_one:
			url = "http://weibo.com/u/1000000001?refer_flag=1087030303_2977_6515";
			break;
		case R.id.rl_blog_second:
			url = "http://weibo.com/u/1000000002?refer_flag=1087030303_2977_6515&is_hot=1";
			break;
		case R.id.rl_blog_third:
			url = "http://weibo.com/u/1000000003?refer_flag=1087030303_2977_6515";
			break;

		default:
			break;
		}
		
		// BlogWebActivity reads "url" and "title" from these extras in its onCreate. The header
		// text is the same for all three rows.
		Intent intent = new Intent(this, BlogWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "官方微博");
		startActivity(intent);
	}

}
