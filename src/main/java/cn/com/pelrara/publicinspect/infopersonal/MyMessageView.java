/*
 * Inflates the message list layout and exposes its widgets and the message data to the controller
 * and tasks. The constructor looks up the list view, title buttons and count and hint labels,
 * creates the adapter and picks the tab function items. LoadMessagesTask replaces the message list
 * through setMessages and binds it to the adapter. MessageLoadListener appends to the list
 * returned by getMessages.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询我的消息窗体
 */
public final class MyMessageView {
	
	/** 需要展示的消息 */
	protected ArrayList messages = new ArrayList();
	private ViewGroup rootView = null;
	private Button rightButton = null;
	private Button backButton = null;

	private Context context = null;

	/** tab按钮列表 */
	private List<ActionItem> cases;
	private MyMessageListAdapter adapter = null;
	/** 列表试图 */
	protected StepLoadListView listView = null;
	/** 标题 */
	private TextView titleView = null;
	/** 总数 */
	private TextView countView = null;
	/** 提示语 */
	private TextView hintView = null;
	
	/**
	 * 页面构造函数
	 *
	 * @param context
	 *            当前上下文
	 */
	public MyMessageView(final Context context) {
		this.context = context;
		// Inflated with a null parent, so the caller attaches getRootView() itself.
		this.rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(
				R.layout.message_list, null);
		this.adapter = new MyMessageListAdapter(this.context);
		this.listView = (StepLoadListView) rootView
				.findViewById(R.id.case_list_listview);
		// 标题右侧按钮
		this.rightButton = (Button) rootView
				.findViewById(R.id.case_list_title_right_btn);
		// 标题左侧按钮
		backButton = (Button) rootView.findViewById(R.id.case_list_back);
		titleView = (TextView) rootView.findViewById(R.id.case_list_title);
		countView = (TextView) rootView.findViewById(R.id.case_num);
		hintView = (TextView) rootView.findViewById(R.id.nocase_hint);

		// When MainActivity has no CASE tab button, a single default ActionItem is used; otherwise
		// the function items of that tab are taken.
		if (MainActivity.getBtnPos(BackButtonType.CASE) < 0) {
			this.cases = new ArrayList<ActionItem>();
			this.cases.add(new ActionItem(8, "", BackButtonType.CASE, 0, "mycase"));

		} else {
			this.cases = ((BackButtonType) MainActivity.tabItems.get(
					MainActivity.getBtnPos(BackButtonType.CASE))).getFuncs();
		}
	}

	/**
	 * 获取消息列表适配器
	 *
	 * @return 消息列表适配器
	 */
	public final MyMessageListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 获取页面视图
	 *
	 * @return 页面视图
	 */
	public final ViewGroup getRootView() {
		return rootView;
	}

	/**
	 * 获取需要展示的消息信息
	 *
	 * @return 需要展示的消息信息
	 */
	public final ArrayList getMessages() {
		return messages;
	}

	/**
	 * 设置需要展示的消息信息
	 *
	 * @param messages
	 *            需要展示的消息信息
	 */
	public final void setMessages(final ArrayList messages) {
		// Replaces the reference, so a list obtained earlier from getMessages no longer reflects
		// the view's data.
		this.messages = messages;
	}

	/**
	 * 获取列表视图
	 *
	 * @return 列表视图
	 */
	public final StepLoadListView getListView() {
		return listView;
	}

	/**
	 * 获取页面右键按钮
	 *
	 * @return 右键按钮
	 */
	public final Button getRightButton() {
		return rightButton;
	}

	/**
	 * 获取页面后退按钮
	 *
	 * @return 后退按钮
	 */
	public final Button getBackButton() {
		return backButton;
	}

	/**
	 * 设置消息数目
	 * 
	 * @param text
	 * 消息数目
	 */
	public final void setCountText(final String text) {
		// Wraps the text in parentheses, e.g. 7 shows as (7).
		countView.setText("(" + text + ")");
	}

	/**
	 * 获取提示信息控件
	 *
	 * @return the hintView
	 */
	public final TextView getHintView() {
		return hintView;
	}

}
