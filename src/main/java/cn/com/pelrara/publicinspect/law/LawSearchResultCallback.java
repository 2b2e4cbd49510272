/*
 * Handles a finished law search for LawSearchActivity. It keeps only rules whose count is 4 or
 * more, appends them to activity.results, and builds a parallel display list. In that list a
 * count-4 rule starts a new 【name】 heading, and each later deeper rule is shown under the most
 * recent heading. It then sets the ruler layout's list, toggles the empty and statistics views,
 * colors both totals red, rebuilds the result adapter and closes the loading dialog.
 */
package cn.com.pelrara.publicinspect.law;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索线程完成时的回调处理函数
 * <li> #onRulesLoaded
 */
final class LawSearchResultCallback implements LawListCallback
{
	final LawSearchActivity activity;

	LawSearchResultCallback(LawSearchActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 搜索线程完成回调处理函数
	 * <li> 更新层级列表
	 * <li> 更新搜索结果列表
	 * <li> 设置搜索结果统计信息展示控件
	 */
	@Override
	public final void onLawListLoaded(List rules)
	{
		ArrayList displayList = new ArrayList();
		String superpositionFlag = "";
		int subtotal = 0;
		int laws = 0;
		for (LawRule rule : (List<LawRule>)rules)
		{
			// Rules with count below 4 reach neither results, the display list nor the totals.
			if (rule.getCount() < 4)
			{
				continue;
			}

			// Each kept rule is reset to hidden and unchecked before it is listed.
			rule.setVisible(false);
			rule.setChecked(false);
			activity.results.add(rule);

			if (rule.getCount() == 4)
			{
				// The heading prefix persists across iterations, so sub-items that come before any
				// count-4 rule get an empty prefix.
				superpositionFlag = "【" + rule.getName() + "】 ";
				laws++;
			}
			else
			{subtotal++;}

			// A sub-item's text is capped at 40 characters in total. For example, the prefix
			// "【交通法】 " has 6 characters, leaving 34 for the name, or the name's full length if
			// shorter. If the prefix alone reaches 40, the item shows only the prefix.
			int remainSize = Math.max(0, 40 - superpositionFlag.length());
			if (remainSize > rule.getName().length())
			{remainSize = rule.getName().length();}
			
			if (rule.getCount() == 4)
			{
				displayList.add(superpositionFlag);
			}
			else
			{displayList.add(superpositionFlag + rule.getName().substring(0, remainSize));}
		}

		// 更新搜索结果的内容
		activity.rulerLayout.setDisplayList(displayList);

		// 如果没有搜索结果，显示文本框。否则，表示有结果，隐藏文本框
		if (activity.results == null || activity.results.size() == 0)
		{
			// results is only appended to here, never cleared, so the empty view depends on
			// everything it holds, not just this search.
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.statInfoView.setVisibility(View.GONE);
		}
		else
		{
			activity.statInfoView.setVisibility(View.VISIBLE);
			
			String statInfo = "满足搜索条件的结果：" + "条例" + laws + "个，款项" + subtotal + "项";
			SpannableString statInfoStyle = new SpannableString(statInfo);

			// Span offsets are lengths of the same prefixes used to build statInfo, so they
			// bracket exactly the digits. For example, with laws = 12 the first red span covers
			// characters 12 to 14.
			int colorStartPos = ("满足搜索条件的结果：" + "条例").length();
			int colorEndPos = ("满足搜索条件的结果：" + "条例" + laws).length();
			statInfoStyle.setSpan(new ForegroundColorSpan(Color.RED), colorStartPos, colorEndPos,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			colorStartPos = ("满足搜索条件的结果：" + "条例" + laws + "个，款项").length();
			colorEndPos = ("满足搜索条件的结果：" + "条例" + laws + "个，款项" + subtotal).length();
			statInfoStyle.setSpan(new ForegroundColorSpan(Color.RED), colorStartPos, colorEndPos,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			activity.statInfoView.setText(statInfoStyle);
		}

		// 刷新结果列表
		activity.resultAdapter = activity.new LawSearchAdapter(activity,
				R.layout.law_search_list_item, activity.results) ;
		// A new adapter is built over results on every callback.
		activity.resultList.setAdapter(activity.resultAdapter);

		// 搜索完成时，关闭对话框
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
		{
			// The loading dialog is closed only after the list and statistics are updated.
			activity.loadingDialog.dismiss();
		}
	}
}
