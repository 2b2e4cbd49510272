/*
 * Renders a multiple-choice vote in two modes chosen by the edit flag. In edit mode each row shows
 * a checkbox image whose click listener toggles that option's selected flag and refreshes the
 * list. Otherwise the row shows the option's vote count, its share of all votes as a percentage,
 * and a bar whose width is that share of a reference width. The reference width is measured from a
 * laid-out bar and shared through the static VoteAdaptor.barWidth.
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

public class MutiVoteAdaptor extends BaseVoteAdaptor{
	private List boList=null;
	private Context context=null;
	private int totalCount=0;
	/**
	 * Measured width of the bar background; stays at -1 or 0 until a row has been laid out with a
	 * non-zero width.
	 */
	private int cachedWidth=-1;
	public MutiVoteAdaptor(Context context,List stList){
		this.context=context;
		this.boList=stList;
	}

	public List getBoList() {
		return boList;
	}

	public void setBoList(List boList) {
		this.boList = boList;
	}

	@Override
	public int getCount() {
		return boList.size();
	}

	@Override
	public AnswerListener getItem(int position) {
		return (AnswerListener)boList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MutiVoteHolder vh=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.vote_single_item, null);
			vh=new MutiVoteHolder(this);
			vh.titleView=(TextView)convertView.findViewById(R.id.vote_single_item_name);
			vh.imageView=(ImageView)convertView.findViewById(R.id.vote_single_item_votebtn);	
			vh.contentView=(TextView)convertView.findViewById(R.id.vote_single_item_count);
			vh.checkBox=(View)convertView.findViewById(R.id.vote_single_item_slip);
			vh.percentView=(TextView)convertView.findViewById(R.id.vote_single_item_num);
			vh.progressBar=convertView.findViewById(R.id.vote_single_item_slip_bg);
			vh.progressParent=convertView.findViewById(R.id.vote_single_item_layout);
			convertView.setTag(vh);
		}else{
			vh=(MutiVoteHolder)convertView.getTag();
		}
		AnswerListener item=getItem(position);
		vh.titleView.setText(item.getTitle());
		// The image reflects the selection in both modes, though it is only visible in edit mode.
		if (item.getSelected()==1) {
			vh.imageView.setImageResource(R.drawable.checkbox_selected_yes);
		} else {
			vh.imageView.setImageResource(R.drawable.checkbox_selected_no);
		}
		if(edit){
			vh.imageView.setVisibility(View.VISIBLE);
			vh.imageView.setClickable(true);
			vh.imageView.setOnClickListener(new MutiVoteClickListener(this, position));
			vh.contentView.setVisibility(View.GONE);
			vh.progressParent.setVisibility(View.GONE);

		}else{
			vh.imageView.setVisibility(View.GONE);
			vh.contentView.setVisibility(View.VISIBLE);
			vh.progressParent.setVisibility(View.VISIBLE);
			int count = item.getVoteCount();
			vh.percentView.setText(count+"");
			// Example: 3 votes out of a total of 8 gives 0.375, which #.#% formats as 37.5%.
			String value = new DecimalFormat("#.#%").format((count + 0.0) / getTotalCount());
			vh.contentView.setText(""+value);
			vh.progressBar.setVisibility(View.VISIBLE);
			if (item.getSelected()==1)
			{
				convertView.setBackgroundResource(R.color.red1);
			}
			else
			{
				convertView.setBackgroundResource(0);
			}
			// Before the first layout pass getMeasuredWidth returns 0, so measuring is retried on
			// later rows until it yields a width, which is then kept.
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
			// Width scales with the share: with barWidth 800, 3 of 8 votes gives 300 pixels; the
			// height fills the parent.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (barWidth * 1.0 * count / getTotalCount()), LinearLayout.LayoutParams.FILL_PARENT);
			vh.checkBox.setLayoutParams(params);
		}
		return convertView;
	}
	// Sum of all votes, computed on each call; never 0 so it can be used as a divisor
	private int getTotalCount(){
		// Reset before summing, because the field still holds the previous call's result.
		totalCount=0;
		for(AnswerListener item:(List<AnswerListener>)boList){
			totalCount+=item.getVoteCount();
		}
		// With no votes at all, a total of 1 makes every share 0/1, so every label reads 0% and
		// every bar is 0 pixels wide.
		if (totalCount==0) totalCount=1;
		return totalCount;
	}


}
