/*
 * List adapter that draws MessageBean rows from a list supplied by setmData. Each row's view
 * holder is stored in the row's tag, so recycled rows skip the findViewById lookups.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class MyMessageListAdapter extends BaseAdapter {

	protected Context context;
	private List data;

	public List getmData() {
		return data;
	}

	public void setmData(List mData) {
		this.data = mData;
	}

	public MyMessageListAdapter(Context context) {
		this.context = context;
		data = null;
	}

	public int getCount() {
		// A list that was never set, or is null, shows as empty.
		return data == null ? 0 : data.size();
	}

	public MessageBean getItem(int position) {
		// Positions at or past the end yield null instead of throwing an index error.
		return position < getCount() ? (MessageBean) data.get(position) : null;
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public void updateCaseListItemData(Context context,
			MyMessageItemHolder holder, MessageBean item) {
		holder.titleText.setText(item.getTitle());
		// The time field is filled with the sender, not with a timestamp.
		holder.timeText.setText(item.getSender());
		holder.contentText.setText(item.getBody());
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyMessageItemHolder holder = null;
		// A row is inflated and its views are looked up only when no recycled view is passed in;
		// otherwise the holder is taken from the tag.
		if (convertView == null) {
			holder = new MyMessageItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_list_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.case_list_item_type_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.case_list_item_title_txt);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.case_list_item_eventTime_txt);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.case_list_item_content_txt);
			
			convertView.setTag(holder);
		} else {
			holder = (MyMessageItemHolder) convertView.getTag();
		}

		MessageBean t = getItem(position);
		updateCaseListItemData(context, holder, t);
		return convertView;
	}

}
