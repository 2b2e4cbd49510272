/*
 * Shows one message's title, content and send time, reached either with the whole message object
 * in the intent or with only its id. The intent's showType extra picks the path: 0 fills the views
 * at once from the passed object, and 1 starts MessageDetailTask with this activity to load by id.
 * The back button closes the screen.
 */
package cn.com.pelrara.publicinspect.msg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.MessageDataBO;
import cn.com.pelrara.publicinspect.R;

public class MessageDetailActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private TextView titleView;
	private TextView contentView;
	private TextView timeView;
	MessageDataBO messageData;
	ProgressDialog progressDialog;
	private int showType = 0;
	int messageId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_activity);
		backButton = (Button) findViewById(R.id.message_detail_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.message_detail_head_title);
		contentView = (TextView) findViewById(R.id.message_detail_contents_textview);
		timeView = (TextView) findViewById(R.id.message_detail_head_time);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载中，请稍候...");
		// A missing extra reads as 0; values other than 0 or 1 load nothing and leave the layout's
		// own text in place.
		showType = getIntent().getIntExtra("showType", 0);
		if (showType == 0) {// 消息列表
			messageData = (MessageDataBO) getIntent().getSerializableExtra(
					"MessageDataBO");
			fillViews();
		} else if (showType == 1) {// 按消息ID加载
			messageId = getIntent().getIntExtra("messageID", 0);
			new MessageDetailTask(this).execute();
		}
	}

	final void fillViews() {
		// Null data, such as when the MessageDataBO extra is missing, leaves the views untouched.
		if (messageData != null) {
			titleView.setText(messageData.getTitle());
			contentView.setText(messageData.getContent());
			timeView.setText("发送时间："+messageData.getSendTime());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.message_detail_back:
			finish();
			break;
		}
	}

}
