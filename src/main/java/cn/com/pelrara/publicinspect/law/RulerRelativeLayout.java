/*
 * Vertical scale drawn beside a list of law entries. buildGraduations places up to ten tick marks
 * and number labels at heights proportional to the ruler's measured height, using displayList for
 * the item count, so setDisplayList must come first and the ruler must be measured. While a finger
 * is on the ruler, its Y sets the stretch bars' height and picks the item whose shortened name is
 * previewed; on release the list given to setContentListView scrolls to that item.
 * setRulerStretchPos lets the list adapter move the bars to a row.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

public class RulerRelativeLayout extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener {
	/* 全局属性声明 */

	private ArrayList displayList = null;

	/* 组件声明 */
	private RelativeLayout rulerRoot = null;
	private RelativeLayout rulerView = null;

	private RelativeLayout stretchLayout = null;
	private RelativeLayout displayLayout = null;
	private TextView displayText = null;
	/* ItemContent ListView */
	private ListView contentListView = null;
	/* indexText FramLayout */
	private FrameLayout indexTextFrame = null;
	private FrameLayout graduationFrame = null;
	private RelativeLayout ruleStretchLayout = null;
	private LinearLayout topLayout = null;
	/* flag：是否绘制过graduation */
	private Boolean drawn = false;

	/* 对象声明 */
	private Context context = null;
	/**
	 * Index last picked by a touch; read on ACTION_UP to select the list row.
	 */
	private int currentPos = 0;

	public RulerRelativeLayout(Context context) {
		super(context);
		this.context = context;

		LayoutInflater localInflater = LayoutInflater.from(context);
		this.rulerRoot = ((RelativeLayout) localInflater.inflate(
				R.layout.law_view_ruler, null));
		addView(this.rulerRoot);
		this.rulerView = ((RelativeLayout) this.rulerRoot
				.findViewById(R.id.law_view_ruler));
		this.rulerView.setOnClickListener(this);
		this.rulerView.setOnTouchListener(this);

		this.stretchLayout = ((RelativeLayout) this.rulerRoot
				.findViewById(R.id.law_view_stretch));
		this.displayLayout = ((RelativeLayout) this.rulerRoot
				.findViewById(R.id.law_view_display));
		this.displayLayout.setVisibility(View.GONE);

		this.ruleStretchLayout = ((RelativeLayout) this.rulerRoot
				.findViewById(R.id.law_view_ruler_stretch));
		this.displayText = ((TextView) this.rulerRoot
				.findViewById(R.id.law_view_display_txt));
		this.indexTextFrame = ((FrameLayout) this.rulerRoot
				.findViewById(R.id.law_view_index_text));
		this.graduationFrame = ((FrameLayout) this.rulerRoot
				.findViewById(R.id.law_view_ruler_graduation));

		this.topLayout = ((LinearLayout) this.rulerRoot
				.findViewById(R.id.law_view_top_llt));

		setStretchPos(0);
	}

	/* 根据当前Item总数动态添加刻度 */
	private void addGraduation(final int displayListSize, final int i) {
		// num is the tick count, the smaller of 10 and the item count; tick i sits at item index
		// size/num*(i+1). For 25 items: 2.5, 5, ..., 22.5, labelled 2, 5, 7, ..., 22 after
		// truncation.
		int num = 10;
		if (displayListSize > 10) {
			num = 10;
		} else {
			num = displayListSize;
		}
		double indexText = (1.0D * displayListSize / num) * (i + 1);
		LayoutInflater li = LayoutInflater.from(this.context);
		RelativeLayout gL = ((RelativeLayout) li.inflate(
				R.layout.law_view_ruler_graduation, null));

		// i of -1 marks the final tick, which spans the full measured height and is labelled with
		// the total; the loop never reaches index size itself, where getPos would give 0.
		RelativeLayout.LayoutParams lp = i == -1 ? new RelativeLayout.LayoutParams(
				-1, rulerView.getMeasuredHeight()) : new RelativeLayout.LayoutParams(
				-1, getPos(indexText));

		gL.setLayoutParams(lp);
		this.graduationFrame.addView(gL);

		RelativeLayout iT = ((RelativeLayout) li.inflate(
				R.layout.law_view_ruler_indextext, null));
		lp = i == -1 ? new RelativeLayout.LayoutParams(-1, rulerView.getMeasuredHeight())
				: new RelativeLayout.LayoutParams(-1, getPos(indexText));
		iT.setLayoutParams(lp);

		TextView t = ((TextView) iT.findViewById(R.id.law_view_ruler_text));
		t.setText((i == -1 ? " " + displayListSize : " "
				+ (int) (1.0D * displayListSize / num * (i + 1))));

		this.indexTextFrame.addView(iT);
	}

	/* 根据当前Item总数动态刻度 */
	final void buildGraduations(final ArrayList displayList) {
		// The list adapter calls this for each newly inflated row, so only the first call draws;
		// ticks are not rebuilt if the display list changes later.
		if (!this.drawn) {
			/* 防止绘制两遍 */
			this.drawn = true;
			final int displayListSize = displayList.size();
			final int num = displayListSize > 10 ? 10 : displayListSize;
			// Loops num-1 times; with 4 items ticks land at indices 1, 2 and 3, then the final one
			// at full height.
			for (int i = 0; i < (num - 1); i++) {
				addGraduation(displayListSize, i);
			}
			/* 单独添加最后一个数字Item */
			addGraduation(displayListSize, -1);
		}
	}

	public void setDisplayList(ArrayList al) {
		this.displayList = al;
	}

	public ArrayList getDisplayList() {
		return this.displayList;
	}

	public void setContentListView(ListView contentList) {
		this.contentListView = contentList;
		// The ruler itself is hidden when there is no list, no adapter or no rows.
		if ((this.contentListView == null)
				|| (this.contentListView.getAdapter() == null)
				|| (this.contentListView.getAdapter().getCount() == 0)) {
			this.rulerView.setVisibility(View.GONE);
		}
	}

	public void setStretchPos(int paramInt) {
		// One LayoutParams with the given pixel height is set on both stretch bars, keeping them
		// equal.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, paramInt);
		this.stretchLayout.setLayoutParams(lp);
		this.ruleStretchLayout.setLayoutParams(lp);
	}

	/* 每个Item对应的刻度高度 */
	public double getUnitHeight() {
		// Pixels per item: a 500 px ruler with 25 items gives 20.
		return (double) this.rulerView.getMeasuredHeight() / displayList.size();
	}

	/* 根据指定的item Pos获得刻度尺拉伸的最终像素值 */
	public int getPos(double index) {
		int pos = 0;
		int displayListSize = this.displayList.size();
		// Indices outside 0 to size-1, including size itself, give 0; with 20 px units, index 3.5
		// gives 70.
		if ((index >= 0.0D) && (index < displayListSize)) {
			pos = (int) (getUnitHeight() * index);
		}
		return pos;
	}

	/* 处理刻度尺外观 */
	public void setRulerStretchPos(final int pos) {
		final int validPosHeight = 6;
		// The bar ends 6 px above the row's position: row 3 at 20 px per item gives 54.
		int setPos = getPos(pos) - validPosHeight;
		/**拉伸刻度尺*/
		this.setStretchPos(setPos);
	}

	/* 设置拉伸区域显示Item内容 */
	public void setStretchText(final int paramInt) {
		final int rulerLayoutH = this.rulerView.getMeasuredHeight();
		int displayListCount = 0;
		int indexList = -1;
		if (this.displayList != null) {
			displayListCount = displayList.size();
			/**获得跟触摸点相对的Item索引 */
			indexList = (int) (1.0D * paramInt * displayListCount / rulerLayoutH);
			if ((indexList < displayListCount) && (indexList >= 0)) {
				displayText.setText(((String) this.displayList.get(indexList))
						+ "...");
				currentPos = indexList;
			} else if (indexList >= displayListCount) {
				displayText
						.setText(((String) this.displayList.get(displayListCount -1))
								+ "...");
				currentPos = displayListCount-1;
			} else if (indexList < 0) {
				displayText.setText(((String) this.displayList.get(0)) + "...");
				currentPos = 0;
			}
		}
	}
	public void setTopStretchHeight(int height){
		// Negative heights fall back to 70 px; each call appends another bar to topLayout.
		height = height<0?70:height;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		LayoutInflater li = LayoutInflater.from(this.context);
		LinearLayout llt = ((LinearLayout) li.inflate(R.layout.law_view_ruler_stretchbar, null));
		llt.setLayoutParams(lp);
		this.topLayout.addView(llt);
	}
	
	public void makeToast(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {

		default:
			return;

		}

	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramView.getId()) {
		case R.id.law_view_ruler: {

			// Any action other than ACTION_UP, such as down or move, shows the preview, resizes
			// the bars to the finger and updates currentPos; release hides it and selects
			// currentPos.
			if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
				displayLayout.setVisibility(View.GONE);
				if (contentListView != null) {
					contentListView.setSelection(currentPos);
				}
				this.rulerRoot.setBackgroundResource(R.color.law_slip_no_action_bg);
			} else {
				displayLayout.setVisibility(View.VISIBLE);
				int paramInt = (int) paramMotionEvent.getY();
				setStretchPos(paramInt);
				this.rulerRoot.setBackgroundResource(R.color.law_slip_action_bg);
				setStretchText(paramInt);
			}
			break;
		}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
