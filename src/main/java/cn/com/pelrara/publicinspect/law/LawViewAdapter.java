package cn.com.pelrara.publicinspect.law;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

/**
 * Lists LawRule entries by name. Each bound row also moves the activity's ruler.
 */
public class LawViewAdapter extends ArrayAdapter {
	final LawViewActivity activity;
	private LayoutInflater inflater;

	private List items = null;
	private int layoutResId = 0;

	public LawViewAdapter(LawViewActivity activity, Context context,
			int layoutResId, List items) {
		super(context, layoutResId, items);
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutResId = layoutResId;
	}

	/**
	 * Returns the number of items in the data source.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the item associated with the specified position.
	 */
	@Override
	public LawRule getItem(int position) {
		return (LawRule) items.get(position);
	}

	/**
	 * Returns the id of the item associated with the specified position.
	 */
	@Override
	public long getItemId(int position) {
		// The id is the law id parsed as a long, so law ids must be numeric strings.
		return Long.parseLong(((LawRule) items.get(position))
				.getLawId());
	}

	/**
	 * This method is called to get a view that displays the data at the
	 * specified position in the data set.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LawViewViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new LawViewViewHolder(this);
			holder.label = (TextView) convertView
					.findViewById(R.id.law_view_list_item_content);
			convertView.setTag(holder);
			/*创建刻度*/
			activity.ruler.buildGraduations(activity.ruler.getDisplayList());
		} else {
			holder = (LawViewViewHolder) convertView.getTag();
		}

			
		LawRule item = (LawRule) this.items.get(position);
		/*更新刻度尺拉伸位置*/
		activity.ruler.setRulerStretchPos(position);
		holder.label.setText(item.getName());
		holder.label.setOnClickListener(activity);
		return convertView;
	}
}
