/*
 * Feeds a ListView with one row per element of a raw list. Each element is cast to KnowledgeType,
 * and its row shows the title. A row is inflated only when Android passes no recycled view. A
 * holder with the row's views is then stored as the view's tag and read back whenever that view is
 * reused.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

/**
 * 知识库类别Adapter
 */
@SuppressWarnings("rawtypes")
class KnowledgeTypeAdapter extends BaseAdapter {

	final KnowlegeListActivity activity;

	private Context context;

	private List types;

	public KnowledgeTypeAdapter(KnowlegeListActivity activity, List types, Context context) {
		super();
		this.activity = activity;
		this.types = types;
		this.context = context;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return types == null ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only stays tied to an element while the list
		// order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 定义一个ViewHolder的变量，记录当前View的ViewHolder对象
		KnowledgeTypeViewHolder vh;
		// 判断当前View是否为空
		if (convertView == null) {
			// 利用LayoutInflater类填充Layout
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.adapter_knowlege_type_item, null);
			// 初始化ViewHolder
			vh = new KnowledgeTypeViewHolder(this);
			vh.typeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_knowlegetype);
			vh.typeText = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(vh);
		} else {
			// A recycled row already carries its holder in its tag, so its child views need no
			// second lookup.
			vh = (KnowledgeTypeViewHolder) convertView.getTag();
		}
		// Every element must be a KnowledgeType, or this cast throws a ClassCastException.
		KnowledgeType type = (KnowledgeType) types.get(position);
		vh.typeText.setText(type.getTitle());
		return convertView;
	}
}
