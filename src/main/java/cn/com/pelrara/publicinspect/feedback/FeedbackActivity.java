/*
 * Feedback form. initView sets the title and button labels, wires the back button to finish, and
 * wires the submit button to start a FeedbackSubmitTask when the text field is not empty. onResume
 * reloads personalInfo from InfoPersonalRepository each time the screen returns to the front.
 */
package cn.com.pelrara.publicinspect.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;

/**
 * 意见反馈
 * <p>
 * [功能说明]：意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	EditText descEdit;
	UserInfo personalInfo;
	
	/** 返回按钮 */
	private Button backButton;
	
	/** 提交按钮 */
	private Button submitButton;
	/** 标题 */
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so user info changed while this screen was hidden is picked
		// up.
		personalInfo=new InfoPersonalRepository().loadUserInfo();
	}

	private void initView() {
		backButton = (Button) findViewById(R.id.feedback_back);
		submitButton = (Button) findViewById(R.id.feedback_title_right_btn);
		titleView = (TextView) findViewById(R.id.feedback_title);
		titleView.setText("意见反馈");
		// 返回按钮设置
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 提交按钮
		submitButton.setText("提交");
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 反馈内容为空 提示用户输入
				if ("".equals(descEdit.getText().toString())) {
					// Only the exact empty string is rejected; text of only spaces, such as " ",
					// passes and is submitted.
					Toast.makeText(getApplicationContext(), "请输入反馈意见！",
							Toast.LENGTH_SHORT).show();
				} else {
					// 开始提交意见反馈。
					new FeedbackSubmitTask(FeedbackActivity.this).execute();

				}
			}
		});
		// Assigned after the listeners are set, which works because descEdit is first read at
		// click time.
		descEdit = (EditText) findViewById(R.id.feedback_desc);
	}
}
