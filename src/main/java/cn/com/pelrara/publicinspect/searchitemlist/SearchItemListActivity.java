package cn.com.pelrara.publicinspect.searchitemlist;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.pelrara.publicinspect.InspectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索中某一条目的信息列表（如电话列表）：显示"list"中传来的InspectInfo，
 * 点击有电话的一项时拨号
 */
public class SearchItemListActivity extends ListActivity {

	private List<InspectInfo> infos = new ArrayList<InspectInfo>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<InspectInfo> list = (List<InspectInfo>) getIntent().getSerializableExtra("list");
		if (list != null) {
			infos = list;
		}
		List<String> lines = new ArrayList<String>();
		for (InspectInfo info : infos) {
			String name = info.getName() != null ? info.getName() : info.getTitle();
			lines.add(info.getPhone() == null || info.getPhone().length() == 0 ? name : name + "  " + info.getPhone());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String phone = infos.get(position).getPhone();
		if (phone != null && phone.length() > 0) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phone)));
		}
	}
}
