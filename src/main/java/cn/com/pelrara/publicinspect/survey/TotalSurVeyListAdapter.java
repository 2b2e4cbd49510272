/*
 * Backs a list of survey questions, one row per question, showing its title and one line per
 * option with that option's share of the votes as a percentage. The adapter starts with no data,
 * so its count is zero until setmData supplies a list whose elements are cast to SurveyQuestion.
 * getView inflates the row layout once and keeps the title and option container views in a holder
 * stored as the view's tag. On every bind updateCaseListItemData builds fresh option lines into
 * that container.
 */
package cn.com.pelrara.publicinspect.survey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.text.DecimalFormat;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class TotalSurVeyListAdapter extends BaseAdapter {

	protected Context context;
	private List data;
	
	public List getmData() {
		return data;
	}

	public void setmData(List data) {
		this.data = data;
	}

	public TotalSurVeyListAdapter(Context context) {
		this.context = context;
		data=null;
	}

	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public SurveyQuestion getItem(int position) {
		// Positions at or past the count return null instead of throwing.
		return position < getCount() ? (SurveyQuestion) data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateCaseListItemData(Context context,
			StatisticViewHolder holder, SurveyQuestion item, int position) {
		List<SurveyOption> opts = item.getOptions();
		
		// The denominator sums each option's vote count plus its other count.
		int totalCount = 0;
		for (SurveyOption surveyOption : opts) {
			totalCount +=surveyOption.getVoteCount()+surveyOption.getOtherCount();
		}
		
		// avoid dividing by zero when nothing was counted
		if(totalCount==0)totalCount=1;
		
		holder.title.setText(item.getTitle());
		
		for (SurveyOption surveyOption : opts) {
			if(surveyOption==null)continue;
			/**动态创建布局*/
			RelativeLayout layout=new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			TextView  textView=new TextView(context);
			textView.setText(surveyOption.getName());
			RelativeLayout.LayoutParams viewParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
			layout.addView(textView,viewParams);
			
			textView=new TextView(context);
			// Only the vote count is the numerator: votes 3 and other 1 on one option and votes 4
			// on another give a total of 8, so the first shows 37.5% and the second 50%. The
			// "#.#%" pattern multiplies by 100 and keeps at most one decimal.
			textView.setText(""+new DecimalFormat("#.#%").format((surveyOption.getVoteCount()+0.0)/(totalCount)));
			textView.setTextColor(context.getResources().getColor(R.color.red));
			viewParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			layout.addView(textView, viewParams);
			
			holder.content.addView(layout,layoutParams);
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticViewHolder holder = null;
		if (convertView == null) {
			holder = new StatisticViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.adapter_sufrvey_statistic_item, null);
			// The holder keeps these lookups so recycled rows skip findViewById.
			holder.content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			updateCaseListItemData(this.context, holder, getItem(position),
					position);
			convertView.setTag(holder);
		} else {
			holder = (StatisticViewHolder) convertView.getTag();
			// A recycled row still holds the previous question's option lines, so they are removed
			// first; otherwise options would pile up across binds.
			holder.content.removeAllViews();
			updateCaseListItemData(this.context, holder, getItem(position),
					position);
		}
		return convertView;
	}

}
