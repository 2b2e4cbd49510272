/*
 * Loads one page of messages off the UI thread and pushes the result into the controller's view.
 * onPreExecute opens a cancellable progress dialog held by the shared controller. doInBackground
 * fetches through MessageCacheUtil.fetchMessages, or yields an empty list when
 * AppConfig.isMapOpened is true. onPostExecute binds the list to the adapter, sets the total and
 * count labels, shows a hint when nothing came back and dismisses the dialog. The controller's
 * fields carry the state this task shares with MessageLoadListener and LoadMessagesCancelListener.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询消息异步任务类 实现异步加载消息
 * 
 */
public final class LoadMessagesTask extends AsyncTask {

	/** 分页参数 */
	private int pageNo = 1;
	/** 页大小 */
	private int pageSize = 10;

	/** 静默加载标识 */
	private boolean silent = false;
	/** 当前任务执行属性 */
	protected boolean running = false;
	/** 起始index */
	private int startIndex;
	/** 当前手机 */
	private String cellPhone;

	/**
	 * 构造函数
	 * 
	 * @param controller
	 *            当前控制器
	 * @param pageNo
	 *            分页参数
	 * @param pageSize
	 *            页大小
	 * @param startIndex
	 *            起始index
	 * @param cellPhone
	 *            当前手机
	 */
	public LoadMessagesTask(MyMessageController controller, int pageNo, int pageSize, int startIndex, String cellPhone	) {
		this.controller = controller;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.startIndex = startIndex;
		this.cellPhone = cellPhone;
		this.silent = false;
	}

	/**
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		running = true;
		// A dialog is created only when the controller holds none, so a second task started while
		// one is showing does not stack another dialog.
		if ((silent == false) && controller.progressDialog == null) {
			controller.progressDialog = ProgressDialog.show(controller.context,
					controller.context.getText(R.string.title_wait).toString(),
					controller.context.getText(R.string.download_caselist)
							.toString(), true);
			controller.progressDialog.setCancelable(true);
			// Backing out of the dialog cancels this task through LoadMessagesCancelListener.
			controller.progressDialog
					.setOnCancelListener(new LoadMessagesCancelListener(this));
		}
	}

	/**
	 * 重写后台执行方法
	 */
	@Override
	protected final Object doInBackground(final Object... params) {
		List<MessageBean> messageList;
		// In bound mode messages are fetched only for a non-empty phone; with no phone the empty
		// list is returned, which onPostExecute turns into the clickable phone-linking hint.
		if (controller.mode == MyMessageController.MODE_BOUND) {
			messageList = new ArrayList<MessageBean>();

			if (cellPhone != null && !"".equalsIgnoreCase(cellPhone)) {
				List<MessageBean> list2;
				if (AppConfig.isMapOpened()) {
					list2 = new ArrayList<MessageBean>();
				} else {
					list2 = MessageCacheUtil.fetchMessages(pageNo,
							cellPhone, controller.cacheKey);
				}
				int netTotal = 0;
				// fetchMessages stores the page length in the first item's count, so netTotal is
				// that length, e.g. 7 messages give 7; it stays 0 for a null or empty fetch.
				if (list2 != null && list2.size() > 0) {
					netTotal = list2.get(0).getCount();
					messageList.addAll(list2);
				}
				if (messageList.size() > 0) {
					messageList.get(0).setCount(netTotal);
				}
				// totalCount is static, so every controller instance shares this value.
				MyMessageController.totalCount = netTotal;
			}
		} else if (AppConfig.isMapOpened()) {
			messageList = new ArrayList<MessageBean>();
		} else {
			// In unbound mode the fetch result is returned as is and is null when the request
			// fails.
			messageList = MessageCacheUtil.fetchMessages(pageNo, cellPhone,
					controller.cacheKey);
		}
		return messageList;
	}

	/**
	 * 重写执行后处理方法
	 */
	@Override
	protected final void onPostExecute(final Object obj) {

		// silent is false after construction and nothing shown sets it, so the else branch is the
		// path that runs.
		if (silent) {
			running = false;
			if (controller.refreshing) {
				Toast.makeText(controller.context, "\u6570\u636e\u5df2\u5237\u65b0\uff01",
						Toast.LENGTH_SHORT).show();
				controller.refreshing = false;
			}
		} else {
			// The view's list reference is replaced rather than filled, so a null result leaves
			// getMessages() null; the null check below covers that case.
			controller.view.setMessages((ArrayList) obj);

			if (controller.view.getMessages() != null
					&& controller.view.getMessages().size() > 0) {

				// The total handed to the list view is the first message's count, the value
				// doInBackground or fetchMessages wrote there.
				controller.view.getListView().setTotalNum(
						((MessageBean) controller.view.getMessages().get(0))
								.getCount());
				// With the map switch on, the label shows the list size instead of that stored
				// count.
				if (AppConfig.isMapOpened()) {
					controller.view.setCountText((controller.view
							.getMessages().size() + ""));
				} else {
					controller.view.setCountText(((MessageBean) controller.view
							.getMessages().get(0)).getCount()
							+ "");
				}
			}

			// Setting the adapter on the list view again makes it rebind to the new data.
			controller.view.getAdapter().setmData(
					controller.view.getMessages());
			controller.view.getListView().getListView()
					.setAdapter(controller.view.getAdapter());

			// Each case below sets its own hint text; only the bound-without-phone case makes the
			// hint clickable and wires it to LinkPhoneHintClickListener.
			if (obj == null ||((ArrayList) obj).size() == 0) {
				if (controller.mode == MyMessageController.MODE_BOUND) {
					if (cellPhone != null
							&& !"".equalsIgnoreCase(cellPhone)) {

						// The hint is made visible only when it is GONE; an INVISIBLE hint keeps
						// its state.
						if (controller.view.getHintView().getVisibility() == View.GONE) {
							controller.view.getHintView().setVisibility(
									View.VISIBLE);
						}
						controller.view.getHintView().setText("\u60a8\u8fd8\u6ca1\u6709\u6d88\u606f\u8bb0\u5f55\uff01");
						// Clickable is cleared because the same hint view may still be clickable
						// from an earlier run that took the phone-linking branch.
						controller.view.getHintView().setClickable(false);
					} else {
						if (controller.view.getHintView().getVisibility() == View.GONE) {
							controller.view.getHintView().setVisibility(
									View.VISIBLE);
						}
						controller.view.getHintView().setText(
								"\u60a8\u8fd8\u6ca1\u6709\u5173\u8054\u624b\u673a\u53f7\uff0c\u8bf7\u70b9\u51fb\u6b64\u5904\u5173\u8054\uff01");
						controller.view.getHintView().setClickable(true);
						// 点击提示进入个人信息页关联手机号
						controller.view.getHintView().setOnClickListener(
								new LinkPhoneHintClickListener(this));

					}
				} else {
					if (controller.view.getHintView().getVisibility() == View.GONE) {
						controller.view.getHintView().setVisibility(
								View.VISIBLE);
					}
					controller.view.getHintView().setText("\u76ee\u524d\u8fd8\u6ca1\u6709\u6d88\u606f\uff01");
					controller.view.getHintView().setClickable(false);
				}
			}

			// Any exception from dismiss is only logged as a warning, so it does not escape
			// onPostExecute.
			try {
				if (controller.progressDialog != null) {
					controller.progressDialog.dismiss();
				}
			} catch (Exception e) {
				Log.w("[MyMessageDAO]",
						e.getMessage());
			}
		}

	}

	/** 当前信息查询控制类 */
	final MyMessageController controller;
}
