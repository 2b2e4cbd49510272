/*
 * Shows free-text survey questions as a title above an input field and, while the edit flag is on,
 * attaches a watcher bound to the row's item. The row tag holds the view holder, while the input
 * field's own tag holds its current watcher, so a reused row can be detached from its previous
 * item before it is bound to a new one.
 */
package cn.com.pelrara.publicinspect.vote;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.survey.AnswerListener;

import java.util.List;

public class FillInBlankAdapter extends BaseVoteAdaptor{
	private Context context;
	private List surveyItems;

	public List getmSurveyItemBOs() {
		return surveyItems;
	}

	public void setmSurveyItemBOs(List surveyItems) {
		this.surveyItems = surveyItems;
	}

	public void setmContext(Context context) {
		this.context = context;
	}

	public FillInBlankAdapter(Context context, List surveyItems) {
		this.context = context;
		this.surveyItems = surveyItems;
	}

	@Override
	public int getCount() {
		return surveyItems.size();
	}

	@Override
	public AnswerListener getItem(int position) {
		return (AnswerListener)surveyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FillInBlankHolder vh=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.vote_fill_blanks, null);
			vh=new FillInBlankHolder(this);
			vh.titleView=(TextView)convertView.findViewById(R.id.vote_fill_blank_ques);
			vh.inputView=(EditText)convertView.findViewById(R.id.vote_fill_blank_answer);
			convertView.setTag(vh);
		}else{
			vh=(FillInBlankHolder)convertView.getTag();
		}
		AnswerListener item=getItem(position);
		// A recycled row still carries the watcher of the item it last showed; removing it first
		// keeps the setText calls below from reaching that item.
		TextWatcher oldWatcher=(TextWatcher)vh.inputView.getTag();
		if(oldWatcher!=null){
			vh.inputView.removeTextChangedListener(oldWatcher);
			vh.inputView.setTag(null);
		}
		vh.titleView.setText(item.getTitle());
		String answer=item.getAnswer();
		if(answer!=null && !answer.equals("")){
			vh.inputView.setText(answer);
		}else{
			vh.inputView.setText("");
		}
		// The watcher is added after the text is set, so loading the stored answer does not fire
		// it; in read-only mode no watcher is attached and the field is disabled.
		if(edit){
			vh.inputView.setEnabled(true);
			TextWatcher watcher=new FillInBlankWatcher(this, item);
			vh.inputView.addTextChangedListener(watcher);
			vh.inputView.setTag(watcher);
		}else{
			vh.inputView.setEnabled(false);
		}
		return convertView;
	}

}
