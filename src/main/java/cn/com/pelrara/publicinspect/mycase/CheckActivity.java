/*
 * Sets no layout: onCreate reads the extras, shows a progress dialog and starts RatingSubmitter.
 * The submitter's reply reaches onRatingResult through CheckResultHandler, which shows a toast,
 * sets the result and finishes.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.NumberParser;

/**
 * 案卷评分提交界面：从我的案件列表打开，带入评分(rating)、案卷ID(recID)和案卷记录标识(recordID)，
 * 通过RatingSubmitter提交评分，提交完成后提示结果并关闭。
 */
public class CheckActivity extends Activity {
	private ProgressDialog progressDialog;
	int recId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rating arrives as a string extra, and a missing or non-numeric value becomes 0.
		int rating = NumberParser.parseInt(getIntent().getStringExtra("rating"), 0);
		recId = getIntent().getIntExtra("recID", 0);
		String recordId = getIntent().getStringExtra("recordID");

		// This overload makes a dialog that cannot be cancelled, so the user waits for the reply.
		progressDialog = ProgressDialog.show(this, "请稍候...", "正在提交评分", true);
		// 成功 what=1，失败 what=0
		new RatingSubmitter().submit(new CheckResultHandler(this), rating,
				recordId == null ? "" : recordId, 1);
	}

	final void onRatingResult(boolean success) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(this, success ? "评分成功！" : "评分失败！", Toast.LENGTH_SHORT).show();
		// RESULT_OK only when the handler got what == 1.
		setResult(success ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	/**
	 * 接收评分提交线程的结果
	 */
	static final class CheckResultHandler extends Handler {
		final CheckActivity activity;

		CheckResultHandler(CheckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any what value other than 1 counts as failure.
			activity.onRatingResult(msg.what == 1);
		}
	}
}
