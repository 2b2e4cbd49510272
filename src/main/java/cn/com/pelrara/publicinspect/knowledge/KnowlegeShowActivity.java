/*
 * Displays one knowledge entry passed as the serialized "knowledge" extra. Its title and time go
 * into two text views, its author into a third view when present, and its HTML content into a
 * WebView. The header always reads the fixed knowledge-base title, and its back button closes the
 * screen. Without the extra, the fields keep their layout defaults and only the header is set.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

public class KnowlegeShowActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	private ProgressBarWithText progressBar;
	
	private TextView  titleView;
	private TextView timeView;
	private TextView authorView;
	
	private KnowledgeType knowledge;
	
	private String title = "";
	private static String logTag = "[NoticeShowActivity]";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口风格设置
		setContentView(R.layout.activity_knowlege_show);

		webView = (WebView) findViewById(R.id.web_content);
		titleView = (TextView) findViewById(R.id.tv_title);
		timeView = (TextView) findViewById(R.id.tv_time);
		authorView = (TextView) findViewById(R.id.tv_author);
		progressBar = (ProgressBarWithText) findViewById(R.id.pross);
		// getSerializableExtra reads the object that KnowlegeListActivity's item click writes
		// under the same key. The cast succeeds only for a KnowledgeType.
		knowledge = (KnowledgeType) this.getIntent().getSerializableExtra(
				"knowledge");
		
		// 知识内容设置
		if (knowledge != null) {
			titleView.setText(knowledge.getTitle());
			timeView.setText(knowledge.getTime());
			// Both a missing author and the four-letter text "null" hide the author view instead
			// of showing that text.
			if(knowledge.getAuthor() != null && !"null".equals(knowledge.getAuthor())){
				authorView.setText(knowledge.getAuthor());
			}else{
				authorView.setVisibility(View.GONE);
			}
			// 加载网页内容
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			// With a null base URL, relative links and resources in this HTML have no site to
			// resolve against.
			String content = knowledge.getContent();
			// The charset is given in the MIME type. The content is passed as is, neither
			// base64- nor URL-encoded.
			webView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
		}
		// 页面Title设置
		title = "知识库";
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

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	
}
