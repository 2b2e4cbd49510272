/*
 * A ScrollView holding one vertical LinearLayout, which either constructor creates; callers add
 * content through getInfLayout because a ScrollView takes a single direct child. The inner layout
 * fills the width and wraps its content height, so the panel scrolls once the content is taller
 * than the view.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 信息面板：一个可滚动的面板，调用者把内容视图加入getInfLayout()返回的内部布局
 */
public class InfPanel extends ScrollView {

	private LinearLayout infLayout;

	public InfPanel(Context context) {
		super(context);
		initView(context);
	}

	public InfPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		infLayout = new LinearLayout(context);
		infLayout.setOrientation(LinearLayout.VERTICAL);
		addView(infLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 面板的内部布局，内容视图加在这里
	 */
	public LinearLayout getInfLayout() {
		return infLayout;
	}
}
