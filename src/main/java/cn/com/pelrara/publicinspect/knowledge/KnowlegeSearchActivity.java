/*
 * Collects title and content search words and returns them to the screen that opened it. onCreate
 * reads the optional type extras, finds the two text fields and the two buttons, and sets a fixed
 * header. On search, onClick packs both words plus the type id and name into an intent, sets it as
 * the result and finishes. On clear, it empties both fields and stays open.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;

public class KnowlegeSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText titleEdit;
	private EditText contentEdit;
	
	private Button clearButton;
	
	private Button searchButton;

	private static String logTag = "[KnowlegeSearchActivity]";
	/**
	 * Sent as the result code, not used as a request code. Its value is 1.
	 */
	private final int requestCode=1;
	private String searchTitle = "";
	private String typeId;
	private String typeName = "知识库";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口风格设置

		setContentView(R.layout.activity_knowlege_search);
		// KnowlegeListActivity starts this screen with no extras, so typeId and typeName are null
		// here; KnowlegeTypeActivity hands its type's.
		typeId = this.getIntent().getStringExtra("typeid");
		typeName = this.getIntent().getStringExtra("type");
		titleEdit = (EditText) findViewById(R.id.edit_title);
		contentEdit = (EditText) findViewById(R.id.edit_Content);
		searchButton = (Button) findViewById(R.id.btn_search);
		clearButton = (Button) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// 页面Title设置
		searchTitle = "知识库搜索";
		buildTitle(searchTitle, true, "");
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
	 * 
	 * @param title
	 *            标题
	 * @param showBackBtn
	 *            后退按钮是否显示
	 * @param backBtnText
	 *            后退按钮文字
	 */
	public void buildTitle(String title, boolean showBackBtn, String backBtnText) {
		TextView tvPageTitle = (TextView) findViewById(R.id.config_title);
		Button btBack = (Button) findViewById(R.id.config_back);

		tvPageTitle.setText(title);

		if (showBackBtn) {
			btBack.setVisibility(View.VISIBLE);
			btBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			btBack.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			// An empty field yields an empty string here.
			String title=titleEdit.getText().toString();
			String content = contentEdit.getText().toString();
			// The target class only labels the intent. It is passed to setResult rather than
			// started, so it reaches the caller through onActivityResult.
			Intent i = new Intent(KnowlegeSearchActivity.this,KnowlegeListActivity.class);
			i.putExtra("title", title);
			i.putExtra("content", content);
			i.putExtra("typeid", typeId);
			i.putExtra("type", typeName);
			// setResult has to run before finish so that the result is delivered with it.
			setResult(requestCode,i);
			finish();
			break;
		// The clear case is the last one, so its missing break falls into nothing.
		case R.id.btn_clear:
			titleEdit.setText("");
			contentEdit.setText("");
		}

	}

}
