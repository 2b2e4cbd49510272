/*
 * Renders a single-choice vote in the same two modes as the multiple-choice adapter: radio-style
 * images that pick one option in edit mode, and counts, percentages and proportional bars
 * otherwise. Here the vote total is cached in a field and reused for every row. Replacing the list
 * through setmSurveyItemBOs clears that cache, so the next read recounts.
 */
package cn.com.pelrara.publicinspect.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.survey.AnswerListener;

import java.text.DecimalFormat;
import java.util.List;

public class SingleChoiceAdapter extends BaseVoteAdaptor{
	private int totalCount=0;	
	private Context context;
	private int cachedWidth=-1;
	/**
	 * Package-visible so SingleChoiceClickListener can walk the whole list when it moves the
	 * selection.
	 */
	List surveyItems;
	public SingleChoiceAdapter(Context context, List surveyItems) {
		this.context = context;
		this.surveyItems = surveyItems;
	}	
	public List getmSurveyItemBOs() {
		return surveyItems;
	}

	public void setmSurveyItemBOs(List surveyItems) {
		this.surveyItems = surveyItems;
		// Zeroing the cached total makes getTotalCount sum the new list's votes on its next call.
		this.totalCount = 0;
	}

	public void setmContext(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return surveyItems.size();
	}
	@Override
	public AnswerListener getItem(int position) 
	{
		return (AnswerListener)surveyItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}
	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		SingleChoiceHolder vh=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.vote_single_item, null);
			vh=new SingleChoiceHolder(this);
			vh.titleView=(TextView)convertView.findViewById(R.id.vote_single_item_name);
			vh.imageView=(ImageView)convertView.findViewById(R.id.vote_single_item_votebtn);	
			vh.contentView=(TextView)convertView.findViewById(R.id.vote_single_item_count);
			vh.checkBox=(View)convertView.findViewById(R.id.vote_single_item_slip);
			vh.percentView=(TextView)convertView.findViewById(R.id.vote_single_item_num);
			vh.progressBar=convertView.findViewById(R.id.vote_single_item_slip_bg);
			vh.progressParent=convertView.findViewById(R.id.vote_single_item_layout);
			convertView.setTag(vh);
		}else{
			vh=(SingleChoiceHolder)convertView.getTag();
		}
		final AnswerListener item = getItem(position);
		vh.titleView.setText(item.getTitle());
		if(edit){
			vh.imageView.setVisibility(View.VISIBLE);
			vh.imageView.setClickable(true);
			// The selection image is only updated in edit mode; read-only rows show the selection
			// through the background colour instead.
			if (item.getSelected()==1) {
				vh.imageView.setImageResource(R.drawable.radiobtn_selected_yes);
			} else {
				vh.imageView.setImageResource(R.drawable.radiobtn_selected_no);
			}
			vh.imageView.setOnClickListener(new SingleChoiceClickListener(this, position));
			vh.contentView.setVisibility(View.GONE);
			vh.progressParent.setVisibility(View.GONE);
		}
		else{
			vh.imageView.setVisibility(View.GONE);
			vh.contentView.setVisibility(View.VISIBLE);
			vh.progressParent.setVisibility(View.VISIBLE);
			int count = item.getVoteCount();
			vh.percentView.setText(count+"");
			String value = new DecimalFormat("#.#%").format((count + 0.0) / getTotalCount());
			vh.contentView.setText(""+value);
			vh.progressBar.setVisibility(View.VISIBLE);
			// Bar width comes from this adapter's first non-zero measurement, with the shared
			// static width as the fallback; any measured width is also written back to that
			// static.
			if(cachedWidth<=0){
				cachedWidth=vh.progressBar.getMeasuredWidth();
			}
			int barWidth;
			if(cachedWidth<=0){
				barWidth=VoteAdaptor.barWidth;
			}else{
				barWidth=cachedWidth;
				VoteAdaptor.barWidth=barWidth;
			}
			// Example: barWidth 800 with 2 of 5 votes gives 320 pixels, next to a label of 40%.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (barWidth * 1.0 * count / getTotalCount()), LinearLayout.LayoutParams.FILL_PARENT);
			vh.checkBox.setLayoutParams(params);
			if (item.getSelected()==1)
			{
				convertView.setBackgroundResource(R.color.red1);
			}
			else
			{
				convertView.setBackgroundResource(0);
			}
		}
		return convertView;
	}
	// Sum of all votes, computed once; never 0 so it can be used as a divisor
	private int getTotalCount(){
		// The total is only recounted while it is zero, so vote counts that change in the current
		// list are not picked up until setmSurveyItemBOs is called.
		if(totalCount==0){
			for(AnswerListener item:(List<AnswerListener>)surveyItems){
				totalCount+=item.getVoteCount();
			}
		}
		// An all-zero list stores 1, so the same list is not recounted and every share shows as
		// 0%.
		if (totalCount==0) totalCount=1;
		return totalCount;
	}
}
